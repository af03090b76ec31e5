package com.linecorp.foodcam.android.utils.concurrent;

import java.util.concurrent.Callable;

/**
 * A task meant for a serial executor such as ThreadingPolicy.CAMERA_EXECUTOR, where it runs after
 * everything queued before it.
 */
public class HandySerialAsyncTaskEx extends HandyAsyncTaskEx {
    public HandySerialAsyncTaskEx(Callable<?> callable) {
        super(callable);
    }
}
