/*
 * Entry screen of the mistake collection. It checks for a logged-in user, sets up a vertical list
 * and its adapter, and requests the user's subject data from DataManager with the stored user id
 * and token. The adapter receives the bean and is attached to the RecyclerView only in onSuccess,
 * so the list stays empty until the first successful reply. Choosing a subject opens
 * CollectionDetailActivity through an intent action with request code 10007; a RESULT_OK under
 * that code repeats the request.
 */
package com.zallazo.onlyclass.calendarfeatures.collection;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.onlyclass.BaseActivity;
import com.zallazo.onlyclass.Constants;
import com.zallazo.onlyclass.DataManager;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.calendarfeatures.adapter.errorcollection.ErrorCollectionTableListAdapter;
import com.zallazo.onlyclass.calendarfeatures.dataBean.ErrorCollectionSubjectBean;

/**
 * 错题收藏首页
 */
public class ErrorCollectionActivity extends BaseActivity implements View.OnClickListener
		, OnCollectionItemClickListener {
	private static final String TAG = ErrorCollectionActivity.class.getSimpleName();

	private ImageView mBackImage;
	private RecyclerView mErrorCollectionList;
	private ErrorCollectionTableListAdapter mErrorCollectionTableListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.error_collection_main_layout);

		// finish() does not end onCreate, so the setup below still runs without a user;
		// getErrorInfo checks again and sends no request in that case.
		detailIntent();

		mBackImage = (ImageView) findViewById(R.id.error_collection_back_btn);
		mBackImage.setOnClickListener(this);

		mErrorCollectionList = (RecyclerView) findViewById(R.id.error_collection_target_list);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mErrorCollectionList.setLayoutManager(layoutManager);
		// Built here but attached to the list only once data arrives.
		mErrorCollectionTableListAdapter = new ErrorCollectionTableListAdapter(this);
		mErrorCollectionTableListAdapter.setOnCollectionItemClickListener(this);

		//跟服务器请求错题收藏数据
		getErrorInfo();

	}

	/**
	 * 检查用户信息，没有则关闭界面
	 */
	private void detailIntent() {
		if (Constants.mUserInfo == null) {
			finish();
		}
	}

	/**
	 * 跟服务器 请求错题本数据
	 */
	private void getErrorInfo() {
		if (Constants.mUserInfo == null) {
			return;
		}
		// The callback's methods receive the reply; onSuccess stores the bean in the adapter and
		// attaches it.
		DataManager.getInstance().getErrorCollectionSubjectInfo(Constants.mUserInfo.getUserId(), Constants.mToken, new DataManager.IDataCallback<ErrorCollectionSubjectBean>() {
			@Override
			public void onSuccess(ErrorCollectionSubjectBean errorCollectionSubjectBean) {
				//成功获取到服务器数据之后将 bean传递到适配器中 绑定数据

				Log.d(TAG, "onSuccess is "+errorCollectionSubjectBean);
				mErrorCollectionTableListAdapter.setErrorCollectionSubjectBean(errorCollectionSubjectBean);
				// Attaching after the bean is set makes the RecyclerView lay out the new data, and
				// repeating this on a refresh binds every row again.
				mErrorCollectionList.setAdapter(mErrorCollectionTableListAdapter);
			}

			@Override
			public void onFailure(int errorCode, String errInfo) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.error_collection_back_btn) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 10007 matches the code used in onCollectionItemClick.
		if (resultCode == RESULT_OK && requestCode == 10007) {
			//重新刷新界面
			getErrorInfo();
		}
	}


	@Override
	public void onCollectionItemClick(String studyPhaseCode, String subjectName, String subjectCode) {
		// These extra keys must match the ones CollectionDetailActivity.dealIntent reads.
		Intent intent = new Intent();
		intent.setAction("com.zallazo.onlyclass.calendarfeatures.collection.CollectionDetailActivity");
		intent.putExtra("collection_detail_studyPhase_code", studyPhaseCode);
		intent.putExtra("collection_detail_subject_name", subjectName);
		intent.putExtra("collection_detail_subject_code", subjectCode);
		startActivityForResult(intent, 10007);
	}
}
