/*
 * Shows either an existing order or a confirm-order screen for one product, and lets the user
 * submit that product as a new order. The launching intent picks the path: detail type 3 queries a
 * single product or a package through the presenter, and any other type queries the order by its
 * number. Results come back through the IOrderDetailView callbacks, which fill the adapter,
 * inflate the bottom bar and keep mDetailType in step with the server's order status. For an
 * unpaid order a background thread ticks once a second and posts to OrderDetailHandler, which
 * updates the adapter's countdown and requeries the order once the deadline passes; isRun, cleared
 * in onDestroy, ends that thread.
 */
package com.zallazo.onlyclass.order.detail;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.onlyclass.BaseActivity;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.databean.OrderDetailBean;
import com.zallazo.onlyclass.databean.OrderSubmitBean;
import com.zallazo.onlyclass.databean.OrderSubmitPayBean;
import com.zallazo.onlyclass.databean.ProductInfoBean;
import com.zallazo.onlyclass.databean.ProductPackageInfoBean;
import com.zallazo.onlyclass.order.CheckOutActivity;
import com.zallazo.onlyclass.order.adapter.OrderDetailAdapter;
import com.zallazo.onlyclass.utils.SchoolSizeUtils;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener,
                                                                    OrderDetailContract.IOrderDetailView {


    private RecyclerView mRecyclerView;
    private OrderDetailAdapter mDetailAdapter;
    private int mBottomViewType;
    private TextView mOrderTypeTitle;
    /**
     * Starts as the intent's detail type, where 3 means confirm a product, and is replaced by the
     * order status once an order detail arrives; it picks the title and gates submitOrder.
     */
    private int mDetailType;
    private String mOrderNo;
    private FrameLayout mSubmitOrderLayout;
    private TextView mSubmitRealAmount;
    /**
     * Built only by dealSubmitBean after a product query succeeds, so it stays null until then.
     */
    private OrderSubmitBean mOrderSubmitBean;
    /**
     * Read from the intent and handed to the adapter with each order detail.
     */
    private boolean mHasAbility;
    private OrderDetailContract.IOrderDetailPresenter mDetailPresenter;
    /**
     * 0 selects a package query and 1 a single product query; any other value leaves the screen
     * without a query.
     */
    private int mProductType;
    private long mProductId;
    private OrderDetailHandler mHandler;
    /**
     * What-codes of the messages the countdown thread posts to OrderDetailHandler: a tick carrying
     * the remaining milliseconds in arg1, and one final timeout.
     */
    private static final int MESSAGE_UNPAID_COUNT_DWON = 10001;
    private static final int MESSAGE_UNPAID_TIMEOUT = 10002;
    /**
     * Read by each countdown thread on every loop pass; cleared in onDestroy so the threads end.
     */
    private boolean isRun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail_main_layout);
        init();
        isRun = true;
    }

    /**
     * The presenter is created here, so the queries made at the end of init depend on this running
     * first.
     */
    private void dealIntent(){
        Intent intent = getIntent();
        if (intent == null){
            return;
        }
        mDetailPresenter = new OrderDetailPresenter(this);
        mDetailType = intent.getIntExtra("detail_type",-1);
        mOrderNo = intent.getStringExtra("order_no");
        mHasAbility = intent.getBooleanExtra("order_has_ability",false);
        // Product extras are read only for the confirm-order type 3; for other types mProductType
        // and mProductId keep their zero defaults.
        if (3 == mDetailType){
            mProductType = intent.getIntExtra("productType",0);
            mProductId  = intent.getLongExtra("productId",0);
        }
    }


    private void init(){
        // Must run first: the title below and the query choice at the end both read mDetailType,
        // and the queries need the presenter.
        dealIntent();
        // Created before any query so a countdown started by the order detail result has a handler
        // to post to.
        mHandler = new OrderDetailHandler(this);
        mOrderTypeTitle = findViewById(R.id.order_detail_type_title);
        mOrderTypeTitle.setText(getTitleViaType(mDetailType));
        findViewById(R.id.order_detail_backto_main).setOnClickListener(this);
        mSubmitOrderLayout = findViewById(R.id.order_detail_submit_order_layout);
        mSubmitOrderLayout.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.order_detail_main_recy_view);
        mDetailAdapter = new OrderDetailAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Gives each row 16dp on the left, top and right, and the last row 20dp below it as well.
        // When the list has exactly 5 rows the first one gets no offsets, since outRect is
        // returned untouched.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int itemPos = parent.getChildAdapterPosition(view);
                int count = parent.getAdapter().getItemCount();
                if (count == 5 && itemPos == 0){
                    return;
                }
                if (itemPos == count - 1){
                    outRect.set(SchoolSizeUtils.DP_TO_PX_16,SchoolSizeUtils.DP_TO_PX_16,SchoolSizeUtils.DP_TO_PX_16,SchoolSizeUtils.DP_TO_PX_20);
                }else{
                    outRect.set(SchoolSizeUtils.DP_TO_PX_16,SchoolSizeUtils.DP_TO_PX_16,SchoolSizeUtils.DP_TO_PX_16,0);
                }
            }
        });
        mRecyclerView.setAdapter(mDetailAdapter);
        // Type 3 loads a product to confirm; every other type loads the existing order by its
        // number. Example: type 3 with productType 1 and productId 42 calls queryProductInfo(1,
        // 42).
        if (mDetailType != 3){
            queryOrderDetail(mOrderNo);
        }else {
            if (mProductType == 0){
                queryProductPackageInfo(mProductType,mProductId);
            }else if (mProductType == 1){
                queryProductInfo(mProductType,mProductId);
            }
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (R.id.order_detail_backto_main == id){
            finish();
        }else if (R.id.order_detail_submit_order_layout == id){
            // Sends the bean built from the last product query; submitOrder ignores the tap unless
            // mDetailType is 3.
            submitOrder(mOrderSubmitBean);
        }

    }

    private void queryOrderDetail(String orderNo){
        mDetailPresenter.queryOrderDetail(orderNo);
    }

    /**
     * 查询订单详情成功回调
     * @param bean
     */
    @Override
    public void queryOrderDetailSuccess(OrderDetailBean bean) {
        // The server's order status replaces the launch type, so a refreshed order can switch
        // between the pay bar and a hidden bar.
        mDetailType = bean.getData().getOrderStatus();
        if (mDetailType == 1){
            //待支付
            checkUnpaidLeftTime(bean.getData().getPayOverTime());
            mSubmitOrderLayout.setVisibility(View.VISIBLE);
            // Cleared before inflating so repeated refreshes, such as the one after a timeout, do
            // not stack pay layouts.
            mSubmitOrderLayout.removeAllViews();
            LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.order_detail_open_pay_layout,mSubmitOrderLayout,true);
        }else {
            mSubmitOrderLayout.setVisibility(View.GONE);
            //其他状态无操作内容
        }
        // Drops rows left from an earlier result before the adapter gets the new bean.
        if ( mRecyclerView.getChildCount() > 0){
            mRecyclerView.removeAllViews();
            mDetailAdapter.notifyDataSetChanged();
        }
        mDetailAdapter.setData(OrderDetailActivity.this,bean,mHasAbility);
        mDetailAdapter.notifyDataSetChanged();
        // Uses the updated status, so the title follows the order's state rather than the launch
        // type.
        mOrderTypeTitle.setText(getTitleViaType(mDetailType));
    }

    @Override
    public void queryOrderDetailFailure(int code, String msg) {

    }
    //订单状态为待支付时，根据支付截止时间进行倒计时
    private void checkUnpaidLeftTime(String overTime){
        // Parsed in the device's default time zone. If the deadline does not parse, or has
        // already passed, no countdown is started.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = format.parse(overTime);
            // Each call starts a new thread. Example: a deadline 90 seconds away gives ticks of
            // about 90000, 89000 and so on milliseconds, then one timeout message.
            if (date.getTime() > System.currentTimeMillis()){
                new Thread(new CheckUnpaidLeftTimeRunnable(mHandler,date.getTime())).start();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    //更新倒计时
    private void updateLeftTime(int millSecond){
        // millSecond is the time left until the pay deadline, as computed by the countdown thread.
        mDetailAdapter.updateUnpaidLeftTime(millSecond);
    }
    //查询单体课程详情
    private void queryProductInfo(int productType,long productId){
        mDetailPresenter.queryProductInfo(productType,productId);
    }
    //查询单体课程详情成功回调
    @Override
    public void queryProductInfoSuccess(final ProductInfoBean bean) {
        // Moves the view work to the main thread before touching views and the adapter.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSubmitOrderLayout.setVisibility(View.VISIBLE);
                // Attaches the submit bar into the container; mSubmitRealAmount is then found
                // inside it.
                LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.order_detail_submit_order_layout,mSubmitOrderLayout,true);
                mSubmitRealAmount = findViewById(R.id.order_detail_submit_order_real_amount);
                // Two decimals in the default locale, e.g. a price of 99.5 shows as 99.50.
                mSubmitRealAmount.setText(String.format("%.2f",bean.getData().getPrice()));

                mDetailAdapter.setData(bean);
                mDetailAdapter.notifyDataSetChanged();
                // Prepares the bean a submit tap sends; its amounts match the price shown above.
                dealSubmitBean(bean);
            }
        });
    }

    @Override
    public void queryProductInfoFailure(int code, String msg) {
    }

    //查询套餐类详情
    private void queryProductPackageInfo(int productType,long productId){
        mDetailPresenter.queryProductPackageInfo(productType,productId);
    }

    //查询套餐类详情成功回调
    @Override
    public void queryProductPackageInfoSuccess(final ProductPackageInfoBean bean) {
        // Same steps as the single product result, with the package's price and id.
        mSubmitOrderLayout.setVisibility(View.VISIBLE);
        LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.order_detail_submit_order_layout,mSubmitOrderLayout,true);
        mSubmitRealAmount = findViewById(R.id.order_detail_submit_order_real_amount);
        mSubmitRealAmount.setText(String.format("%.2f",bean.getData().getPrice()));
        mDetailAdapter.setData(bean);
        mDetailAdapter.notifyDataSetChanged();
        dealSubmitBean(bean);
    }

    @Override
    public void queryProductPackageInfoFailure(int code, String msg) {
    }
    //处理订单包装类bean
    private void dealSubmitBean(ProductInfoBean bean){
        mOrderSubmitBean = new OrderSubmitBean();
        mOrderSubmitBean.setProductId(bean.getData().getId());
        mOrderSubmitBean.setProductType(1);
        mOrderSubmitBean.setTotalAmount(bean.getData().getPrice());
        mOrderSubmitBean.setRealPayAmount(bean.getData().getPrice());
    }
    //处理订单包装类bean
    private void dealSubmitBean(ProductPackageInfoBean bean){
        mOrderSubmitBean = new OrderSubmitBean();
        mOrderSubmitBean.setProductId(bean.getData().getId());
        mOrderSubmitBean.setProductType(0);
        mOrderSubmitBean.setTotalAmount(bean.getData().getPrice());
        mOrderSubmitBean.setRealPayAmount(bean.getData().getPrice());
    }
    //提交订单
    private void submitOrder(OrderSubmitBean bean){
        // Only the confirm-order screen submits; an order opened by number never sends a new order
        // from here.
        if (mDetailType == 3){
            mDetailPresenter.submitOrder(bean);
        }
    }

    @Override
    public void submitOrderSuccess(OrderSubmitPayBean bean) {
        // Opens the checkout screen with the server's payment data under check_out_data_key.
        Intent intent = new Intent(OrderDetailActivity.this,CheckOutActivity.class);
        intent.putExtra("check_out_data_key",bean.getData());
        startActivity(intent);
    }

    @Override
    public void submitOrderFailure(int code, String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request code 10000 reloads the order so the screen shows its status after returning.
        if (requestCode == 10000){
            queryOrderDetail(mOrderNo);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Lets each countdown thread exit at its next loop check, within about a second.
        isRun = false;
        super.onDestroy();
    }

    //计算订单剩余支付时间
    static class OrderDetailHandler extends Handler{
        private WeakReference<OrderDetailActivity> mRef;
        private OrderDetailHandler(OrderDetailActivity activity){
            mRef = new WeakReference<OrderDetailActivity>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (mRef.get() == null){
                return;
            }
            switch (msg.what){
                case MESSAGE_UNPAID_COUNT_DWON:
                    mRef.get().updateLeftTime(msg.arg1);
                    break;
                // Refreshing gives the server's new status; if it is still 1 a new countdown
                // starts.
                case MESSAGE_UNPAID_TIMEOUT:
                    //重新调用订单查询接口拿到新的状态
                    mRef.get().queryOrderDetail(mRef.get().mOrderNo);
                    break;
            }
        }
    }

    /**
     * Non-static, so it reads the activity's isRun on every pass.
     */
    class CheckUnpaidLeftTimeRunnable implements Runnable{
        /**
         * Weak so the thread does not keep the handler alive.
         */
        private WeakReference<OrderDetailHandler> mRef;
        private long mOverTime;
        private CheckUnpaidLeftTimeRunnable(OrderDetailHandler handler,long overTime){
            mRef = new WeakReference<OrderDetailHandler>(handler);
            mOverTime = overTime;
        }
        @Override
        public void run() {
            // Loops while the activity is alive; each pass posts the remaining time and sleeps one
            // second.
            while (true && isRun){
                long currentTime = System.currentTimeMillis();
                if (mOverTime > currentTime){
                    long leftTime = mOverTime - currentTime;
                    if (mRef.get() != null){
                        Message message = mRef.get().obtainMessage(MESSAGE_UNPAID_COUNT_DWON);
                        // arg1 is an int, so the millisecond count stays exact only below
                        // Integer.MAX_VALUE, about 24.8 days.
                        message.arg1 = (int) leftTime;
                        message.sendToTarget();
                    }
                    try {
                        // An interrupt only cuts this sleep short; the loop goes on.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }else {
                    // The deadline has passed: one timeout message is posted, then the thread
                    // ends.
                    mRef.get().obtainMessage(MESSAGE_UNPAID_TIMEOUT).sendToTarget();
                    return;
                }
            }
        }
    }

    /**
     * Maps order status codes 1 to 4 to the screen title; 3 gives the confirm-order title used for
     * product confirmation. Any other code gives an empty title.
     */
    private String getTitleViaType(int type){
        String title = "";
        switch (type){
            case 1:
                title = "待支付";
                break;
            case 2:
                title = "已取消";
                break;
            case 3:
                title = "确认订单";
                break;
            case 4:
                title = "已支付";
                break;
        }
        return title;
    }

}
