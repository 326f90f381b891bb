/*
 * Shows a purchased recorded course as two switchable tabs: its chapter list and a knowledge-point
 * tree for the course's study phase and subject. The CourseInfoBean passed in under record_back
 * supplies the course name, an initial expiry text and the keys for a course-detail request. That
 * reply refreshes the expiry and starts two more requests, one for the chapters and one for the
 * knowledge tree. Tapping a lesson opens the video screen, and tapping a tree node packs its id
 * and title into JSON and opens RecordCourseListActivity for that node.
 */
package com.zallazo.onlyclass.course.activies;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.onlyclass.Constants;
import com.zallazo.onlyclass.DataManager;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.calendarfeatures.common.ClassifyCourseAdapter;
import com.zallazo.onlyclass.calendarfeatures.dataBean.LessonsBean;
import com.zallazo.onlyclass.calendarfeatures.dataBean.RecordKnowledgeBean;
import com.zallazo.onlyclass.common.activities.CommonDetailActivity;
import com.zallazo.onlyclass.course.adapter.CourseRecordDetailAdapter;
import com.zallazo.onlyclass.course.data.ClassInfoBean;
import com.zallazo.onlyclass.course.data.DetailCourseBean;
import com.zallazo.onlyclass.course.data.NewLessonRecordBean;
import com.zallazo.onlyclass.databean.CourseInfoBean;
import com.zallazo.onlyclass.databean.KnowledgeTreeBean;
import com.zallazo.onlyclass.utils.SchoolSizeUtils;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordDetailActivity extends CommonDetailActivity implements View.OnClickListener, ClassifyCourseAdapter.OnClickClassifyItemListener {
    private static final String TAG = RecordDetailActivity.class.getSimpleName();
    private ImageView mBackImage;
    private TextView mKnowledgePoint;
    private TextView mChapter;
    private RecyclerView mCourseList;
    private RecyclerView mKnowledgeView;
    private TextView mExpireTime;
    private TextView mCourseName;
    private CourseRecordDetailAdapter mCourseRecordDetailAdapter;
    /**
     * Course passed in by the launching screen; initView, every request builder and the intents
     * started from here read it, so it has to be set before the rest of initView runs.
     */
    private CourseInfoBean mCourseInfoBean;

    @Override
    public int getLayoutRes() {
        return R.layout.record_detail_main;
    }

    @Override
    public int getPopupViewId() {
        return R.id.record_detail_main;
    }

    @Override
    public void initView(Context context) {
        // Must come first: the course name, expiry text and getRecordDetailInfo below all read
        // mCourseInfoBean, which dealIntent fills.
        dealIntent();
        mBackImage = findViewById(R.id.record_detail_back);
        mKnowledgePoint = findViewById(R.id.record_detail_knowledge_point_class);
        mChapter = findViewById(R.id.record_detail_chapter_class);
        mCourseList = findViewById(R.id.record_detail_course_list);
        mExpireTime = findViewById(R.id.record_detail_expire_time);
        mCourseName = findViewById(R.id.record_detail_chapter);
        mKnowledgeView = findViewById(R.id.record_detail_course_by_knowledge_web);
        // Each RecyclerView gets its own LinearLayoutManager because one manager cannot be
        // attached to two RecyclerViews at once.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mKnowledgeView.setLayoutManager(linearLayoutManager);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mCourseList.setLayoutManager(linearLayoutManager);
        // Adds 16 dp, converted to pixels, above every chapter row, the first row included.
        mCourseList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = SchoolSizeUtils.DP_TO_PX_16;
            }
        });
        mCourseRecordDetailAdapter = new CourseRecordDetailAdapter(RecordDetailActivity.this);
        mCourseRecordDetailAdapter.setOnRecordItemClickListener(this);
        // The chapter tab starts selected and bold; the selected flag is also what swithToChapter
        // and swithToKnowledgePoint test to ignore repeated taps.
        mChapter.setSelected(true);
        mChapter.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        mBackImage.setOnClickListener(this);
        mKnowledgePoint.setOnClickListener(this);
        mChapter.setOnClickListener(this);
        mCourseName.setText(mCourseInfoBean.getCourseName());
        // Shows the expiry from the passed-in bean at first; getRecordDetailInfo overwrites it
        // with the server's indate once the detail arrives.
        mExpireTime.setText("有效期：" + mCourseInfoBean.getEndTime());
        getRecordDetailInfo();
    }

    private void dealIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        mCourseInfoBean = intent.getParcelableExtra("record_back");
        Log.d(TAG, "mCourseInfoBean is " + mCourseInfoBean);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.record_detail_back:
                finish();
                break;
            case R.id.record_detail_knowledge_point_class:
                swithToKnowledgePoint();
                break;
            case R.id.record_detail_chapter_class:
                swithToChapter();
                break;
            default:
                break;
        }
    }

    /**
     * Moves selection and bold text to the chapter tab, shows the chapter list and removes the
     * knowledge tree from layout; it does nothing if the chapter tab is already selected.
     */
    private void swithToChapter() {
        if (mChapter.isSelected()) {
            return;
        }
        mChapter.setSelected(true);
        mChapter.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        mKnowledgePoint.setSelected(false);
        mKnowledgePoint.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        mCourseList.setVisibility(View.VISIBLE);
        mKnowledgeView.setVisibility(View.GONE);
    }

    /**
     * Mirror of swithToChapter: selects the knowledge tab, hides the chapter list with GONE and
     * shows the tree, and returns early if the knowledge tab is already selected.
     */
    private void swithToKnowledgePoint() {
        if (mKnowledgePoint.isSelected()) {
            return;
        }
        mChapter.setSelected(false);
        mChapter.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        mKnowledgePoint.setSelected(true);
        mKnowledgePoint.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        mCourseList.setVisibility(View.GONE);
        mKnowledgeView.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the knowledge tree for a study phase and subject and shows the root's children, not
     * the root itself, in the knowledge tab; a failed request leaves that tab without an adapter.
     */
    private void getSubjectData(String studyPhase, String subject) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("studyPhase", studyPhase);
        params.put("subject", subject);
        RequestBody requestBody = RequestBody.create(new JSONObject(params).toString(), Constants.FORMAT_JSON);
        // Keeps a reference to the activity for the anonymous callback, where this would mean the
        // callback. The activity implements OnClickClassifyItemListener and is passed in both
        // leading adapter arguments.
        final RecordDetailActivity contexts = this;
        DataManager.getInstance().getKnowledgeTree(requestBody, Constants.mToken, new DataManager.IDataCallback<KnowledgeTreeBean>() {
            @Override
            public void onSuccess(KnowledgeTreeBean bean) {
                ClassifyCourseAdapter classifyCourseAdapter = new ClassifyCourseAdapter(contexts, contexts, false);
                classifyCourseAdapter.setData(bean.getData().children);
                mKnowledgeView.setAdapter(classifyCourseAdapter);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Sends type, classId and orderCourseId as strings, for example classId 7 becomes "7". Both
     * follow-up requests need fields of this reply, so they start from onSuccess rather than from
     * initView. On failure only a log line is written and both tabs stay empty.
     */
    private void getRecordDetailInfo() {
        DataManager.getInstance().getCourseDetail(mCourseInfoBean.getType() + "", mCourseInfoBean.getClassId() + "",
                mCourseInfoBean.getOrderCourseId() + "", Constants.mToken, new DataManager.IDataCallback<DetailCourseBean>() {
                    @Override
                    public void onSuccess(DetailCourseBean bean) {
                        Log.d(TAG, "getRecordDetailInfo onSuccess  " + bean);
                        mExpireTime.setText("有效期：" + bean.getData().getIndate());
                        // Chapters are requested with the courseId from this reply, not the one
                        // held in mCourseInfoBean.
                        getRecordChapterInfo(bean.getData().getCourseId());
                        getSubjectData(bean.getData().getStudyPhase(), bean.getData().getSubject());
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        Log.d(TAG, "getRecordDetailInfo onFailure  " + message);
                    }
                });
    }

    /**
     * Posts a JSON object whose only key is id. On success the whole reply goes to the chapter
     * adapter, which is then attached; before that the chapter list has no adapter.
     */
    private void getRecordChapterInfo(int courseId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", courseId);
        Log.d(TAG, "getRecordChapterInfo  is " + mCourseInfoBean.getCourseId());
        RequestBody requestBody = RequestBody.create(new JSONObject(params).toString(), Constants.FORMAT_JSON);
        DataManager.getInstance().getRecordChapterInfo(requestBody, Constants.mToken, new DataManager.IDataCallback<RecordKnowledgeBean>() {
            @Override
            public void onSuccess(RecordKnowledgeBean bean) {
                Log.d(TAG, "getRecordChapterInfo  is " + bean);
                mCourseRecordDetailAdapter.setData(bean);
                mCourseList.setAdapter(mCourseRecordDetailAdapter);
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.d(TAG, "getRecordChapterInfo  onFailure");
            }
        });
    }

    /**
     * Posts a lesson record with course fields from mCourseInfoBean and lesson fields from the
     * tapped bean. subjectName is filled with the course name and type is 1; the reply is ignored.
     */
    @Override
    public void sendNewLessonMessage(LessonsBean bean, ClassInfoBean bean2){
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("courseId", mCourseInfoBean.getCourseId());
        params.put("subjectId", bean.getId());
        params.put("subjectName", mCourseInfoBean.getCourseName());
        params.put("lessonName", bean.getLectureTimeName());
        params.put("nodeName", bean.getLectureTimeId());
        params.put("type", 1);
        params.put("grade", mCourseInfoBean.getGrade());
        params.put("subject", mCourseInfoBean.getSubject());

        RequestBody requestBody = RequestBody.create(new JSONObject(params).toString(), Constants.FORMAT_JSON);

        DataManager.getInstance().getNewLessonRecord(requestBody, Constants.mToken, new DataManager.IDataCallback<NewLessonRecordBean>() {
            @Override
            public void onSuccess(NewLessonRecordBean bean) {

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    @Override
    public void onInClassClick(LessonsBean bean, ClassInfoBean bean2) {
        Intent intent = new Intent();
        // courseId is read only for the log line; the video screen receives the lesson bean and
        // the lesson's own id.
        int courseId = mCourseInfoBean.getCourseId();
        Log.d(TAG, "onInClassClick is " + courseId);
        intent.putExtra("record_course_lesson_bean", bean);
        intent.putExtra("record_video_course_id", bean.getId());
        // The video screen is opened by intent action and started before the base class handles
        // the same tap.
        intent.setAction("com.zallazo.onlyclass.course.activies.RecordClassVideoActivity");
        startActivity(intent);
        super.onInClassClick(bean, bean2);
    }

    @Override
    public void onItemMinusClick(int id, String title) {

    }

    @Override
    public void onItemPlusClick(int id, String title) {

    }

    /**
     * These extra keys are the ones RecordCourseListActivity.dealIntent reads. The course bean is
     * passed along as well so that screen can post lesson records.
     */
    private void startRecordCourseList(String jsonDatas) {
        Intent intent = new Intent();
        intent.putExtra("record_course_list", jsonDatas);
        intent.putExtra("record_course_courseId", mCourseInfoBean.getCourseId());
        intent.putExtra("record_course_info_bean", mCourseInfoBean);
        intent.setAction("com.zallazo.onlyclass.course.activies.RecordCourseListActivity");
        startActivity(intent);
    }

    @Override
    public void onItemClick(int id, String title) {
        // Builds {"data":[{"id":"<id>","title":"<title>"}]} with proper escaping of the title
        try {
            // For example, id 12 and title Fractions give
            // {"data":[{"id":"12","title":"Fractions"}]}, so the id travels as a string; the
            // receiving screen reads data[0] for both its title and its knowledgeId.
            JSONObject item = new JSONObject().put("id", String.valueOf(id)).put("title", title);
            startRecordCourseList(new JSONObject().put("data", new JSONArray().put(item)).toString());
        } catch (JSONException e) {
            // If building the JSON fails, the error is only logged and no screen is opened.
            Log.d(TAG, "onItemClick " + e);
        }
    }
}
