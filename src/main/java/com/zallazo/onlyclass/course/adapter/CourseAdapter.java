/*
 * Shows one day's lessons in a RecyclerView, or a single empty-state row when the list is empty.
 * getItemViewType and getItemCount both depend only on whether mData is empty, so an empty list
 * still yields one row with the empty layout. Binding maps each lesson's status string to label
 * text, background and colour for both the status tag and the enter button, then formats the time
 * range. It also wires the enter button to OnCourseItemClickListener. Text colours are read once
 * from resources in the constructor.
 */
package com.zallazo.onlyclass.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ldf.calendar.component.CalendarViewAdapter;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.databean.OneDayLessonsBean;

import java.util.ArrayList;

public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.CourseHolder> implements View.OnClickListener {

    private int mCourseStatusTextColor;
    private int mCourseStatusTextColorGoing;
    private int mIntoRoomTextColorNonStart;
    private int mIntoRoomTextColorGoing;
    private int mIntoRoomTextColorPlayback;

    private static final int ITEM_TYPE_EMPTY = 0;
    private static final int ITEM_TYPE_COURSE = 1;
    /**
     * Starts empty, so getItemCount returns 1 (the empty row) before setData is called.
     */
    private ArrayList<OneDayLessonsBean.DataBean> mData = new ArrayList<>();
    private CalendarViewAdapter.OnCalendarTypeChanged mCalendarTypeChangedListener;
    private OnCourseItemClickListener mOnCourseItemClickListener;

    /**
     * Resolves every colour used by binding once, so onBindViewHolder only passes stored ints to
     * setTextColor.
     */
    public CourseAdapter(Context ctx) {
        mCourseStatusTextColor = ctx.getResources().getColor(R.color.course_item_course_status_text_color);
        mCourseStatusTextColorGoing = ctx.getResources().getColor(R.color.course_item_course_status_text_color_going);
        mIntoRoomTextColorNonStart = ctx.getResources().getColor(R.color.course_item_into_text_color_nonstart);
        mIntoRoomTextColorGoing = ctx.getResources().getColor(R.color.course_item_into_text_color_going);
        mIntoRoomTextColorPlayback = ctx.getResources().getColor(R.color.course_item_into_text_color_playback);
    }

    /**
     * Keeps the caller's list reference itself and does not notify the RecyclerView, so callers
     * must do that. A null list would make getItemCount throw.
     */
    public void setData(ArrayList<OneDayLessonsBean.DataBean> data) {
        mData = data;
    }

    public void setOnCalendarTypeChangeListener(CalendarViewAdapter.OnCalendarTypeChanged listener) {
        mCalendarTypeChangedListener = listener;
    }

    public void setOnCourseItemClickListener(OnCourseItemClickListener listener) {
        mOnCourseItemClickListener = listener;
    }

    @NonNull
    @Override
    public CourseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // getItemViewType ignores its argument and checks only whether mData is empty, so passing
        // viewType here still picks the empty layout exactly when the list is empty.
        if (getItemViewType(viewType) == ITEM_TYPE_EMPTY) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.course_empty_layout, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.course_item_view, parent, false);
        }

        return new CourseHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CourseHolder holder, int position) {
        // Empty-state rows are left as inflated.
        if (ITEM_TYPE_COURSE == getItemViewType(position)) {
            holder.mCourseName.setText(mData.get(position).getCourseName());
            holder.mCourseSectionName.setText(mData.get(position).getLessonName());
            holder.mCourseTeacher.setText(mData.get(position).getLecturerUserName());

            String courseStatus = mData.get(position).getLessonStatus();
            // A null status would throw here. A status outside these five cases leaves the tag and
            // button as they were from the holder's previous binding.
            switch (courseStatus) {
                case "notStart": //尚未开始
                    holder.mCourseStatus.setText("未开始");
                    holder.mCourseStatus.setBackgroundResource(R.drawable.course_item_course_status_bg);
                    holder.mCourseStatus.setTextColor(mCourseStatusTextColor);

                    holder.mEnterButton.setText("未开始");
                    holder.mEnterButton.setVisibility(View.VISIBLE);
                    holder.mEnterButton.setBackgroundResource(R.drawable.course_item_into_bg_nonstart);
                    holder.mEnterButton.setTextColor(mIntoRoomTextColorNonStart);
                    break;
                case "quickStart": //即将开课
                    holder.mCourseStatus.setText("即将开始");
                    holder.mCourseStatus.setBackgroundResource(R.drawable.course_item_course_status_bg_going);
                    holder.mCourseStatus.setTextColor(mCourseStatusTextColorGoing);

                    holder.mEnterButton.setText("进入课堂");
                    holder.mEnterButton.setVisibility(View.VISIBLE);
                    holder.mEnterButton.setBackgroundResource(R.drawable.course_item_into_bg_going);
                    holder.mEnterButton.setTextColor(mIntoRoomTextColorGoing);
                    break;
                case "underway":  //进行中
                    holder.mCourseStatus.setText("进行中");
                    holder.mCourseStatus.setBackgroundResource(R.drawable.course_item_course_status_bg_going);
                    holder.mCourseStatus.setTextColor(mCourseStatusTextColorGoing);
                    holder.mEnterButton.setText("进入课堂");
                    holder.mEnterButton.setVisibility(View.VISIBLE);
                    holder.mEnterButton.setBackgroundResource(R.drawable.course_item_into_bg_going);
                    holder.mEnterButton.setTextColor(mIntoRoomTextColorGoing);
                    break;
                case "finished": //已经结束
                    holder.mCourseStatus.setText("已结束");
                    holder.mCourseStatus.setBackgroundResource(R.drawable.course_item_course_status_bg);
                    holder.mCourseStatus.setTextColor(mCourseStatusTextColor);

                    holder.mEnterButton.setText("观看回放");
                    holder.mEnterButton.setVisibility(View.VISIBLE);
                    holder.mEnterButton.setBackgroundResource(R.drawable.course_item_into_bg_playback);
                    holder.mEnterButton.setTextColor(mIntoRoomTextColorPlayback);
                    break;
                case "expired": //已经过期
                    holder.mCourseStatus.setText("已过期");
                    holder.mCourseStatus.setBackgroundResource(R.drawable.course_item_course_status_bg);
                    holder.mCourseStatus.setTextColor(mCourseStatusTextColor);

                    // Expired lessons hide the enter button entirely. The other cases set it
                    // visible again because holders are recycled across statuses.
                    holder.mEnterButton.setVisibility(View.GONE);
                    break;
            }

            holder.mCourseTime.setText(mData.get(position).getStartTime());

            // Takes characters 11 to 15 of each timestamp, which for a "yyyy-MM-dd HH:mm:ss"
            // string is the HH:mm part, giving for example "08:30~09:15". Both strings must be at
            // least 16 characters long.
            holder.mCourseTime.setText(mData.get(position).getStartTime().substring(11, 16)
                    + "~" + mData.get(position).getEndTime().substring(11, 16));
            // The lambda captures the bound position and looks the lesson up in mData when
            // clicked. The click listener must already be set, since it is called without a null
            // check.
            holder.mEnterButton.setOnClickListener( view -> {
                mOnCourseItemClickListener.onCourseItemClick(mData.get(position));
            });
        }
    }

    /**
     * Every row has the same type: EMPTY when there is no data, COURSE otherwise. The position is
     * not consulted.
     */
    @Override
    public int getItemViewType(int position) {
        if (mData.size() == 0) {
            return ITEM_TYPE_EMPTY;
        } else {
            return ITEM_TYPE_COURSE;
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row so the empty-state layout is shown.
        if (mData.size() == 0) {
            return 1;
        }
        return mData.size();
    }

    /**
     * Any click delivered to this adapter is forwarded as a calendar type change with a null
     * argument. setOnCalendarTypeChangeListener must have been called first.
     */
    @Override
    public void onClick(View view) {
        mCalendarTypeChangedListener.onCalendarTypeChanged(null);
    }

    /**
     * Caches the six text views of a course row once per inflation. Empty-state rows are built
     * with the same holder, but onBindViewHolder never touches their fields.
     */
    class CourseHolder extends RecyclerView.ViewHolder {

        private TextView mCourseName, //课程
                mCourseSectionName,   //章节名称
                mCourseTeacher,       //讲师
                mCourseStatus,        //课程状态
                mCourseTime,          //课程时间
                mEnterButton;         //进入课堂

        public CourseHolder(@NonNull View itemView) {
            super(itemView);
            mCourseName = itemView.findViewById(R.id.home_course_name_view);
            mCourseSectionName = itemView.findViewById(R.id.home_course_section_name_view);
            mCourseTeacher = itemView.findViewById(R.id.home_course_teacher_name_view);
            mCourseTime = itemView.findViewById(R.id.home_course_time_view);
            mCourseStatus = itemView.findViewById(R.id.home_course_status);
            mEnterButton = itemView.findViewById(R.id.home_course_enter_room);
        }
    }

    /**
     * Receives the lesson whose enter button was tapped, whatever its status.
     */
    public interface OnCourseItemClickListener {
        void onCourseItemClick(OneDayLessonsBean.DataBean data);
    }
}
