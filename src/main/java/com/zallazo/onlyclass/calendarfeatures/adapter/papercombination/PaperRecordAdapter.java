/*
 * Shows a paged list of paper records with three view types: a single empty placeholder when there
 * are no records, a record row, and a loading footer. The record list inside mData is the backing
 * store, so the footer is a real blank ListBean that addLoadingFooter appends and
 * removeLoadingFooter takes off the end. insertList appends the next page to the same list. Each
 * record row has a state button that forwards clicks to IPaperTestStartListener. Status -1 passes
 * the record id and status 0 passes the answer-correction id. removeLoadingFooter and insertList
 * do not notify the RecyclerView, so the caller refreshes it.
 */
package com.zallazo.onlyclass.calendarfeatures.adapter.papercombination;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.calendarfeatures.dataBean.RecordBean;
import com.zallazo.onlyclass.calendarfeatures.month.IPaperTestStartListener;

public class PaperRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context    mContext;
    private RecordBean mData;
    private IPaperTestStartListener mPaperTestStartListener;
    private boolean mIsLoadingAdded = false;
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private final  static            int ITEM_TYPE_EMPTY   = 0;
    private final  static            int ITEM_TYPE_COURSE  = 1;
    private final  static            int ITEM_TYPE_LOADING = 2;


    public PaperRecordAdapter(Context context){
        mContext = context;
    }

    public void setData(RecordBean data){
        mData = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns only the three types below, so each call ends in a case that
        // assigns a holder.
        RecyclerView.ViewHolder vm  = null;
        switch (viewType){
            case ITEM_TYPE_EMPTY:
                View empty = LayoutInflater.from(mContext).inflate(R.layout.course_empty_layout,parent,false);
                vm         = new EmptyViewHolder(empty);
               break;
            case ITEM_TYPE_COURSE:
                View view = LayoutInflater.from(mContext).inflate(R.layout.paper_combination_record_item,parent,false);
                vm        = new RecordViewHolder(view);
                break;
            case ITEM_TYPE_LOADING:
                View v    = LayoutInflater.from(mContext).inflate(R.layout.main_course_chosen_item_progress,parent,false);
                vm        = new LoadingVieHolder(v);
                break;
        }
        return vm;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Recomputes the type from the position, which matches the type the holder was created
        // for, so each cast below fits.
        int type = getItemViewType(position);
        switch (type){
            case ITEM_TYPE_EMPTY:
                setEmptyViewHolder(holder,position);
                break;
            case ITEM_TYPE_COURSE:
                initRecordViewHolder(holder,position);
                break;
            case ITEM_TYPE_LOADING:
               ((LoadingVieHolder) holder).mLoading.setVisibility(View.VISIBLE);
               break;
        }
    }

    private void setEmptyViewHolder(RecyclerView.ViewHolder holder, int position){
        EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
        emptyViewHolder.mTip.setText("组卷记录列表为空");
    }

    private void initRecordViewHolder(RecyclerView.ViewHolder holder,int position){
        RecordViewHolder recordViewHolder = (RecordViewHolder) holder;
        String testPaperName      = mData.getData().getList().get(position).getTestPapersName();
        String studyPhaseName     = mData.getData().getList().get(position).getStudyPhaseName();
        String subjectName        = mData.getData().getList().get(position).getSubjectName();
        String createTime         = mData.getData().getList().get(position).getCreatedTime();
        // Joins the phase name and subject name with no separator.
        String phaseSubject       = studyPhaseName + subjectName;
        int    status             = mData.getData().getList().get(position).getStatus();
        // Statuses -1 and 0 set the button's label, background and text colour. Other statuses get the layout's own.
        if(-1 == status){
            recordViewHolder.mRecordState.setText("开始测试");
            recordViewHolder.mRecordState.setBackgroundResource(R.drawable.paper_screen_test_not_begin_bg);
            recordViewHolder.mRecordState.setTextColor(getColor(R.color.course_item_course_status_text_color));

        }else if( 0 == status){
            recordViewHolder.mRecordState.setText("查看答案");
            recordViewHolder.mRecordState.setBackgroundResource(R.drawable.course_filtrate_item_bg_select);
            recordViewHolder.mRecordState.setTextColor(getColor(R.color.main_course_choosen_color_select));
        }else{
            // Restores the text, background and colours that the constructor captured from the
            // layout, so a recycled holder that showed a -1 or 0 state looks neutral again.
            recordViewHolder.mRecordState.setText(recordViewHolder.mDefaultStateText);
            recordViewHolder.mRecordState.setBackground(recordViewHolder.mDefaultStateBackground);
            recordViewHolder.mRecordState.setTextColor(recordViewHolder.mDefaultStateColors);
        }
        recordViewHolder.mPaperName.setText(testPaperName);
        recordViewHolder.mPhaseSubject.setText(phaseSubject);
        recordViewHolder.mCreateTime.setText(createTime);
        // The lambda captures this bind's status and position. Status -1 passes the record id,
        // status 0 passes the answer-correction id, and the third argument is always -1. Any other
        // status does nothing on click.
        recordViewHolder.mRecordState.setOnClickListener(view->{
            if(mPaperTestStartListener!=null){
                if(-1 == status) {
                    mPaperTestStartListener.testStartClick(mData.getData().getList().get(position).getId(),status,-1);
                }else if(0 == status) {
                    mPaperTestStartListener.testStartClick(mData.getData().getList().get(position).getTestPaperAnswerCorrectId(), status, -1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns one item when there is no data, so the empty placeholder row is shown.
        if(isNullOrZero()) return 1;
        return mData.getData().getList().size();
    }

    @Override
    public int getItemViewType(int position) {

        if(isNullOrZero()){
            return  ITEM_TYPE_EMPTY;
        }else{
            // Only the last position becomes the loading type, and only while the flag is set.
            // That last element is the blank ListBean added by addLoadingFooter.
            return (position == mData.getData().getList().size() - 1 && mIsLoadingAdded) ? ITEM_TYPE_LOADING : ITEM_TYPE_COURSE;

        }
    }

    private boolean isNullOrZero(){
        // Checks each level in order so an empty page and a missing one both count as no data.
        return mData==null || mData.getData()==null || mData.getData().getList()==null || mData.getData().getList().size()==0;

    }

    private int getColor(int res){
        return mContext.getColor(res);
    }

    public void setPaperTestStartListener(IPaperTestStartListener listener) {
        mPaperTestStartListener = listener;
    }

    public void addLoadingFooter() {
        // The flag is set before notifyItemInserted, so the inserted last position is already
        // reported as the loading type. This needs mData and its list to exist.
        mIsLoadingAdded=true;
        mData.getData().getList().add(new RecordBean.DataBean.ListBean());
        notifyItemInserted(mData.getData().getList().size() - 1);
    }

    public void removeLoadingFooter() {
        mIsLoadingAdded=false;

        // Treats the last element as the footer placeholder, whether or not one was added.
        int position=mData.getData().getList().size()-1;
        RecordBean.DataBean.ListBean item=getItem(position);

        if (item != null) {
            mData.getData().getList().remove(position);
        }
    }

    public RecordBean.DataBean.ListBean getItem(int position) {
        return mData.getData().getList().get(position);
    }

    public void insertList(RecordBean bean){
        // Appends the new page after whatever is last. If the footer is still present, the
        // placeholder ends up in the middle and the page's last item is the one drawn as loading,
        // so call removeLoadingFooter first.
        mData.getData().getList().addAll(mData.getData().getList().size(),bean.getData().getList());
    }

    class RecordViewHolder  extends RecyclerView.ViewHolder{

        public  TextView mPaperName;
        public  TextView mCreateTime;
        public  TextView mPhaseSubject;
        public  TextView mRecordState;
        /**
         * Captured from the freshly inflated view before any bind changes it, so the default
         * branch in initRecordViewHolder can restore them.
         */
        private CharSequence   mDefaultStateText;
        private Drawable       mDefaultStateBackground;
        private ColorStateList mDefaultStateColors;

        public RecordViewHolder(View item){
            super(item);
            mPaperName      = item.findViewById(R.id.paper_combination_record_paper_name);
            mPhaseSubject   = item.findViewById(R.id.paper_combination_record_subject_phase);
            mCreateTime     = item.findViewById(R.id.paper_combination_record_create_time);
            mRecordState    = item.findViewById(R.id.paper_combination_record_state);
            mDefaultStateText       = mRecordState.getText();
            mDefaultStateBackground = mRecordState.getBackground();
            mDefaultStateColors     = mRecordState.getTextColors();
        }
    }

    class LoadingVieHolder  extends RecyclerView.ViewHolder{

        private ProgressBar mLoading;

        public LoadingVieHolder(View item){
            super(item);
            mLoading        = item.findViewById(R.id.loadmore_progress);
        }
    }

    /**
     * Holds the tip text for the single row shown when there are no records.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder{

        private TextView mTip;

        public EmptyViewHolder(View item){
            super(item);
            mTip = item.findViewById(R.id.course_empty_tip);
        }
    }


}
