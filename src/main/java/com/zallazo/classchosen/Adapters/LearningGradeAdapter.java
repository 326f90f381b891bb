/*
 * Shows one phase's grades as clickable items and marks the selected one. setLearningGradeData
 * copies the grade list and records the selected grade name. Each bind compares that name with the
 * item's grade to choose either the selected styling or the defaults captured when the holder was
 * created. A click passes the grade's name and code to the listener, if one is set.
 */
package com.zallazo.classchosen.Adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.classchosen.R;
import com.zallazo.classchosen.dataBean.PhaseBean;
import com.zallazo.classchosen.listeners.OnLearningGradeClickListener;
import com.zallazo.classchosen.utils.ToolUtils;

import java.util.ArrayList;

public class LearningGradeAdapter extends RecyclerView.Adapter<LearningGradeAdapter.LearningGradeViewHolder> {
    private static final String TAG = LearningGradeAdapter.class.getSimpleName();

    private Context mContext;

    /**
     * Owned copy: setLearningGradeData clears it and copies into it, so later changes to the
     * caller's list don't affect it.
     */
    private ArrayList<PhaseBean> mLearningGradelist = new ArrayList<PhaseBean>();

    /**
     * Compared by equals against each item's grade. It must be non-null before any bind, because
     * onBindViewHolder calls isEmpty on it.
     */
    private String mLearningGrade;

    private OnLearningGradeClickListener mOnLearningGradeClickListener;

    public LearningGradeAdapter(Context context) {
        mContext = context;
    }

    /**
     * A null list makes addAll throw. No notify call is made, so the caller is expected to set
     * data before the adapter is attached or to refresh afterward.
     */
    public void setLearningGradeData(ArrayList<PhaseBean> list, String learninggrade) {
        mLearningGradelist.clear();
        mLearningGradelist.addAll(list);
        mLearningGrade = learninggrade;

    }

    public void setOnLearningGradeClickListener(OnLearningGradeClickListener listener) {
        mOnLearningGradeClickListener = listener;
    }

    @NonNull
    @Override
    public LearningGradeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.main_choosen_course_learning_phase_stage_item, parent, false);
        return new LearningGradeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LearningGradeViewHolder holder, final int position) {
        if (mLearningGradelist.size() == 0) {
            return;
        }
        holder.mGrade.setText(mLearningGradelist.get(position).grade);

        // The click uses the bound position to read the grade and its code. With no listener set,
        // clicks do nothing.
        holder.mGrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnLearningGradeClickListener != null) {
                    mOnLearningGradeClickListener.onLearningGradeItemClick(mLearningGradelist.get(position).grade, mLearningGradelist.get(position).gradeCode);
                }
            }
        });

        // Highlight the currently selected grade
        if (!mLearningGrade.isEmpty() && mLearningGrade.equals(mLearningGradelist.get(position).grade)) {
            holder.parenent.setBackgroundResource(R.drawable.main_choosen_course_learning_phase_grade_item_bg_selected);
            holder.mGrade.setTextColor(ToolUtils.getResColor(mContext,R.color.main_course_choosen_color_select));
        } else {
            // Recycled holders may still carry the selected styling, so unselected items are reset
            // to the background and text colors saved in the holder.
            ViewCompat.setBackground(holder.parenent, holder.mDefaultBackground);
            holder.mGrade.setTextColor(holder.mDefaultTextColors);
        }
    }

    @Override
    public int getItemCount() {
        return mLearningGradelist.size();
    }

    class LearningGradeViewHolder extends RecyclerView.ViewHolder {
        private TextView mGrade;
        private View parenent;
        private Drawable mDefaultBackground;
        private ColorStateList mDefaultTextColors;

        public LearningGradeViewHolder(View itemView) {
            super(itemView);
            parenent = itemView;

            mGrade = (TextView) itemView.findViewById(R.id.main_choosen_class_learning_phase_grade);
            // These defaults are read right after inflation, before any selected styling is
            // applied, so the else branch restores the look that comes from the layout.
            mDefaultBackground = itemView.getBackground();
            mDefaultTextColors = mGrade.getTextColors();
        }
    }
}
