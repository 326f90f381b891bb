package com.zallazo.liveroom.utils;

import com.zallazo.liveroom.callback.TICCallback;

/**
 * Passes a result on to a callback that may be null.
 */
public class CallbackUtil {

    public static <T> void notifySuccess(TICCallback<T> callback, T data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    public static void notifyError(TICCallback<?> callback, String module, int code, String desc) {
        if (callback != null) {
            callback.onError(module, code, desc);
        }
    }
}
