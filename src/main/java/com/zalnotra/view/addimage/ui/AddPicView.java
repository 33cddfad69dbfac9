/*
 * Keeps a list of picked pictures and shows them as square thumbnails followed by the add button,
 * which is dropped once maxCount is reached. Picking happens in ImagePickActivity, started with
 * the room left. The picks come back not as an activity result but through the hosting
 * JYActivity's RxManager event, so a host that is not a JYActivity never receives any. getFiles
 * turns the list into files.
 */
package com.zalnotra.view.addimage.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalnotra.ddz8.R;
import com.zalnotra.ddz8.bean.ImageFile;
import com.zalnotra.frame.GlideImageUtils;
import com.zalnotra.frame.JYActivity;
import com.zalnotra.view.review.ImagePickActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The pictures added to a comment, then an add button that picks more from the device's pictures
 * (ImagePickActivity, up to maxCount in all).
 */
public class AddPicView extends LinearLayout {

    private final List<ImageFile> pictures = new ArrayList<>();
    private int maxCount = 9;
    private final View addButton;

    public AddPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        addButton = LayoutInflater.from(context).inflate(R.layout.view_add_pic_button, this, false);
        addButton.setOnClickListener(v -> pick());
        addView(addButton);
        // Only a JYActivity host has the RxManager that the selection event arrives on.
        if (context instanceof JYActivity) {
            ((JYActivity) context).getRxManager().on(ImagePickActivity.SELECT_PICTURE_TO_FIELD, selected -> {
                for (Object o : (List<?>) selected) {
                    // Skips pictures already in the list (by equals) and stops adding at maxCount,
                    // so a selection larger than the room left is cut off.
                    if (!pictures.contains(o) && pictures.size() < maxCount) {
                        pictures.add((ImageFile) o);
                    }
                }
                refresh();
            });
        }
    }

    /** The picked pictures' files. */
    public List<File> getFiles() {
        List<File> files = new ArrayList<>();
        for (ImageFile picture : pictures) {
            files.add(new File(picture.getPath()));
        }
        return files;
    }

    private void pick() {
        Intent intent = new Intent(getContext(), ImagePickActivity.class);
        // Asks only for the room left: with 9 allowed and 4 held, at most 5.
        intent.putExtra(ImagePickActivity.MAX_NUMBER, maxCount - pictures.size());
        getContext().startActivity(intent);
    }

    private void refresh() {
        // Rebuilds every child from the list each time; the add button is removed here too and put
        // back last only while there is room.
        removeAllViews();
        int size = getResources().getDimensionPixelSize(R.dimen.add_pic_size);
        for (ImageFile picture : pictures) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams params = new LayoutParams(size, size);
            // A gap of a tenth of the thumbnail's size follows each picture.
            params.rightMargin = size / 10;
            addView(imageView, params);
            GlideImageUtils.loadThumbnail(picture.getPath(), imageView);
        }
        if (pictures.size() < maxCount) {
            addView(addButton);
        }
    }
}
