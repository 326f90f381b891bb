/*
 * Renders a course's lessons as a RecyclerView list. Each lesson gets one of five row layouts,
 * chosen from its status string, and a single placeholder row shows when there are no lessons.
 * getItemCount and getItemViewType share the same emptiness test, and onCreateViewHolder inflates
 * the layout for a type. onBindViewHolder then routes to a per-type set method that fills the
 * time, lesson, subject and teacher text. Row taps go to two caller-supplied listeners: one for
 * download, report, upload and correction, and one for entering a lesson. Both listeners are read
 * only when a row is tapped.
 */
package com.zallazo.onlyclass.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.databean.CourseLessonsBean;

/**
 * 课程详情中课堂列表的适配器
 */
public class LessonAdapter extends RecyclerView.Adapter {

    /**
     * View type codes returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder. Each value pairs with one holder class and one layout, so all three places
     * must change together.
     */
    private static final int ITEM_TYPE_EMPTY = 0;
    private static final int ITEM_TYPE_EXPIRE = 1;
    private static final int ITEM_TYPE_BEGINNING = 2;
    private static final int ITEM_TYPE_IN_CLASS = 3;
    private static final int ITEM_TYPE_FINISHED = 4;
    private static final int ITEM_TYPE_NOT_BEGINNING = 5;

    private Context mContext;
    //用于显示学科名称
    private String mDetailName;
    /**
     * Lesson list as last passed to setData. A null bean, a null list and an empty list all count
     * as no lessons and produce the single empty row.
     */
    private CourseLessonsBean mData;
    /**
     * Receives download, report, upload and correction taps. It is dereferenced inside click
     * handlers, so it must be set before any such row is tapped.
     */
    private OnLessonClickListener onLessonClickListener;
    //私有化加入课堂的监听
    private OnCourseEnterListener mOnCourseEnterListener;

    /**
     * Callbacks from row buttons. Each receives the tapped lesson's bean, and onUploadClick also
     * gets the adapter position captured when the row was bound.
     */
    public interface OnLessonClickListener {
        //下载资料
        void onDownloadClick(CourseLessonsBean.DataBean mData);
        //查看报告
        void onCheckReport(CourseLessonsBean.DataBean mData);
        //上传作业
        void onUploadClick(int position, CourseLessonsBean.DataBean mData);
        //查看批改
        void onCheckCorrect(CourseLessonsBean.DataBean mData, int assignStatus);
    }

    /**
     * The context is used only to inflate the empty row; the other rows inflate from the parent's
     * context.
     */
    public LessonAdapter(Context mContext) {
        this.mContext     = mContext;
    }

    public void setOnLessonClickListener(OnLessonClickListener listener) {
        this.onLessonClickListener = listener;
    }

    /**
     * Only replaces the reference; the list is not redrawn until the caller issues
     * notifyDataSetChanged or a similar notify call.
     */
    public void setData(CourseLessonsBean data) {
        this.mData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a view type outside the six cases, but getItemViewType only ever returns
        // those six.
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case ITEM_TYPE_EMPTY:
                view = LayoutInflater.from(mContext).inflate(R.layout.course_empty_layout, parent, false);
                holder = new EmptyViewHolder(view);
                break;

            case ITEM_TYPE_BEGINNING:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_detail_to_beginning_item, parent, false);
                holder = new ToBeginnigHolder(view);
                break;
            case ITEM_TYPE_IN_CLASS:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_detail_in_class_item, parent, false);
                holder = new InClassViewHolder(view);
                break;
            case ITEM_TYPE_FINISHED:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_detail_play_back_item, parent, false);
                holder = new FinishedViewHolder(view);
                break;
            case ITEM_TYPE_NOT_BEGINNING:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_detail_not_begining_item, parent, false);
                holder = new NotBeginningViewHolder(view);
                break;
            case ITEM_TYPE_EXPIRE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_detail_expired_item, parent, false);
                holder = new ExpiredViewHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Recomputes the type from the current data. Each set method then casts the holder to the
        // class that onCreateViewHolder created for that same type.
        switch (getItemViewType(position)) {
            case ITEM_TYPE_EMPTY:
                setEmptyViewHolder(holder, position);
                break;

            case ITEM_TYPE_EXPIRE:
                setExpiredViewHolder(holder, position);
                break;
            case ITEM_TYPE_BEGINNING:
                setBeginningViewHolder((ToBeginnigHolder) holder, position);
                break;
            case ITEM_TYPE_IN_CLASS:
                setInClassViewHolder(holder, position);
                break;

            case ITEM_TYPE_FINISHED:
                setFinishExpiredViewHolder(holder, position);
                break;
            case ITEM_TYPE_NOT_BEGINNING:
                setNotBeginning(holder, position);
                break;
        }
    }

    //课堂过期的样式
    private void setExpiredViewHolder(RecyclerView.ViewHolder holder, int position) {
        ExpiredViewHolder expiredViewHolder = (ExpiredViewHolder) holder;
        // Every set method builds its time label from characters 11 to 15 of each timestamp, which
        // for a "yyyy-MM-dd HH:mm:ss" string is "HH:mm". So a start at 09:30:00 and an end at
        // 10:15:00 show as "09:30~10:15". Both strings must be at least 16 characters long, or
        // substring throws.
        final CourseLessonsBean.DataBean dataBean = mData.getData().get(position);
        //设置时间
        expiredViewHolder.mTime.setText(dataBean.getStartTime().substring(11, 16) + "~" + dataBean.getEndTime().substring(11, 16));
        //设置课堂名称
        expiredViewHolder.mCourseName.setText(dataBean.getLessonName());
        //设置学科名称
        expiredViewHolder.mLessonName.setText(mDetailName);
        //设置老师名称
        expiredViewHolder.mTeacherName.setText(dataBean.getLecturerUserName());
        //设置作业状态
        final int assignStatus = dataBean.getAssignmentStatus();
        // Status 1 hides the correction icon and its label, while 2 and 3 show them with the check
        // icon and "查看批改"; other values change neither view.
        if (1 == assignStatus) {
            expiredViewHolder.mCheckPoint.setVisibility(View.GONE);
            expiredViewHolder.mCheckPointOrUpTitle.setVisibility(View.GONE);
        } else if (2 == assignStatus || 3 == assignStatus) {
            expiredViewHolder.mCheckPoint.setVisibility(View.VISIBLE);
            expiredViewHolder.mCheckPointOrUpTitle.setVisibility(View.VISIBLE);
            expiredViewHolder.mCheckPoint.setBackgroundResource(R.drawable.course_detail_check_icon);
            expiredViewHolder.mCheckPointOrUpTitle.setText("查看批改");
        }

        // The status is captured in the lambda, so a tap acts on the value from this bind. Status
        // 2 or 3 opens correction, and every other value, including 1, goes to upload.
        expiredViewHolder.mUploadContainer.setOnClickListener(view -> {
            if (2 == assignStatus || 3 == assignStatus) {
                onLessonClickListener.onCheckCorrect(dataBean, assignStatus);
            } else {
                onLessonClickListener.onUploadClick(position, dataBean);
            }
        });

        // Download and report taps pass the same bean that was captured at bind time.
        expiredViewHolder.mDowloadContainer.setOnClickListener(view -> {
            onLessonClickListener.onDownloadClick(dataBean);
        });

        expiredViewHolder.mCheckReportContainer.setOnClickListener(view -> {
            onLessonClickListener.onCheckReport(dataBean);
        });
    }


    //课堂结束时的的样式
    private void setFinishExpiredViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binds like the expired row, but adds an enter button and a status 4 case that hides the
        // whole homework entry.
        FinishedViewHolder finishedViewHolder = (FinishedViewHolder) holder;
        final CourseLessonsBean.DataBean dataBean = mData.getData().get(position);
        //设置时间
        finishedViewHolder.mTime.setText(dataBean.getStartTime().substring(11, 16) + "~" + dataBean.getEndTime().substring(11, 16));
        //设置课程名称
        finishedViewHolder.mCourseName.setText(dataBean.getLessonName());
        //设置学科名称
        finishedViewHolder.mLessonName.setText(mDetailName);
        //老师名称
        finishedViewHolder.mTeacherName.setText(dataBean.getLecturerUserName());
        //作业状态
        final int assignStatus = dataBean.getAssignmentStatus();
        // The status decides both the icon and text shown here and what the container does when
        // tapped. The click handler below repeats the same 1 versus 2/3 test, so the two must
        // change together.
        if (1 == assignStatus) { //状态码为1的话，还没完成
            //显示上传按钮
            finishedViewHolder.mCheckPoint.setVisibility(View.VISIBLE);
            finishedViewHolder.mUploadContainer.setVisibility(View.VISIBLE);
            //上传作业图标设置
            finishedViewHolder.mCheckPoint.setBackgroundResource(R.drawable.ic_lesson_upload_homework);
            //上传，查看批改字体设置
            finishedViewHolder.mUpLoadOrCheck.setText("提交作业");
        } else if (2 == assignStatus || 3 == assignStatus) { //显示批改的样式，设置图标和字体
            finishedViewHolder.mCheckPoint.setVisibility(View.VISIBLE);
            finishedViewHolder.mUploadContainer.setVisibility(View.VISIBLE);
            finishedViewHolder.mCheckPoint.setBackgroundResource(R.drawable.course_detail_check_icon);
            finishedViewHolder.mUpLoadOrCheck.setText("查看批改");
        } else if (4 == assignStatus) { //这个状态隐藏作业入口
            // Only the container is hidden here; statuses outside 1 to 4 leave its visibility as
            // it was last bound.
            finishedViewHolder.mUploadContainer.setVisibility(View.GONE);
        }
        //点击提交作业的跳转事件
        finishedViewHolder.mUploadContainer.setOnClickListener(view -> {
            // A tap does nothing for statuses other than 1, 2 and 3.
            if (1 == assignStatus) {
                onLessonClickListener.onUploadClick(position, dataBean);
            } else if (2 == assignStatus || 3 == assignStatus) {
                onLessonClickListener.onCheckCorrect(dataBean, assignStatus);
            }
        });
        //点击下载文件的跳转事件
        finishedViewHolder.mDownloadContainer.setOnClickListener(view -> {
            onLessonClickListener.onDownloadClick(dataBean);
        });
        //点击查看报告
        finishedViewHolder.mCheckReportContainer.setOnClickListener(view -> {
            onLessonClickListener.onCheckReport(dataBean);
        });
        //点击进入查看的逻辑
        finishedViewHolder.mSubmit.setOnClickListener(view -> {
            // Finished lessons can still be entered through the same callback used for live ones,
            // which is passed the bean captured at bind.
            mOnCourseEnterListener.OnCourseEnter(dataBean);
        });
    }

    //课堂进行中的视图画出
    private void setInClassViewHolder(RecyclerView.ViewHolder holder, int position) {
        InClassViewHolder inClassViewHolder = (InClassViewHolder) holder;
        // In-class rows carry no homework or report actions, only download and enter.
        final CourseLessonsBean.DataBean dataBean = mData.getData().get(position);
        //设置课堂时间
        inClassViewHolder.mTime.setText(dataBean.getStartTime().substring(11, 16) + "~" + dataBean.getEndTime().substring(11, 16));
        //课堂名称
        inClassViewHolder.mCourseName.setText(dataBean.getLessonName());
        //学科名称
        inClassViewHolder.mLessonName.setText(mDetailName);
        //教师名称
        inClassViewHolder.mTeacherName.setText(dataBean.getLecturerUserName());
        inClassViewHolder.mDownLoadContainer.setOnClickListener(view -> {
            onLessonClickListener.onDownloadClick(dataBean);
        });
        //箭头点击进入课堂
        inClassViewHolder.mSubmit.setOnClickListener(view -> {
            mOnCourseEnterListener.OnCourseEnter(dataBean);
        });
    }

    /**
     * 初始化未开始布局
     */
    private void setNotBeginning(RecyclerView.ViewHolder holder, int position) {
        // This bean feeds the labels and the download tap, but the enter tap below looks the
        // lesson up again by position at the moment of the tap.
        CourseLessonsBean.DataBean data = mData.getData().get(position);
        NotBeginningViewHolder notBeginningViewHolder = (NotBeginningViewHolder) holder;
        //设置时间
        notBeginningViewHolder.mTime.setText(data.getStartTime().substring(11, 16) + "~" + data.getEndTime().substring(11, 16));
        //老师名称
        notBeginningViewHolder.mTeacherName.setText(data.getLecturerUserName());
        //课程名称
        notBeginningViewHolder.mCourseName.setText(data.getLessonName());
        //详细学科名称
        notBeginningViewHolder.mLessonName.setText(mDetailName);
        //下载资料
        notBeginningViewHolder.mDownLoadContainer.setOnClickListener(view -> {
            onLessonClickListener.onDownloadClick(data);
        });
        //进入课堂
        notBeginningViewHolder.mNotBeginSubmit.setOnClickListener(view -> {
            // Reads mData at tap time using the bind-time position, so it passes whichever lesson
            // sits at that index then.
            mOnCourseEnterListener.OnCourseEnter(mData.getData().get(position));
        });
    }

    /**
     * 初始化数据为空的布局
     */
    private void setEmptyViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position is not used, because the only empty row is at index 0.
        EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
        emptyViewHolder.mTip.setText("课程表为空");
    }

    /**
     * 快速开课的布局
     */
    private void setBeginningViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binds rows whose status is "quickStart", which offer download and enter actions.
        CourseLessonsBean.DataBean data = mData.getData().get(position);
        ToBeginnigHolder toBeginnigHolder = (ToBeginnigHolder) holder;
        //设置时间
        toBeginnigHolder.lessonTime.setText(data.getStartTime().substring(11, 16) + "~" + data.getEndTime().substring(11, 16));
        //老师的名字
        toBeginnigHolder.lessonTeacherName.setText(data.getLecturerUserName());
        //设置科目的名称
        toBeginnigHolder.lessonName.setText(mDetailName);
        //课程的的名称
        toBeginnigHolder.lessonCourseName.setText(data.getLessonName());
        toBeginnigHolder.mDownloadContainer.setOnClickListener(view -> {
            onLessonClickListener.onDownloadClick(data);
        });
        //点击进入课堂
        toBeginnigHolder.intoView.setOnClickListener(view -> {
            // As in the not-started row, the entered lesson is fetched from mData when the button
            // is tapped.
            mOnCourseEnterListener.OnCourseEnter(mData.getData().get(position));
        });
    }

    @Override
    public int getItemCount() {
        // A missing or empty list still yields one row so the placeholder can show: 3 lessons give
        // 3 rows, none gives 1. This test must match the one in getItemViewType, which returns the
        // empty type under the same condition.
        if (null == mData || null == mData.getData() || 0 == mData.getData().size()) {
            return 1;
        } else {
            return mData.getData().size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The position is read only when the list is non-empty; with no lessons, every position
        // maps to the empty type.
        if (null == mData || null == mData.getData() || 0 == mData.getData().size()) {
            return ITEM_TYPE_EMPTY;
        } else {
            // Calling equals on the string literals keeps a null status from throwing.
            final String lessonStatus = mData.getData().get(position).getLessonStatus();
            if ("notStart".equals(lessonStatus)) {
                return ITEM_TYPE_NOT_BEGINNING;
            } else if ("quickStart".equals(lessonStatus)) {
                //即将开始的课堂
                return ITEM_TYPE_BEGINNING;
            } else if ("underway".equals(lessonStatus)) {
                //课堂进行中
                return ITEM_TYPE_IN_CLASS;
            } else if ("finished".equals(lessonStatus)) {
                //课堂结束
                return ITEM_TYPE_FINISHED;
            } else {
                // Any other status, including null, is shown with the expired layout.
                return ITEM_TYPE_EXPIRE;
            }
        }
    }

    /**
     * 课堂为空的布局
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {

        private TextView mTip;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            mTip = itemView.findViewById(R.id.course_empty_tip);
        }
    }

    /**
     * 课堂过期的布局
     */
    class ExpiredViewHolder extends RecyclerView.ViewHolder {

        /**
         * mCheckPoint is the homework icon whose background changes with status, and
         * mUploadContainer is the tap target for upload or correction.
         */
        private TextView mTime, mTeacherName, mCourseName, mLessonName, mCheckPointOrUpTitle;
        private View mDowloadContainer, mCheckPoint, mCheckReportContainer, mUploadContainer;

        public ExpiredViewHolder(View itemView) {
            super(itemView);
            mTime = itemView.findViewById(R.id.course_detail_lesson_expired_time);
            mTeacherName = itemView.findViewById(R.id.course_detail_lesson_expired_teacher_name);
            mCourseName = itemView.findViewById(R.id.course_detail_lesson_expired_course_name);
            mLessonName = itemView.findViewById(R.id.course_detail_lesson_expired_name);
            mDowloadContainer = itemView.findViewById(R.id.course_detail_expired_download_container);
            mCheckPoint = itemView.findViewById(R.id.course_detail_lesson_expired_check_icon);
            mCheckPointOrUpTitle = itemView.findViewById(R.id.course_detail_lesson_expired_check);
            mCheckReportContainer = itemView.findViewById(R.id.course_detail_expired_check_report_container);
            mUploadContainer = itemView.findViewById(R.id.course_detail_expired_upload_work_container);
        }
    }


    /**
     * 课程结束
     */
    class FinishedViewHolder extends RecyclerView.ViewHolder {

        /**
         * mUploadContainer is the homework entry, hidden for status 4, and mSubmit is the enter
         * button.
         */
        private TextView mTime, mTeacherName, mCourseName, mLessonName, mUpLoadOrCheck, mSubmit;
        private View mDownLoad, mCheckPoint, mCheckReport, mDownloadContainer, mUploadContainer, mCheckReportContainer;

        public FinishedViewHolder(View itemView) {
            super(itemView);
            mTime = itemView.findViewById(R.id.course_detail_lesson_play_back_time);
            mTeacherName = itemView.findViewById(R.id.course_detail_lesson_play_back_teacher_name);
            mCourseName = itemView.findViewById(R.id.course_detail_lesson_play_back_course_name);
            mLessonName = itemView.findViewById(R.id.course_detail_lesson_play_back_name);
            mDownLoad = itemView.findViewById(R.id.course_detail_lesson_play_back_download_icon);
            mCheckPoint = itemView.findViewById(R.id.course_detail_lesson_play_back_check_icon);
            mUpLoadOrCheck = itemView.findViewById(R.id.course_detail_lesson_play_back_check);
            mCheckReport = itemView.findViewById(R.id.course_detail_lesson_play_back_check_report);
            mSubmit = itemView.findViewById(R.id.course_detail_lesson_play_back_into);
            mDownloadContainer = itemView.findViewById(R.id.course_detail_finished_download_container);
            mUploadContainer = itemView.findViewById(R.id.course_detail_finished_check_correct_container);
            mCheckReportContainer = itemView.findViewById(R.id.course_detail_finished_study_report_container);
        }
    }

    /**
     * 课程进行中的布局
     */
    class InClassViewHolder extends RecyclerView.ViewHolder {

        private TextView mTime, mTeacherName, mCourseName, mLessonName, mSubmit;
        private View mDownLoadContainer;

        public InClassViewHolder(View itemView) {
            super(itemView);
            mTime = itemView.findViewById(R.id.course_detail_lesson_in_class_time);
            mTeacherName = itemView.findViewById(R.id.course_detail_lesson_in_class_teacher_name);
            mCourseName = itemView.findViewById(R.id.course_detail_lesson_in_class_course_name);
            mLessonName = itemView.findViewById(R.id.course_detail_lesson_item_name);
            mDownLoadContainer = itemView.findViewById(R.id.course_detail_in_class_download_container);
            mSubmit = itemView.findViewById(R.id.course_detail_lesson_in_class_into);
        }
    }

    /**
     * 课程未开始的布局
     */
    class NotBeginningViewHolder extends RecyclerView.ViewHolder {

        private TextView mTime, mTeacherName, mCourseName, mLessonName, mNotBeginSubmit;
        private View mDownLoad, mDownLoadContainer;

        public NotBeginningViewHolder(View itemView) {
            super(itemView);
            mTime = itemView.findViewById(R.id.course_detail_lesson_not_beginning_time);
            mTeacherName = itemView.findViewById(R.id.course_detail_lesson_not_beginning_teacher_name);
            mCourseName = itemView.findViewById(R.id.course_detail_lesson_not_beginning_course_name);
            mLessonName = itemView.findViewById(R.id.course_detail_lesson_not_beginning_name);
            mDownLoad = itemView.findViewById(R.id.course_detail_lesson_not_beginning_download_icon);
            mNotBeginSubmit = itemView.findViewById(R.id.course_detail_lesson_not_beginning_into);
            mDownLoadContainer = itemView.findViewById(R.id.course_detail_not_begin_download_container);
        }
    }

    /**
     * Holder for "quickStart" rows; intoView is the enter button and mDownloadContainer is the
     * download tap target.
     */
    class ToBeginnigHolder extends RecyclerView.ViewHolder {

        private TextView lessonStatus, lessonTime, lessonTeacherName, lessonName, lessonCourseName, intoView;
        private View downloadIcon, mDownloadContainer;

        public ToBeginnigHolder(View itemView) {
            super(itemView);
            lessonStatus = itemView.findViewById(R.id.course_detail_lesson_item_status);
            lessonTime = itemView.findViewById(R.id.course_detail_lesson_item_time);
            lessonTeacherName = itemView.findViewById(R.id.course_detail_lesson_item_teacher_name);
            lessonCourseName = itemView.findViewById(R.id.course_detail_lesson_item_course_name);
            lessonName = itemView.findViewById(R.id.course_detail_lesson_item_name);
            downloadIcon = itemView.findViewById(R.id.course_detail_lesson_item_download_icon);
            intoView = itemView.findViewById(R.id.course_detail_lesson_item_into);
            mDownloadContainer = itemView.findViewById(R.id.course_detail_begin_download_container);
        }
    }

    /**
     * 提供对外的监听，进入课堂的监听
     */
    public void setOnCourseEnterListener(OnCourseEnterListener listener) {
        // Read only when an enter button is tapped on a not-started, quick-start, in-class or
        // finished row; expired rows have no enter action.
        mOnCourseEnterListener = listener;
    }

    /**
     * @param detailName 列表中显示的学科名称
     */
    public void setDetailName(String detailName) {
        // Shared by every row as its subject label. Rows bound before this call keep their old
        // text until they are rebound.
        mDetailName = detailName;
    }

}
