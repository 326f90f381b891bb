package com.zallazo.onlyclass.common.progresswebview;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

/**
 * The "nativeBridge" object of the test pages. A photo request and a jump to the answer sheet are
 * handed to the IJavaScriptListener; leaving the test finishes the hosting Activity with
 * RESULT_OK, so the screen that started it can reload. mContext must be an Activity.
 */
public class JavaScriptInterface {
    private static final String TAG = JavaScriptInterface.class.getSimpleName();
    private Context mContext;
    private String mWebStartedFrom;
    private IJavaScriptListener mListener;

    public interface IJavaScriptListener {
        /**
         * @param mID the page's JSON naming the question, with its id and subQuestionId
         */
        void onUpLoadImage(String mID);

        void onJumpToAnswer(int replyId);
    }

    public JavaScriptInterface(Context context, String webStartedFrom) {
        mContext = context;
        mWebStartedFrom = webStartedFrom;
    }

    public void setImageUploadListener(IJavaScriptListener listener) {
        mListener = listener;
    }

    /**
     * Runs on a WebView thread when page JavaScript calls it. Other message names are logged and
     * ignored.
     */
    @JavascriptInterface
    public void postMessage(String msgName, String msgValue) {
        Log.d(TAG, "from " + mWebStartedFrom + " name  is  " + msgName + "  value  is " + msgValue);
        if (msgName == null) {
            return;
        }
        switch (msgName) {
            case "otTest::disPatchUploadPhoto":
                if (mListener != null) {
                    mListener.onUpLoadImage(msgValue);
                }
                break;
            case "otTest::disPatchGotoAnswer":
                if (mListener != null && msgValue != null) {
                    try {
                        mListener.onJumpToAnswer(Integer.parseInt(msgValue.trim()));
                    } catch (NumberFormatException e) {
                        Log.d(TAG, "no reply id in " + msgValue);
                    }
                }
                break;
            case "otTest::disPatchExitTest":
                ((Activity) mContext).setResult(Activity.RESULT_OK);
                ((Activity) mContext).finish();
                break;
        }
    }
}
