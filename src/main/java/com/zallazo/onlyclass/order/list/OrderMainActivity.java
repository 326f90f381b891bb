/*
 * Hosts the order center screen: a back button, four tab labels and a ViewPager of order list
 * pages supplied by OrderPagerAdapter. Tab clicks move the pager to positions 0 to 3. The pager's
 * page-selected callback then highlights the matching tab, so swipes and clicks share one
 * highlight path. The activity also acts as the view of an order list presenter. A result it
 * receives goes to the adapter's current fragment only when that fragment's order type matches the
 * result's query type.
 */
package com.zallazo.onlyclass.order.list;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.zallazo.onlyclass.BaseActivity;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.databean.OrderListBean;
import com.zallazo.onlyclass.order.adapter.OrderPagerAdapter;

public class OrderMainActivity extends BaseActivity implements View.OnClickListener, OrderListContract.IOrderListView {
    private View mExitOrder;
    private TextView mOrderAllBtn, mOrderPaidBtn, mOrderUnpaidBtn, mOrderCanceledBtn;

    private ViewPager mOrderMainPager;
    private OrderPagerAdapter mOrderPagerAdapter;
    /**
     * Pager position of the highlighted tab. It starts at 0 to match mOrderAllBtn being selected
     * in init.
     */
    private int mSelectPosition;

    private OrderListContract.IOrderListPresenter mOrderListPresenter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.order_center_main_layout);

        init();
    }

    private void init() {
        // This activity is the presenter's view, so results from its model arrive in
        // getOrderListSuccess.
        mOrderListPresenter = new OrderListPresenter(this);

        mExitOrder = findViewById(R.id.order_center_back_btn);
        mExitOrder.setOnClickListener(this);

        mOrderAllBtn = findViewById(R.id.order_center_tab_all);
        mOrderAllBtn.setOnClickListener(this);
        mOrderAllBtn.setSelected(true);

        mOrderPaidBtn = findViewById(R.id.order_center_tab_paid);
        mOrderPaidBtn.setOnClickListener(this);

        mOrderUnpaidBtn = findViewById(R.id.order_center_tab_unpaid);
        mOrderUnpaidBtn.setOnClickListener(this);

        mOrderCanceledBtn = findViewById(R.id.order_center_tab_canceled);
        mOrderCanceledBtn.setOnClickListener(this);

        mOrderMainPager = findViewById(R.id.order_main_content_view);
        mOrderPagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
        mOrderMainPager.setAdapter(mOrderPagerAdapter);
        // Swipes and tab clicks both end in onPageSelected, so the tab highlight is updated in one
        // place.
        mOrderMainPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setOrderTabState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void exitOrderCenter() {
        finish();
    }

    /**
     * Clears the highlight on the tab at the old position, then highlights the new one. For
     * example, moving from 0 to 2 unselects mOrderAllBtn, selects mOrderUnpaidBtn and stores 2. A
     * position outside 0 to 3 clears the old tab without selecting any.
     */
    private void setOrderTabState(int position) {
        switch (mSelectPosition) {
            case 0:
                mOrderAllBtn.setSelected(false);
                break;
            case 1:
                mOrderPaidBtn.setSelected(false);
                break;
            case 2:
                mOrderUnpaidBtn.setSelected(false);
                break;
            case 3:
                mOrderCanceledBtn.setSelected(false);
                break;
        }

        mSelectPosition = position;
        switch (position) {
            case 0:
                mOrderAllBtn.setSelected(true);
                break;
            case 1:
                mOrderPaidBtn.setSelected(true);
                break;
            case 2:
                mOrderUnpaidBtn.setSelected(true);
                break;
            case 3:
                mOrderCanceledBtn.setSelected(true);
                break;
        }
    }

    private void switchToOrderType(int newType) {
        // setCurrentItem fires onPageSelected when the page actually changes, and that callback
        // updates the tabs.
        mOrderMainPager.setCurrentItem(newType);
    }

    @Override
    public void onClick(View v) {
        // Each tab id maps to a pager position that setOrderTabState maps back to the same tab,
        // from 0 for mOrderAllBtn through 3 for mOrderCanceledBtn.
        switch (v.getId()) {
            case R.id.order_center_back_btn:
                exitOrderCenter();
                break;
            case R.id.order_center_tab_all:
                switchToOrderType(0);
                break;
            case R.id.order_center_tab_paid:
                switchToOrderType(1);
                break;
            case R.id.order_center_tab_unpaid:
                switchToOrderType(2);
                break;
            case R.id.order_center_tab_canceled:
                switchToOrderType(3);
                break;
        }
    }

    @Override
    public void getOrderListSuccess(int queryType, OrderListBean bean) {

        Log.d("ONLYCLASS--", "fragment queryType is " + mOrderPagerAdapter.currentFragment.mOrderType);
        Log.d("ONLYCLASS--", "queryType is " + queryType);
        // The bean goes to the fragment the pager adapter holds as current, only when its
        // orderType matches the queryType that came back.
        int orderType = mOrderPagerAdapter.currentFragment.mOrderType;
        if (orderType == queryType) {
            mOrderPagerAdapter.currentFragment.setData(bean);
        }
    }

    @Override
    public void getOrderListFaulure() {
        // Do nothing
    }
}
