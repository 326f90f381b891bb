package com.zallazo.im.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zallazo.im.ImManagerImpl;

public class ToastUtil {

    /**
     * Shown on the main thread with the application context of ImManagerImpl.init; nothing is shown
     * before init.
     */
    public static void toastLongMessage(final String message) {
        if (ImManagerImpl.getAppContext() == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(
                () -> Toast.makeText(ImManagerImpl.getAppContext(), message, Toast.LENGTH_LONG).show());
    }
}
