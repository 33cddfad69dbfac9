/*
 * Binds a list of ImageFile into a grid, shifting every picture one cell when needCamera puts a
 * camera cell first. Selection lives on the ImageFile objects themselves, and currentNumber, which
 * the host can set to the count already chosen, rises or falls on each tap and is checked against
 * maxNumber before a new pick. The camera cell starts the system camera for a result on the
 * hosting activity, and the file the photo is asked to go to is kept in the public mImagePath.
 */
package com.zalnotra.view.review.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.ddz8.R;
import com.zalnotra.ddz8.bean.ImageFile;
import com.zalnotra.frame.GlideImageUtils;
import com.zalnotra.utils.ToastUtil;
import com.zalnotra.view.review.ImagePickActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * The picture grid of one folder; with the camera on, the first cell takes a photo. A tap on a
 * picture selects or unselects it, up to the most allowed.
 */
public class ImagePickAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnSelectStateListener {
        void onSelectStateChanged(boolean selected, ImageFile imageFile);
    }

    private final ArrayList<ImageFile> images;
    private final Context context;
    private final boolean needCamera;
    private final int maxNumber;
    /**
     * Count of selected pictures; it starts at 0 unless setCurrentNumber is called, and only the
     * taps below change it.
     */
    private int currentNumber;
    private String directoryId;
    private OnSelectStateListener mListener;
    /**
     * Set each time the camera is started, to the file the photo is asked to be written to.
     */
    public String mImagePath;

    public ImagePickAdapter(ArrayList<ImageFile> images, Context context, boolean needCamera, int maxNumber) {
        this.images = images;
        this.context = context;
        this.needCamera = needCamera;
        this.maxNumber = maxNumber;
    }

    public void setmListener(OnSelectStateListener listener) {
        mListener = listener;
    }

    public void setDirectoryId(String directoryId) {
        this.directoryId = directoryId;
    }

    public void setCurrentNumber(int currentNumber) {
        this.currentNumber = currentNumber;
    }

    /**
     * Cells before the first picture: with the camera on, 12 pictures give 13 cells and cell 5
     * shows picture 4.
     */
    private int offset() {
        return needCamera ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return images.size() + offset();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image_pick, parent, false);
        // An anonymous holder is enough because the views are looked up again at each bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageView picture = holder.itemView.findViewById(R.id.iv_pic);
        View check = holder.itemView.findViewById(R.id.iv_check);
        if (needCamera && position == 0) {
            picture.setImageResource(R.drawable.icon_camera);
            check.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> takePhoto());
            // Returning here keeps the camera cell from reading images at index -1.
            return;
        }
        ImageFile file = images.get(position - offset());
        GlideImageUtils.loadThumbnail(file.getPath(), picture);
        check.setVisibility(View.VISIBLE);
        check.setSelected(file.isSelected());
        holder.itemView.setOnClickListener(v -> {
            // Unselecting is always allowed; selecting is refused with a toast once currentNumber
            // has reached maxNumber.
            if (!file.isSelected() && currentNumber >= maxNumber) {
                ToastUtil.showToast(context, "最多只能选择" + maxNumber + "张");
                return;
            }
            // The state flips on the shared ImageFile, so it survives the cell being rebound.
            file.setSelected(!file.isSelected());
            currentNumber += file.isSelected() ? 1 : -1;
            check.setSelected(file.isSelected());
            if (mListener != null) {
                mListener.onSelectStateChanged(file.isSelected(), file);
            }
        });
    }

    private void takePhoto() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // A time-stamped name in DCIM gives each photo its own file.
        mImagePath = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mImagePath)));
        // The camera is started only when some app handles the capture intent; the cast below
        // needs the context to be an Activity.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            ((Activity) context).startActivityForResult(intent, ImagePickActivity.REQUEST_CODE_TAKE_IMAGE);
        }
    }
}
