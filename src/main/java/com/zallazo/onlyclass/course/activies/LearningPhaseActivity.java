/*
 * Lets the user pick a learning phase (grade) from a list fetched with getGrade and hands the
 * choice back. The intent selects one of two modes. Normally the pick is returned to the caller
 * with setResult. With "NeedSubmit" set, the back button is hidden, the grade is saved to the
 * server, a "login_in_fresh" event is posted, and HomeActivity opens before this screen finishes.
 * The list gets data only when getGradeInfo's callback stores the grade data in ToolUtils and
 * pushes the derived phase list into the adapter.
 */
package com.zallazo.onlyclass.course.activies;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.classchosen.Adapters.LearningPhaseAdapter;
import com.zallazo.classchosen.dataBean.GradeBean;
import com.zallazo.classchosen.listeners.OnLearningGradeClickListener;
import com.zallazo.classchosen.utils.ToolUtils;
import com.zallazo.onlyclass.BaseActivity;
import com.zallazo.onlyclass.Constants;
import com.zallazo.onlyclass.DataManager;
import com.zallazo.onlyclass.MsgWrap;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.classhome.HomeActivity;
import com.zallazo.onlyclass.databean.CommonResultBean;
import com.zallazo.onlyclass.utils.SafetyUtils;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LearningPhaseActivity extends BaseActivity implements View.OnClickListener, OnLearningGradeClickListener {
    private ImageView mBackImage;

    private RecyclerView mClassList;
    private Context mContext;
    private LearningPhaseAdapter mLearningPhaseAdapter;
    /**
     * True in the new-user mode; it changes both item clicks and activityFinish.
     */
    private boolean mNeedSubmit;
    /**
     * Grade name from the "LearningPhase" extra, or null when absent; it is passed to the adapter
     * before any list data arrives.
     */
    private String mStartLearningGrade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_choose_center_learning_phase);
        // initView runs before the fetch, so the adapter exists when the grade callback fills it.
        initView(this);
        getGradeInfo();
    }

    private void initView(Context context) {
        mContext = this;
        mBackImage = findViewById(R.id.main_course_choosen_learning_phase_close);
        mBackImage.setOnClickListener(this);
        mClassList = findViewById(R.id.main_course_choosen_learning_phase_list);

        // Must follow the lookup of mBackImage, since new-user mode hides it. It must also precede
        // adapter creation, which takes mStartLearningGrade.
        detailIntent();

        mLearningPhaseAdapter = new LearningPhaseAdapter(context);
        mLearningPhaseAdapter.setOnLearningGradeClickListener(this);
        mLearningPhaseAdapter.setLearningGrade(mStartLearningGrade);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mClassList.setLayoutManager(linearLayoutManager);
        mClassList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds a 28dp gap below each phase row, and none above or beside it.
                outRect.set(0, 0, 0, ToolUtils.dip2px(mContext, 28));
            }
        });
        mClassList.setAdapter(mLearningPhaseAdapter);
    }

    private void detailIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            activityFinish();
        }
        mStartLearningGrade = intent.getStringExtra("LearningPhase");
        // Defaults to false, so without the extra the screen only returns its choice to the
        // caller.
        mNeedSubmit = intent.getBooleanExtra("NeedSubmit", false);
        if (mNeedSubmit) {
            // 如果是新用户逻辑，学段就不需要返回了
            mBackImage.setVisibility(View.GONE);
        }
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
        // Only the close image is registered with this listener.
        if (v.getId() == R.id.main_course_choosen_learning_phase_close) {
            activityFinish();
        }
    }

    @Override
    public void onLearningGradeItemClick(String itemName, String gradeCode) {
        // Result extras: "grade" holds the display name and "gradeCode" the code that is sent to
        // the server.
        Intent intent = new Intent();
        intent.putExtra("grade", itemName);
        intent.putExtra("gradeCode", gradeCode);
        if (mNeedSubmit) {
            // 如果是新人逻辑，选择完之后保存当前的grade，并且进入首页
            updateGrade(gradeCode);
            Intent homeIntent = new Intent(this, HomeActivity.class);
            homeIntent.putExtra("grade", itemName);
            homeIntent.putExtra("gradeCode", gradeCode);
            // Subscribers to "login_in_fresh" receive the chosen grade code as payload.
            EventBus.getDefault().post(new MsgWrap("login_in_fresh", gradeCode));
            startActivity(homeIntent);
        }
        // In both modes the caller gets RESULT_OK with the grade extras before this screen closes.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void activityFinish() {
        if (mNeedSubmit) {
            // In new-user mode, closing opens HomeActivity first, so the user lands on the home
            // screen.
            startActivity(new Intent(this, HomeActivity.class));
        }
        finish();
    }

    /**
     * A saved grade is also set on the kept user; a failed save is neither retried nor reported.
     */
    private void updateGrade(final String gradeCode) {
        HashMap<String, Object> paramToJsonMap = new HashMap<>();
        // The body is {"currentGrade": code}, built from a one-entry map.
        paramToJsonMap.put("currentGrade", gradeCode);

        JSONObject jsonObject = new JSONObject(paramToJsonMap);
        String jsonStr = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(jsonStr, Constants.FORMAT_JSON);
        DataManager.getInstance().updateUserDetail(requestBody,
                Constants.mToken,
                new DataManager.IDataCallback<CommonResultBean>() {
                    @Override
                    public void onSuccess(CommonResultBean data) {
                        // The in-memory user is updated before storeUserInfo, so the stored copy
                        // carries the new grade.
                        Constants.mUserInfo.setCurrentGrade(gradeCode);
                        SafetyUtils.storeUserInfo(Constants.mUserInfo, getApplicationContext());
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {

                    }
                });
    }

    private void getGradeInfo() {
        DataManager.getInstance().getGrade(Constants.mToken, new DataManager.IDataCallback<GradeBean>() {
            @Override
            public void onSuccess(GradeBean data) {
                // The fetched GradeBean is stored first because the phase list on the next line is
                // read back from ToolUtils.
                ToolUtils.setGradeBean(data);
                mLearningPhaseAdapter.setLearningPhaseListData(ToolUtils.getLearingPhaseList());
                mLearningPhaseAdapter.notifyDataSetChanged();
            }

            // On failure no data reaches the adapter and nothing retries.
            @Override
            public void onFailure(int errorCode, String errorMsg) {

            }
        });
    }
}
