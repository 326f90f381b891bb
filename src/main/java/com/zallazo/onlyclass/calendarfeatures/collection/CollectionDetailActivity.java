/*
 * Second-level collection screen for one subject. It reads the phase code, subject name and
 * subject code from the launching intent, shows the name in the header, and loads the collection
 * web page for that phase and subject with the given sort label. The page calls back through
 * CollectJavaInterface, registered as nativeBridge; when the detail screen it opens returns
 * RESULT_OK under 10006, the page reloads. Leaving by the back button or by system back sets
 * RESULT_OK, which ErrorCollectionActivity uses to refresh its list.
 */
package com.zallazo.onlyclass.calendarfeatures.collection;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallazo.onlyclass.BaseActivity;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.common.WebUtils;
import com.zallazo.onlyclass.common.progresswebview.ProgressWebView;

/**
 * 收藏二级节点
 */
public class CollectionDetailActivity extends BaseActivity implements View.OnClickListener {
	private ImageView mBackImage;
	private TextView mSubjectName;
	private String mSubjectNameContent;
	private String mStudyPhaseCode;
	private String mSubjectCode;
	private ProgressWebView mProgressWebView;
	private CollectJavaInterface mJS;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.collection_detail_main);

		// Must run before the views are filled, because the subject name and codes come from the
		// intent.
		dealIntent();

		mBackImage = (ImageView) findViewById(R.id.collection_detail_back_btn);
		mBackImage.setOnClickListener(this);
		mSubjectName = (TextView) findViewById(R.id.collection_detail_subject);

		mProgressWebView = (ProgressWebView) findViewById(R.id.collection_detail_knowledge_web);
		mSubjectName.setText(mSubjectNameContent);

		// Settings and the bridge are set up before setCollectionWeb so the loaded page can
		// already reach nativeBridge.
		initWebView();

		WebUtils.setCollectionWeb(mStudyPhaseCode, mSubjectCode, "按收藏时间",mProgressWebView);
	}

	/**
	 * 初始化WebView
	 */
	private void initWebView() {
		WebUtils.initWebSettings(mProgressWebView, this);

		mJS = new CollectJavaInterface(this);
		mProgressWebView.addJavascriptInterface(mJS, "nativeBridge");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.collection_detail_back_btn) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK && requestCode == 10006) {
			// Reloads the collection after the mistake detail screen closes with RESULT_OK.
			mProgressWebView.reload();
		}
	}

	/**
	 * 获取intent 中的值
	 */
	private void dealIntent() {
		Intent intent = getIntent();
		if (intent == null) {
			finish();
		}
		mStudyPhaseCode = intent.getStringExtra("collection_detail_studyPhase_code");
		mSubjectNameContent = intent.getStringExtra("collection_detail_subject_name");
		mSubjectCode = intent.getStringExtra("collection_detail_subject_code");
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		finish();
	}
}
