/*
 * Shows the month task list loaded from the server and turns the list's clicks into screens for
 * taking a test, viewing answers, reading a report or playing a recorded lesson. It also posts a
 * lesson record. Layout and popup anchor come from getLayoutRes and getPopupViewId, and initView
 * wires the list and its two listeners before starting the first load. A test started from here
 * uses request code 10009, and its return reloads the list whatever the result, so paper states
 * stay current.
 */
package com.zallazo.onlyclass.calendarfeatures.monthmission;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.onlyclass.Constants;
import com.zallazo.onlyclass.DataManager;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.calendarfeatures.adapter.monthmission.MonthMissionAdapter;
import com.zallazo.onlyclass.calendarfeatures.dataBean.LessonsBean;
import com.zallazo.onlyclass.calendarfeatures.dataBean.MonthTaskBean;
import com.zallazo.onlyclass.common.activities.CommonDetailActivity;
import com.zallazo.onlyclass.course.data.ClassInfoBean;
import com.zallazo.onlyclass.course.data.NewLessonRecordBean;
import com.zallazo.onlyclass.course.widget.CustomDialog;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class MonthMissionActivity extends CommonDetailActivity implements View.OnClickListener, OnStartMonthTestListener {
    private static final String TAG = MonthMissionActivity.class.getSimpleName();
    private ImageView mBack;
    private RecyclerView mMonthtTestList;
    private MonthMissionAdapter mMonthMissionAdapter;
    private MonthTaskBean mMonthTaskBean;

    @Override
    public void initView(Context context) {
        mBack = findViewById(R.id.month_mission_back);
        mBack.setOnClickListener(this);
        mMonthtTestList = findViewById(R.id.month_mission_lists);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mMonthtTestList.setLayoutManager(manager);
        mMonthMissionAdapter = new MonthMissionAdapter(this);
        mMonthMissionAdapter.setOnRecordItemClickListener(this);
        mMonthMissionAdapter.setOnstartMonthTestListener(this);
        // Runs after both listeners are set, so rows built from the reply can report clicks.
        getMonthTaskInfo();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.month_mission_main;
    }

    @Override
    public int getPopupViewId() {
        return R.id.month_mission_main_layout;
    }

    @Override
    public void sendNewLessonMessage(LessonsBean bean, ClassInfoBean mClassInfo) {
        if (mClassInfo == null) {
            return;
        }
        // Values are kept as objects, so type 1 goes into the JSON as a number, unlike the string
        // values in the paper filter request; the lesson's own id goes under subjectId and its
        // lecture time id under nodeName.
        HashMap<String, Object> map = new HashMap<>();
        // The adapter puts the clicked lesson's task course id in subjectId.
        map.put("courseId", mClassInfo.subjectId);
        map.put("subjectId", bean.getId());
        map.put("subjectName", mClassInfo.subjectName);
        map.put("lessonName", bean.getLectureTimeName());
        map.put("nodeName", bean.getLectureTimeId());
        map.put("type", 1);
        map.put("grade", mClassInfo.gradeCode);
        map.put("subject", mClassInfo.subjectCode);
        RequestBody requestBody = RequestBody.create(new JSONObject(map).toString(), Constants.FORMAT_JSON);
        // Both callbacks are empty, so the reply and any error are dropped and nothing on screen
        // changes.
        DataManager.getInstance().getNewLessonRecord(requestBody, Constants.mToken, new DataManager.IDataCallback<NewLessonRecordBean>() {
            @Override
            public void onSuccess(NewLessonRecordBean subjectBean) {
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.month_mission_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Reloads the whole list and is also called after a test returns. On failure the adapter is
     * still attached, with null data, so the list is redrawn from the adapter's empty case instead
     * of keeping old rows.
     */
    private void getMonthTaskInfo() {
        String token = Constants.mToken;
        DataManager.getInstance().getMonthMissionInfo(token, new DataManager.IDataCallback<MonthTaskBean>() {
            @Override
            public void onSuccess(MonthTaskBean bean) {
                Log.d(TAG, "getMonthTaskInfo is " + bean);
                mMonthTaskBean = bean;
                mMonthMissionAdapter.setData(bean);
                mMonthtTestList.setAdapter(mMonthMissionAdapter);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                Log.d(TAG, "onFailure  is errCode is " + errCode + "  errMsg is " + errMsg);
                mMonthMissionAdapter.setData(null);
                mMonthtTestList.setAdapter(mMonthMissionAdapter);
            }
        });
    }

    @Override
    public void startMonthTest(int paperId, int status) {
        // Paper id and status both -1 mean no paper exists yet, so a dialog is shown; -1 paired
        // with any other status still opens the test page.
        if ((-1 == paperId) && (status == -1)) {
            showBackNotGenerating();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("sceneType", 5);
        intent.putExtra("sceneRelationalId", 0);
        intent.putExtra("mouth_test_Key", paperId);
        intent.setAction("com.zallazo.onlyclass.calendarfeatures.common.TestWebActivity");
        intent.putExtra("web_start_from", "start_from_mouth_test");
        // 10009 ties the return to the reload in onActivityResult.
        startActivityForResult(intent, 10009);
    }

    @Override
    public void checkAnswer(int paperId, int status) {
        // Opens the answer view by putting the id under the reply key, without scene extras.
        Intent intent = new Intent();
        intent.putExtra("mouth_reply_Key", paperId);
        intent.setAction("com.zallazo.onlyclass.calendarfeatures.common.TestWebActivity");
        intent.putExtra("web_start_from", "start_from_mouth_test");
        startActivity(intent);
    }

    // paperAnswerAndCorrectId The answer and the correct id
    @Override
    public void checkReport(int paperAnswerAndCorrectId, int type) {
        Intent intent = new Intent();
        intent.setAction("com.zallazo.onlyclass.calendarfeatures.common.PaperPreviewActivity");
        intent.putExtra("web_start_from", "start_from_test_report");
        intent.putExtra("report_name", "每月一测");
        // For id 42 the path is "/report/month-report?paperAnswerAndCorrectId=42&".
        String reportLinkUrl = "/report/month-report?paperAnswerAndCorrectId=" + paperAnswerAndCorrectId + "&";
        intent.putExtra("test_report_Key", reportLinkUrl);
        startActivity(intent);
    }

    @Override
    public void onInClassClick(LessonsBean bean, ClassInfoBean classInfo) {
        //Put the required parameters here
        Intent intent = new Intent();
        intent.putExtra("record_course_lesson_bean", bean);
        // Uses the same subjectId that the lesson record sends as courseId.
        intent.putExtra("record_video_course_id", classInfo.subjectId);
        intent.setAction("com.zallazo.onlyclass.course.activies.RecordClassVideoActivity");
        startActivity(intent);
        // The superclass handling runs only after this screen has been started.
        super.onInClassClick(bean, classInfo);
    }

    private void showBackNotGenerating() {
        // The dialog is built with only a title set.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("试卷未生成");
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code, including a cancel, triggers the reload.
        if (requestCode == 10009) {
            getMonthTaskInfo();
        }
    }
}
