/*
 * Shows one mistake's detail page. The launching intent carries the string CollectJavaInterface
 * received from the collection page, and it is converted into an ErrorDetailBean whose reply and
 * question ids select the page to load. ErrorCollectionInterface is registered as nativeBridge
 * before loading so the page can ask to close the screen.
 */
package com.zallazo.onlyclass.calendarfeatures.collection;

import android.content.Intent;
import android.os.Bundle;

import com.zallazo.onlyclass.BaseActivity;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.calendarfeatures.dataBean.ErrorDetailBean;
import com.zallazo.onlyclass.common.WebUtils;
import com.zallazo.onlyclass.common.progresswebview.ProgressWebView;

public class ErrorCollectionWebActivity extends BaseActivity {
	private ProgressWebView mProgressWebView;
	private String mDetailInfo;
	private ErrorCollectionInterface mErrorCollectionInterface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads only the extra, so it can run before setContentView; mDetailInfo must be set
		// before the bean is built below.
		dealIntent();
		setContentView(R.layout.error_collection_web_layout);
		mProgressWebView = (ProgressWebView) findViewById(R.id.error_collection_web);
		WebUtils.initWebSettings(mProgressWebView, this);
		mErrorCollectionInterface = new ErrorCollectionInterface(this);
		mProgressWebView.addJavascriptInterface(mErrorCollectionInterface, "nativeBridge");

		// The converted bean is used directly, so the extra must hold both a reply id and a
		// question id.
		ErrorDetailBean errorDetailBean = WebUtils.parseKnowageTreeBean(mDetailInfo, ErrorDetailBean.class);
		WebUtils.setErrorDetail(errorDetailBean.getReplyId(), errorDetailBean.getQuestionId(), mProgressWebView);
	}

	private void dealIntent() {
		Intent intent = getIntent();
		if (intent == null) {
			finish();
		}
		mDetailInfo = intent.getStringExtra("error_collection_web_id");
	}

	@Override
	public void onBackPressed() {
		// RESULT_OK here is what makes CollectionDetailActivity reload under request code 10006. It
		// is set before the super call, which finishes with the result set so far.
		setResult(RESULT_OK);
		super.onBackPressed();
		finish();
	}
}
