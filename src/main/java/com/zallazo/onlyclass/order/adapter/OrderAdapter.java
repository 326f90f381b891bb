/*
 * Binds an OrderListBean into RecyclerView rows. getItemCount and getItemViewType share
 * isNotOrNull, so a missing or empty list gives exactly one empty-state row. Each order row maps
 * its status code to a label and a color and builds its own horizontal teacher list with
 * OrderTeacherAdapter. It opens OrderDetailActivity from the details view and shows ability-test
 * progress when the order has a test. setData only stores the bean, so the caller must notify the
 * adapter after changing the data.
 */
package com.zallazo.onlyclass.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.classchosen.utils.ToolUtils;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.databean.OrderListBean;
import com.zallazo.onlyclass.order.detail.OrderDetailActivity;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The two view types; getItemViewType returns only these, so onCreateViewHolder never gives
     * back a null holder.
     */
    private static final int ITEM_TYPE_EMPTY = 0;
    private static final int ITEM_TYPE_COURSE = 1;
    private Context mContext;
    private OrderListBean mData;
    private List<OrderListBean.DataBeanX.DataBean.LecturerTeachersBean> lecturerTeachers;

    public OrderAdapter(Context context) {
        mContext = context;
    }

    public void setData(OrderListBean data) {
        mData = data;
    }

    public OrderListBean getData() {
        return mData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case ITEM_TYPE_EMPTY:
                View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_course_choosen_empty, parent, false);
                holder = new EmptyViewHolder(emptyView);
                break;
            case ITEM_TYPE_COURSE:
                View orderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_main_layout, parent, false);
                holder = new OrderHolder(orderView);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case ITEM_TYPE_COURSE:
                setOrderViewHolder(holder, position);
                break;
            case ITEM_TYPE_EMPTY:
                setEmptyViewHolder(holder);
                break;
        }

    }

    private void setEmptyViewHolder(RecyclerView.ViewHolder holder) {
        EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;
        emptyHolder.mTip.setText("订单列表为空");
    }

    private void setOrderViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderHolder orderHolder = (OrderHolder) holder;
        // Holders are recycled, so the ability views are hidden first; otherwise a row without a
        // test could keep the views of an earlier row.
        orderHolder.mAbility.setVisibility(View.GONE);
        orderHolder.mAbilityTestAll.setVisibility(View.GONE);
        orderHolder.mAbilityTestNow.setVisibility(View.GONE);
        // The position indexes the inner list directly; this is valid because in the non-empty
        // case the count equals that list's size.
        OrderListBean.DataBeanX.DataBean bean = mData.getData().getData().get(position);

        orderHolder.mOrderNumber.setText(bean.getOrderNo());

        // The status string is parsed to int, and Integer.valueOf throws NumberFormatException on
        // a non-numeric value.
        int status = Integer.valueOf(bean.getOrderStatus());
        orderHolder.mOrderStatus.setText(getOrderStatus(status));
        orderHolder.mOrderStatus.setTextColor(getTextColor(status));

        orderHolder.mOrderCourseName.setText(bean.getOrderName());
        // Formats the string amount to two decimals, for example "99.5" becomes "99.50".
        orderHolder.mTotalAccount.setText(String.format("%.2f", Double.valueOf(bean.getTotalAccount())));

        // Each bind creates a fresh layout manager and teacher adapter, so a recycled row never
        // shows the teachers of another order.
        LinearLayoutManager lm = new LinearLayoutManager(mContext);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        orderHolder.mTeacherList.setLayoutManager(lm);

        OrderTeacherAdapter mAdapter = new OrderTeacherAdapter(mContext);
        mAdapter.setData(bean.getLecturerTeachers());
        orderHolder.mTeacherList.setAdapter(mAdapter);

        // The lambda captures this bind's bean; rebinding the holder replaces the listener.
        orderHolder.mDetailEnter.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, OrderDetailActivity.class);
            intent.putExtra("detail_type", Integer.valueOf(bean.getOrderStatus()));
            intent.putExtra("order_no", bean.getOrderNo());
            // The detail screen gets the ability flag only when the status is "4" (shown as paid)
            // and the order has a test.
            boolean hasAbility = bean.getOrderStatus().equals("4") && bean.isHasAbilityTest();
            intent.putExtra("order_has_ability", hasAbility);
            mContext.startActivity(intent);
        });

        if(bean.isHasAbilityTest()) {
            orderHolder.mAbility.setVisibility(View.VISIBLE);
            orderHolder.mAbilityTestAll.setVisibility(View.VISIBLE);
            orderHolder.mAbilityTestNow.setVisibility(View.VISIBLE);

            // For example, 2 finished out of 3 shows "2" and "/3" in orange; 3 of 3 turns the
            // count grey.
            orderHolder.mAbilityTestNow.setText("" + bean.getAbilityTestFinishCount());
            String str = "/" + bean.getAbilityTestTotalCount();
            orderHolder.mAbilityTestAll.setText(str);

            if(bean.getAbilityTestFinishCount() == bean.getAbilityTestTotalCount()){
                orderHolder.mAbilityTestNow.setTextColor(Color.parseColor("#FF9EA8B1"));
            }else{
                orderHolder.mAbilityTestNow.setTextColor(Color.parseColor("#FFFF7D42"));
            }
        }

    }

    private int getTextColor(int status) {
        // The default branch covers every other code with the unpaid color, so -1 is never
        // returned.
        int color = -1;
        switch (status) {
            case 1:
                color = ToolUtils.getResColor(mContext, R.color.order_item_status_text_color_unpaid);
                break;

            case 2:
                color = ToolUtils.getResColor(mContext, R.color.order_item_status_text_color_canceled);
                break;

            case 4:
                color = ToolUtils.getResColor(mContext, R.color.order_item_status_text_color_paid);
                break;

            default:
                color = ToolUtils.getResColor(mContext, R.color.order_item_status_text_color_unpaid);
                break;
        }
        return color;
    }

    @Override
    public int getItemCount() {
        // The empty case reports one item, which getItemViewType turns into the empty row.
        if (isNotOrNull()) {
            return 1;
        }

        return mData.getData().getData().size();
    }

    private String getOrderStatus(int status) {
        // An unmapped code such as 3 gets "未知", while getTextColor gives it the unpaid color.
        String mStatus = "未知";
        switch (status) {
            case 1:
                mStatus = "待支付";
                break;

            case 2:
                mStatus = "已取消";
                break;

            case 4:
                mStatus = "已支付";
                break;
        }

        return mStatus;
    }

    @Override
    public int getItemViewType(int position) {
        if (isNotOrNull()) {
            return ITEM_TYPE_EMPTY;
        }
        return ITEM_TYPE_COURSE;
    }

    /**
     * Checks each nesting level before reading the size, so any missing level counts as empty.
     */
    private boolean isNotOrNull() {
        return mData == null || mData.getData() == null
                || mData.getData().getData() == null || mData.getData().getData().size() == 0;
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTip;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            mTip = itemView.findViewById(R.id.course_empty_tip);
        }
    }

    class OrderHolder extends RecyclerView.ViewHolder {
        private TextView mDetailEnter;
        private TextView mOrderNumber;
        private TextView mOrderStatus;
        private TextView mOrderCourseName;
        private RecyclerView mTeacherList;
        private TextView mTotalAccount;
        private TextView mAbilityTestAll;
        private TextView mAbilityTestNow;
        private TextView mAbility;

        public OrderHolder(View itemView) {
            super(itemView);
            mOrderNumber = itemView.findViewById(R.id.order_item_number);
            mOrderStatus = itemView.findViewById(R.id.order_item_status);
            mOrderCourseName = itemView.findViewById(R.id.order_item_course_name);
            mTeacherList = itemView.findViewById(R.id.order_item_teacher_list);
            mTotalAccount = itemView.findViewById(R.id.order_item_total_account);
            mDetailEnter = itemView.findViewById(R.id.order_item_view_details);
            mAbilityTestAll = itemView.findViewById(R.id.ability_test_all_num);
            mAbilityTestNow = itemView.findViewById(R.id.ability_test_now_num);
            mAbility = itemView.findViewById(R.id.ability_test_situation);
        }
    }


}
