/*
 * Shows the checkout screen for one order that arrives as a parcelable under "check_out_data_key".
 * init fills the order number and payable amount from that bean and registers this activity as
 * click listener on the pay option view. backExit closes the screen.
 */
package com.zallazo.onlyclass.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zallazo.onlyclass.BaseActivity;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.databean.OrderSubmitPayBean;

/**
 * 收银台
 */

public class CheckOutActivity extends BaseActivity implements View.OnClickListener {
    private TextView mOrderLeftTime;
    private TextView mOrderNo;
    private TextView mPayableAmount;
    private View mWxPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_check_out_main_layout);
        init();
    }

    private void init() {
        Intent mIntent = getIntent();
        if(mIntent == null) {
            finish();
        }

        OrderSubmitPayBean.DataBean bean = mIntent.getParcelableExtra("check_out_data_key");
        // A missing bean finishes the screen and returns before any view lookup, so the view
        // fields stay null.
        if(bean == null) {
            finish();
            return;
        }

        mOrderLeftTime = findViewById(R.id.order_check_out_left_time);
        mOrderNo = findViewById(R.id.order_check_out_order_no);
        mOrderNo.setText(bean.getOrderNo());

        mPayableAmount = findViewById(R.id.order_check_out_payable_amount);
        // The total is shown as the raw string from the bean, with no reformatting.
        mPayableAmount.setText(bean.getTotalAccount());

        mWxPay = findViewById(R.id.order_check_out_pay_wx);
        mWxPay.setOnClickListener(this);
    }

    /**
     * Public with a single View parameter, the form a layout onClick attribute requires.
     */
    public void backExit(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }
}
