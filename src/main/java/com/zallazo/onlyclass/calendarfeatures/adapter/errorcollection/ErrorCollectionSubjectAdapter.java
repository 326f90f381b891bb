/*
 * Shows the subjects of one study phase as tiles, each with a title made of the phase name and
 * subject name, a background chosen by subject, and a total count. setData supplies the phase's
 * DataBean, and getItemCount and isNullOrZero read its subject list. onBindViewHolder delegates
 * each tile to setSubjectItemInfo, which also wires a tap to the OnCollectionItemClickListener.
 */
package com.zallazo.onlyclass.calendarfeatures.adapter.errorcollection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.calendarfeatures.collection.OnCollectionItemClickListener;
import com.zallazo.onlyclass.calendarfeatures.dataBean.ErrorCollectionSubjectBean;

public class ErrorCollectionSubjectAdapter extends RecyclerView.Adapter<ErrorCollectionSubjectAdapter.ViewHolder> {
    private Context mContext;
    private OnCollectionItemClickListener mOnCollectionItemClickListener;
    private ErrorCollectionSubjectBean.DataBean mDataBean;

    public ErrorCollectionSubjectAdapter(Context context) {
        mContext = context;
    }

    public void setData(ErrorCollectionSubjectBean.DataBean datas) {
        mDataBean = datas;
    }

    @NonNull
    @Override
    public ErrorCollectionSubjectAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.error_collection_subject_item, parent, false);
        return new ErrorCollectionSubjectAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ErrorCollectionSubjectAdapter.ViewHolder holder, int position) {
        if (isNullOrZero()) {
            return;
        }
        setSubjectItemInfo(holder, position);
    }

    @Override
    public int getItemCount() {
        // Only a null DataBean is checked here; the subject list itself is read without a null
        // check, as in isNullOrZero.
        if (mDataBean == null) {
            return 0;
        }
        return mDataBean.getSubjects().size();
    }

    boolean isNullOrZero() {
        if (mDataBean == null) {
            return true;
        }
        if (mDataBean.getSubjects().size() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Phase fields come from the shared DataBean and subject fields from the entry at position, so
     * every tile in this grid carries the same phase code.
     */
    private void setSubjectItemInfo(ViewHolder holder, int position) {
        String studyPhseName = mDataBean.getStudyPhseName();
        String studyPhaseCode = mDataBean.getStudyPhseCode();
        String subjectName = mDataBean.getSubjects().get(position).getSubjectName();
        String subjectCode = mDataBean.getSubjects().get(position).getSubjectCode();
        // The title is the phase name followed directly by the subject name, with no separator: a
        // phase "P" and subject "S" give "PS", and a null part is appended as "null".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(studyPhseName);
        stringBuilder.append(subjectName);
        // String concatenation turns the total into text for setText, whatever its type.
        String total = "" + mDataBean.getSubjects().get(position).getTotal();
        // Each known subject name sets its own background drawable. The checks are independent and
        // at most one can match, and a name matching none leaves the tile's current background in
        // place.
        if ("语文".equals(subjectName)) {
            holder.mBackground.setBackgroundResource(R.drawable.error_collection_subject_chinese_bg);
        }
        if ("数学".equals(subjectName)) {
            holder.mBackground.setBackgroundResource(R.drawable.error_collection_subject_math_bg);
        }
        if ("英语".equals(subjectName)) {
            holder.mBackground.setBackgroundResource(R.drawable.error_collection_subject_english_bg);
        }
        if ("物理".equals(subjectName)) {
            holder.mBackground.setBackgroundResource(R.drawable.error_collection_subject_physics_bg);
        }
        if ("生物".equals(subjectName)) {
            holder.mBackground.setBackgroundResource(R.drawable.error_collection_subject_biology_bg);
        }
        if ("地理".equals(subjectName)) {
            holder.mBackground.setBackgroundResource(R.drawable.error_collection_subject_geography_bg);
        }
        if ("政治".equals(subjectName)) {
            holder.mBackground.setBackgroundResource(R.drawable.error_collection_subject_politics_bg);
        }
        if ("化学".equals(subjectName)) {
            holder.mBackground.setBackgroundResource(R.drawable.error_collection_subject_chemistry_bg);
        }
        if ("历史".equals(subjectName)) {
            holder.mBackground.setBackgroundResource(R.drawable.error_collection_subject_history_bg);
        }

        holder.mSubjectName.setText(stringBuilder.toString());
        holder.mPaperCount.setText(total);
        // The listener receives the phase code, the same combined title shown on the tile, and the
        // subject code. The field is read when the tile is tapped, so a listener set after binding
        // is still used.
        holder.mBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnCollectionItemClickListener.onCollectionItemClick(studyPhaseCode, stringBuilder.toString(), subjectCode);
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mSubjectName;

        private TextView mPaperCount;

        private View mBackground;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The root view doubles as the background target, so the whole tile is colored and
            // tappable.
            mBackground = itemView;
            mSubjectName = (TextView) itemView.findViewById(R.id.error_collection_phase_name);
            mPaperCount = (TextView) itemView.findViewById(R.id.error_collection_paper_count);
        }
    }

    public void setOnCollectionItemClickListener(OnCollectionItemClickListener onCollectionItemClickListener) {
        mOnCollectionItemClickListener = onCollectionItemClickListener;
    }
}
