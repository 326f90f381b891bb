/*
 * Bridge exposed to WebView JavaScript that turns one named page message into an activity launch.
 * The constructor fixes the context and course info, and setCourseId must run before a message
 * arrives, or the intent carries course id 0. The intent is matched by action string only, so
 * whichever activity declares that action receives the id, course id and course info extras.
 */
package com.zallazo.onlyclass.course.data;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.zallazo.onlyclass.databean.CourseInfoBean;

public class RecordDetailJavaScriptInterface {
    private static final String TAG = RecordDetailJavaScriptInterface.class.getSimpleName();
    private Context mContext;

    private CourseInfoBean mCourseInfo;
    private int mCourseId;

    public RecordDetailJavaScriptInterface(Context context, CourseInfoBean courseInfo) {
        mContext = context;
        mCourseInfo = courseInfo;
    }

    public void setCourseId(int courseId) {
        mCourseId = courseId;
    }

    @JavascriptInterface
    public void postMessage(String name, String id) {
        Log.d(TAG, "name  is  " + name + "  id  is " + id);
        // Only this exact message name acts; any other name, including null, is only logged. The
        // id string is forwarded unchanged as the list extra.
        if ("otTest::disPatchSelectListenKnowLedgeId".equals(name)) {
            Intent intent = new Intent();
            intent.putExtra("record_course_list", id);
            intent.putExtra("record_course_courseId", mCourseId);
            intent.putExtra("record_course_info_bean", mCourseInfo);
            intent.setAction("com.zallazo.onlyclass.course.activies.RecordCourseListActivity");
            mContext.startActivity(intent);
        }
    }
}
