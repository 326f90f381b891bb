/*
 * JavaScript bridge for the mistake detail page: when the page posts the exit message, it closes
 * the hosting Activity with RESULT_OK, which lets CollectionDetailActivity reload, and it ignores
 * other names. The Context must be an Activity.
 */
package com.zallazo.onlyclass.calendarfeatures.collection;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

public class ErrorCollectionInterface {
	private static final String TAG = ErrorCollectionInterface.class.getSimpleName();
	private Context mContext;

	public ErrorCollectionInterface(Context context) {
		mContext = context;
	}

	/**
	 * 监听错题详情界面点击退出按钮
	 * @param msgName
	 * @param msgValue
	 */
	@JavascriptInterface
	public void postMessage(String msgName, String msgValue) {
		Log.d(TAG, "name  is  "+msgName+"  id  is "+msgValue);

		if (msgName == null) {
			return;
		}

		switch (msgName) {
			case "otTest::disPatchExitMistakeDetails":
				((Activity)mContext).setResult(Activity.RESULT_OK);
				((Activity)mContext).finish();
				break;
		}
	}


}
