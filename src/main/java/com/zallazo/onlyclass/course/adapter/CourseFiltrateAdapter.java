/*
 * Lists subject filters as single-select text items, with an extra all-subjects entry inserted at
 * the front. setOriginSelectCode must run before setData, which prepends that entry and then finds
 * the initial selection by code. The selection is kept in two places: mSelectPosition, used during
 * binding, and mSelectTitle, the currently selected view. A click can therefore deselect the old
 * item directly and report the chosen subject to the listener.
 */
package com.zallazo.onlyclass.course.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.databean.CourseSubjectListBean;

public class CourseFiltrateAdapter extends RecyclerView.Adapter<CourseFiltrateAdapter.CourseFiltrateHolder> {
    private CourseSubjectListBean mData;
    /**
     * The view last shown as selected. A click clears its selected state before selecting the new
     * one, without rebinding the list.
     */
    private TextView mSelectTitle;
    private int mSelectPosition = 0;
    private OnCourseFiltrateItemClickListener onCourseFiltrateItemClickListener;
    private String mOriginSelectCode;
    /**
     * Inserts into the caller's subject list itself, so passing the same bean twice adds the entry
     * twice. Because the new entry takes index 0, a subject at original index 2 ends up at index
     * 3.
     */
    public void setData(CourseSubjectListBean mData) {
        this.mData = mData;
        if (mData != null && mData.getData() != null && this.mData.getData().getDict() != null
                && this.mData.getData().getDict().getSubject() != null) {
            CourseSubjectListBean.DataBean.DictBean.SubjectBean subjectBean = new CourseSubjectListBean.DataBean.DictBean.SubjectBean();
            subjectBean.setCode("s0000");
            subjectBean.setId(0);
            subjectBean.setValue("全部");
            mData.getData().getDict().getSubject().add(0, subjectBean);

            int position = this.mData.getData().getDict().getSubject().size();
            for (int i = 0; i < position; i++) {
                // mOriginSelectCode must be non-null here, so setOriginSelectCode has to run
                // first. If several codes match, the last one wins. If none match, the previous
                // mSelectPosition stays, which on a fresh adapter is 0, the inserted entry.
                if (mOriginSelectCode.equals(this.mData.getData().getDict().getSubject().get(i).getCode())) {
                    mSelectPosition = i;
                }
            }
        }
    }

    public void setOnCourseFiltrateItemClickListener(OnCourseFiltrateItemClickListener onCourseFiltrateItemClickListener) {
        this.onCourseFiltrateItemClickListener = onCourseFiltrateItemClickListener;
    }

    /**
     * A null code is stored as an empty string so the equals call in setData cannot throw.
     */
    public void setOriginSelectCode(String code) {
        if (code != null) {
            mOriginSelectCode = code;
        } else {
            mOriginSelectCode = "";
        }
    }

    @NonNull
    @Override
    public CourseFiltrateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_filtrate_item,
                parent, false);
        return new CourseFiltrateHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CourseFiltrateHolder holder, int position) {
        holder.subjectTitle.setText(mData.getData().getDict().getSubject().get(position).getValue());
        // Remembers the bound selected view so the next click can clear it.
        if (position == mSelectPosition) {
            holder.subjectTitle.setSelected(true);
            mSelectTitle = holder.subjectTitle;
        } else {
            holder.subjectTitle.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        if (mData != null && mData.getData() != null && mData.getData().getDict() != null
                && mData.getData().getDict().getSubject() != null) {
            return this.mData.getData().getDict().getSubject().size();
        }
        return 0;
    }

    class CourseFiltrateHolder extends RecyclerView.ViewHolder {
        private TextView subjectTitle;

        public CourseFiltrateHolder(@NonNull View itemView) {
            super(itemView);
            subjectTitle = (TextView)itemView;
            subjectTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mSelectTitle != null) {
                        mSelectTitle.setSelected(false);
                    }
                    mSelectTitle = subjectTitle;
                    // Records the position so later rebinding shows the same selection. The
                    // listener must be set, as it is called without a null check.
                    mSelectPosition = getAdapterPosition();
                    view.setSelected(true);
                    onCourseFiltrateItemClickListener.onCourseFiltrateItemClickListener(
                            mData.getData().getDict().getSubject().get(getAdapterPosition()));
                }
            });
        }
    }

    public interface OnCourseFiltrateItemClickListener {
        void onCourseFiltrateItemClickListener(CourseSubjectListBean.DataBean.DictBean.SubjectBean subjectBean);
    }
}
