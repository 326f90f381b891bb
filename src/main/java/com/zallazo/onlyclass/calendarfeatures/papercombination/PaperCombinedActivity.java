/*
 * Entry screen for combining papers. onCreate fetches subjects grouped by study phase and shows
 * them in a vertical list with a gap below each row. Choosing a subject opens the course
 * classification screen with the phase code, the subject code and a combined title. The record
 * button opens PaperCombinationRecordsActivity by its action string. The adapter is attached only
 * when the subject data arrives, so if the request fails the list stays empty and only a log line
 * is written.
 */
package com.zallazo.onlyclass.calendarfeatures.papercombination;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.onlyclass.BaseActivity;
import com.zallazo.onlyclass.Constants;
import com.zallazo.onlyclass.DataManager;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.calendarfeatures.adapter.papercombination.PaperCombinationAdapter;
import com.zallazo.onlyclass.calendarfeatures.adapter.papercombination.SubjectCourseAdapter;
import com.zallazo.onlyclass.calendarfeatures.dataBean.SubjectAndStudyBean;
import com.zallazo.onlyclass.utils.SchoolSizeUtils;

public class PaperCombinedActivity extends BaseActivity implements View.OnClickListener, SubjectCourseAdapter.ISubjectItemClickListener {

    private static final String TAG = PaperCombinedActivity.class.getSimpleName();
    private ImageView mCloseImage;
    private RecyclerView mPaperCombinationList;
    private PaperCombinationAdapter mPaperCombinationAdapter;
    private ImageView mRecordListBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_paper_combination);

        mCloseImage = findViewById(R.id.paper_combination_btn);
        mCloseImage.setOnClickListener(this);
        mRecordListBtn = findViewById(R.id.paper_combination_record_list_btn);
        mRecordListBtn.setOnClickListener(this);

        mPaperCombinationList = findViewById(R.id.paper_combination_target_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mPaperCombinationList.setLayoutManager(layoutManager);
        mPaperCombinationAdapter = new PaperCombinationAdapter(this);
        mPaperCombinationAdapter.setSubjectItemClickListener(this);
        mPaperCombinationList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Only the bottom offset is set, so every row, including the last, gets the same
                // gap. SchoolSizeUtils.DP_TO_PX_16 is used directly as a pixel value.
                outRect.bottom = SchoolSizeUtils.DP_TO_PX_16;
            }
        });
        // The token is read from Constants.mToken at the moment the request is made.
        DataManager.getInstance().getSubjectAndStudyInfo(Constants.mToken, new DataManager.IDataCallback<SubjectAndStudyBean>() {
            @Override
            public void onSuccess(SubjectAndStudyBean subjectAndStudyBean) {
                Log.d(TAG, "onSuccess is "+subjectAndStudyBean);
                mPaperCombinationAdapter.setData(subjectAndStudyBean);
                // The adapter is attached here rather than earlier in onCreate, so the list has no
                // adapter until the first successful response.
                mPaperCombinationList.setAdapter(mPaperCombinationAdapter);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                Log.d(TAG, "onFailure errMsg  "+errMsg);
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.paper_combination_btn:
                finish();
                break;
            case R.id.paper_combination_record_list_btn:
                startRecordActivity();
                break;
            default:
                break;
        }
    }

    private void startRecordActivity(){
        Intent startIntent = new Intent();
        // Started by an action string, so the records screen must declare this action in an intent
        // filter.
        startIntent.setAction("com.zallazo.onlyclass.calendarfeatures.papercombination.PaperCombinationRecordsActivity");
        startActivity(startIntent);
    }

    @Override
    public void onSubjectitemClicked(String studyPhaseCode, String subjectCode, String title, String subTitle) {
        Log.d(TAG, "studyPhaseCode is "+studyPhaseCode+" subjectCode is  "+subjectCode);
        Intent startIntent = new Intent();
        startIntent.putExtra("studyPhase", studyPhaseCode);
        startIntent.putExtra("subject", subjectCode);
        // Title and subtitle are joined with no separator; for example, "Math" and "Grade 7" give
        // "MathGrade 7".
        startIntent.putExtra("paper_combination_title", title+subTitle);
        startIntent.setAction("com.zallazo.onlyclass.calendarfeatures.common.ClassifyCourseActivity");
        startActivity(startIntent);
    }
}
