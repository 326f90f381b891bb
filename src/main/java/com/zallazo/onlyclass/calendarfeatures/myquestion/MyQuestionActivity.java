/*
 * Shows the user's questions in a vertical list that switches between an unanswered tab and an
 * answered tab. Each tab switch marks its TextView as selected and requests the list with status 0
 * or 1. The response callback then fills the single shared adapter. The selected state of the two
 * tab views is the only record of which status is current, and both callbacks check it so that a
 * late response for the other tab is dropped. Tapping a row opens the answer detail screen with
 * that row's item.
 */
package com.zallazo.onlyclass.calendarfeatures.myquestion;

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
import com.zallazo.onlyclass.calendarfeatures.adapter.question.MyQuestionAdapter;
import com.zallazo.onlyclass.calendarfeatures.dataBean.MyQuestionBean;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class MyQuestionActivity extends BaseActivity implements View.OnClickListener , MyQuestionAdapter.OnQuestionCheckListener{

    private static final String TAG = MyQuestionActivity.class.getSimpleName();

    private ImageView mBack;
    private RecyclerView mLessonList;
    private MyQuestionAdapter mMyQuestionAdapter;
    private TextView mQuestionNoAnswered;
    private TextView mQuestionAnswered;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_question_main);
        mBack = findViewById(R.id.my_question_back);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        mLessonList = findViewById(R.id.my_question_course_list);
        mLessonList.setLayoutManager(layoutManager);

        mBack.setOnClickListener(this);

        mMyQuestionAdapter = new MyQuestionAdapter(this);
        mMyQuestionAdapter.setOnQuestionCheckListener(this);
        // The adapter starts in state 0 to match the unanswered tab, which swithToNotAnswered
        // selects right after.
        mMyQuestionAdapter.setState(0);
        mQuestionNoAnswered = findViewById(R.id.my_question_no_answer);
        mQuestionNoAnswered.setOnClickListener(this);
        mQuestionAnswered = findViewById(R.id.my_question_answered);
        mQuestionAnswered.setOnClickListener(this);
        // Neither tab is selected yet, so the guard in swithToNotAnswered lets the first request
        // (status 0) through.
        swithToNotAnswered();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.my_question_back:
                finish();
                break;
            case R.id.my_question_no_answer:
                swithToNotAnswered();
                break;
            case R.id.my_question_answered:
                swithToAnswered();
                break;
            default:
                break;
        }
    }

    private void swithToAnswered(){
        // Tapping the tab that is already selected returns here, so the same list is not requested
        // twice.
        if(mQuestionAnswered.isSelected()){
            return;
        }
        mQuestionAnswered.setSelected(true);
        mQuestionNoAnswered.setSelected(false);
        getQuestionInfo(1);
    }

    private void swithToNotAnswered(){
        if(mQuestionNoAnswered.isSelected()){
            return;
        }
        mQuestionNoAnswered.setSelected(true);
        mQuestionAnswered.setSelected(false);
        getQuestionInfo(0);
    }

    /**
     * state becomes questionAnswerStatus in the JSON body, for example {"questionAnswerStatus":1}
     * for the answered tab.
     */
    private void getQuestionInfo(final int state){
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("questionAnswerStatus", state);
        JSONObject jsonObject = new JSONObject(paramsMap);
        String jsonStr = jsonObject.toString();
        RequestBody body = RequestBody.create(jsonStr, Constants.FORMAT_JSON);
        DataManager.getInstance().getMyQuestionListInfo(body, Constants.mToken, new DataManager.IDataCallback<MyQuestionBean>() {
            @Override
            public void onSuccess(MyQuestionBean myQuestionBean) {
                Log.d(TAG, "getQuestionInfo  is "+myQuestionBean);
                // A response whose status no longer matches the selected tab is ignored. For
                // example, if the user taps answered and then quickly taps not-answered, the late
                // status-1 reply finds answered unselected (0) and returns, so it cannot overwrite
                // the status-0 list.
                if (state != (mQuestionAnswered.isSelected() ? 1 : 0)) {
                    return;
                }
                mMyQuestionAdapter.setState(state);
                mMyQuestionAdapter.setData(myQuestionBean);
                mLessonList.setAdapter(mMyQuestionAdapter);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (state != (mQuestionAnswered.isSelected() ? 1 : 0)) {
                    return;
                }
                // When the current tab's request fails, the adapter is given null data instead of
                // keeping the other tab's rows.
                mMyQuestionAdapter.setData(null);
                mLessonList.setAdapter(mMyQuestionAdapter);
            }
        });
    }

    @Override
    public void OnQuestionCheck(MyQuestionBean.DataBean.ListBean item) {
        Intent intent = new Intent();
        // The item goes in as an extra, so ListBean must match one of Intent's putExtra types
        // (Serializable or Parcelable).
        intent.putExtra("answer_bean", item);
        // The detail screen is started by an action string, so it must declare this action in an
        // intent filter.
        intent.setAction("com.zallazo.onlyclass.course.activies.AnsWerDetailActivity");
        startActivity(intent);
    }
}
