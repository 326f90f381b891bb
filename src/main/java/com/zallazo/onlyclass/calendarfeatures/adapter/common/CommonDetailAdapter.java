/*
 * Binds a list of lessons into rows that show the lesson name with its difficulty and three action
 * labels for preparing, homework and in-class work. For each row, onBindViewHolder asks the is*
 * predicates whether the lesson carries the data an action needs. It then marks the matching label
 * selected or not through the set*State helpers, and installs a click handler that rechecks the
 * same predicate before forwarding to the OnRecordItemClickListener. The list, the listener and
 * the ClassInfoBean are held in fields filled by setters. The listener must be set before rows
 * bind for any state or click handling to happen.
 */
package com.zallazo.onlyclass.calendarfeatures.adapter.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.calendarfeatures.dataBean.LessonsBean;
import com.zallazo.onlyclass.course.data.ClassInfoBean;
import com.zallazo.onlyclass.course.data.OnRecordItemClickListener;

import java.util.List;

public class CommonDetailAdapter extends RecyclerView.Adapter<CommonDetailAdapter.CommonDetailViewHolder> {

    private static final String TAG = CommonDetailAdapter.class.getSimpleName();
    private Context mContext;
    private List<LessonsBean> mDatas;
    private OnRecordItemClickListener mOnRecordItemClickListener;
    private ClassInfoBean mClassInfoBean;

    public CommonDetailAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public CommonDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.month_mission_subject_course_item, parent, false);
        return new CommonDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CommonDetailViewHolder holder, int position) {
        // Guards against a null or empty list; since getItemCount returns 0 in those cases,
        // binding does not normally reach here.
        if (isZeroOrNull()) {
            return;
        }
        LessonsBean lessonsBean = mDatas.get(position);
        String lessonName = lessonsBean.getLessonName();
        mDatas.get(position).getId();
        holder.mSubjectName.setText(lessonName + "【" + lessonsBean.getDifficultyName() + "】");
        // Without a listener the row shows only its title, and the selected states and click
        // handlers below are left as they were, which on a recycled holder means the previous
        // lesson's.
        if (mOnRecordItemClickListener == null) {
            return;
        }
        setHomeWorkState(lessonsBean, holder);
        //这里通过填充的数据判断学生是否可以点击。
        holder.mHomework.setOnClickListener(v -> {
            // This is the same test setHomeWorkState uses, so a label shown unselected does not
            // fire onHomeworkClick.
            if (isHomeUrlNull(lessonsBean) && isHomeKeyNull(lessonsBean)) {
                return;
            }
            mOnRecordItemClickListener.onHomeworkClick(lessonsBean);
        });
        setPreparingState(lessonsBean, holder);

        holder.mPreparing.setOnClickListener(v -> {
            // The nested checks drop the click only when both the online preview and the local
            // keys fail, matching setPreparingState.
            if (isPrepareCanNotWork(lessonsBean)) {
                if (isPrepareKeyNotWork(lessonsBean)) {
                    return;
                }
            }
            mOnRecordItemClickListener.onPreparingClick(lessonsBean);
        });
        setInClassState(lessonsBean, holder);

        holder.mInClass.setOnClickListener(v -> {
            if (isInClassOrNot(lessonsBean)) {
                return;
            }
            // mClassInfoBean is whatever setClassInfoBean last stored, and it is null if that
            // setter was never called.
            mOnRecordItemClickListener.onInClassClick(lessonsBean, mClassInfoBean);
        });
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public void setDatas(List<LessonsBean> datas) {
        // Keeps the caller's list reference, and nothing here notifies the RecyclerView, so rows
        // refresh only when the adapter is notified.
        mDatas = datas;
    }

    private boolean isZeroOrNull() {
        return mDatas == null || mDatas.size() == 0;
    }

    public void setOnRecordItemClickListener(OnRecordItemClickListener onRecordItemClickListener) {
        mOnRecordItemClickListener = onRecordItemClickListener;
    }


    private void setPreparingState(LessonsBean lessonsBean, CommonDetailViewHolder holder) {
        // For example, an empty online preview URL with both local preview keys present still
        // leaves the label selected; it turns unselected only when the online check and the local
        // check both fail.
        if (isPrepareCanNotWork(lessonsBean)) {
            if (isPrepareKeyNotWork(lessonsBean)) {
                holder.mPreparing.setSelected(false);
                return;
            }
        }
        holder.mPreparing.setSelected(true);
    }

    private boolean isPrepareCanNotWork(LessonsBean lessonsBean) {
        return TextUtils.isEmpty(lessonsBean.getOnlinePreviewId() + "") || TextUtils.isEmpty(lessonsBean.getOnlinePreviewUrl());
    }

    private boolean isPrepareKeyNotWork(LessonsBean lessonsBean) {
        // Fails if either the preview key or its answer key is empty, so both must be present for
        // the local path to count.
        return TextUtils.isEmpty(lessonsBean.getLocalPreviewKey()) || TextUtils.isEmpty(lessonsBean.getLocalPreviewAnswerKey());
    }

    private boolean isInClassOrNot(LessonsBean lessonsBean) {
        // A non-empty file id is the only condition for the in-class action; true here means the
        // action is unavailable.
        if (TextUtils.isEmpty(lessonsBean.getFileId())) {
            return true;
        }
        return false;
    }

    private void setHomeWorkState(LessonsBean lessonsBean, CommonDetailViewHolder holder) {
        // Homework is unavailable only when there is no online assignment name and at least one
        // local assignment key is empty, so an online name alone is enough to select it.
        if (isHomeUrlNull(lessonsBean) && isHomeKeyNull(lessonsBean)) {
            holder.mHomework.setSelected(false);
            return;
        }
        holder.mHomework.setSelected(true);
    }

    private boolean isHomeUrlNull(LessonsBean lessonsBean) {
        if (TextUtils.isEmpty(lessonsBean.getOnlineAssignmentName())) {
            return true;
        }
        return false;
    }

    private boolean isHomeKeyNull(LessonsBean lessonsBean) {
        return TextUtils.isEmpty(lessonsBean.getLocalAssignmentKey()) || TextUtils.isEmpty(lessonsBean.getLocalAssignmentAnswerKey());
    }

    private void setInClassState(LessonsBean lessonsBean, CommonDetailViewHolder holder) {
        if (isInClassOrNot(lessonsBean)) {
            holder.mInClass.setSelected(false);
            return;
        }
        holder.mInClass.setSelected(true);
    }

    class CommonDetailViewHolder extends RecyclerView.ViewHolder {

        private TextView mSubjectName;

        private TextView mPreparing;

        private TextView mHomework;

        private TextView mInClass;

        public CommonDetailViewHolder(@NonNull View itemView) {
            super(itemView);
            mSubjectName = (TextView) itemView.findViewById(R.id.month_mission_subject_name);
            mPreparing = (TextView) itemView.findViewById(R.id.month_mission_subject_preparing);
            mHomework = (TextView) itemView.findViewById(R.id.month_mission_subject_homework);
            mInClass = (TextView) itemView.findViewById(R.id.month_mission_subject_in_class);

        }
    }

    public void setClassInfoBean(ClassInfoBean classInfoBean) {
        mClassInfoBean = classInfoBean;
    }
}
