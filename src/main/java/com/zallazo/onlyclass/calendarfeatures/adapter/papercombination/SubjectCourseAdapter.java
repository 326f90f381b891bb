/*
 * Shows the subjects of one study phase as tiles. Each tile shows the phase name joined to the
 * subject name, with a background and icon chosen for that subject. setData only stores the list
 * and the phase's display name and does not notify the RecyclerView, so the caller must refresh or
 * attach the adapter afterwards. Tapping a tile writes that entry's phase and subject codes into
 * the shared WebUtils.sPhaseInfo, then passes the codes and display names to the registered
 * ISubjectItemClickListener; with no listener set, a tap does nothing.
 */
package com.zallazo.onlyclass.calendarfeatures.adapter.papercombination;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.calendarfeatures.dataBean.SubjectAndStudyBean;
import com.zallazo.onlyclass.common.WebUtils;

import java.util.List;

public class SubjectCourseAdapter extends RecyclerView.Adapter
        <SubjectCourseAdapter.ViewHolder>{
    private Context mContext;
    private ISubjectItemClickListener mSubjectItemClickListener;
    /**
     * Held by reference, not copied; click handlers look up entries in it by position when the tap
     * happens, not when the tile was bound.
     */
    private List<SubjectAndStudyBean.DataBean.SubjectAndStudyPhaseListBean> mSubjectBeanList;
    /**
     * Display name of the phase; it is prefixed to every subject label and passed back as the
     * third callback argument.
     */
    private String mStudyPhaseName;

    /**
     * 构造函数
     * @param context
     */
    public SubjectCourseAdapter(Context context) {
        mContext=context;
    }

    /**
     * 把数据源传递过来
     * @param subjectBeanList
     * @param studyPhaseName
     */
    public void setData(List<SubjectAndStudyBean.DataBean.SubjectAndStudyPhaseListBean> subjectBeanList,String studyPhaseName) {
        mSubjectBeanList=subjectBeanList;
        mStudyPhaseName = studyPhaseName;
    }


    /**
     * Keeps the root view, which serves as both the tinted background and the click target, plus
     * the icon and label found inside it.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private View mBackGround;
        private ImageView mSubjectImage;
        private TextView	mSubjectName;
        public ViewHolder(View view) {
            super(view);
            mBackGround=view;
            mSubjectImage = (ImageView) view.findViewById(R.id.subject_name_image);
            mSubjectName= (TextView) view.findViewById(R.id.subject_name);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(mContext).inflate(R.layout.paper_combination_subject_item,parent,false);
        ViewHolder holder=new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Same check getItemCount uses, so with no data nothing is bound.
        if (isDataNull()) {
            return;
        }
        // Position is passed on so the click handler can read the entry's codes from the list at
        // tap time.
        setViewHolderBackground(holder,mStudyPhaseName,mSubjectBeanList.get(position).subjectName,position);
    }

    @Override
    public int getItemCount() {
        if (isDataNull()) {
            return 0;
        } else {
            return mSubjectBeanList.size();
        }
    }

    /**
     * 利用holder设置所有的view，背景&点击事件
     * @param holder
     * @param studyPhaseName
     * @param subjectName
     * @param position
     */
    private void setViewHolderBackground(ViewHolder holder, String studyPhaseName, String subjectName,int position) {
        // The label is the phase name followed directly by the subject name, with no separator;
        // phase "P" and subject 数学 give "P数学". A null phase name is appended as the text "null".
        StringBuilder builderName = new StringBuilder();
        builderName.append(studyPhaseName);
        builderName.append(subjectName);
        // Nine exact subject names each select a paired _bg background and icon drawable; a name
        // matching none of them sets no drawable and no text on the holder.
        if("语文".equals(subjectName)) {
            holder.mBackGround.setBackgroundResource(R.drawable.paper_combination_subject_icon_chinese_bg);
            holder.mSubjectImage.setBackgroundResource(R.drawable.paper_combination_subject_icon_chinese);
            holder.mSubjectName.setText(builderName.toString());
        } else if("数学".equals(subjectName)) {
            holder.mBackGround.setBackgroundResource(R.drawable.paper_combination_subject_icon_math_bg);
            holder.mSubjectImage.setBackgroundResource(R.drawable.paper_combination_subject_icon_math);
            holder.mSubjectName.setText(builderName.toString());
        }else if("英语".equals(subjectName)) {
            holder.mBackGround.setBackgroundResource(R.drawable.paper_combination_subject_icon_english_bg);
            holder.mSubjectImage.setBackgroundResource(R.drawable.paper_combination_subject_icon_english);
            holder.mSubjectName.setText(builderName.toString());
        }else if("物理".equals(subjectName)) {
            holder.mBackGround.setBackgroundResource(R.drawable.paper_combination_subject_icon_physcis_bg);
            holder.mSubjectImage.setBackgroundResource(R.drawable.paper_combination_subject_icon_physcis);
            holder.mSubjectName.setText(builderName.toString());
        }else if("化学".equals(subjectName)) {
            holder.mBackGround.setBackgroundResource(R.drawable.paper_combination_subject_icon_chemistry_bg);
            holder.mSubjectImage.setBackgroundResource(R.drawable.paper_combination_subject_icon_chemistry);
            holder.mSubjectName.setText(builderName.toString());
        }else if("历史".equals(subjectName)) {
            holder.mBackGround.setBackgroundResource(R.drawable.paper_combination_subject_icon_history_bg);
            holder.mSubjectImage.setBackgroundResource(R.drawable.paper_combination_subject_icon_history);
            holder.mSubjectName.setText(builderName.toString());
        }else if("地理".equals(subjectName)) {
            holder.mBackGround.setBackgroundResource(R.drawable.paper_combination_subject_icon_geography_bg);
            holder.mSubjectImage.setBackgroundResource(R.drawable.paper_combination_subject_icon_geography);
            holder.mSubjectName.setText(builderName.toString());
        }else if("政治".equals(subjectName)) {
            holder.mBackGround.setBackgroundResource(R.drawable.paper_combination_subject_icon_politics_bg);
            holder.mSubjectImage.setBackgroundResource(R.drawable.paper_combination_subject_icon_politics);
            holder.mSubjectName.setText(builderName.toString());
        }else if("生物".equals(subjectName)) {
            holder.mBackGround.setBackgroundResource(R.drawable.paper_combination_subject_icon_biology_bg);
            holder.mSubjectImage.setBackgroundResource(R.drawable.paper_combination_subject_icon_biology);
            holder.mSubjectName.setText(builderName.toString());
        }




        // Set again on each bind, so a recycled holder drops its old listener; the lambda captures
        // this bind's position and display names.
        holder.mBackGround.setOnClickListener((view)-> {
            // The listener is read when the tap happens, so one registered after binding still
            // receives clicks.
            if(mSubjectItemClickListener != null) {
                // sPhaseInfo is static shared state: its studyPhaseName field receives the phase
                // code, not the display name, and both fields stay set after the callback returns.
                WebUtils.sPhaseInfo.studyPhaseName=mSubjectBeanList.get(position).getStudyPhaseCode();
                WebUtils.sPhaseInfo.subjectName = mSubjectBeanList.get(position).getSubjectCode();
                // Argument order is phase code, subject code, phase display name, subject display
                // name.
                mSubjectItemClickListener.onSubjectitemClicked(WebUtils.sPhaseInfo.studyPhaseName,WebUtils.sPhaseInfo.subjectName,studyPhaseName,subjectName);
            }
        });
    }
    /**
     * Can be called before or after setData, since the click handler looks it up on each tap.
     */
    public void setSubjectItemClickListener(ISubjectItemClickListener subjectItemClickListener) {
        mSubjectItemClickListener=subjectItemClickListener;
    }

    /**
     * 检查数据源是否为空
     * @return	true	数据源为null或为空
     */
    private boolean isDataNull() {
        // Treats an empty list the same as a null one.
        return (mSubjectBeanList == null
                || mSubjectBeanList.size()==0);
    }

    /**
     * item 点击回调接口
     */
    public interface ISubjectItemClickListener {
        void onSubjectitemClicked(String stidyPhaseName, String subjectName,String chinephaseName, String chineSubjectName);
    }
}
