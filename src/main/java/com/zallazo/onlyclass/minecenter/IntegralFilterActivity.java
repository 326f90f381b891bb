/*
 * Lets the user pick one product type and one subject from two three-column grids, then returns
 * both picks to the caller. onCreate builds the empty grids first and then asks DataManager for
 * the "subject" and "integralProductType" option lists; the adapters are attached only when that
 * data arrives, along with the values passed in through the "subject_value" and "type_value"
 * extras. Both adapters send clicks to the one handler at the end of the class, which stores the
 * clicked item in mSubjectBean or mTypeBean. Submit copies those two fields into the result
 * intent.
 */
package com.zallazo.onlyclass.minecenter;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.onlyclass.BaseActivity;
import com.zallazo.onlyclass.DataManager;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.databean.IntegralFilterBean;
import com.zallazo.onlyclass.minecenter.adapter.IntegralFilterAdapter;
import com.zallazo.onlyclass.utils.SchoolSizeUtils;

public class IntegralFilterActivity extends BaseActivity implements IntegralFilterAdapter.OnIntegralFiltrateItemClickListener {

    private View mBackButton;
    private RecyclerView mSubjectRecycler;
    private RecyclerView mTypeRecycler;
    private IntegralFilterAdapter mTypeAdapter;
    private IntegralFilterAdapter mSubjectAdapter;
    /**
     * Last clicked subject and type items. They stay null until an item of that kind is clicked,
     * and submit replaces a null with an item whose code and value are empty strings.
     */
    private IntegralFilterBean.IntegralItemBean mSubjectBean;
    private IntegralFilterBean.IntegralItemBean mTypeBean;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.integral_filter_main_layout);
        initView();
        initChosenData();
    }

    private void initView() {
        mBackButton = findViewById(R.id.integral_filter_back);
        mBackButton.setOnClickListener(view -> {
            finish();
        });
        // Three columns per row. Each grid gets its own layout manager because a RecyclerView
        // cannot share one with another RecyclerView.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mTypeRecycler = findViewById(R.id.integral_filtrate_type_list);
        mTypeRecycler.setLayoutManager(gridLayoutManager);
        mTypeAdapter = new IntegralFilterAdapter(this);
        // This activity listens to both adapters, so the click handler has to work out from the
        // item itself which grid it came from.
        mTypeAdapter.setListener(this);
        mTypeRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Runs for every child, so each item, and with it each grid row, is pushed down by
                // the 12dp constant; the first row also gets this gap above it.
                outRect.top = SchoolSizeUtils.DP_TO_PX_12;
            }
        });

        GridLayoutManager gridSubjectManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        gridSubjectManager.setOrientation(GridLayoutManager.VERTICAL);
        mSubjectRecycler = findViewById(R.id.integral_filtrate_subject_list);
        mSubjectRecycler.setLayoutManager(gridSubjectManager);
        mSubjectAdapter = new IntegralFilterAdapter(this);
        mSubjectAdapter.setListener(this);
        mSubjectRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.top = SchoolSizeUtils.DP_TO_PX_12;
            }
        });
    }

    private void initChosenData() {
        DataManager.getInstance()
                .queryIntegralFilterChoice("subject,integralProductType", new DataManager.IDataCallback<IntegralFilterBean>() {
                    @Override
                    public void onSuccess(IntegralFilterBean integralBean) {
                        // The caller's earlier picks are read here, inside the callback, so they
                        // can be handed to the adapters together with the fresh lists.
                        Intent intent = getIntent();
                        String subjectStr = intent.getStringExtra("subject_value");
                        String typeStr = intent.getStringExtra("type_value");
                        if (integralBean != null && integralBean.getData() != null) {
                            if (integralBean.getData().getIntegralProductType() != null) {
                                // The type list is passed true and the subject list false, each
                                // with its own previous value. Setting the adapter only now means
                                // a list the response leaves null never gets an adapter.
                                mTypeAdapter.setData(integralBean.getData().getIntegralProductType(), true, typeStr);
                                mTypeRecycler.setAdapter(mTypeAdapter);
                            }
                            if (integralBean.getData().getSubject() != null) {
                                mSubjectAdapter.setData(integralBean.getData().getSubject(), false, subjectStr);
                                mSubjectRecycler.setAdapter(mSubjectAdapter);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        // A failure with a null message shows nothing, and the grids stay without
                        // adapters.
                        if (errorMsg != null) {
                            Toast.makeText(IntegralFilterActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void onIntegralCancelClick(View view) {
        finish();
    }

    /**
     * Puts four string extras in the result and closes the screen with result code 10011. For
     * example, if only a type with code "ipt2" and value "X" was clicked, the result holds
     * subject_code "", subject_value "", type_code "ipt2" and type_value "X".
     */
    public void onIntegralSubmitClick(View view) {
        Intent intent = new Intent();
        if (mSubjectBean == null) {
            mSubjectBean = new IntegralFilterBean.IntegralItemBean();
            mSubjectBean.setCode("");
            mSubjectBean.setValue("");
        }
        if (mTypeBean == null) {
            mTypeBean = new IntegralFilterBean.IntegralItemBean();
            mTypeBean.setCode("");
            mTypeBean.setValue("");
        }
        intent.putExtra("subject_code", mSubjectBean.getCode());
        intent.putExtra("subject_value", mSubjectBean.getValue());
        intent.putExtra("type_code", mTypeBean.getCode());
        intent.putExtra("type_value", mTypeBean.getValue());
        setResult(10011, intent);
        finish();
    }

    @Override
    public void OnIntegralFiltrateItemClickListener(IntegralFilterBean.IntegralItemBean bean) {
        // An item is treated as a subject when its code contains "s", or when its value is "全部"
        // and its id is 1. Both checks are tested separately, so one item can set both fields.
        if (bean != null && bean.getCode().contains("s")
                || bean.getValue().equals("全部") && bean.getId() == 1) {
            mSubjectBean = bean;
        }
        // An item is treated as a type when its code contains "ipt", or when its value is "全部" and
        // its id is 0.
        if (bean != null && bean.getCode().contains("ipt")
                || bean.getValue().equals("全部") && bean.getId() == 0) {
            mTypeBean = bean;
        }
    }
}
