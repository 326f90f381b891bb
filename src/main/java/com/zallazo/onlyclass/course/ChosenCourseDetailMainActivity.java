/*
 * Shows the detail of one chosen course or product package together with its sign-up price.
 * onCreate sets the layout and calls init. init first runs dealIntent, which reads the intent's
 * type and id and starts one asynchronous DataManager query, and then looks up the views and
 * builds the shared adapter. A product package is fetched with queryProductPackageDetail and
 * anything else with queryProductDetail. On success the price label is filled and the adapter,
 * given the bean, is attached to the list. The back button finishes the activity and the sign-up
 * area opens a purchase dialog.
 */
package com.zallazo.onlyclass.course;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.onlyclass.BaseActivity;
import com.zallazo.onlyclass.Constants;
import com.zallazo.onlyclass.DataManager;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.course.widget.BuyProductDialog;
import com.zallazo.onlyclass.coursechose.adapter.ChosenCourseDetailAdapter;
import com.zallazo.onlyclass.databean.ChooseCourseDetailBean;
import com.zallazo.onlyclass.databean.CoursePackageDetailBean;

import java.util.HashMap;

/**
 *  选课详情页
 */


public class ChosenCourseDetailMainActivity extends BaseActivity implements View.OnClickListener {
    private static String TAG = ChosenCourseDetailMainActivity.class.getSimpleName();

    private View mBackExit;
    private TextView mSignUpAmount;
    private View mSignUpView;
    private RecyclerView mDetailRecyclerView;
    private ChosenCourseDetailAdapter mDetailAdapter; //直播课和产品包共有的
    /**
     * Read from the "id" extra. It is 0 when the extra is absent and is sent to the server as its
     * decimal text.
     */
    private long mCourseId;
    private int mCourseType; //0 产品包 1 直播课 2 其他
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_course_detail_main_layout);
        init();
    }


    private void init() {
        // The query starts here, before the view lookups below. Its success callbacks write to
        // mSignUpAmount, mDetailAdapter and mDetailRecyclerView, which are assigned by the rest of
        // this method.
        dealIntent();
        mBackExit = findViewById(R.id.course_detail_back_btn);
        mBackExit.setOnClickListener(this);

        mSignUpAmount = (TextView) findViewById(R.id.course_detail_sign_up_amount);
        mSignUpView = findViewById(R.id.course_detail_sign_up_layout);
        mSignUpView.setOnClickListener(this);

        mDetailRecyclerView = (RecyclerView) findViewById(R.id.course_detail_main_recycler_view);
        mDetailRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached to the list only inside a success callback, so the list shows
        // nothing until data arrives.
        mDetailAdapter = new ChosenCourseDetailAdapter();
        mDetailAdapter.setContext(this);
    }

    /**
     * 根据产品包类型和产品包id id productPackageId productPackageType 进行数据请求获取
     */
    private void dealIntent() {
        Intent intent = getIntent();
        // With no intent there is nothing to query, so the activity closes. init still goes on to
        // look up the views after this returns.
        if (intent == null) {
            finish();
            return;
        }
        // Only the exact labels "产品包" and "直播课" are matched. Any other value (a recorded course),
        // or a missing extra, gives type 2, whose detail is asked for as a live course's.
        String type = intent.getStringExtra("type");
        mCourseId = intent.getLongExtra("id", 0);
        if ("产品包".equals(type)) {
            mCourseType = 0;
        } else if ("直播课".equals(type)) {
            mCourseType = 1;
        } else {
            mCourseType = 2;
        }
        Log.d(TAG, "dealIntent  mCourseType is " + mCourseType);
        HashMap<String, String> data = new HashMap<>();
        // Both values are sent as strings: for a live course with id 42 the map holds type "1" and
        // id "42".
        data.put("type", mCourseType + "");
        data.put("id", mCourseId + "");
        if (0 == mCourseType) {
            //产品包
            DataManager.getInstance().queryProductPackageDetail(data, Constants.mToken, new DataManager.IDataCallback<CoursePackageDetailBean>() {
                @Override
                public void onSuccess(CoursePackageDetailBean coursePackageDetailBean) {
                    Log.d(TAG, "ChooseCourseDetailBean is " + coursePackageDetailBean);
                    // The price is shown with two decimals, so a price of 199 becomes "199.00".
                    mSignUpAmount.setText(String.format("%.2f", Float.valueOf(coursePackageDetailBean.getData().getPrice())));
                    mDetailAdapter.setData(coursePackageDetailBean);
                    mDetailRecyclerView.setAdapter(mDetailAdapter);
                }

                @Override
                public void onFailure(int errCode, String errMsg) {

                }
            });
        } else {
            //直播课、录播课
            String productPackageId = intent.getStringExtra("productPackageId");
            String productPackageType = intent.getStringExtra("productPackageType");
            // The package pair is sent only when both extras are present; if only one is present,
            // it is dropped.
            if (productPackageId != null && productPackageType != null) {
                data.put("productPackageId", productPackageId);
                data.put("productPackageType", productPackageType);
            }
            DataManager.getInstance().queryProductDetail(data, Constants.mToken, new DataManager.IDataCallback<ChooseCourseDetailBean>() {
                @Override
                public void onSuccess(ChooseCourseDetailBean chooseCourseDetailBean) {
                    if (chooseCourseDetailBean.getData() == null) {
                        return;
                    }
                    // When the course comes inside a product package, the package price is shown
                    // rather than the course's own price.
                    if (chooseCourseDetailBean.getData().getProductPackage() != null) {
                        mSignUpAmount.setText(String.format("%.2f", Float.valueOf(chooseCourseDetailBean.getData().getProductPackage().getPrice())));
                    } else {
                        mSignUpAmount.setText(String.format("%.2f", Float.valueOf(chooseCourseDetailBean.getData().getPrice())));
                    }
                    mDetailAdapter.setData(chooseCourseDetailBean);
                    mDetailRecyclerView.setAdapter(mDetailAdapter);
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    Log.d("ONLYCLASS--", " ChooseCourseDetail dealIntent errCode " + errCode + ",\terrMsg " + errMsg);
                }
            });
        }
    }

    private void signUpCourse() {
        // The dialog is built from this activity alone; no course id or price is passed to it
        // here.
        BuyProductDialog buyProductDialog  = new BuyProductDialog.Builder(this).create();
        buyProductDialog.show();
    }
    public void backExit() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the two views registered in init use this listener; any other id falls through and
        // does nothing.
        int id = v.getId();
        switch (id) {
            case R.id.course_detail_back_btn:
                backExit();
                break;
            case R.id.course_detail_sign_up_layout:
                signUpCourse();
                break;
            default:
        }
    }
}
