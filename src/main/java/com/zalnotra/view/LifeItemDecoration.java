package com.zalnotra.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.utils.DisplayUtil;

public class LifeItemDecoration extends RecyclerView.ItemDecoration{
    private int marginRl;
    private int marginCenter;
    private int marginTop;


    public LifeItemDecoration(Context context) {
        // Converted to pixels once; at density 2 these are 32px, 11px and 28px.
        marginRl= DisplayUtil.dip2px(context,16);
        marginCenter=DisplayUtil.dip2px(context,5.5f);
        marginTop=DisplayUtil.dip2px(context,14);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Even values of parent.getChildAdapterPosition(view) get the 16dp margin on the left and 5.5dp on the right,
        // and odd values the mirror image. One even and one odd inner edge together give 11dp.
        if(parent.getChildAdapterPosition(view)%2==0){
            outRect.set(marginRl, marginTop, marginCenter, 0);
        }else{
            outRect.set(marginCenter,marginTop,marginRl,0);
        }
    }
}
