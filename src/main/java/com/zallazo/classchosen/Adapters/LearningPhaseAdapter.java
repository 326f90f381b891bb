/*
 * Lists learning phases, each with a title and a nested two-column grid of its grades. Every bind
 * builds a new LearningGradeAdapter from that phase's grade list, passing down the selected grade
 * and the click listener set on this adapter. Because of that, setLearningGrade and
 * setOnLearningGradeClickListener must be called before binding to take effect.
 * setLearningPhaseListData copies the phase list and ignores null.
 */
package com.zallazo.classchosen.Adapters;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.classchosen.R;
import com.zallazo.classchosen.dataBean.LearningPhaseBean;
import com.zallazo.classchosen.listeners.OnLearningGradeClickListener;
import com.zallazo.classchosen.utils.ToolUtils;

import java.util.ArrayList;

public class LearningPhaseAdapter extends RecyclerView.Adapter<LearningPhaseAdapter.LearningPhaseViewHolder> {

    private ArrayList<LearningPhaseBean> mLearningPhaseList = new ArrayList<LearningPhaseBean>();

    private Context mContext;

    /**
     * Passed unchanged to each nested grade adapter, which calls isEmpty on it, so it must be
     * non-null before a phase with grades is bound.
     */
    private String mlearningGrade;

    private OnLearningGradeClickListener mOnLearningGradeClickListener;

    public LearningPhaseAdapter(Context context) {
        mContext = context;

    }

    public void setLearningGrade(String learninggrade) {
        mlearningGrade = learninggrade;
    }

    public void setOnLearningGradeClickListener(OnLearningGradeClickListener listener) {
        mOnLearningGradeClickListener = listener;
    }


    /**
     * A null list returns early and keeps the previous phases. Otherwise the contents are replaced
     * by copying, with no notify call.
     */
    public void setLearningPhaseListData(ArrayList<LearningPhaseBean> list) {
        if (list == null) {
            return;
        }
        mLearningPhaseList.clear();
        mLearningPhaseList.addAll(list);
    }

    @NonNull
    @Override
    public LearningPhaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.main_choosen_learning_phase_item, parent, false);
        return new LearningPhaseViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull LearningPhaseViewHolder holder, int position) {

        if (mLearningPhaseList.size() == 0) {
            return;
        }

        // A phase with an empty grade list shows its title and an empty grid.
        holder.mLearningPhase.setText(mLearningPhaseList.get(position).getLearningPhase());
        if (mLearningPhaseList.get(position).getLearningGradeList().size() == 0) {
            // Clearing the adapter stops a recycled holder from still showing the grades of the
            // phase it displayed before.
            holder.mLearningGrade.setAdapter(null);
            return;
        }

        LearningGradeAdapter learningGradeAdapter = new LearningGradeAdapter(mContext);
        learningGradeAdapter.setOnLearningGradeClickListener(mOnLearningGradeClickListener);
        learningGradeAdapter.setLearningGradeData(mLearningPhaseList.get(position).getLearningGradeList(), mlearningGrade);

        // Holders are reused, so the spacing decoration is added only once per inner RecyclerView.
        // Adding it on every bind would stack the offsets.
        if (holder.mLearningGrade.getItemDecorationCount() == 0) {
            holder.mLearningGrade.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Adds 16dp on the right and bottom of every grade cell, converted to pixels
                    // through ToolUtils.dip2px.
                    outRect.set(0, 0, ToolUtils.dip2px(mContext,16), ToolUtils.dip2px(mContext,16));
                }
            });
        }

        // A new two-span grid layout manager is set on each bind, together with the new adapter
        // below.
        holder.mLearningGrade.setLayoutManager(new GridLayoutManager(mContext, 2));

        holder.mLearningGrade.setAdapter(learningGradeAdapter);
    }

    @Override
    public int getItemCount() {
        return mLearningPhaseList.size();
    }

    class LearningPhaseViewHolder extends RecyclerView.ViewHolder {
        private TextView mLearningPhase;

        private RecyclerView mLearningGrade;

        public LearningPhaseViewHolder(View itemView) {
            super(itemView);

            mLearningPhase = (TextView) itemView.findViewById(R.id.main_choose_course_learning_phase_value);

            mLearningGrade = (RecyclerView) itemView.findViewById(R.id.main_choose_course_learning_phase_stage);

        }
    }
}
