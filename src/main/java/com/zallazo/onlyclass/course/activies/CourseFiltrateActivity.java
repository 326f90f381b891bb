/*
 * Lets the user pick a course status and a subject, then returns both to the caller. The intent
 * supplies the starting subject code, label and status id. setStatusState highlights the matching
 * status view and stores it in mSelectStatus, which onClick clears before it highlights the tapped
 * view. Subjects load asynchronously into a three-column grid, and tapping one only records its
 * code and label. onSubmitClick returns status and subject with result code 10002, while close and
 * cancel finish without a result.
 */
package com.zallazo.onlyclass.course.activies;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.onlyclass.BaseActivity;
import com.zallazo.onlyclass.DataManager;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.course.adapter.CourseFiltrateAdapter;
import com.zallazo.onlyclass.databean.CourseSubjectListBean;
import com.zallazo.onlyclass.utils.SchoolSizeUtils;

public class CourseFiltrateActivity extends BaseActivity implements CourseFiltrateAdapter.OnCourseFiltrateItemClickListener, View.OnClickListener {
    private RecyclerView mSubjectList;
    private CourseFiltrateAdapter mAdapter;
    private String mSubjectCode;
    private String mSubjectValue;
    /**
     * Left offset for each grid cell; it is 0 until the subject data arrives.
     */
    private int mListItemSpace;
    /**
     * Highlighted status view. onClick un-highlights it first, so setStatusState must have matched
     * a status id from 0 to 4.
     */
    private TextView mSelectStatus;
    private TextView mStatusAll;
    private TextView mStatusNonstart;
    private TextView mStatusUnderway;
    private TextView mStatusFinished;
    private TextView mStatusExpired;
    /**
     * 0 all, 1 not started, 2 underway, 3 finished, 4 expired, matching the five status views.
     */
    private int mStatusId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_filtrate_main_layout);
        init();
    }

    private void dealIntent() {
        Intent intent = getIntent();
        if (null == intent) {
            return;
        }
        mSubjectCode = intent.getStringExtra("subject_code");
        mSubjectValue = intent.getStringExtra("subject_value");
        // With no extra the default 0 selects "all".
        mStatusId = intent.getIntExtra("status_id", 0);
    }

    private void init() {
        // Runs first because setStatusState below reads mStatusId.
        dealIntent();
        mStatusAll = findViewById(R.id.course_filtrate_status_all);
        mStatusAll.setOnClickListener(this);
        mStatusNonstart = findViewById(R.id.course_filtrate_status_nonstart);
        mStatusNonstart.setOnClickListener(this);
        mStatusUnderway = findViewById(R.id.course_filtrate_status_underway);
        mStatusUnderway.setOnClickListener(this);
        mStatusFinished = findViewById(R.id.course_filtrate_status_finished);
        mStatusFinished.setOnClickListener(this);
        mStatusExpired = findViewById(R.id.course_filtrate_status_expired);
        mStatusExpired.setOnClickListener(this);
        setStatusState();

        mSubjectList = findViewById(R.id.course_filtrate_subject_list);
        // Three columns per row; the extra orientation call below repeats the vertical setting.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSubjectList.setLayoutManager(layoutManager);
        mSubjectList.addItemDecoration(new RecyclerView.ItemDecoration(){
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // mListItemSpace is read each time offsets are requested, so it stays 0 until the
                // spacing is computed in the data callback.
                outRect.left = mListItemSpace;
                outRect.top = SchoolSizeUtils.DP_TO_PX_12;
            }
        });
        mAdapter = new CourseFiltrateAdapter();
        mAdapter.setOriginSelectCode(mSubjectCode);
        mAdapter.setOnCourseFiltrateItemClickListener(this);
        mSubjectList.setAdapter(mAdapter);

        // Failure is ignored and leaves the grid empty.
        DataManager.getInstance().queryStudyPhaseGrade("subject", new DataManager.IDataCallback<CourseSubjectListBean>() {
            @Override
            public void onSuccess(CourseSubjectListBean bean) {
                mAdapter.setData(bean);
                // For the spacing below, a 1080 px wide list with 300 px for DP_TO_PX_101 gives
                // (1080 − 900) / 4 = 45 px.
                mAdapter.notifyDataSetChanged();
                // spread three columns evenly across the list width
                mListItemSpace = (mSubjectList.getWidth() - SchoolSizeUtils.DP_TO_PX_101 * 3) / 4;
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    private void setStatusState() {
        if (mStatusId == 0) {
            mStatusAll.setSelected(true);
            mSelectStatus = mStatusAll;
        } else if (1 == mStatusId) {
            mStatusNonstart.setSelected(true);
            mSelectStatus = mStatusNonstart;
        } else if (2 == mStatusId) {
            mStatusUnderway.setSelected(true);
            mSelectStatus = mStatusUnderway;
        } else if (3 == mStatusId) {
            mStatusFinished.setSelected(true);
            mSelectStatus = mStatusFinished;
        } else if (4 == mStatusId) {
            mStatusExpired.setSelected(true);
            mSelectStatus = mStatusExpired;
        }
    }

    /**
     * Close and cancel both finish without calling setResult, so the caller gets no data back.
     */
    public void onCloseClick(View v) {
        finish();
    }

    public void onCancelClick(View v) {
        finish();
    }

    public void onSubmitClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("status_id", mStatusId);
        // With no subject chosen, a fixed default code and label are sent instead, so the caller
        // always receives a non-empty subject code.
        if (TextUtils.isEmpty(mSubjectCode)) {
            mSubjectCode = "s0000";
            mSubjectValue = "全部";
        }
        intent.putExtra("subject_code", mSubjectCode);
        intent.putExtra("subject_value", mSubjectValue);
        // The caller has to check for result code 10002 to read these extras.
        setResult(10002, intent);
        finish();
    }

    @Override
    public void onCourseFiltrateItemClickListener(CourseSubjectListBean.DataBean.DictBean.SubjectBean bean) {
        // The choice is only stored here; nothing reaches the caller until onSubmitClick.
        mSubjectCode = bean.getCode();
        mSubjectValue = bean.getValue();
    }

    @Override
    public void onClick(View v) {
        // The previous highlight is cleared first, and tapping the same status simply selects it
        // again. Only the five status views register this listener.
        mSelectStatus.setSelected(false);
        switch (v.getId()) {
            case R.id.course_filtrate_status_all: {
                mStatusAll.setSelected(true);
                mSelectStatus = mStatusAll;
                mStatusId = 0;
            }
            break;
            case R.id.course_filtrate_status_nonstart: {
                mStatusNonstart.setSelected(true);
                mSelectStatus = mStatusNonstart;
                mStatusId = 1;
            }
            break;
            case R.id.course_filtrate_status_underway: {
                mStatusUnderway.setSelected(true);
                mSelectStatus = mStatusUnderway;
                mStatusId = 2;
            }
            break;
            case R.id.course_filtrate_status_finished: {
                mStatusFinished.setSelected(true);
                mSelectStatus = mStatusFinished;
                mStatusId = 3;
            }
            break;
            case R.id.course_filtrate_status_expired: {
                mStatusExpired.setSelected(true);
                mSelectStatus = mStatusExpired;
                mStatusId = 4;
            }
            break;
        }
    }
}
