/*
 * Inflates a fixed layout into itself and keeps its icon and message views for the setters to
 * change. setNetError swaps in both the network-error picture and its text, the other two setters
 * replace either one alone, and a click listener on the whole page lets a caller load again.
 */
package com.zalnotra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnotra.ddz8.R;

/** The page a list shows when it has nothing: no data, or no network with a tap to load again. */
public class CommonLoadingDataPage extends LinearLayout {

    private final ImageView ivIcon;
    private final TextView tvMessage;

    public CommonLoadingDataPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true puts the inflated children straight into this LinearLayout, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_common_loading_data_page, this, true);
        ivIcon = findViewById(R.id.iv_no_data);
        tvMessage = findViewById(R.id.tv_no_data);
    }

    public void setNetError() {
        ivIcon.setImageResource(R.drawable.icon_net_error);
        tvMessage.setText(R.string.str_net_error);
    }

    public void setNoDataReason(String reason) {
        tvMessage.setText(reason);
    }

    public void setNoDataIcon(int resId) {
        ivIcon.setImageResource(resId);
    }

    public void setLayoutClickLoadData(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
