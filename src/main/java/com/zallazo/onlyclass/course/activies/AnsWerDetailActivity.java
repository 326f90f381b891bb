/*
 * Shows the questions of one lecture chosen elsewhere. onCreate reads a MyQuestionBean list item
 * from the launching intent and fills the title and grade/subject header from it. It then requests
 * that item's question detail with the shared token. On success the callback passes the bean to
 * initQuestionList, which gives the first map entry's list to a QuestionSubmitItemAdapter and
 * attaches the adapter. The close view finishes the activity.
 */
package com.zallazo.onlyclass.course.activies;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.onlyclass.BaseActivity;
import com.zallazo.onlyclass.Constants;
import com.zallazo.onlyclass.DataManager;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.calendarfeatures.dataBean.MyQuestionBean;
import com.zallazo.onlyclass.course.adapter.QuestionSubmitItemAdapter;
import com.zallazo.onlyclass.course.data.QuestionDetailBean;
import com.zallazo.onlyclass.utils.SchoolSizeUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class AnsWerDetailActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = AnsWerDetailActivity.class.getSimpleName();
    private TextView mSubjectGrade;
    private ImageView mClose;
    private RecyclerView mQuestionList;
    private QuestionSubmitItemAdapter mQuestionSubmitItemAdapter;
    private TextView mTitle;
    private MyQuestionBean.DataBean.ListBean mListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_work_layout);
        // Must run before the header is filled, because mListBean is read a few lines below.
        dealIntent();
        mClose = findViewById(R.id.answer_detail_close);
        mClose.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mQuestionList = findViewById(R.id.answer_detail_list);
        mQuestionList.setLayoutManager(layoutManager);
        // Each row gets 8 dp above and below it, so two neighbouring rows end up 16 dp apart.
        mQuestionList.addItemDecoration(new RecyclerView.ItemDecoration(){
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.set(0, SchoolSizeUtils.DP_TO_PX_8, 0, SchoolSizeUtils.DP_TO_PX_8);
            }
        });
        // The adapter is created here but attached only in initQuestionList, so the list stays
        // empty until the request succeeds.
        mQuestionSubmitItemAdapter = new QuestionSubmitItemAdapter(this,false);

        mTitle = findViewById(R.id.answer_detail_lecture_name);
        String courseName = mListBean.getCourseName();
        String lectureTimeName = mListBean.getLectureTimeName();
        String lessonName = mListBean.getLessonName();
        // The three names are joined with single spaces; a null name shows as the text "null"
        // through string concatenation.
        mTitle.setText(courseName+" "+lectureTimeName+" "+lessonName);
        mSubjectGrade = findViewById(R.id.answer_detail_grade_subject);
        String subject = mListBean.getGrade() + mListBean.getSubject();
        mSubjectGrade.setText(subject);

        getQuestionList(mListBean.getId());
    }

    private void getQuestionList(int lectureId) {
        // The lecture id is sent as its decimal string together with Constants.mToken; the result
        // arrives through the callback below.
        DataManager.getInstance().getQuestionDetail("" + lectureId, Constants.mToken, new DataManager.IDataCallback<QuestionDetailBean>() {
            @Override
            public void onSuccess(QuestionDetailBean bean) {
                Log.d(TAG, "getQuestionList  is " + bean);
                initQuestionList(bean);
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.d(TAG, "getQuestionList failed " + code + " " + msg);
                // On failure the message is shown as a short toast and no adapter is attached.
                Toast.makeText(AnsWerDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void dealIntent() {
        Intent intent = getIntent();
        if (null == intent) {
            finish();
        }
        // The key "answer_bean" must match the one the launching code used; a missing extra leaves
        // mListBean null.
        mListBean = intent.getParcelableExtra("answer_bean");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.answer_detail_close) {
            finish();
        }
    }

    private void initQuestionList(QuestionDetailBean detailBean) {
        Map<?, ?> testsBean = detailBean.getData();
        Iterator<? extends Map.Entry<?, ?>> iterator = testsBean.entrySet().iterator();
        // An empty data map returns early and leaves the list without an adapter.
        if (!iterator.hasNext()) {
            return;
        }
        // only the first entry's question list is shown
        ArrayList testsBeans = (ArrayList) iterator.next().getValue();
        // The colour and the rows are set before setAdapter, so the first bind already uses both.
        mQuestionSubmitItemAdapter.setResId(R.color.question_answer_content_color);
        mQuestionSubmitItemAdapter.setData(testsBeans);
        mQuestionList.setAdapter(mQuestionSubmitItemAdapter);
    }
}
