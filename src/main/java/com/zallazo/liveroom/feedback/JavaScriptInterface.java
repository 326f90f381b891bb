/*
 * Bridge object that page scripts call to close the feedback screen by posting to the activity's
 * handler.
 */
package com.zallazo.liveroom.feedback;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import java.lang.ref.WeakReference;

public class JavaScriptInterface {

    private static final String OPERATION_CLOSE_VIEW = "closeView";

    private WeakReference<Handler> handlerRef;

    JavaScriptInterface(Handler handler) {
        this.handlerRef = new WeakReference<>(handler);
    }

    @JavascriptInterface
    public void postMessage(String operation, String info) {
        if (handlerRef.get() == null) {
            return;
        }
        if (OPERATION_CLOSE_VIEW.equals(operation)) {
            handlerRef.get().sendEmptyMessage(FeedBackActivity.MESSAGE_WHAT_CLOSE_VIEW);
        }
    }
}
