/*
 * Lets the user pick a difficulty on a rating bar and per-type question counts in a list, then
 * asks the server to build a paper and opens a web page showing it. The knowledge-point ids come
 * from the launch intent; every difficulty change fetches question data again, and the adapter
 * rebuilds from each response. The adapter writes counts into the shared mSelectedQuestions map
 * and reports running totals through OnGetQuestionNumber. Submitting validates the choices, builds
 * a GeneratingParamsBean and posts it. The static Constants.sSubmitTime counts identical
 * resubmissions and is reset when the activity is destroyed.
 */
package com.zallazo.onlyclass.calendarfeatures.papercombination;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zallazo.onlyclass.BaseActivity;
import com.zallazo.onlyclass.Constants;
import com.zallazo.onlyclass.DataManager;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.calendarfeatures.adapter.papercombination.PaperGeneratingAdapter;
import com.zallazo.onlyclass.calendarfeatures.dataBean.GeneratingDifficultBean;
import com.zallazo.onlyclass.calendarfeatures.dataBean.GeneratingInfo;
import com.zallazo.onlyclass.calendarfeatures.dataBean.GeneratingParamsBean;
import com.zallazo.onlyclass.calendarfeatures.dataBean.PaperGeneratingBean;
import com.zallazo.onlyclass.common.WebUtils;
import com.zallazo.onlyclass.utils.SchoolSizeUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 智能组卷输出页面
 */
public class PaperGeneratingActivity extends BaseActivity implements View.OnClickListener, PaperGeneratingAdapter.OnGetQuestionNumber {

    /**
     * The same map object is handed to the adapter in onCreate. submitInfos sums its values to get
     * the question count, which becomes mQuestionNum.
     */
    private static final String TAG = PaperGeneratingActivity.class.getSimpleName();
    /**
     * Current rating-bar value; 0 means no difficulty chosen, which submitInfos rejects. It is
     * sent as a float when fetching questions but cast to int when generating, so a value like 2.5
     * would be sent as 2.
     */
    private float mRating;
    private RatingBar mRatingBar;
    private HashMap<Integer, Integer> mSelectedQuestions = new HashMap<>();
    /**
     * Stays -1 until a submit passes validation, then holds the summed count sent with the paper
     * request.
     */
    private int mQuestionNum = -1;
    private RecyclerView mQuestionList;
    private PaperGeneratingAdapter mPaperGeneratingAdapter;
    private PaperGeneratingBean mPaperGeneratingBean;
    private TextView mTotalQuestions;
    private ImageView mBackBtn;
    private Button mSubmitButton;
    /**
     * Filled by requestQuestionNum from the launch intent; generatingPaper does nothing while it
     * is null.
     */
    private List<String> mIds;
    /**
     * Last parameters sent for generation, kept only to tell whether the next submit repeats them.
     */
    private GeneratingParamsBean mListParamsBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paper_generating_layout);
        mRatingBar = findViewById(R.id.paper_combination_generating_difficulty_state);
        // Starting at zero means the first fetch asks for difficulty 0, and the user must move the
        // bar before submitting.
        mRatingBar.setRating(0);
        mRating = 0;
        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                mRating = rating;
                // Each rating change sends a new request, and its response replaces the adapter's
                // data.
                requestQuestionNum();
            }
        });

        mTotalQuestions = findViewById(R.id.paper_combination_generating_paper_total);
        mTotalQuestions.setText("共" + 0 + "道");
        mQuestionList = findViewById(R.id.paper_combination_generating_lists);
        mBackBtn = findViewById(R.id.paper_combination_generating_btn);
        mBackBtn.setOnClickListener(this);

        mSubmitButton = findViewById(R.id.paper_combination_generating_submit);
        mSubmitButton.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mQuestionList.setLayoutManager(layoutManager);
        mQuestionList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Puts an 8dp gap above every row, including the first.
                outRect.top = SchoolSizeUtils.DP_TO_PX_8;
            }
        });
        mPaperGeneratingAdapter = new PaperGeneratingAdapter(this);
        mPaperGeneratingAdapter.setSelectedQuestions(mSelectedQuestions);
        mPaperGeneratingAdapter.setOnGetQuestionNumber(this);
        // Initial fetch with difficulty 0, so the list fills before any rating is picked.
        requestQuestionNum();
    }

    /**
     * 请求服务器数据
     */
    private void requestQuestionNum() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // The "smart_ids" extra is read again on every request rather than cached, and the ids are
        // stored for the later generation request.
        GeneratingInfo mGeneratingInfo = intent.getParcelableExtra("smart_ids");
        mIds = mGeneratingInfo.mIds;
        Log.d(TAG, "requestQuestionNum is " + mIds);
        HashMap<String, Object> map = new HashMap<>();
        map.put("knowledgeIds", mIds);
        map.put("difficultLevel", mRating);
        String jsonStr = new JSONObject(map).toString();
        RequestBody requestBody = RequestBody.create(jsonStr, Constants.FORMAT_JSON);

        // Requests are not cancelled, so with quick rating changes whichever response arrives last
        // decides the list.
        DataManager.getInstance().getPaperGeneratingInfo(requestBody, Constants.mToken, new DataManager.IDataCallback<PaperGeneratingBean>() {
            @Override
            public void onSuccess(PaperGeneratingBean data) {
                Log.d(TAG, "onSuccess  is " + data);
                mPaperGeneratingBean = data;
                mPaperGeneratingAdapter.setData(data);
                // The adapter is set again on every success, so the list rebinds from the new
                // data.
                mQuestionList.setAdapter(mPaperGeneratingAdapter);
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.d(TAG, "requestQuestionNum :onFailure  errCode " + code + "  errMsg  is " + msg);
                Toast.makeText(PaperGeneratingActivity.this, "获取题目数据失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.paper_combination_generating_btn: {
                finish();
                break;
            }
            case R.id.paper_combination_generating_submit: {
                submitInfos();
                break;
            }
        }
    }

    /**
     * 提交生成试卷数据
     */
    private void submitInfos() {
        // Sums the per-type counts the adapter stored; for example {1:3, 2:2} gives 5.
        int questionCount = 0;
        for (Integer count : mSelectedQuestions.values()) {
            questionCount += count;
        }
        // Difficulty is checked first, so when neither difficulty nor count is chosen only the
        // difficulty toast appears.
        if (0 == mRating) {
            Toast.makeText(this, "请选择题目难度", Toast.LENGTH_SHORT).show();
            return;
        } else if (questionCount == 0) {
            Toast.makeText(this, "请选择题目数量", Toast.LENGTH_SHORT).show();
            return;
        }

        mQuestionNum = questionCount;
        generatingPaper();
    }

    /**
     * 生成试卷
     */
    private void generatingPaper() {
        // A submit made before the first successful fetch returns silently.
        if (mIds == null || mPaperGeneratingBean == null) return;
        GeneratingParamsBean mGeneratingParamsBean = new GeneratingParamsBean();
        // Phase and subject come from the static WebUtils.sPhaseInfo rather than from the intent.
        mGeneratingParamsBean.setStudyPhase(WebUtils.sPhaseInfo.studyPhaseName);
        mGeneratingParamsBean.setSubject(WebUtils.sPhaseInfo.subjectName);
        List<String> stringList = mIds;
        mGeneratingParamsBean.setKnowledgeIds(stringList);
        mGeneratingParamsBean.setDifficultLevel((int) mRating);
        mGeneratingParamsBean.setQuestionNum(mQuestionNum);
        // Per-type counts are copied from the same map that was summed in submitInfos.
        mGeneratingParamsBean.initQuestionTypeNumListBean(mSelectedQuestions);
        // 与上次提交的参数相同时，累加提交次数
        if (mListParamsBean != null && mListParamsBean.isEqual(mGeneratingParamsBean)) {
            // The counter is static, so it keeps growing across repeated identical submits until
            // onDestroy resets it.
            Constants.sSubmitTime++;
            StringBuilder mToken = new StringBuilder()
                    .append(WebUtils.sPhaseInfo.studyPhaseName)
                    .append(Constants.sSubmitTime == 0 ? "" : ("_" + Constants.sSubmitTime));
        }
        // Stored before the request is sent, so even a failed request counts as the previous
        // submit.
        mListParamsBean = mGeneratingParamsBean;
        // Gson output is parsed again into a JSONObject; a parse error lands in the catch below
        // and no request is sent.
        final String mToJson = toJson(mGeneratingParamsBean);
        try {
            JSONObject jsonObject = new JSONObject(mToJson);
            String jsonStr = jsonObject.toString();
            RequestBody requestBody = RequestBody.create(jsonStr, Constants.FORMAT_JSON);
            DataManager.getInstance().getPaperGeneratingDifficultInfo(requestBody, Constants.mToken, new DataManager.IDataCallback<GeneratingDifficultBean>() {
                @Override
                public void onSuccess(GeneratingDifficultBean data) {
                    Log.d(TAG, "GeneratingDifficultBean :onSuccess   is " + data);
                    // A success with no data is ignored with no message to the user.
                    if (data != null && data.getData() != null) {
                        Intent intent = new Intent();
                        intent.putExtra("paper_generating", data.getData().getId());
                        intent.putExtra("sceneType", 6);
                        intent.putExtra("sceneRelationalId", 0);
                        // The target page is resolved by this action string instead of a class,
                        // with the paper id and scene extras attached.
                        intent.setAction("com.zallazo.onlyclass.calendarfeatures.common.TestWebActivity");
                        intent.putExtra("web_start_from", "start_from_paper_generating");
                        startActivity(intent);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    Log.d(TAG, "GeneratingDifficultBean :onFailure  errCode " + code + "  errMsg  is " + msg);
                    Toast.makeText(PaperGeneratingActivity.this, "试卷生成失败", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 转换成json形式
     */
    private String toJson(Object o) {
        // A new Gson is built on each call.
        Gson mGson = new Gson();
        String mToJson = mGson.toJson(o);
        return mToJson;
    }

    @Override
    public void OnGetQuestionNumber(int questionNumber) {
        // Called by the adapter whenever the selected total changes.
        mTotalQuestions.setText("共" + questionNumber + "道");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //回收次数
        if (Constants.sSubmitTime != 0) {
            Constants.sSubmitTime = 0;
        }
    }
}
