/*
 * Payment result screen with two clickable views. onClick dispatches on the view id, and both
 * targets start HomeActivity.
 */
package com.zallazo.onlyclass.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zallazo.onlyclass.BaseActivity;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.classhome.HomeActivity;

/**
 * 支付结果
 */
public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {
    private View mToCourseCenter;
    private TextView mToCourseChoose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_success_main_layout);
        init();
    }

    private void init() {
        mToCourseCenter = findViewById(R.id.pay_success_to_course_center);
        mToCourseCenter.setOnClickListener(this);

        mToCourseChoose = findViewById(R.id.pay_success_to_course_choose);
        mToCourseChoose.setOnClickListener(this);
    }

    private void toCourseCenter() {
        // Both helpers build the same intent with no extras, so the two buttons behave the same.
        // This screen does not finish itself here.
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
    }

    private void toCourseChoose() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks from any other view id are ignored.
        if (R.id.pay_success_to_course_center == id) {
            toCourseCenter();
        } else if (R.id.pay_success_to_course_choose == id) {
            toCourseChoose();
        }
    }
}
