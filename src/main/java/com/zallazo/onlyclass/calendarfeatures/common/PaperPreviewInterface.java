/*
 * Bridge called from page JavaScript. On the knowledge-point tree event it starts the chosen-point
 * screen with the event's args string and closes the activity that hosts the WebView.
 */
package com.zallazo.onlyclass.calendarfeatures.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

public class PaperPreviewInterface {


    /**
     * The context must be an Activity, because postMessage casts it in order to finish it.
     */
    private Context mContext;

    public PaperPreviewInterface(Context context) {
        mContext = context;
    }

    /**
     * WebView calls this on a background thread. Events other than the one string checked here are
     * ignored.
     */
    @JavascriptInterface
    public void postMessage(String event, String args) {
        if ("otTest::disPatchKnowLedgePointTreeData".equals(event)) {
            /* 拿到知识点树状结构信息，下一步：知识点拼接 */
            Intent intent = new Intent();
            intent.setAction("com.zallazo.onlyclass.calendarfeatures.papercombination.ChosenPointActivity");
            // The args string is forwarded unchanged under the same extra key
            // ClassifyCourseActivity uses for its picks.
            intent.putExtra("chosen_point_info", args);
            mContext.startActivity(intent);
            ((Activity) mContext).finish();
        }
    }
}
