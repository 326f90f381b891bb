/*
 * Drives one RecyclerView that shows either an existing order (mode 0) or an order-submission
 * screen for a single product (mode 1) or a product package (mode 2); the mode is fixed by
 * whichever setData overload ran last. getItemCount and getItemViewType turn the held data into a
 * short fixed list of row types. onCreateViewHolder inflates a layout and holder for each type,
 * and onBindViewHolder sends each holder to a fill method that reads the data for the current
 * mode. The course row is built at bind time by inflating one child view per lecturer or product
 * into a vertical container. The countdown row's TextView is kept in a field so
 * updateUnpaidLeftTime can refresh it later without a rebind.
 */
package com.zallazo.onlyclass.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zallazo.classchosen.utils.TimeUtils;
import com.zallazo.liveroom.utils.SizeUtils;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.common.UiUtil;
import com.zallazo.onlyclass.course.widget.CustomDialog;
import com.zallazo.onlyclass.databean.OrderDetailBean;
import com.zallazo.onlyclass.databean.ProductInfoBean;
import com.zallazo.onlyclass.databean.ProductPackageInfoBean;
import com.zallazo.onlyclass.order.AbilityTestActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderDetailAdapter extends RecyclerView.Adapter<OrderDetailAdapter.OrderDetailHolder> {
    /**
     * Text for the countdown row; %s receives the remaining time as "mm:ss", both on first bind
     * and on each updateUnpaidLeftTime call.
     */
    public static final String LEFT_TTLE="请在%s内完成支付，超时订单将会自动取消";

    // 判断数据类型，0为订单信息页面，1为提交订单页面（单个课程），2为提交订单页面（课程包）
    private int mDataType = 0;

    /**
     * Row type codes returned by getItemViewType and switched on when creating and binding
     * holders; they only need to be distinct from one another.
     */
    private static final int ORDER_DETAIL_ITEM_TYPE_COURSE_INFO = 10000;
    private static final int ORDER_DETAIL_ITEM_TYPE_ORDER_INFO = 10002;
    private static final int ORDER_DETAIL_ITEM_TYPE_PAYMENT_PAID=10003;
    private static final int ORDER_DETAIL_ITEM_TYPE_PAYMENT_OTHER =10004;
    private static final int ORDER_DETAIL_ITEM_TYPE_SUBMIT_ORDER = 10006;
    private static final int ORDER_DETAIL_ITEM_TYPE_CHECK_OUT = 10007;
    private static final int ORDER_DETAIL_ITEM_TYPE_ORDER_PAID=10008;
    private static final int ORDER_DETAIL_ITEM_TYPE_ORDER_TO_PAY=10009;
    private static final int ORDER_DETAIL_ITEM_TYPE_ORDER_CANCEL=10010;
    /**
     * Countdown row, placed at position 0 only when the order status is 1 (unpaid).
     */
    private static final int ORDER_DETAIL_ITEM_TYPE_UNPAID = 10001;

    private OrderDetailBean mData; // 存储订单详情的数据
    /**
     * When true, each lecturer row in order mode shows ability-test buttons chosen by that
     * lecturer's test state.
     */
    private boolean mHasAbility;
    /**
     * Context used to start activities and show the dialog from ability-button clicks; only the
     * order-mode setData assigns it.
     */
    private Context mOrderContext;

    /**
     * Source of the course and price rows in the two submission modes; getItemViewType checks
     * these before mData to decide between submission and order layouts.
     */
    private ProductInfoBean mProductInfoData;
    private ProductPackageInfoBean mProductPackageInfoData;

    /**
     * Countdown TextView captured when the unpaid row is bound; it stays null until then, which
     * makes updateUnpaidLeftTime do nothing.
     */
    private TextView mUnpaidLeftTime;

    /**
     * Order mode. None of the setData overloads calls notifyDataSetChanged, so the caller must
     * refresh the list after setting data.
     */
    public void setData(Context context, OrderDetailBean data,boolean hasAbility) {
        mData = data;
        mOrderContext=context;
        mHasAbility = hasAbility;
        mDataType = 0;
    }

    /**
     * Single-product submission mode; the course row then always has exactly one entry.
     */
    public void setData(ProductInfoBean data) {
        mProductInfoData = data;
        mDataType = 1;
    }

    /**
     * Package submission mode; the course row gets one entry per product in the package list.
     */
    public void setData(ProductPackageInfoBean data){
        mProductPackageInfoData = data;
        mDataType = 2;
    }

    /**
     * Each type gets its own layout. PAYMENT_PAID and PAYMENT_OTHER share the
     * PaymentOrderDetailHolder class but use different layouts, while the three order-status types
     * share one layout and holder. Any other code, including SUBMIT_ORDER, falls through to the
     * course-info layout.
     */
    @Override
    public OrderDetailAdapter.OrderDetailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        switch (viewType) {
            case ORDER_DETAIL_ITEM_TYPE_UNPAID:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_detail_unpaid_status_layout, parent, false);
                return new UnpaidOrderDetailHolder(itemView);
            case ORDER_DETAIL_ITEM_TYPE_ORDER_INFO:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_detail_order_info_layout, parent, false);
                return new OrderInfoOrderDetailHolder(itemView);
            case ORDER_DETAIL_ITEM_TYPE_PAYMENT_PAID:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_detail_payment_paid_layout, parent, false);
                return new PaymentOrderDetailHolder(itemView);
            case ORDER_DETAIL_ITEM_TYPE_ORDER_TO_PAY:
            case ORDER_DETAIL_ITEM_TYPE_ORDER_PAID:
            case ORDER_DETAIL_ITEM_TYPE_ORDER_CANCEL:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_detail_payment_paid_order, parent, false);
                return new OrderPayStatusHolder(itemView);
            case ORDER_DETAIL_ITEM_TYPE_PAYMENT_OTHER:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_detail_payment_layout, parent, false);
                return new PaymentOrderDetailHolder(itemView);
            case ORDER_DETAIL_ITEM_TYPE_COURSE_INFO:
            default:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_detail_course_info_layout, parent, false);
                return new CourseInfoOrderDetailHolder(itemView);
        }
    }

    /**
     * The casts hold because getItemViewType(position) returns the same type that
     * onCreateViewHolder used to build this holder.
     */
    @Override
    public void onBindViewHolder(@NonNull OrderDetailAdapter.OrderDetailHolder holder, int position) {
        switch (getItemViewType(position)) {
            case ORDER_DETAIL_ITEM_TYPE_COURSE_INFO:
                setOrderInfoDetailHolder((CourseInfoOrderDetailHolder)holder);
                break;
            case ORDER_DETAIL_ITEM_TYPE_ORDER_INFO:
                setDetailItemTypeOrderInfo((OrderInfoOrderDetailHolder)holder);
                break;
            case ORDER_DETAIL_ITEM_TYPE_PAYMENT_PAID:
            case ORDER_DETAIL_ITEM_TYPE_PAYMENT_OTHER:
                setDetailPaidorOtherViewHolder((PaymentOrderDetailHolder)holder);
                break;
            case ORDER_DETAIL_ITEM_TYPE_ORDER_PAID:
            case ORDER_DETAIL_ITEM_TYPE_ORDER_TO_PAY:
            case ORDER_DETAIL_ITEM_TYPE_ORDER_CANCEL:
                setOrdeDetailViewHolder(holder,position,getItemViewType(position));
                break;
            case ORDER_DETAIL_ITEM_TYPE_UNPAID:
                UnpaidOrderDetailHolder unpaidHolder = (UnpaidOrderDetailHolder) holder;
                // Keeping the TextView lets the countdown be updated directly; a later bind of the
                // same row replaces the reference.
                mUnpaidLeftTime = unpaidHolder.mUnpaidTimeLeft;
                // Starts with the fixed text "14:49" until updateUnpaidLeftTime is first called.
                unpaidHolder.mUnpaidTimeLeft.setText(String.format(LEFT_TTLE, "14:49"));
                break;
        }
    }

    /**
     * Only payment rows created in submission mode reach this method. Mode 1 reads the single
     * product and any other mode reads the package. The original and real price show the same
     * value, formatted to two decimals, e.g. 199.5 becomes "199.50".
     */
    private void setDetailPaidorOtherViewHolder(OrderDetailAdapter.PaymentOrderDetailHolder holder) {
        if (mDataType == 1) {
            holder.mOriginPrices.setText(String.format("%.2f", mProductInfoData.getData().getPrice()));
            holder.mRealPrices.setText(String.format("%.2f", mProductInfoData.getData().getPrice()));
        } else {
            holder.mOriginPrices.setText(String.format("%.2f", mProductPackageInfoData.getData().getPrice()));
            holder.mRealPrices.setText(String.format("%.2f", mProductPackageInfoData.getData().getPrice()));
        }
    }

    /**
     * Copies the order header fields straight from the order bean.
     */
    private void setDetailItemTypeOrderInfo(OrderDetailAdapter.OrderInfoOrderDetailHolder holder) {
        OrderDetailBean.DataBean dataBean = mData.getData();
        holder.mOrderNo.setText(dataBean.getOrderNo());
        holder.mUserName.setText(dataBean.getBuyerName());
        holder.mOrderTime.setText(dataBean.getOrderTime());
        holder.mPhoneNum.setText(dataBean.getPhone());
        // Concatenating with an empty string turns the pay type into a String; if getPayType
        // returns an int, passing it bare would make setText(int) treat it as a string resource
        // id.
        holder.mPayType.setText(dataBean.getPayType() + "");
        holder.mUserGrade.setText(dataBean.getCurrentGradeName());
    }

    /**
     * A paid order hides the first separator and fills all four amounts, including the paid
     * amount. To-pay and cancelled orders hide the second separator and the whole paid block, then
     * stress the payable amount with a bold label and an orange value and icon. Every amount is
     * formatted to two decimals.
     */
    private void setOrdeDetailViewHolder(@NonNull OrderDetailAdapter.OrderDetailHolder holder
            , int position,int itemType) {
        OrderDetailAdapter.OrderPayStatusHolder paidHolder = (OrderDetailAdapter.OrderPayStatusHolder) holder;

        OrderDetailBean.DataBean dataBean = mData.getData();

        // Constant placed on the left of == to compare the row type passed in from
        // onBindViewHolder.
        if (ORDER_DETAIL_ITEM_TYPE_ORDER_PAID==itemType){
            paidHolder.mSeparateLine1.setVisibility(View.GONE);
            paidHolder.mTotalPrice.setText(String.format("%.2f",dataBean.getTotalAccount()));
            paidHolder.mDiscountPrice.setText(String.format("%.2f",dataBean.getTotalDiscount()));
            paidHolder.mShouldPay.setText(String.format("%.2f",dataBean.getPayableAccount()));
            paidHolder.mPaidPrice.setText(String.format("%.2f",dataBean.getPaiedAccount()));
        } else if (ORDER_DETAIL_ITEM_TYPE_ORDER_TO_PAY==itemType ||
                ORDER_DETAIL_ITEM_TYPE_ORDER_CANCEL==itemType){
            paidHolder.mSeparateLine2.setVisibility(View.GONE);
            paidHolder.mPaidContainer.setVisibility(View.GONE);
            paidHolder.mShouldPayText.setTypeface(Typeface.SANS_SERIF,Typeface.BOLD);
            paidHolder.mShouldPay.setTextColor(Color.parseColor("#FF7D42"));
            paidHolder.mShouldPayIcon.setTextColor(Color.parseColor("#FF7D42"));

            paidHolder.mTotalPrice.setText(String.format("%.2f",dataBean.getTotalAccount()));
            paidHolder.mDiscountPrice.setText(String.format("%.2f",dataBean.getTotalDiscount()));
            paidHolder.mShouldPay.setText(String.format("%.2f",dataBean.getPayableAccount()));
        }

    }

    /**
     * Builds the course row. The number of entries is the lecturer count in order mode, 1 for a
     * single product, or the package's product count. Each entry is a freshly inflated item view
     * filled by the mode's fill method. Mode 0 needs mData with a lecturer list and mode 2 needs
     * package data with a product list; a null list throws here.
     */
    private void setOrderInfoDetailHolder(@NonNull OrderDetailAdapter.CourseInfoOrderDetailHolder holder) {
        final int dataSrcSize;
        if (mDataType == 0) {
            dataSrcSize = mData.getData().getLecturers().size();
        } else if (mDataType == 1) {
            dataSrcSize = 1;
        } else {
            dataSrcSize = mProductPackageInfoData.getData().getProductList().size();
        }
        // The container is cleared first so that rebinding a recycled holder does not stack a
        // second copy of the entries.
        holder.mCourseInfoLayout.removeAllViews();
        for (int i = 0; i < dataSrcSize; i++) {
            // create course info item view
            View courseInfoItemView = LayoutInflater.from(holder.mCourseInfoLayout.getContext()).
                    inflate(R.layout.order_detail_course_info_item_layout, holder.mCourseInfoLayout, false);

            // All views are looked up inside the new item view, not the holder root, so each entry
            // fills its own copies.
            TextView orderDetailCourseInfoName = courseInfoItemView.findViewById(R.id.order_detail_course_info_name);
            TextView orderDetailCourseInfoTime = courseInfoItemView.findViewById(R.id.order_detail_course_info_time);
            TextView orderDetailCourseInfoSize = courseInfoItemView.findViewById(R.id.order_detail_course_info_size);
            TextView orderDetailCourseInfoAmount = courseInfoItemView.findViewById(R.id.order_detail_course_info_amount);
            ImageView orderDetailCourseInfoTeacherIcon = courseInfoItemView.findViewById(R.id.order_detail_course_info_teacher_icon);
            TextView orderDetailCourseInfoTeacherName = courseInfoItemView.findViewById(R.id.order_detail_course_info_teacher_name);
            // The category views sit inside their own container; only order mode makes it visible
            // and fills it.
            View containerClassCategory = courseInfoItemView.findViewById(R.id.order_detail_course_category);
            TextView orderDetailCourseCategory = containerClassCategory.findViewById(R.id.order_detail_class_category);
            TextView orderDetailCoursePlayCategory = containerClassCategory.findViewById(R.id.order_detail_class_play_category);

            // The four ability views are only touched in order mode; in the submission modes they
            // keep their layout defaults.
            TextView orderReport = courseInfoItemView.findViewById(R.id.order_course_detail_report_button);
            TextView orderReplay = courseInfoItemView.findViewById(R.id.order_course_detail_answer_button);
            TextView toTestButton = courseInfoItemView.findViewById(R.id.order_course_detail_into_test_button);
            TextView correctingPaper = courseInfoItemView.findViewById(R.id.order_course_detail_waiting_correct);
            View separator = courseInfoItemView.findViewById(R.id.order_detail_separator_course);
            // set data to views
            if (mDataType == 0) {
                // Order mode: position i indexes the lecturer list.
                setOrderDetailInfo(holder, i, orderDetailCourseInfoName, orderDetailCourseInfoTime,
                        orderDetailCourseInfoSize, orderDetailCourseInfoAmount, orderDetailCourseInfoTeacherIcon,
                        orderDetailCourseInfoTeacherName, containerClassCategory, orderDetailCourseCategory,
                        orderDetailCoursePlayCategory, separator, orderReport, orderReplay, toTestButton,correctingPaper);
            } else if (mDataType == 1) {
                // Single product: the loop runs once, so no index is needed.
                setCourseSubmit(holder, orderDetailCourseInfoName, orderDetailCourseInfoTime,
                        orderDetailCourseInfoSize, orderDetailCourseInfoAmount, orderDetailCourseInfoTeacherIcon,
                        orderDetailCourseInfoTeacherName);
            } else {
                // Package mode: position i indexes the product list.
                setCoursePackageInfo(holder, i, orderDetailCourseInfoName, orderDetailCourseInfoTime,
                        orderDetailCourseInfoSize, orderDetailCourseInfoAmount, orderDetailCourseInfoTeacherIcon,
                        orderDetailCourseInfoTeacherName);
            }
            // add to container vertical linear layout
            holder.mCourseInfoLayout.addView(courseInfoItemView);
            // add separator
            if (i < dataSrcSize - 1) {
                // A 1dp divider is added between entries but not after the last one, so 3 entries
                // give 5 children: item, divider, item, divider, item. dip2px converts the 1dp
                // height into pixels for the device.
                View separateView = new View(holder.itemView.getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        SizeUtils.dip2px(holder.itemView.getContext(), 1f));
                separateView.setBackgroundColor(Color.parseColor("#F3F4F5"));
                holder.mCourseInfoLayout.addView(separateView, layoutParams);
            }
        }
    }

    private void setCoursePackageInfo(@NonNull OrderDetailAdapter.CourseInfoOrderDetailHolder holder, int i, TextView orderDetailCourseInfoName, TextView orderDetailCourseInfoTime, TextView orderDetailCourseInfoSize, TextView orderDetailCourseInfoAmount, ImageView orderDetailCourseInfoTeacherIcon, TextView orderDetailCourseInfoTeacherName) {
        // A null entry in the product list is allowed: every text falls back to empty and the
        // teacher name to its default.
        ProductPackageInfoBean.DataBean.ProductListBean productListBean = mProductPackageInfoData.getData().getProductList().get(i);
        orderDetailCourseInfoName.setText((productListBean != null) ? (productListBean.getName()) : (""));
        orderDetailCourseInfoTime.setText((productListBean != null) ? (productListBean.getStartTime()) : (""));
        // Lesson count is shown with the "节课" suffix, e.g. 12 becomes "12节课".
        orderDetailCourseInfoSize.setText((productListBean != null) ? (productListBean.getNum() + "节课") : (""));
        orderDetailCourseInfoAmount.setText((productListBean != null) ? String.format("%.2f", productListBean.getPrice()) : "");
        // The teacher image is first requested through Glide with the photo URL, or an empty
        // string when there is no teacher. It is then requested again through UiUtil below, which
        // takes the photo only when the URL is non-null and non-blank after trimming, and the
        // default image otherwise.
        Glide.with(holder.itemView.getContext())
                .load((productListBean!=null && productListBean.getTeacher()!=null)?(productListBean.getTeacher().getPhotoUrl()):(""))
                .into(orderDetailCourseInfoTeacherIcon);
        if (productListBean!=null && productListBean.getTeacher()!=null&&productListBean.getTeacher().getPhotoUrl()!=null&& !productListBean.getTeacher().getPhotoUrl().trim().isEmpty()) {
            // 加载名师头像
            UiUtil.loadTeacherImg(holder.itemView.getContext(), orderDetailCourseInfoTeacherIcon,productListBean.getTeacher().getPhotoUrl());
        } else {
            // 加载默认名师头像
            UiUtil.loadDefaultTeacherImg(holder.itemView.getContext(), orderDetailCourseInfoTeacherIcon);
        }
        // Falls back to the default teacher name "星辰名师" when there is no teacher object.
        orderDetailCourseInfoTeacherName.setText((productListBean!=null&&productListBean.getTeacher()!=null)?(productListBean.getTeacher().getName()):("星辰名师"));
    }

    /**
     * Fills the one entry for a single-product submission. The product data must be non-null,
     * since its fields are read with no check, and the teacher is optional.
     */
    private void setCourseSubmit(@NonNull OrderDetailAdapter.CourseInfoOrderDetailHolder holder
            , TextView orderDetailCourseInfoName, TextView orderDetailCourseInfoTime
            , TextView orderDetailCourseInfoSize, TextView orderDetailCourseInfoAmount
            , ImageView orderDetailCourseInfoTeacherIcon, TextView orderDetailCourseInfoTeacherName) {
        ProductInfoBean.DataBean data = mProductInfoData.getData();
        orderDetailCourseInfoName.setText(data.getName());
        orderDetailCourseInfoTime.setText(data.getStartTime());
        Log.d("&&"," setCourseSubmit num"+data.getNum());
        // Lesson count shown with the "节课" suffix, the same way as in package mode.
        orderDetailCourseInfoSize.setText(data.getNum() + "节课");
        orderDetailCourseInfoAmount.setText(String.format("%.2f", data.getPrice()));
        if (data.getTeacher()!=null&&data.getTeacher().getPhotoUrl()!=null&&!data.getTeacher().getPhotoUrl().trim().isEmpty()) {
            // 加载名师头像
            UiUtil.loadTeacherImg(holder.itemView.getContext(), orderDetailCourseInfoTeacherIcon,data.getTeacher().getPhotoUrl());
        } else {
            // 加载默认名师头像
            UiUtil.loadDefaultTeacherImg(holder.itemView.getContext(), orderDetailCourseInfoTeacherIcon);
        }
        // Teacher name comes from the teacher object, or the default "星辰名师" when that object is
        // missing.
        orderDetailCourseInfoTeacherName.setText((data.getTeacher() != null) ? (data.getTeacher().getName()) : ("星辰名师"));

    }

    /**
     * Fills lecturer i of the order. It shows the course-type label, the optional gift label,
     * ability-test buttons when mHasAbility is set, and the lesson count for live courses only. It
     * then sets name, time range, price and teacher image and name. The lecturer entry itself must
     * be non-null because its fields are read before any check.
     */
    private void setOrderDetailInfo(@NonNull OrderDetailAdapter.CourseInfoOrderDetailHolder holder, int i, TextView orderDetailCourseInfoName, TextView orderDetailCourseInfoTime, TextView orderDetailCourseInfoSize, TextView orderDetailCourseInfoAmount, ImageView orderDetailCourseInfoTeacherIcon, TextView orderDetailCourseInfoTeacherName, View containerClassCategory, TextView orderDetailCourseCategory, TextView orderDetailCoursePlayCategory, View separator,
                                           TextView orderReport, TextView orderReplay, TextView toTestButton,TextView correctingTest
    ) {
        // The category block is shown only in order mode; the submission fill methods leave it in
        // its layout state.
        containerClassCategory.setVisibility(View.VISIBLE);
        final OrderDetailBean.DataBean.LecturersBean oldOrderDetail = mData.getData().getLecturers().get(i);
        // getCourseType maps type code 1 to the live label and any other code to the recorded
        // label.
        orderDetailCourseCategory.setText(getCourseType(oldOrderDetail.getCourseType()));

        // All four ability views start hidden; setAbilityButtons then shows only the one or two
        // that match the test state.
        toTestButton.setVisibility(View.GONE);
        orderReport.setVisibility(View.GONE);
        orderReplay.setVisibility(View.GONE);
        correctingTest.setVisibility(View.GONE);

        if (mHasAbility) {
            setAbilityButtons(correctingTest,orderReport, orderReplay, toTestButton, oldOrderDetail.getAbilityTestInfoBean());
        }

        // The play-type label appears only for gift courses (flag 1, giving "赠课"); every other
        // flag hides the label.
        if (oldOrderDetail.getGiftCourseFlag() == 1) {
            orderDetailCoursePlayCategory.setText(getPlayType(oldOrderDetail.getGiftCourseFlag()));
        } else {
            orderDetailCoursePlayCategory.setVisibility(View.GONE);
        }

        // 直播课显示节次
        if (1 == oldOrderDetail.getCourseType()) {
            // Live course, e.g. 8 lessons gives "8节课".
            orderDetailCourseInfoSize.setText(oldOrderDetail.getNum() + "节课");
        } else {
            // 非直播课隐藏course size 的View
            orderDetailCourseInfoSize.setVisibility(View.GONE);
            // The separator next to the lesson count is hidden together with it, so no stray
            // divider remains for recorded courses.
            separator.setVisibility(View.GONE);
        }

        orderDetailCourseInfoName.setText(oldOrderDetail.getLecturerName());
        // The time text is built by TimeUtils from the lecturer's start and end times.
        orderDetailCourseInfoTime.setText(TimeUtils.getStartAndEndTime(oldOrderDetail.getStartTime(), oldOrderDetail.getEndTime()));
        orderDetailCourseInfoAmount.setText(String.format("%.2f", (oldOrderDetail!=null)?(oldOrderDetail.getPrice()):("")));

        // Same two-step image load as the package rows: Glide first, then UiUtil picks the teacher
        // portrait when it is non-blank and the default image otherwise.
        Glide.with(holder.itemView.getContext())
                .load((oldOrderDetail.getLecturerTeacher()!=null)?(oldOrderDetail.getLecturerTeacher().getHeadPortrait()):(""))
                .into(orderDetailCourseInfoTeacherIcon);
        if (oldOrderDetail.getLecturerTeacher()!=null && oldOrderDetail.getLecturerTeacher().getHeadPortrait()!=null&&!oldOrderDetail.getLecturerTeacher().getHeadPortrait().trim().isEmpty()) {
            // 加载名师头像
            UiUtil.loadTeacherImg(holder.itemView.getContext(), orderDetailCourseInfoTeacherIcon,oldOrderDetail.getLecturerTeacher().getHeadPortrait());
        } else {
            // 加载默认名师头像
            UiUtil.loadDefaultTeacherImg(holder.itemView.getContext(), orderDetailCourseInfoTeacherIcon);
        }
        // Falls back to "星辰名师" when there is no lecturer teacher object.
        orderDetailCourseInfoTeacherName.setText((oldOrderDetail.getLecturerTeacher()!=null)?
                (oldOrderDetail.getLecturerTeacher().getLecturerTeacherName()):("星辰名师"));
    }

    /**
     * Picks the ability views from the test state. An unfinished test (finishStatus 0) shows the
     * to-test button. A finished but uncorrected test (correctStatus 0) shows the correcting
     * label. Any other state shows the report and reply buttons. A null test bean shows nothing.
     * The click handlers use mOrderContext, so this only works after the order-mode setData has
     * stored a context.
     */
    private void setAbilityButtons(TextView correctingTest,TextView orderReport, TextView orderReplay, TextView toTestButton, final OrderDetailBean.DataBean.LecturersBean.AbilityTestInfoBean abilityTestInfoBean) {
        if (abilityTestInfoBean != null) {
            if (abilityTestInfoBean.getFinishStatus() == 0) {
                // 未完成测试，点击“去测试”
                toTestButton.setVisibility(View.VISIBLE);
                toTestButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the ability test id and the paper id to AbilityTestActivity.
                        Intent intent = new Intent(mOrderContext, AbilityTestActivity.class);
                        intent.putExtra("order_ability_id", abilityTestInfoBean.getAbilityTestId());
                        intent.putExtra("order_ability_test_id",abilityTestInfoBean.getTestPapersId());
                        // Only an Activity can start for a result, with request code 10000; with
                        // any other context the click does nothing.
                        if (mOrderContext instanceof Activity) {
                            ((Activity) mOrderContext).startActivityForResult(intent, 10000);
                        }
                    }
                });
            } else if (abilityTestInfoBean.getCorrectStatus()==0){
                // 已经完成测试，但未批改，显示批改中
                toTestButton.setVisibility(View.GONE);
                correctingTest.setVisibility(View.VISIBLE);
            } else {
                // 已完成批改，显示“能力报告”和“回复老师”
                orderReport.setVisibility(View.VISIBLE);
                orderReport.setClickable(true);
                orderReport.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rechecked at click time: only correctStatus 1 opens the report, and any
                        // other non-zero value shows the "报告未生成" dialog.
                        if(abilityTestInfoBean.getCorrectStatus()==1) {
                            Intent recordReportWebIntent = new Intent();
                            // Implicit intent resolved by its action string rather than by class.
                            recordReportWebIntent.setAction("com.zallazo.onlyclass.calendarfeatures.common.PaperPreviewActivity");
                            recordReportWebIntent.putExtra("web_start_from", "start_from_ability_report");
                            recordReportWebIntent.putExtra("report_name", "能力测报告");
                            // Relative report path with the test id as query, e.g. id 42 gives
                            // "/report/ability-report?abilityTestId=42&".
                            recordReportWebIntent.putExtra("ability_report_Key", "/report/ability-report?abilityTestId=" + abilityTestInfoBean.getAbilityTestId() + "&");
                            mOrderContext.startActivity(recordReportWebIntent);
                        }else {
                            CustomDialog customDialog = new CustomDialog.Builder(mOrderContext).setTitle("报告未生成").create();
                            customDialog.show();
                        }
                    }
                });
                orderReplay.setVisibility(View.VISIBLE);
                orderReplay.setClickable(true);
                orderReplay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the reply page by action string and passes the paper-correction
                        // id.
                        Intent replyFeedback = new Intent();
                        replyFeedback.putExtra("mouth_reply_Key",abilityTestInfoBean.getTestPaperCorrectId());
                        replyFeedback.setAction("com.zallazo.onlyclass.calendarfeatures.common.TestWebActivity");
                        replyFeedback.putExtra("web_start_from","start_from_mouth_test");
                        mOrderContext.startActivity(replyFeedback);
                    }
                });
            }
        }
    }

    /**
     * Order mode gives 3 rows (course, order info, payment status), plus the countdown row when
     * the status is 1. Submission mode gives 2 rows (course, payment). With no data the count is
     * 0.
     */
    @Override
    public int getItemCount() {
        if (null != mData) {
            // 未支付订单多一个倒计时条目
            if (mData.getData().getOrderStatus() == 1) {
                // Countdown, course, order info and payment status.
                return 4;
            } else {
                return 3;
            }
        } else if (mProductInfoData != null || mProductPackageInfoData!=null) {
            // Course row and payment row; these match the two positions that getItemViewType maps
            // in submission mode.
            return 2;
        } else {
            return 0;
        }

    }

    /**
     * Product data takes precedence: position 0 is the course row and position 1 is the payment
     * row. In order mode, status 1 puts the countdown at 0 and shifts the rest down by one.
     * Position 2 after the shift is the payment-status row, chosen from status 4 (paid), 1 (to
     * pay) or 2 (cancelled).
     */
    @Override
    public int getItemViewType(int position) {
        if (mProductInfoData != null || mProductPackageInfoData!=null) {
            if (position == 0) {
                return ORDER_DETAIL_ITEM_TYPE_COURSE_INFO;
            } else if (1==position){
                return ORDER_DETAIL_ITEM_TYPE_PAYMENT_OTHER;
            }
            return ORDER_DETAIL_ITEM_TYPE_SUBMIT_ORDER;
        } else {
            // 订单状态：1未支付，2已取消，4已支付
            if (mData.getData().getOrderStatus()==1) {
                if (position == 0) {
                    return ORDER_DETAIL_ITEM_TYPE_UNPAID;
                }
                // Shifts the index past the countdown row, e.g. status 1 at position 3 becomes 2
                // and yields ORDER_TO_PAY.
                position--;
            }
            if (position == 0) {
                return ORDER_DETAIL_ITEM_TYPE_COURSE_INFO;
            } else if (1 == position) {
                return ORDER_DETAIL_ITEM_TYPE_ORDER_INFO;
            } else if (2 == position) {
                if (mData.getData().getOrderStatus()==4){
                    return ORDER_DETAIL_ITEM_TYPE_ORDER_PAID;
                }else if (mData.getData().getOrderStatus()==1){
                    return ORDER_DETAIL_ITEM_TYPE_ORDER_TO_PAY;
                }else if (mData.getData().getOrderStatus()==2){
                    return ORDER_DETAIL_ITEM_TYPE_ORDER_CANCEL;
                }
            }
            // Also reached at position 2 when the status is not 1, 2 or 4; that row is then built
            // as a second course-info row.
            return ORDER_DETAIL_ITEM_TYPE_COURSE_INFO;
        }
    }

    /**
     * 更新倒计时
     *
     * @param leftMills
     */
    public void updateUnpaidLeftTime(int leftMills) {
        // Does nothing until the unpaid row has been bound and its TextView captured.
        if (mUnpaidLeftTime != null) {
            // The millisecond count is read as an instant from the epoch and formatted with only
            // minutes and seconds, so hours are not shown. In a time zone with a whole-hour
            // offset, 889000 ms gives "14:49".
            Date leftTime=new Date(leftMills);
            SimpleDateFormat sdf=new SimpleDateFormat("mm:ss");
            mUnpaidLeftTime.setText(String.format(LEFT_TTLE, sdf.format(leftTime)));
        }
    }

    /**
     * Shared base type so the adapter can be typed on one holder class; each row type uses its own
     * subclass.
     */
    abstract class OrderDetailHolder extends RecyclerView.ViewHolder {
        public OrderDetailHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds only the countdown text for the unpaid row.
     */
    class UnpaidOrderDetailHolder extends OrderDetailHolder {
        private TextView mUnpaidTimeLeft;

        public UnpaidOrderDetailHolder(View itemView) {
            super(itemView);
            mUnpaidTimeLeft = itemView.findViewById(R.id.order_detail_unpaid_time_left);
        }
    }

    /**
     * Text fields of the order header row, all filled by setDetailItemTypeOrderInfo.
     */
    class OrderInfoOrderDetailHolder extends OrderDetailHolder {
        private TextView mOrderNo;
        private TextView mUserName;
        private TextView mOrderTime;
        private TextView mPhoneNum;
        private TextView mPayType;
        private TextView mUserGrade;

        public OrderInfoOrderDetailHolder(View itemView) {
            super(itemView);
            mOrderNo = itemView.findViewById(R.id.order_detail_info_order_number);
            mUserName = itemView.findViewById(R.id.order_detail_info_user_name);
            mOrderTime = itemView.findViewById(R.id.order_detail_info_order_time);
            mPhoneNum = itemView.findViewById(R.id.order_detail_info_phone_number);
            mPayType = itemView.findViewById(R.id.order_detail_info_pay_type);
            mUserGrade = itemView.findViewById(R.id.order_detail_info_grade);

        }
    }

    /**
     * Holder for the course row; its entries are inflated into mCourseInfoLayout at each bind.
     */
    class CourseInfoOrderDetailHolder extends OrderDetailHolder {
        /**
         * Vertical container that receives one inflated item per course or product, with dividers
         * between them.
         */
        private LinearLayout mCourseInfoLayout;

        private TextView mCourseName;
        private TextView mCourseTime;
        private TextView mCourseSize;
        private TextView mCourseAmount;
        private ImageView mTeacherIcon;
        private TextView mTeacherName;

        public CourseInfoOrderDetailHolder(View itemView) {
            super(itemView);
            mCourseInfoLayout = itemView.findViewById(R.id.order_detail_course_info_courses_layout);
            mCourseName = itemView.findViewById(R.id.order_detail_course_info_name);
            mCourseTime = itemView.findViewById(R.id.order_detail_course_info_time);
            mCourseSize = itemView.findViewById(R.id.order_detail_course_info_size);
            mCourseAmount = itemView.findViewById(R.id.order_detail_course_info_amount);
            mTeacherIcon = itemView.findViewById(R.id.order_detail_course_info_teacher_icon);
            mTeacherName = itemView.findViewById(R.id.order_detail_course_info_teacher_name);
        }
    }


    /**
     * Used by both the paid and the other payment layouts; both must provide the ids looked up
     * here.
     */
    class PaymentOrderDetailHolder extends OrderDetailHolder {
        private TextView mOriginPrices;
        private TextView mRealPrices;
        private TextView mPaidAmount;

        public PaymentOrderDetailHolder(View itemView) {
            super(itemView);
            mOriginPrices = itemView.findViewById(R.id.order_detail_payment_origin_prices);
            mRealPrices = itemView.findViewById(R.id.order_detail_payment_real_prices);
            mPaidAmount = itemView.findViewById(R.id.order_detail_payment_paid_amount);
        }
    }


    /**
     * Holder for the payment-status row shared by the paid, to-pay and cancelled types.
     */
    class OrderPayStatusHolder extends OrderDetailHolder {
        private TextView mTotalPrice ;
        private TextView mDiscountPrice;
        private TextView mShouldPay ;
        private TextView mPaidPrice;
        private TextView mShouldPayText;
        private TextView mShouldPayIcon;

        /**
         * Separators and the paid-amount block that setOrdeDetailViewHolder hides depending on the
         * order status.
         */
        private View mSeparateLine1;
        private View mSeparateLine2;
        private View mPaidContainer;


        public OrderPayStatusHolder(View itemView) {
            super(itemView);
            mTotalPrice  = itemView.findViewById(R.id.order_detail_payment_status_origin_prices);
            mDiscountPrice = itemView.findViewById(R.id.order_detail_payment_discount_prices);
            mShouldPay = itemView.findViewById(R.id.order_detail_payment_real_prices);
            mPaidPrice = itemView.findViewById(R.id.order_detail_payment_paid_amount);

            mShouldPayText = itemView.findViewById(R.id.order_detail_payment_real_prices_tip);
            mShouldPayIcon = itemView.findViewById(R.id.order_detail_pament_real_price_icon);

            mSeparateLine1 = itemView.findViewById(R.id.order_detail_separator_line1);
            mSeparateLine2 = itemView.findViewById(R.id.order_detail_separator_line2);
            mPaidContainer = itemView.findViewById(R.id.order_detail_paid_prices);
        }
    }

    /**
     * Code 1 gives "直播课" (live); any other code, including 0 or negative, gives "录播课".
     */
    String getCourseType(int courseTypeCode) {
        String courseType = "录播课";
        if (1 == courseTypeCode) {
            courseType = "直播课";
        }
        return courseType;
    }


    /**
     * Code 1 gives "赠课" (gift); any other code gives "非赠课". The only caller passes 1, since other
     * flags hide the label.
     */
    String getPlayType(int playTypeCode) {
        String playType = "非赠课";
        if (1 == playTypeCode) {
            playType = "赠课";
        }
        return playType;
    }
}
