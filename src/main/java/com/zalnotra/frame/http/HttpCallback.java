package com.zalnotra.frame.http;

/**
 * HttpUtil passes onNetSuccess the raw response text, while onNetFail carries no error details.
 */
public interface HttpCallback<T> {
    public void onNetSuccess(T data);
    public void onNetFail();
}
