/*
 * Shows a user's courses as one flat RecyclerView list grouped under status headers. setData
 * flattens the four groups of a UserCourseListBean in a fixed order: not started, going, finished,
 * expired. It inserts a null placeholder before each non-empty group and records that
 * placeholder's index in mTitlePosition. getItemViewType compares a position with those indices to
 * pick a header type or the course type, and binding fills either the header label or the course
 * card. The course card's layout depends on mVideoType. Its operate button reports clicks through
 * OnCourseListItemClickListener, except for status 3.
 */
package com.zallazo.onlyclass.course.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.classchosen.utils.TimeUtils;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.common.UiUtil;
import com.zallazo.onlyclass.databean.CourseInfoBean;
import com.zallazo.onlyclass.databean.UserCourseListBean;

import java.util.ArrayList;

public class CourseListItemAdapter extends RecyclerView.Adapter {

    /**
     * View type ids: one for course rows and one per header. onCreateViewHolder maps all four
     * header types to the same title layout.
     */
    private static final int ITEM_TYPE_COURSE = 10001;
    private static final int ITEM_TYPE_TITLE_NO_START = 10003;
    private static final int ITEM_TYPE_TITLE_GOING = 10004;
    private static final int ITEM_TYPE_TITLE_FINISH = 10005;
    private static final int ITEM_TYPE_TITLE_EXPIRED = 10006;

    private ArrayList<CourseInfoBean> mData = new ArrayList<>();
    /**
     * Index in mData of each group's header slot, in the order not started, going, finished,
     * expired. -1 marks an absent group, and no adapter position can equal it.
     */
    private int[] mTitlePosition = new int[4];
    private String mVideoType;
    private OnCourseListItemClickListener mOnCourseListItemClickListener;

    public CourseListItemAdapter() {
    }

    /**
     * Rebuilds the list from scratch. Example: 2 not-started, 0 going, 1 finished and 0 expired
     * courses give mData [null, a, b, null, c] and mTitlePosition {0, -1, 3, -1}. courseList and
     * its getData() must be non-null, and the RecyclerView is not notified here.
     */
    public void setData(UserCourseListBean courseList) {
        mData.clear();
        for (int i = 0; i < 4; i++) {
            mTitlePosition[i] = -1;
        }

        if (courseList.getData().getNoneStart() != null && courseList.getData().getNoneStart().size() > 0) {
            // The null entry is the header slot. It is only reached through the title holder and
            // is never read as a CourseInfoBean.
            mData.add(null);
            mTitlePosition[0] = mData.size() - 1;
            mData.addAll(courseList.getData().getNoneStart());
        }
        if (courseList.getData().getGoing() != null && courseList.getData().getGoing().size() > 0) {
            mData.add(null);
            mTitlePosition[1] = mData.size() - 1;
            mData.addAll(courseList.getData().getGoing());
        }
        if (courseList.getData().getFinish() != null && courseList.getData().getFinish().size() > 0) {
            mData.add(null);
            mTitlePosition[2] = mData.size() - 1;
            mData.addAll(courseList.getData().getFinish());
        }
        if (courseList.getData().getExpired() != null && courseList.getData().getExpired().size() > 0) {
            mData.add(null);
            mTitlePosition[3] = mData.size() - 1;
            mData.addAll(courseList.getData().getExpired());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (ITEM_TYPE_COURSE == viewType) {
            return new CourseListItemHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.course_list_item_live_layout, parent, false));
        } else if (ITEM_TYPE_TITLE_NO_START == viewType || ITEM_TYPE_TITLE_GOING == viewType ||
                ITEM_TYPE_TITLE_FINISH == viewType || ITEM_TYPE_TITLE_EXPIRED == viewType) {
            return new CourseListTitleHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.course_list_item_title_layout, parent, false));
        }
        // getItemViewType only returns these five types, so this line is not reached for this
        // adapter's own types.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from mTitlePosition on each call, so header and course rows
        // follow whatever setData last built.
        if (ITEM_TYPE_COURSE == getItemViewType(position)){
            setCourseViewHolder(holder, position);
        } else {
            CourseListTitleHolder courseListTitleHolder = (CourseListTitleHolder)holder;
            if (ITEM_TYPE_TITLE_NO_START == getItemViewType(position)) {
                courseListTitleHolder.courseListTitle.setText("未开始");
            } else if (ITEM_TYPE_TITLE_GOING == getItemViewType(position)) {
                courseListTitleHolder.courseListTitle.setText("进行中");
            } else if (ITEM_TYPE_TITLE_FINISH == getItemViewType(position)) {
                courseListTitleHolder.courseListTitle.setText("已结课");
            } else if (ITEM_TYPE_TITLE_EXPIRED == getItemViewType(position)) {
                courseListTitleHolder.courseListTitle.setText("已过期");
            }
        }
    }

    private void setCourseViewHolder(RecyclerView.ViewHolder holder, int position) {
        CourseListItemHolder courseListItemHolder = (CourseListItemHolder)holder;
        CourseInfoBean courseInfoBean = mData.get(position);
        courseListItemHolder.courseName.setText(courseInfoBean.getCourseName());

        courseListItemHolder.courseTime.setText(TimeUtils.getStartAndEndTime(courseInfoBean.getStartTime(),
                courseInfoBean.getEndTime()));
        // Only video type "1" shows the subject and the time-and-lesson-count block. Any other
        // value, including null, hides both, and the VISIBLE calls restore them on recycled
        // holders.
        if ("1".equals(mVideoType)) {
            courseListItemHolder.timeAndLessonLayout.setVisibility(View.VISIBLE);
            courseListItemHolder.subject.setVisibility(View.VISIBLE);
            courseListItemHolder.subject.setText(courseInfoBean.getSubjectName());
            courseListItemHolder.courseLessonSize.setText(courseInfoBean.getLessonNum() + "节课");
        } else {
            courseListItemHolder.subject.setVisibility(View.GONE);
            courseListItemHolder.timeAndLessonLayout.setVisibility(View.GONE);
        }

        // Falls back to the default teacher image when there is no teacher or no photo URL.
        if (courseInfoBean.getTeacher() != null && courseInfoBean.getTeacher().getPhotoUrl() != null) {
            UiUtil.loadTeacherImg(holder.itemView.getContext(), courseListItemHolder.teacherIcon, courseInfoBean.getTeacher().getPhotoUrl());
        } else {
            UiUtil.loadDefaultTeacherImg(holder.itemView.getContext(), courseListItemHolder.teacherIcon);
        }

        String teacherName = courseInfoBean.getTeacher() != null ? courseInfoBean.getTeacher().getName() : null;

        // A missing teacher, a null name or an empty name all show a fixed placeholder name
        // instead.
        if (teacherName != null && !teacherName.isEmpty()) {
            courseListItemHolder.teacherName.setText(teacherName);
        } else {
            courseListItemHolder.teacherName.setText("示例名师");
        }

        int status = courseInfoBean.getStatus();
        dealOperateStatus(courseListItemHolder.courseOperateStatus, status);

        // status is captured from this binding, so the click check uses the status shown on
        // screen. Status 3 has no action, and other clicks reach the listener only if one is set.
        courseListItemHolder.courseOperateStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (3 == status) {
                   return;
                }
                if (mOnCourseListItemClickListener != null) mOnCourseListItemClickListener.onCourseItemClick(mData.get(position));
            }

        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Checks the four header indices in order and treats every other position as a course row.
     */
    @Override
    public int getItemViewType(int position) {

        if (position == mTitlePosition[0]) {
            return ITEM_TYPE_TITLE_NO_START;
        } else if (position == mTitlePosition[1]) {
            return ITEM_TYPE_TITLE_GOING;
        } else if (position == mTitlePosition[2]) {
            return ITEM_TYPE_TITLE_FINISH;
        } else if (position == mTitlePosition[3]) {
            return ITEM_TYPE_TITLE_EXPIRED;
        }

        return ITEM_TYPE_COURSE;
    }

    /**
     * Common parent of both holder kinds; adds nothing beyond RecyclerView.ViewHolder.
     */
    class CourseListBaseHolder extends RecyclerView.ViewHolder {

        public CourseListBaseHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class CourseListItemHolder extends CourseListBaseHolder {
        private TextView subject, courseName, courseTime, courseLessonSize, teacherName, courseOperateStatus;
        private ImageView teacherIcon;
        private ConstraintLayout timeAndLessonLayout;

        public CourseListItemHolder(@NonNull View itemView) {
            super(itemView);
            subject = (TextView)itemView.findViewById(R.id.course_list_item_subject);
            courseName = (TextView)itemView.findViewById(R.id.course_list_item_course_name);
            courseTime = (TextView)itemView.findViewById(R.id.course_list_item_time);
            courseLessonSize = (TextView)itemView.findViewById(R.id.course_list_item_course_size);
            teacherIcon = (ImageView)itemView.findViewById(R.id.course_list_item_teacher_icon);
            teacherName = (TextView)itemView.findViewById(R.id.course_list_item_teacher_name);
            courseOperateStatus = (TextView)itemView.findViewById(R.id.course_list_item_course_operate_status);
            // Container toggled together with the subject label according to the video type.
            timeAndLessonLayout = itemView.findViewById(R.id.course_list_time_count_container);
        }

    }

    class CourseListTitleHolder extends CourseListBaseHolder {
        TextView courseListTitle;

        public CourseListTitleHolder(@NonNull View itemView) {
            super(itemView);
            courseListTitle = (TextView) itemView.findViewById(R.id.course_list_item_title);
        }
    }

    /**
     * Statuses 0, 1 and 2 each get their own label, background drawable and text colour. Status 3
     * clears the text and background but keeps whatever text colour the recycled view had. Any
     * other value leaves the view unchanged from its previous binding.
     */
    private void dealOperateStatus(TextView operateStatus, int status) {
        switch (status) {
            case 0: //未开始
                operateStatus.setText("未开始");
                operateStatus.setBackgroundResource(R.drawable.course_item_into_bg_nonstart);
                operateStatus.setTextColor(Color.parseColor("#FFFFFF"));
                break;
            case 1:
                operateStatus.setText("进入学习");
                operateStatus.setBackgroundResource(R.drawable.course_item_into_bg_going);
                operateStatus.setTextColor(Color.parseColor("#FFFFFF"));
                break;

            case 2:
                operateStatus.setText("观看回放");
                operateStatus.setBackgroundResource(R.drawable.course_item_into_bg_playback);
                operateStatus.setTextColor(Color.parseColor("#FF7D42"));
                break;
            case 3: //无可用操作
                operateStatus.setText("");
                operateStatus.setBackgroundResource(0);
                break;
        }

    }

    public void setOnCourseListItemClickListener(OnCourseListItemClickListener listener) {
        mOnCourseListItemClickListener = listener;
    }

    /**
     * Read at bind time, so a change takes effect only for rows bound afterwards.
     */
    public void setVideoType(String videoType) {
        mVideoType = videoType;
    }
}
