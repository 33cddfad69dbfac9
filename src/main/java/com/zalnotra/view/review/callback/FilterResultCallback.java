package com.zalnotra.view.review.callback;

import com.zalnotra.ddz8.bean.PageResult;

import java.util.List;

/** The device's pictures, a page a folder. */
public interface FilterResultCallback<T> {
    void onResult(List<PageResult<T>> pageList);
}
