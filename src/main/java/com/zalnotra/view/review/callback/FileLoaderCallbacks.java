/*
 * Queries MediaStore for every image whose MIME type matches image/%, newest first, through a
 * CursorLoader. It then groups the rows into one PageResult per bucket, in order of first
 * appearance, and hands the list to the callback. Each page's key and message hold the bucket id,
 * and its nextCursor holds the bucket's display name.
 */
package com.zalnotra.view.review.callback;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.zalnotra.ddz8.bean.ImageFile;
import com.zalnotra.ddz8.bean.PageResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the device's pictures from MediaStore, newest first, and hands them on a page a folder:
 * key and message the folder's id, nextCursor its name.
 */
public class FileLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

    private final Context context;
    private final FilterResultCallback<ImageFile> callback;

    public FileLoaderCallbacks(Context context, FilterResultCallback<ImageFile> callback, int type) {
        this.context = context;
        this.callback = callback;
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The projection order is relied on by position in onLoadFinished: 0 is the file path, 1
        // the display name, 2 the bucket id and 3 the bucket name.
        return new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                        MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                MediaStore.Images.Media.MIME_TYPE + " like ?", new String[]{"image/%"},
                MediaStore.Images.Media.DATE_ADDED + " DESC");
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        // A LinkedHashMap keeps buckets in the order they are first met. Since rows arrive newest
        // first, the folder holding the newest picture comes first. For example, rows from buckets
        // A, B, A give the pages [A, B].
        Map<String, PageResult<ImageFile>> folders = new LinkedHashMap<>();
        // A null cursor skips the loop, so the callback gets an empty list.
        while (cursor != null && cursor.moveToNext()) {
            String bucketId = cursor.getString(2);
            PageResult<ImageFile> folder = folders.get(bucketId);
            if (folder == null) {
                folder = new PageResult<>();
                folder.setKey(bucketId);
                folder.setMessage(bucketId);
                // The folder name is taken from the first row seen for that bucket, which is its
                // newest picture.
                folder.setNextCursor(cursor.getString(3));
                folders.put(bucketId, folder);
            }
            // Pictures are appended in cursor order, so each folder also lists its pictures newest
            // first.
            folder.addItem(new ImageFile(cursor.getString(0), cursor.getString(1), bucketId));
        }
        List<PageResult<ImageFile>> pages = new ArrayList<>(folders.values());
        callback.onResult(pages);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    }
}
