/*
 * Renders one month's task list in a RecyclerView. Each entry of the MonthTaskBean data list
 * becomes a card with three parts: the course, its lessons in a nested list, and a test-paper
 * action area whose controls depend on the paper's correction status. When the bean or its list is
 * null or empty, a single placeholder row with a no-tasks message is shown instead. The setters
 * only store references; the bean is read at bind time and the listeners at bind or click time, so
 * all of them should be set before rows are bound. Test taps go to OnStartMonthTestListener, and
 * lesson taps pass through each nested CommonDetailAdapter.
 */
package com.zallazo.onlyclass.calendarfeatures.adapter.monthmission;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.calendarfeatures.adapter.common.CommonDetailAdapter;
import com.zallazo.onlyclass.calendarfeatures.dataBean.MonthTaskBean;
import com.zallazo.onlyclass.calendarfeatures.monthmission.OnStartMonthTestListener;
import com.zallazo.onlyclass.course.data.ClassInfoBean;
import com.zallazo.onlyclass.course.data.OnRecordItemClickListener;

public class MonthMissionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Source of rows; a null bean, null data list or empty list makes the adapter show one
     * empty-state row instead.
     */
    private MonthTaskBean mMonthTaskBean;
    private OnStartMonthTestListener mOnStartMonthTestListener;
    private OnRecordItemClickListener mOnRecordItemClickListener;

    /**
     * View-type codes returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int ITEM_TYPE_COURSE = 1;
    private static final int ITEM_TYPE_EMPTY = 0;


    public MonthMissionAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // getItemViewType only yields EMPTY or COURSE, so the default branch, which would return
        // null, is not reached.
        switch (viewType) {
            case ITEM_TYPE_EMPTY:
                View emptyView = LayoutInflater.from(mContext).inflate(R.layout.course_empty_layout, parent,false);
                viewHolder = new EmptyViewHolder(emptyView);
                break;
            case ITEM_TYPE_COURSE:
                View courseItemView = LayoutInflater.from(mContext).inflate(R.layout.month_mission_main_item, parent, false);
                viewHolder = new MonthMissionViewHolder(courseItemView);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the current bean the same way it was chosen at creation, so
        // the holder cast in each setter matches it.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case ITEM_TYPE_EMPTY:
                setEmptyViewHolder(holder, position);
                break;
            case ITEM_TYPE_COURSE:
                setCourseViewHolder(holder, position);
                break;
        }
    }

    private void setEmptyViewHolder(RecyclerView.ViewHolder holder, int position) {
        EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
        // Fixed message meaning there are no tasks this month; position is unused because only one
        // empty row ever exists.
        emptyViewHolder.mTip.setText("本月暂无任务");
    }

    private void setCourseViewHolder(RecyclerView.ViewHolder holder, int position) {
        MonthMissionViewHolder monthMissionViewHolder = (MonthMissionViewHolder) holder;
        // position indexes the data list directly; this path runs only when the list is non-empty,
        // so position ranges from 0 to size-1.
        MonthTaskBean.DataBean dataBean = mMonthTaskBean.getData().get(position);

        String courseName = dataBean.getCourseName();
        String grade = dataBean.getGrade();
        String subject = dataBean.getSubject();
        // Joins the three fields with single spaces, so a course name, grade and subject display
        // as "Name Grade Subject".
        monthMissionViewHolder.mGradeCourse.setText(courseName + " " + grade + " " + subject);
        // The text is cleared when there is no paper so a recycled holder does not keep another
        // row's paper name.
        if (dataBean.getTestPaper() != null) {
            monthMissionViewHolder.mDaily.setText(dataBean.getTestPaper().getTestPaperName());
        } else {
            monthMissionViewHolder.mDaily.setText("");
        }

        // A fresh vertical layout manager and CommonDetailAdapter are built on every bind, so the
        // nested list always shows this row's lessons and uses the current record listener.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        monthMissionViewHolder.mSubjectList.setLayoutManager(linearLayoutManager);
        CommonDetailAdapter commonDetailAdapter = new CommonDetailAdapter(mContext);
        // The nested adapter receives course context derived from this row plus the row's own
        // lessons list.
        commonDetailAdapter.setClassInfoBean(getClassInfoBean(dataBean));
        commonDetailAdapter.setDatas(dataBean.getLessons());
        commonDetailAdapter.setOnRecordItemClickListener(mOnRecordItemClickListener);
        monthMissionViewHolder.mSubjectList.setAdapter(commonDetailAdapter);

        monthMissionViewHolder.mTestReportPaperName.setText(dataBean.getTestPaper() != null ? dataBean.getTestPaper().getTestPaperName() : "");
        // Without a paper, both action containers are hidden and binding stops here, so none of
        // the status-specific click listeners below are attached for this row.
        if (dataBean.getTestPaper() == null) {
            monthMissionViewHolder.mCheckNotReportContainer.setVisibility(View.GONE);
            monthMissionViewHolder.mCheckReportContainer.setVisibility(View.GONE);
            return;
        }


        // Three status codes are handled: 2 shows the start button, 0 a correcting label with no
        // action, and 1 the answer and report buttons.
        final int correctStatus = dataBean.getTestPaper().getCorrectStatus();
        if (2 == correctStatus) {
            //未开始测试
            monthMissionViewHolder.mCheckNotReportContainer.setVisibility(View.VISIBLE);
            monthMissionViewHolder.mCheckReportContainer.setVisibility(View.GONE);
            monthMissionViewHolder.mTestBegin.setBackgroundResource(R.drawable.paper_screen_test_not_begin_bg);
            monthMissionViewHolder.mTestBegin.setTextColor(getColor(R.color.course_item_course_status_text_color));
            monthMissionViewHolder.mTestBegin.setText("开始测试");
            monthMissionViewHolder.mCheckReportContainer.setVisibility(View.GONE);
            // The lambda re-reads the paper at click time and sends -1 as the id if it is null by
            // then; correctStatus is captured, so the callback gets the status seen at bind.
            monthMissionViewHolder.mTestBegin.setOnClickListener(view -> {
                if (mOnStartMonthTestListener != null) {
                    mOnStartMonthTestListener.startMonthTest(dataBean.getTestPaper() != null ? dataBean.getTestPaper().getTestPaperId() : -1, correctStatus);
                }
            });

        } else if (0 == correctStatus) {
            //批改中
            monthMissionViewHolder.mCheckNotReportContainer.setVisibility(View.VISIBLE);
            monthMissionViewHolder.mCheckReportContainer.setVisibility(View.GONE);
            monthMissionViewHolder.mTestBegin.setBackgroundResource(R.drawable.course_filtrate_item_bg_normal);
            monthMissionViewHolder.mTestBegin.setTextColor(getColor(R.color.main_course_choosen_tab_text_color_normal));
            monthMissionViewHolder.mTestBegin.setText("批改中");
            // Clearing the listener matters because this holder may have been recycled from a
            // status-2 row, whose start-test click handler would otherwise remain.
            monthMissionViewHolder.mTestBegin.setOnClickListener(null);

        } else if (1 == correctStatus) {
            //已批改
            monthMissionViewHolder.mCheckNotReportContainer.setVisibility(View.GONE);
            monthMissionViewHolder.mCheckReportContainer.setVisibility(View.VISIBLE);
            // Both buttons pass the paper's answer-and-correct id, not the test paper id that
            // startMonthTest receives, along with the bound status.
            monthMissionViewHolder.mTestAnswer.setOnClickListener(view -> {
                mOnStartMonthTestListener.checkAnswer(dataBean.getTestPaper().getAnswerAndCorrectId(), correctStatus);
            });
            monthMissionViewHolder.mTestReport.setOnClickListener(view -> {
                mOnStartMonthTestListener.checkReport(dataBean.getTestPaper().getAnswerAndCorrectId(), correctStatus);
            });
        }

    }


    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type: all empty when there is no data, otherwise all course
        // rows.
        if (isNullOrZero()) {
            return ITEM_TYPE_EMPTY;
        }
        return ITEM_TYPE_COURSE;
    }

    @Override
    public int getItemCount() {
        // One placeholder row keeps the empty message visible; a null bean or empty list gives 1
        // row, while a list of 3 tasks gives 3.
        if (isNullOrZero()) {
            return 1;
        }
        return mMonthTaskBean.getData().size();
    }

    /**
     * Only stores the bean; no notify call is made here, and rows read it when next bound.
     */
    public void setData(MonthTaskBean monthTaskBean) {
        this.mMonthTaskBean = monthTaskBean;
    }

    private boolean isNullOrZero() {
        if (mMonthTaskBean == null || mMonthTaskBean.getData() == null ||
                mMonthTaskBean.getData().size() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Holds the views of one course card, looked up once so each rebind only updates them.
     */
    class MonthMissionViewHolder extends RecyclerView.ViewHolder {
        private TextView mGradeCourse;
        private RecyclerView mSubjectList;
        private TextView mDaily;
        private TextView mTestBegin;
        /**
         * The report container is shown only for status 1, and the not-report container for
         * statuses 2 and 0; both are hidden when there is no paper.
         */
        private View mCheckReportContainer;
        private View mCheckNotReportContainer;
        private TextView mTestAnswer;
        private TextView mTestReport;
        private TextView mTestReportPaperName;

        public MonthMissionViewHolder(@NonNull View itemView) {
            super(itemView);
            mGradeCourse = itemView.findViewById(R.id.month_mission_grade_course);
            mSubjectList = itemView.findViewById(R.id.month_mission_grade_course_subject_list);
            mDaily = itemView.findViewById(R.id.month_mission_grade_course_daily);
            mTestBegin = itemView.findViewById(R.id.month_mission_grade_test_begin);
            mCheckReportContainer = itemView.findViewById(R.id.month_mission_report_begin);
            mCheckNotReportContainer = itemView.findViewById(R.id.month_mission_not_report);
            mTestReportPaperName = itemView.findViewById(R.id.month_mission_paper_test_correct_info);
            mTestAnswer = itemView.findViewById(R.id.month_mission_paper_check_answer);
            mTestReport = itemView.findViewById(R.id.month_mission_paper_check_report);
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTip;

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            mTip = itemView.findViewById(R.id.course_empty_tip);
        }
    }

    /**
     * Its callbacks are wired into the click lambdas; the start button checks it for null, while
     * the answer and report buttons call it directly.
     */
    public void setOnstartMonthTestListener(OnStartMonthTestListener monthTestListener) {
        mOnStartMonthTestListener = monthTestListener;
    }

    public void setOnRecordItemClickListener(OnRecordItemClickListener onRecordItemClickListener) {
        mOnRecordItemClickListener = onRecordItemClickListener;
    }

    /**
     * Resolves a color resource through the context; Context.getColor with a single argument
     * requires API level 23.
     */
    private int getColor(int colorId) {
        return mContext.getColor(colorId);
    }


    /**
     * Builds the course context for the nested lesson adapter from this row's course id, name and
     * codes, with type always set to the string "0".
     */
    private ClassInfoBean getClassInfoBean(MonthTaskBean.DataBean dataBean) {
        ClassInfoBean classInfoBean = new ClassInfoBean();
        classInfoBean.subjectId = dataBean.getCourseId();
        classInfoBean.subjectName = dataBean.getCourseName();
        classInfoBean.type = "0";
        classInfoBean.gradeCode = dataBean.getGradeCode();
        classInfoBean.subjectCode = dataBean.getSubjectCode();
        return classInfoBean;
    }

}
