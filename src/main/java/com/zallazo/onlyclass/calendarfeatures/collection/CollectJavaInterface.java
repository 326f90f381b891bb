/*
 * JavaScript bridge for the collection web page. For the message that opens a mistake's details,
 * postMessage launches the detail web screen by intent action, passing the message value as its
 * extra and using request code 10006. The other listed names, and any unknown name, are accepted
 * and ignored.
 */
package com.zallazo.onlyclass.calendarfeatures.collection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;

public class CollectJavaInterface {
	private static final String TAG = CollectJavaInterface.class.getSimpleName();
	private Context mContext;

	public CollectJavaInterface(Context context) {
		mContext = context;
	}

	@JavascriptInterface
	public void postMessage(String msgName, String msgValue) {
		Log.d(TAG, "name  is  "+msgName+"  id  is "+msgValue);

		if (msgName == null) {
			return;
		}

		switch (msgName) {

			case"disPatchGotoMistakeDetails":
				break;
			case "otTest::disPatchSelectMistakeKnowLedgeId":
				break;
			case "otTest::disPatchGotoMistakeDetails":
				// The Context must be an Activity because the launch uses startActivityForResult;
				// CollectionDetailActivity reloads its page on a RESULT_OK under 10006.
				Intent intent = new Intent();
				intent.setAction("com.zallazo.onlyclass.calendarfeatures.collection.ErrorCollectionWebActivity");
				intent.putExtra("error_collection_web_id", msgValue);
				((Activity) mContext).startActivityForResult(intent, 10006);
				break;
		}

	}

}
