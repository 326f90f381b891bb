/*
 * Lists the month's test papers with a status action for each, or shows one placeholder row when
 * the PaperCorrectBean holds no papers. Each row's status (-1 not started, 0 being corrected, 1
 * corrected) sets the label, the colors and whether a separate check-answer button appears. Taps
 * go to IPaperTestStartListener with the id that suits that status. The placeholder text depends
 * on mEmptyState from setEmptyState, and the setters only store references that are read at bind
 * and click time.
 */
package com.zallazo.onlyclass.calendarfeatures.adapter.monthtest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.calendarfeatures.dataBean.PaperCorrectBean;
import com.zallazo.onlyclass.calendarfeatures.month.IPaperTestStartListener;

public class PaperScreenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Rows come from getData().getList(); a null at any level or an empty list counts as no data.
     */
    private PaperCorrectBean mPaperCorrectInfo;

    //空布局状态 0表示没有测试 -1 表示全部测试完成
    private int mEmptyState;
    private IPaperTestStartListener mPaperTestStartListener;


    /**
     * View-type codes produced by getItemViewType and switched on when holders are created and
     * bound.
     */
    private static final int ITEM_TYPE_EMPTY = 0;
    private static final int ITEM_TYPE_COURSE = 1;


    public PaperScreenAdapter(Context context) {
        mContext = context;
    }

    public void setData(PaperCorrectBean paperCorrectInfo) {
        mPaperCorrectInfo = paperCorrectInfo;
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
                viewHolder = new PaperScreenAdapter.EmptyViewHolder(emptyView);
                break;
            case ITEM_TYPE_COURSE:
                View paperScreenView = LayoutInflater.from(mContext).inflate(R.layout.paper_correct_item, parent, false);
                viewHolder = new PaperScreenAdapter.PaperScreenViewHolder(paperScreenView);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case ITEM_TYPE_EMPTY:
                setEmptyViewHolder(holder,position);
                break;
            case ITEM_TYPE_COURSE:
                setPaperScreenViewHolder(holder, position);
                break;
        }
    }

    private void setEmptyViewHolder(RecyclerView.ViewHolder holder,int position) {
        EmptyViewHolder emptyViewHolder = (EmptyViewHolder)holder;
         // Any value other than -1 or 0 falls back to the same no-tests text that 0 uses.
         if(-1 == mEmptyState){
            emptyViewHolder.mTip.setText("本月测评已完成");
         }else if(0 == mEmptyState){
             emptyViewHolder.mTip.setText("暂无测评");
         }else {
             //状态出现异常
             emptyViewHolder.mTip.setText("暂无测评");
         }
    }


    private void setPaperScreenViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItemViewType already routes the no-data case to the empty row, so this guard only
        // stops indexing into a missing list.
        if (isNullOrZero()) {
            return;
        }
        PaperScreenViewHolder paperScreenViewHolder = (PaperScreenViewHolder) holder;
        // status is final so both click lambdas capture the value seen at this bind.
        final int status = mPaperCorrectInfo.getData().getList().get(position).getStatus();
        String testPapersName = mPaperCorrectInfo.getData().getList().get(position).getTestPapersName();
        paperScreenViewHolder.mPaperName.setText(testPapersName);

        if (-1 == status) {
            //开始测试
            paperScreenViewHolder.mPaperCorrectState.setText("开始测试");
            // The answer button is hidden for statuses -1 and 0; for status 1 it is shown, and
            // both it and the state button use the selected style.
            paperScreenViewHolder.mCheckAnswer.setVisibility(View.GONE);
            paperScreenViewHolder.mPaperCorrectState.setBackgroundResource(R.drawable.paper_screen_test_not_begin_bg);
            paperScreenViewHolder.mPaperCorrectState.setTextColor(getColor(R.color.course_item_course_status_text_color));
        } else if (0 == status) {
            //批改中
            paperScreenViewHolder.mPaperCorrectState.setText("批改中");
            paperScreenViewHolder.mCheckAnswer.setVisibility(View.GONE);
            paperScreenViewHolder.mPaperCorrectState.setBackgroundResource(R.drawable.course_filtrate_item_bg_normal);
            paperScreenViewHolder.mPaperCorrectState.setTextColor(getColor(R.color.main_course_choosen_tab_text_color_normal));
        } else if (1 == status) {
            //查看答案
            paperScreenViewHolder.mPaperCorrectState.setText("查看答案");
            paperScreenViewHolder.mCheckAnswer.setVisibility(View.VISIBLE);
            paperScreenViewHolder.mCheckAnswer.setBackgroundResource(R.drawable.course_filtrate_item_bg_select);
            paperScreenViewHolder.mCheckAnswer.setTextColor(getColor(R.color.main_course_choosen_color_select));
            paperScreenViewHolder.mPaperCorrectState.setBackgroundResource(R.drawable.course_filtrate_item_bg_select);
            paperScreenViewHolder.mPaperCorrectState.setTextColor(getColor(R.color.main_course_choosen_color_select));
        }


        // Taps on a correcting paper do nothing. For status -1 the paper's id is sent, and for
        // status 1 its answer-correct id; the third argument is always -1.
        paperScreenViewHolder.mPaperCorrectState.setOnClickListener(view -> {
            if (status == 0) {
                //批改中，点击无效果
                return;
            }
            if (mPaperTestStartListener != null) {
                if (-1 == status) {
                    mPaperTestStartListener.testStartClick(mPaperCorrectInfo.getData().getList().get(position).id, status, -1);
                } else if (1 == status) {
                    mPaperTestStartListener.testStartClick(mPaperCorrectInfo.getData().getList().get(position).testPaperAnswerCorrectId, status, -1);
                }
            }
        });

        // The button is visible only for status 1; it sends the answer-correct id with the bound
        // status.
        paperScreenViewHolder.mCheckAnswer.setOnClickListener(view -> {
            if (mPaperTestStartListener != null) {
                mPaperTestStartListener.checkAnswer(mPaperCorrectInfo.getData().getList().get(position).getTestPaperAnswerCorrectId(), status);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Returns 1 for the placeholder; a list of 4 papers gives 4 rows, while an empty list
        // gives 1.
        if (isNullOrZero()) {
            return 1;
        }
        return mPaperCorrectInfo.getData().getList().size();
    }

    /**
     * Every position gets the same type: all empty when there is no data, otherwise all paper
     * rows.
     */
    public int getItemViewType(int position) {
        if(isNullOrZero()) {
            return ITEM_TYPE_EMPTY;
        }
        return ITEM_TYPE_COURSE;
    }

    class PaperScreenViewHolder extends RecyclerView.ViewHolder {
        public TextView mPaperName;
        public TextView mPaperCorrectState;
        public TextView mCheckAnswer;

        public PaperScreenViewHolder(@NonNull View itemView) {
            super(itemView);
            mPaperName = itemView.findViewById(R.id.paper_test_correct_info);
            mPaperCorrectState = itemView.findViewById(R.id.paper_correct_state);
            mCheckAnswer = itemView.findViewById(R.id.paper_correct_answer);

        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder{
        private TextView mTip;

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            mTip = itemView.findViewById(R.id.course_empty_tip);
        }
    }

    /**
     * Each level is checked in order, so later getters are never called on a null object.
     */
    private boolean isNullOrZero() {
        if (mPaperCorrectInfo == null || mPaperCorrectInfo.getData() == null || mPaperCorrectInfo.getData().getList() == null || mPaperCorrectInfo.getData().getList().size() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Resolves a color resource through the context; this single-argument form requires API level
     * 23.
     */
    private int getColor(int colorId) {
        return mContext.getColor(colorId);
    }

    public void setPaperTestStartListener(IPaperTestStartListener paperTestStartListener) {
        mPaperTestStartListener = paperTestStartListener;
    }

    /**
     * Read only when the empty row is bound, so set it before the list binds for the matching
     * message to show.
     */
    public void setEmptyState(int emptyState) {
        mEmptyState = emptyState;
    }
}
