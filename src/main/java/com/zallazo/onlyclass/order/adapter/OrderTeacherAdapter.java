/*
 * Fills the horizontal teacher strip inside one order row. A null or empty list yields a single
 * placeholder item with the default teacher image and a fixed name. Each real item loads the
 * teacher's portrait with Glide through a center-crop and circle-border transform. When a URL or
 * name is missing, it falls back to the default image or the fixed name.
 */
package com.zallazo.onlyclass.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zallazo.classchosen.widgets.CircleBorderTransform;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.common.UiUtil;
import com.zallazo.onlyclass.databean.OrderListBean;

import java.util.List;

public class OrderTeacherAdapter extends RecyclerView.Adapter<OrderTeacherAdapter.TeachViewHolder> {
    private Context mContext;
    private List<OrderListBean.DataBeanX.DataBean.LecturerTeachersBean> mTeacherList;

    public OrderTeacherAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stores the list reference only; OrderAdapter calls this before setAdapter, so no notify is
     * needed there.
     */
    public void setData(List<OrderListBean.DataBeanX.DataBean.LecturerTeachersBean> list) {
        mTeacherList = list;
    }

    @Override
    public TeachViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.order_detail_teacher_item, parent, false);
        return new TeachViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TeachViewHolder holder, int position) {
        setTeacherViewHolder(holder, position);
    }

    private void setTeacherViewHolder(TeachViewHolder holder, int position) {
        // Rebuilt on every bind: a center crop, then a circular border 2f wide in a light grey.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .transform(new CircleBorderTransform(2f,Color.parseColor("#E6E9EB")));

        // The placeholder row uses the same options, with the default teacher drawable as its
        // error image and the fixed name, then returns.
        if (isNullOrZero()) {
            Glide.with(mContext)
                    .load("")
                    .apply(options)
                    .error(R.drawable.common_default_teacher_pic)
                    .into(holder.mTeacherIcon);
            holder.mTeacherName.setText("星途名师");
            return;
        }

        OrderListBean.DataBeanX.DataBean.LecturerTeachersBean bean = mTeacherList.get(position);
        // A null bean or a null or empty portrait URL uses UiUtil's default image instead of a
        // Glide request.
        if (null != bean && null != bean.getHeadPortrait() && !bean.getHeadPortrait().isEmpty()) {
            Glide.with(mContext)
                    .load(bean.getHeadPortrait())
                    .apply(options)
                    .error(R.drawable.common_default_teacher_pic)
                    .into(holder.mTeacherIcon);
        } else {
            UiUtil.loadDefaultTeacherImg(mContext, holder.mTeacherIcon);
        }

        // The name falls back to the same fixed text when the bean or its name is null or empty.
        if (null != bean && null != bean.getLecturerTeacherName() && !bean.getLecturerTeacherName().isEmpty()) {
            holder.mTeacherName.setText(bean.getLecturerTeacherName());
        } else {
            holder.mTeacherName.setText("星途名师");
        }
    }

    @Override
    public int getItemCount() {
        // Reports one item for the placeholder, which setTeacherViewHolder handles through
        // isNullOrZero.
        if(isNullOrZero()) {
            return 1;
        }

        return mTeacherList.size();
    }

    private boolean isNullOrZero() {
        return mTeacherList == null || mTeacherList.size() == 0;
    }

    class TeachViewHolder extends RecyclerView.ViewHolder {
        private ImageView mTeacherIcon;
        private TextView mTeacherName;

        public TeachViewHolder(View itemView) {
            super(itemView);
            mTeacherIcon = itemView.findViewById(R.id.order_detail_teacher_icon);
            mTeacherName = itemView.findViewById(R.id.order_detail_teacher_name);
        }
    }
}
