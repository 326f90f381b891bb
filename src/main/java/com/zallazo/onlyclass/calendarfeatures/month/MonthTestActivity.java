/*
 * Lists month test papers filtered by a status tab and a subject, and opens the pages to take a
 * test, see answers or read a report. Each filter change posts the two filters as a JSON body and
 * rebinds the adapter with the reply. A filter change is either a tab click or a subject returned
 * from the grade screen under request code 2020. mStatus and mTargetSubjectCode are the shared
 * filter state read by every request; they start at -1 and an empty code. The adapter calls back
 * through IPaperTestStartListener, and each callback launches a screen by its intent action
 * string.
 */
package com.zallazo.onlyclass.calendarfeatures.month;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.onlyclass.BaseActivity;
import com.zallazo.onlyclass.Constants;
import com.zallazo.onlyclass.DataManager;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.calendarfeatures.adapter.monthtest.PaperScreenAdapter;
import com.zallazo.onlyclass.calendarfeatures.dataBean.PaperCorrectBean;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class MonthTestActivity extends BaseActivity implements View.OnClickListener , IPaperTestStartListener {
    private static final String TAG = MonthTestActivity.class.getSimpleName();
    private ImageView mBackImage;
    private View mGradeChosen;
    private TextView mTestUnFinished;
    private TextView mTestCorrecting;
    private TextView mScreenGrade;
    private RecyclerView mPaperList;
    private String mTargetSubjectValue;
    private String mTargetSubjectCode;
    /**
     * The same value picks the adapter's empty-list state after each load.
     */
    private int mStatus = -1; // UnFinished: -1 , correcting: 0 , finished : 1
    private TextView mTestCorrectinished;
    private PaperScreenAdapter mPaperScreenAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mouth_test_main);
        initViews();
    }

    private void initViews() {
        // This label and empty code are what the grade screen receives as the current choice until
        // the user picks one; the empty code is also the subject sent in the first request.
        mTargetSubjectValue = "全部";
        mTargetSubjectCode = "";
        mBackImage = findViewById(R.id.mouth_back_btn);
        mBackImage.setOnClickListener(this);

        mTestUnFinished = findViewById(R.id.test_not_beginning);
        mTestCorrecting = findViewById(R.id.test_correcting);
        mTestCorrectinished = findViewById(R.id.test_correct_finished);

        mTestUnFinished.setOnClickListener(this);
        mTestCorrecting.setOnClickListener(this);
        mTestCorrectinished.setOnClickListener(this);

        mGradeChosen = findViewById(R.id.month_test_subject_area);
        mGradeChosen.setOnClickListener(this);
        mScreenGrade = findViewById(R.id.mouth_test_work_subject);

        mPaperList = findViewById(R.id.work_correcting_list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mPaperList.setLayoutManager(manager);
        mPaperScreenAdapter = new PaperScreenAdapter(this);
        mPaperScreenAdapter.setPaperTestStartListener(this);
        // Must run after the adapter is built and given its listener, because the first request's
        // callback binds data to it.
        initPaperstate();
    }

    /**
     * Highlights the first tab so the UI matches the starting mStatus of -1 before loading.
     */
    private void initPaperstate() {
        mTestUnFinished.setSelected(true);
        mTestCorrecting.setSelected(false);
        mTestCorrectinished.setSelected(false);
        screenPapers(mStatus, mTargetSubjectCode);
    }

    /**
     * Sends both filters as string values; for example status 0 with subject "" gives a body with
     * "subject" set to "" and "status" set to "0". The callback uses the status argument, not
     * mStatus, so the empty state matches the request that produced the data. On failure only a
     * log is written and the list keeps what it showed.
     */
    private void screenPapers( int status,String targetSubjectCode) {
        HashMap<String,String> map = new HashMap<>();
        map.put("subject", targetSubjectCode);
        map.put("status", String.valueOf(status));
        RequestBody requestBody = RequestBody.create(new JSONObject(map).toString(),
                Constants.FORMAT_JSON);
        DataManager.getInstance().getPaperCorrectInfo(requestBody , Constants.mToken , new DataManager.IDataCallback<PaperCorrectBean>() {
            @Override
            public void onSuccess(PaperCorrectBean subjectBean) {
                Log.d(TAG , "onSuccess " + subjectBean);
                mPaperScreenAdapter.setData(subjectBean);
                mPaperScreenAdapter.setEmptyState(status);
                // Until the first successful reply the list has no adapter and shows nothing.
                mPaperList.setAdapter(mPaperScreenAdapter);
            }
            @Override
            public void onFailure(int errCode, String errMsg) {
                Log.d(TAG , "onFailure initData  " + errMsg);
            }
        });
    }

    /**
     * These lifecycle overrides only call the superclass.
     */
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
        // Each tab stores its status, selects only itself, and reloads with the current subject;
        // the back button and subject area do not reload.
        switch (v.getId()){
            case R.id.mouth_back_btn :
                finish();
                break;
            case R.id.month_test_subject_area:
                startGradeScreenActivity();
                break;
            case R.id.test_not_beginning :
                mStatus = -1;
                mTestUnFinished.setSelected(true);
                mTestCorrecting.setSelected(false);
                mTestCorrectinished.setSelected(false);
                //Update the data.
                screenPapers( mStatus, mTargetSubjectCode);
                break;
            case R.id.test_correcting :
                mStatus = 0;
                mTestUnFinished.setSelected(false);
                mTestCorrecting.setSelected(true);
                mTestCorrectinished.setSelected(false);
                screenPapers( mStatus, mTargetSubjectCode);
                break;
            case R.id.test_correct_finished :
                mStatus =1;
                mTestUnFinished.setSelected(false);
                mTestCorrecting.setSelected(false);
                mTestCorrectinished.setSelected(true);
                screenPapers( mStatus, mTargetSubjectCode);
                break;
            default:
                break;
        }
    }

    /**
     * Passes the current choice so the grade screen can preselect it; the action string resolves
     * the target, and 2020 is the request code matched in onActivityResult.
     */
    private void startGradeScreenActivity() {
        Intent intent = new Intent();
        intent.putExtra("grade_value_screen" , mTargetSubjectValue);
        intent.putExtra("grade_code_screen" , mTargetSubjectCode);
        intent.setAction("com.zallazo.onlyclass.calendarfeatures.month.GradeScreenActivity");
        startActivityForResult(intent , 2020);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request leaves both filters as they were; an accepted pick
        // updates the label and reloads, keeping the current status tab.
        if(resultCode == RESULT_OK && requestCode == 2020){
            mTargetSubjectValue = data.getStringExtra("grade_value_screen");
            mTargetSubjectCode = data.getStringExtra("grade_code_screen");
            mScreenGrade.setText(mTargetSubjectValue);
            screenPapers( mStatus, mTargetSubjectCode);
        }
    }

    /**
     * Opens the web test page for a paper.
     * @param paperId id of the paper
     * @param status  paper status: -1 starts the test, 1 shows the answers
     */
    @Override
    public void testStartClick(int paperId , int status , int sceneType) {
        Log.d(TAG , "testStartClick id " + paperId + "  status is " + status);
        Intent intent = new Intent();
        // Any status other than -1 or 1, such as 0 while correcting, opens nothing.
        if(-1 == status){ //Start the test in the web page
            intent.putExtra("mouth_test_Key" , paperId);
            intent.putExtra("sceneType" , 5);
            intent.putExtra("sceneRelationalId" , 0);
            intent.setAction("com.zallazo.onlyclass.calendarfeatures.common.TestWebActivity");
            intent.putExtra("web_start_from" , "start_from_mouth_test");
            startActivity(intent);
        }else  if(1 == status){  // completed  Directly check your response
            // Only the reply key is set here, without the scene extras used when starting a test.
            intent.putExtra("mouth_reply_Key" , paperId);
            intent.setAction("com.zallazo.onlyclass.calendarfeatures.common.TestWebActivity");
            intent.putExtra("web_start_from" , "start_from_mouth_test");
            startActivity(intent);
        }
    }

    /**
     * Opens the month test report
     * @param paperId Answer sheet of the paper ID
     * @param status  Test question status
     */
    @Override
    public void checkAnswer(int paperId, int status) {
        // Builds a relative report path from the paper id; for paperId 42 the key holds
        // "/report/month-report?paperAnswerAndCorrectId=42&".
        Intent intent = new Intent();
        intent.setAction("com.zallazo.onlyclass.calendarfeatures.common.PaperPreviewActivity");
        intent.putExtra("web_start_from",  "start_from_test_report");
        intent.putExtra("report_name", "每月一测");
        String reportLinkUrl =   "/report/month-report?paperAnswerAndCorrectId=" + paperId + "&";
        intent.putExtra("test_report_Key", reportLinkUrl);
        startActivity(intent);
    }
}
