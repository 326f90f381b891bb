/*
 * Shows the products inside a product package as a RecyclerView list, one row per entry of the
 * package's product list, with name, teacher, price, time span and lesson count. The owner passes
 * the package through setData. getItemCount reads the list size from the package on demand, and
 * onBindViewHolder reads the same list by position, so the two agree only while that list is left
 * unchanged between calls. setData only stores the package, so the caller has to call a notify
 * method on the adapter afterwards for new data to appear.
 */
package com.zallazo.onlyclass.coursechose.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.classchosen.utils.TimeUtils;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.databean.ChooseCourseDetailBean;

public class ContainProductListAdapter extends RecyclerView.Adapter<ContainProductListAdapter.ContainProductViewHolder> {
    private Context mContext;
    /**
     * Source of every row; a null package, or one whose product list is null, yields zero rows.
     */
    private ChooseCourseDetailBean.DataBean.ProductPackageBean productPackage;

    public ContainProductListAdapter(Context context) {
        mContext = context;
    }

    /**
     * 设置数据源
     *
     * @param productPackage
     */
    public void setData(ChooseCourseDetailBean.DataBean.ProductPackageBean productPackage) {
        this.productPackage = productPackage;
    }

    @NonNull
    @Override
    public ContainProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.product_contain__course_item_layout, parent, false);
        return new ContainProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ContainProductViewHolder holder, int position) {
        // getItemCount returns zero only when the package or its list is null, so this guard keeps
        // the list lookup below from dereferencing null in that case.
        if (getItemCount() == 0) {
            return;
        }
        ChooseCourseDetailBean.DataBean.ProductPackageBean.ProductListBean productListBean
                = productPackage.getProductList().get(position);
        holder.mTitle.setText(productListBean.getName());
        // Falls back to the fixed name 星光名师 when the product has no teacher object.
        holder.mTeacherName.setText(productListBean.getTeacher() != null ?
                productListBean.getTeacher().getName() : "星光名师");
        // Two decimals in the default locale, e.g. a price of 99.5 is shown as 99.50.
        holder.mPrice.setText(String.format("%.2f", productListBean.getPrice()));
        holder.mTime.setText(TimeUtils.getStartAndEndTime(productListBean.getStartTime(), productListBean.getEndTime()));
        // Lesson count followed by the 节课 suffix, e.g. 12 is shown as 12节课.
        holder.mClass.setText(productListBean.getNum() + "节课");
    }

    @Override
    public int getItemCount() {
        if (productPackage != null && productPackage.getProductList() != null) {
            return productPackage.getProductList().size();
        }
        return 0;
    }

    class ContainProductViewHolder extends RecyclerView.ViewHolder {

        public TextView mTitle;
        public TextView mTeacherName;
        public TextView mPrice;
        public TextView mTime;
        public TextView mClass;

        public ContainProductViewHolder(@NonNull View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.choose_course_contain_product_item_title);
            mTime = itemView.findViewById(R.id.contain_product_play_time);
            mTeacherName = itemView.findViewById(R.id.contain_product_teacher_name);
            mPrice = itemView.findViewById(R.id.contain_choosen_class_price);
            mClass = itemView.findViewById(R.id.contain_product_play_class);
        }
    }
}
