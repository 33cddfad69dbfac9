package com.mob;

/** Stand-in for MobSDK's OperationCallback (not served). */
public abstract class OperationCallback<T> {
    public abstract void onComplete(T data);

    public abstract void onFailure(Throwable t);
}
