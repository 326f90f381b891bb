/*
 * Lists the lessons of a product package as numbered rows showing a two-digit index, the lesson
 * name, the lesson type and a start-time line assembled from TimeUtils parts. setData stores the
 * package without notifying the RecyclerView, so a notify call is needed afterwards. getItemCount
 * uses isNotOrNull to report zero rows for a missing package, a missing list or an empty list.
 * setLessViewHolder reads the same list by adapter position. Every row uses one layout and one
 * holder type, so the cast in setLessViewHolder holds for every holder this adapter creates.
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

public class DetailLessonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ChooseCourseDetailBean.DataBean.ProductPackageBean mProductPackageBean;

    public DetailLessonAdapter(Context context) {
        mContext = context;
    }

    /**
     * @param productPackageBean 设置数据源
     */
    public void setData(ChooseCourseDetailBean.DataBean.ProductPackageBean productPackageBean) {
        mProductPackageBean = productPackageBean;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(mContext).inflate(R.layout.detail_lesson_list_item, parent, false);
        return new LessonDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        setLessViewHolder(holder, position);
    }

    /**
     * Relies on getItemCount having bounded position, so the list is known to be non-null and
     * position is a valid index here.
     */
    private void setLessViewHolder(RecyclerView.ViewHolder holder, int position) {
        LessonDetailViewHolder viewHolder = (LessonDetailViewHolder) holder;
        ChooseCourseDetailBean.DataBean.ProductPackageBean.ProductListBean bean =
                mProductPackageBean.getProductList().get(position);
        // Pads the one-based index to two digits: position 0 shows 01, position 8 shows 09,
        // position 9 shows 10, and larger positions are shown unpadded.
        if (position < 9) {
            String lessonId = "0" + (position + 1);
            viewHolder.mLessonId.setText(lessonId);
        } else {
            viewHolder.mLessonId.setText(position + 1 + "");
        }
        viewHolder.mLessonName.setText(bean.getName());
        // getVideoType maps the numeric type to its label; an unknown type leaves this field
        // blank.
        viewHolder.mVideoType.setText(getVideoType(bean.getType()));
        // 格式：年 月日 周几 时分 上课
        String classTime = TimeUtils.getYear(bean.getStartTime()) + "年" + TimeUtils.getMonthAndDay(bean.getStartTime())
                + " 周" + TimeUtils.getWeek(bean.getStartTime()) + " " + TimeUtils.getHourMinutes(bean.getStartTime()) + " 上课";
        viewHolder.mClassTime.setText(classTime);
    }

    @Override
    public int getItemCount() {
        if (isNotOrNull()) {
            return 0;
        }
        return mProductPackageBean.getProductList().size();
    }

    /**
     * @return 判断数据是否为null 或者条数为0
     */
    private boolean isNotOrNull() {
        // The size check makes an empty list count the same as a missing one; either way
        // getItemCount returns zero.
        return mProductPackageBean == null || mProductPackageBean.getProductList() == null || mProductPackageBean.getProductList().size() == 0;
    }

    /**
     * @param type 传入课程type值
     * @return 对应type值的课程类型
     */
    private String getVideoType(int type) {
        String videoType = "";
        // Maps 0 to 产品包, 1 to 直播 and 2 to 录播. Any other value keeps the initial empty string.
        switch (type) {
            case 0:
                videoType = "产品包";
                break;
            case 1:
                videoType = "直播";
                break;
            case 2:
                videoType = "录播";
                break;
            default:
        }
        return videoType;
    }

    class LessonDetailViewHolder extends RecyclerView.ViewHolder {
        private TextView mLessonId;
        private TextView mLessonName;
        private TextView mVideoType;
        private TextView mClassTime;
        private TextView mPlaying;

        public LessonDetailViewHolder(@NonNull View itemView) {
            super(itemView);
            mLessonId = itemView.findViewById(R.id.detail_lesson_id);
            mLessonName = itemView.findViewById(R.id.detail_lesson_name);
            mVideoType = itemView.findViewById(R.id.detail_lesson_type);
            mClassTime = itemView.findViewById(R.id.detail_lesson_class_time);
            mPlaying = itemView.findViewById(R.id.detail_in_class_or_not);

        }
    }


}
