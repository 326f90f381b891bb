/*
 * Shows one row per study phase from a SubjectAndStudyBean, and each row holds a two-column grid
 * of that phase's subjects. setData and setSubjectItemClickListener only store state, which
 * onBindViewHolder reads later. For each position, bind filters the phase's subjects through
 * washSubjectBeanList and hides the row if none are left. Otherwise it builds a new
 * SubjectCourseAdapter that carries the phase name and the shared click listener. Neither setter
 * notifies the RecyclerView, so the caller must refresh it after setData.
 */
package com.zallazo.onlyclass.calendarfeatures.adapter.papercombination;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.calendarfeatures.dataBean.SubjectAndStudyBean;
import com.zallazo.onlyclass.utils.SchoolSizeUtils;

import java.util.ArrayList;
import java.util.List;

public class PaperCombinationAdapter  extends RecyclerView.Adapter<PaperCombinationAdapter.ViewHolder>{

    private Context mContext;
    private SubjectAndStudyBean mData;
    /**
     * Passed to every inner SubjectCourseAdapter at bind time, so set it before rows bind or
     * existing rows keep the old listener.
     */
    private SubjectCourseAdapter.ISubjectItemClickListener mSubjectItemClickListener;

    public PaperCombinationAdapter(Context context){
        mContext =context;
    }

    public void setData(SubjectAndStudyBean beanData){
        mData = beanData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.paper_combination_choose_item,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if(isDataNull()) return;
        List<SubjectAndStudyBean.DataBean.SubjectAndStudyPhaseListBean> list = washSubjectBeanList(position);
        // A phase whose subjects are all filtered out stays in the list as a GONE row instead of
        // being removed, so adapter positions still match indices into mData.getData().
        if(list==null || list.size()==0){
            holder.mLayout.setVisibility(View.GONE);
            return ;
        }
        holder.mLayout.setVisibility(View.VISIBLE);
        holder.mGrade.setText(mData.getData().get(position).studyPhaseName);
        // A new two-column vertical grid manager is created on every bind and replaces the one a
        // recycled holder already had.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(mContext,2,GridLayoutManager.VERTICAL,false);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        holder.mCourseList.setLayoutManager(linearLayoutManager);
        // Without this check, each rebind of a recycled holder would add another decoration, and
        // the 16dp offsets would pile up.
        if (holder.mCourseList.getItemDecorationCount() == 0)
        holder.mCourseList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every grid cell gets right and top spacing of DP_TO_PX_16, so the first row is
                // also pushed down from the phase title.
                outRect.right = SchoolSizeUtils.DP_TO_PX_16;
                outRect.top   = SchoolSizeUtils.DP_TO_PX_16;
            }
        });

        // A new inner adapter is built on each bind. It receives the filtered list and the phase
        // name, so its item clicks can report which phase they came from.
        SubjectCourseAdapter subjectCourseAdapter = new SubjectCourseAdapter(mContext);
        subjectCourseAdapter.setSubjectItemClickListener(mSubjectItemClickListener);
        subjectCourseAdapter.setData(list,mData.getData().get(position).studyPhaseName);
        holder.mCourseList.setAdapter(subjectCourseAdapter);
    }

    @Override
    public int getItemCount() {
        if (isDataNull()) return 0;
        // An empty data list is not null, so it gives zero rows here rather than a hidden one.
        return mData.getData().size();
    }

    private boolean isDataNull(){
        return mData==null || mData.data==null;
    }

    public void setSubjectItemClickListener(SubjectCourseAdapter.ISubjectItemClickListener listener){
        mSubjectItemClickListener = listener;
    }

    // Keeps only the subjects whose name is in the supported subject list
    private List<SubjectAndStudyBean.DataBean.SubjectAndStudyPhaseListBean> washSubjectBeanList(int position){
        // Keeps the source order, not the order of the name list. For example, a source of three
        // beans where only the first and third names appear in the list gives those two beans in
        // that order.
        if(isDataNull()) return null;
        List<String> subjectNameList = new ArrayList<>();
        subjectNameList.add("语文");
        subjectNameList.add("数学");
        subjectNameList.add("英语");
        subjectNameList.add("物理");
        subjectNameList.add("化学");
        subjectNameList.add("历史");
        subjectNameList.add("地理");
        subjectNameList.add("政治");
        subjectNameList.add("生物");

        List<SubjectAndStudyBean.DataBean.SubjectAndStudyPhaseListBean> palantirList = mData.getData().get(position).getSubjectAndStudyPhaseList();
        List<SubjectAndStudyBean.DataBean.SubjectAndStudyPhaseListBean> decreaseList = new ArrayList<>();
        for(SubjectAndStudyBean.DataBean.SubjectAndStudyPhaseListBean bean:palantirList){
            for(String subjectName :subjectNameList){
                // Calling equals on the constant means a bean with a null subjectName simply fails
                // to match.
                if(subjectName.equals(bean.subjectName)){
                    decreaseList.add(bean);
                    // Stops at the first match so each bean is added at most once, even though a
                    // name could match only one entry anyway.
                    break;
                }
            }
        }
       return decreaseList;
    }

    /**
     * Holds the row container that gets hidden, the phase title and the inner subject grid.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout mLayout;
        private TextView mGrade;
        private RecyclerView mCourseList;

        public ViewHolder(View item){
            super(item);
            mLayout = item.findViewById(R.id.paper_combination_choose_item_layout);
            mGrade = item.findViewById(R.id.paper_combination_grade);
            mCourseList = item.findViewById(R.id.paper_combination_subject_list);
        }
    }
}
