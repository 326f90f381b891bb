/*
 * Shows the recorded lessons filed under one knowledge point of a course. It reads a JSON string,
 * a course id and a CourseInfoBean from the launching intent, and titles the screen with the first
 * data entry's title. It then posts that entry's id with the course id to DataManager and hands
 * the returned records to a CommonDetailAdapter. The adapter reports taps back through the
 * overridden callbacks: entering a class opens the video screen by intent action, and
 * sendNewLessonMessage posts a lesson record built from mCourseInfoBean and the tapped lesson.
 */
package com.zallazo.onlyclass.course.activies;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.onlyclass.Constants;
import com.zallazo.onlyclass.DataManager;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.calendarfeatures.adapter.common.CommonDetailAdapter;
import com.zallazo.onlyclass.calendarfeatures.dataBean.LessonsBean;
import com.zallazo.onlyclass.common.WebUtils;
import com.zallazo.onlyclass.common.activities.CommonDetailActivity;
import com.zallazo.onlyclass.course.data.ClassInfoBean;
import com.zallazo.onlyclass.course.data.NewLessonRecordBean;
import com.zallazo.onlyclass.course.data.RecordDataWebBean;
import com.zallazo.onlyclass.course.data.RecordListBean;
import com.zallazo.onlyclass.databean.CourseInfoBean;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class RecordCourseListActivity extends CommonDetailActivity implements View.OnClickListener {
    private static final String TAG = RecordCourseListActivity.class.getSimpleName();
    private RecyclerView mClassList;
    /**
     * Raw JSON passed in by the launching screen; only the first element of its data array is
     * used, for both the title and the knowledgeId sent to the server.
     */
    private String mJsonCourseList;
    private TextView mClassTitle;
    private CommonDetailAdapter mRecordKnowledgeAdapter;
    private RecordDataWebBean mRecordDataWebBean;
    private ImageView mBack;
    private CourseInfoBean mCourseInfoBean;
    private int mCourseId;

    @Override
    public int getLayoutRes() {
        return R.layout.record_course_list_main;
    }

    @Override
    public int getPopupViewId() {
        return R.id.record_course_list_main;
    }

    @Override
    public void initView(Context context) {
        // dealIntent must run first, because the title below and getRecordKnowledge both read
        // mRecordDataWebBean, which it fills.
        dealIntent();
        mBack = findViewById(R.id.record_course_list_back);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // The adapter is created here but attached to mClassList only when records arrive, so the
        // list shows nothing until then, or at all after a failed request.
        mRecordKnowledgeAdapter = new CommonDetailAdapter(this);
        mRecordKnowledgeAdapter.setOnRecordItemClickListener(this);
        mClassList = findViewById(R.id.record_course_class_list);
        mClassList.setLayoutManager(linearLayoutManager);
        mClassTitle = findViewById(R.id.record_course_list_subject_title);
        mBack.setOnClickListener(this);
        // String concatenation keeps setText from getting null; a missing title shows as the text
        // null.
        mClassTitle.setText("" + mRecordDataWebBean.getData().get(0).getTitle());
        getRecordKnowledge();
    }

    private void dealIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        mJsonCourseList = intent.getStringExtra("record_course_list");
        mRecordDataWebBean = WebUtils.parseKnowageTreeBean(mJsonCourseList, RecordDataWebBean.class);
        // Defaults to -1 when the extra is absent. That value is still sent as courseId.
        mCourseId = intent.getIntExtra("record_course_courseId", -1);
        mCourseInfoBean = intent.getParcelableExtra("record_course_info_bean");
    }

    private void getRecordKnowledge() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("knowledgeId", mRecordDataWebBean.getData().get(0).getId());
        params.put("courseId", mCourseId);
        // The body is a JSON object holding the two keys above, for example the first entry's id
        // and courseId 42; when the courseId extra was absent, -1 is sent.
        RequestBody requestBody = RequestBody.create(new JSONObject(params).toString(), Constants.FORMAT_JSON);
        DataManager.getInstance().getRecordByKnowledgePoint(requestBody, Constants.mToken, new DataManager.IDataCallback<RecordListBean>() {
            @Override
            public void onSuccess(RecordListBean bean) {
                Log.d(TAG, "getRecordKnowledge  is " + bean);
                // The records replace the adapter's data and the adapter is then attached; a
                // second successful reply reattaches the same adapter.
                mRecordKnowledgeAdapter.setDatas(bean.getData());
                mClassList.setAdapter(mRecordKnowledgeAdapter);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Log.d(TAG, "errCode  " + errorCode + "  errMsg  " + errorMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case (R.id.record_course_list_back):
                finish();
                break;
            default:
                break;
        }
    }
    @Override
    public void sendNewLessonMessage(LessonsBean bean, ClassInfoBean bean2){
        // Without the course bean from the launching intent nothing is posted.
        if (mCourseInfoBean == null){
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Course-level fields come from mCourseInfoBean while subjectId, lessonName and nodeName
        // come from the tapped lesson; type is always 1 here and the reply is only logged.
        params.put("courseId", mCourseInfoBean.getCourseId());
        params.put("subjectId", bean.getId());
        params.put("subjectName", mCourseInfoBean.getSubjectName());
        params.put("lessonName", bean.getLectureTimeName());
        params.put("nodeName", bean.getLectureTimeId());
        params.put("type", 1);
        params.put("grade", mCourseInfoBean.getGrade());
        params.put("subject", mCourseInfoBean.getSubject());

        RequestBody requestBody = RequestBody.create(new JSONObject(params).toString(), Constants.FORMAT_JSON);

        DataManager.getInstance().getNewLessonRecord(requestBody, Constants.mToken, new DataManager.IDataCallback<NewLessonRecordBean>() {
            @Override
            public void onSuccess(NewLessonRecordBean bean) {
                Log.d(TAG, "sendNewLessonMessage is " + bean);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    @Override
    public void onInClassClick(LessonsBean bean, ClassInfoBean bean2) {
        Intent intent = new Intent();
        intent.putExtra("record_course_lesson_bean", bean);
        // Passes the lesson's own id under "record_video_course_id", as RecordDetailActivity does:
        // the video screen asks and lists its questions by it.
        intent.putExtra("record_video_course_id", bean.getId());
        intent.setAction("com.zallazo.onlyclass.course.activies.RecordClassVideoActivity");
        startActivity(intent);
        // The video screen is started before the base class handles the same tap.
        super.onInClassClick(bean, bean2);
    }
}
