/*
 * Lets the user pick one grade entry from a three-column grid loaded from the server and hands the
 * pick back to the launching screen. The current value and code arrive as "grade_value_screen" and
 * "grade_code_screen" extras. The code is passed to the adapter as the starting selection, and
 * each tap reported through onGradeScreenItemClick overwrites both fields. Submit returns those
 * two fields under the same keys with RESULT_OK. Cancel and close finish without setting a result,
 * so the caller sees RESULT_CANCELED.
 */
package com.zallazo.onlyclass.calendarfeatures.month;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.onlyclass.BaseActivity;
import com.zallazo.onlyclass.Constants;
import com.zallazo.onlyclass.DataManager;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.calendarfeatures.adapter.monthtest.GradeScreenAdapter;
import com.zallazo.onlyclass.calendarfeatures.dataBean.ScreenBean;
import com.zallazo.onlyclass.utils.SchoolSizeUtils;

public class GradeScreenActivity extends BaseActivity implements GradeScreenAdapter.OnScreenClickListener{
    private static final String TAG = GradeScreenActivity.class.getSimpleName();
    private RecyclerView mGradeScreenList;
    private String mSubjectValue;
    private String mSubjectCode;
    private int mListItemSpace;
    private GradeScreenAdapter mScreenAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_grade_screen);
        initIntentParams();
        mGradeScreenList = findViewById(R.id.subject_screen_list);
        GridLayoutManager manager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        mGradeScreenList.setLayoutManager(manager);
        mScreenAdapter = new GradeScreenAdapter(this);
        mScreenAdapter.setOriginSelectCode(mSubjectCode);
        mScreenAdapter.setOnScreenClickListener(this);
        // Offsets are read whenever items are laid out, so the left gap uses whatever
        // mListItemSpace onSuccess has set by then; before that it is 0.
        mGradeScreenList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = mListItemSpace ;
                outRect.top = SchoolSizeUtils.DP_TO_PX_12 ;
            }
        });
        String token = Constants.mToken;
        DataManager.getInstance().getGradeScreenInfo(token, new DataManager.IDataCallback<ScreenBean>() {
            @Override
            public void onSuccess(ScreenBean subjectBean) {
                Log.d(TAG , "onSuccess is " + subjectBean);
                mScreenAdapter.setData(subjectBean);
                // The adapter is attached only once data exists; on failure the grid never gets an
                // adapter and shows nothing.
                mGradeScreenList.setAdapter(mScreenAdapter);
                // Splits the width left over by three 101dp columns into four equal gaps; for
                // example a 1000px list with 300px columns gives (1000 - 900) / 4 = 25px per gap.
                mListItemSpace =  (mGradeScreenList.getWidth() - SchoolSizeUtils.DP_TO_PX_101 * 3 ) / 4;
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                Log.d(TAG , "onFailure " + errCode + "  errMsg " + errMsg);
            }
        });
    }

    /**
     * Without an intent both fields stay null, and a missing extra also yields null, which is then
     * what submit returns unless the user taps an item.
     */
    private void initIntentParams() {
        Intent intent = getIntent();
        if(intent == null){
            return;
        }
        mSubjectValue = intent.getStringExtra("grade_value_screen");
        mSubjectCode = intent.getStringExtra("grade_code_screen");
        Log.d(TAG ,"mGrade code is " + mSubjectCode);
    }

    public void onCancelClick(View view) {
        finish();
    }

    public void onCloseClick(View view) {
        finish();
    }

    public void onSubmitClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("grade_value_screen" , mSubjectValue);
        intent.putExtra("grade_code_screen" , mSubjectCode);
        setResult(RESULT_OK , intent);
        finish();
    }

    @Override
    public void onGradeScreenItemClick(ScreenBean.DataBean dataBean) {
        if(dataBean != null){
            mSubjectValue = dataBean.value;
            mSubjectCode = dataBean.code;
        }
    }
}
