/*
 * Shows a vertical list of lecture-time groups taken from a RecordKnowledgeBean, where each row
 * has a title and a fold icon that opens or closes a nested list of that group's lessons. When the
 * bean is null or holds no groups, one placeholder row is shown instead. A caller supplies data
 * with setData and the click listener with setOnRecordItemClickListener. Tapping the icon runs
 * onOpen, which builds a new CommonDetailAdapter for the nested RecyclerView, or onClose, which
 * empties that adapter. onOpen reads the listener when the group is opened, so a listener set
 * later only reaches groups opened after that.
 */
package com.zallazo.onlyclass.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.calendarfeatures.adapter.common.CommonDetailAdapter;
import com.zallazo.onlyclass.calendarfeatures.dataBean.RecordKnowledgeBean;
import com.zallazo.onlyclass.course.data.OnRecordItemClickListener;

public class CourseRecordDetailAdapter extends RecyclerView.Adapter<CourseRecordDetailAdapter.RecordDetailViewHolder>
                                             implements RecordTreeStateChangeListener {
    
    private static final String TAG = CourseRecordDetailAdapter.class.getSimpleName();
    /**
     * 无数据类型
     */
    private static final int ITEM_TYPE_EMPTY = 0;
    /**
     * 包含数据类型
     */
    private static final int ITEM_TYPE_COURSE = 1;
    
    private static final int ITEM_STATE_CLOSE = 0;
    private static final int ITEM_STATE_OPEN = 1;

    private RecordKnowledgeBean mRecordKnowledgeBean;

    private Context mContext;
    private OnRecordItemClickListener mOnRecordItemClickListener;
    
    public CourseRecordDetailAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public RecordDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // view stays null for any other viewType, but getItemViewType only ever returns the two
        // handled types.
        View view = null;
        switch(viewType) {
            case ITEM_TYPE_COURSE:
                view = LayoutInflater.from(mContext).inflate(R.layout.record_detail_item, parent, false);
                break;
            case ITEM_TYPE_EMPTY:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_record_empty_layout, parent, false);
                break;
        }

        return new RecordDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecordDetailViewHolder recordDetailViewHolder, final int i) {
        switch (getItemViewType(i)) {
            case ITEM_TYPE_COURSE:
                setRecordViewHolder(recordDetailViewHolder, i);
                break;
            case ITEM_TYPE_EMPTY:
                break;
        }
    }

    /**
     * Holders are recycled, so each bind forces the row back to closed and detaches the nested
     * adapter; otherwise a reused row could show another group's lessons and an open icon.
     */
    private void setRecordViewHolder(final RecordDetailViewHolder recordDetailViewHolder, final int pos) {
        recordDetailViewHolder.mSubjectTitle.setText(
                        mRecordKnowledgeBean.getData().get(pos).getLectureTimeName());
        //默认闭合状态
        recordDetailViewHolder.mSubListState = ITEM_STATE_CLOSE;
        recordDetailViewHolder.mFoldImage.setBackgroundResource(R.drawable.record_item_fold);
        recordDetailViewHolder.mCourseList.setAdapter(null);
        //设置子列表的布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recordDetailViewHolder.mCourseList.setLayoutManager(linearLayoutManager);
        
        recordDetailViewHolder.mFoldImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The per-holder state decides the direction: CLOSE leads to OPEN and onOpen, and
                // OPEN leads to CLOSE and onClose, so onClose only runs after onOpen has attached
                // an adapter.
                if (recordDetailViewHolder.mSubListState == ITEM_STATE_CLOSE) {
                    recordDetailViewHolder.mSubListState = ITEM_STATE_OPEN;
                    recordDetailViewHolder.mFoldImage.setBackgroundResource(R.drawable.record_item_expand);
                    onOpen(recordDetailViewHolder.mCourseList, pos);
                }
                else {
                    recordDetailViewHolder.mSubListState = ITEM_STATE_CLOSE;
                    recordDetailViewHolder.mFoldImage.setBackgroundResource(R.drawable.record_item_fold);
                    onClose(recordDetailViewHolder.mCourseList, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The placeholder needs one row: a null or empty bean gives 1, and a bean with 3 groups
        // gives 3.
        return isZeroOrNull() ? 1 : mRecordKnowledgeBean.getData().size();
    }

    @Override
    public void onOpen(RecyclerView recyclerView, int position) {
        // A new nested adapter is built on every open, filled with the lessons of the group at
        // position, and given the listener held at that moment.
        CommonDetailAdapter recordDetailAdapter = new CommonDetailAdapter(mContext);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recordDetailAdapter.setOnRecordItemClickListener(mOnRecordItemClickListener);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recordDetailAdapter.setDatas(mRecordKnowledgeBean.getData().get(position).getLessons());
        recyclerView.setAdapter(recordDetailAdapter);
    }

    @Override
    public void onClose(RecyclerView recyclerView, int position) {
        // The cast relies on onOpen having attached a CommonDetailAdapter, which the fold-state
        // toggle guarantees. Clearing its data keeps the adapter in place and empties the list,
        // and the refresh makes that visible.
        CommonDetailAdapter recordDetailAdapter = (CommonDetailAdapter) recyclerView.getAdapter();
        recordDetailAdapter.setDatas(null);
        recordDetailAdapter.notifyDataSetChanged(); //记得刷新
    }

    class RecordDetailViewHolder extends RecyclerView.ViewHolder {

        private ImageView mFoldImage;
        private TextView mSubjectTitle;
        private RecyclerView mCourseList;
        /**
         * Holds ITEM_STATE_CLOSE or ITEM_STATE_OPEN for the row this holder currently shows.
         */
        private int mSubListState;

        public RecordDetailViewHolder(@NonNull View itemView) {
            super(itemView);
            mFoldImage = (ImageView) itemView.findViewById(R.id.record_detail_image_tip);
            mSubjectTitle = (TextView) itemView.findViewById(R.id.record_detail_subject);
            mCourseList = (RecyclerView) itemView.findViewById(R.id.record_detail_subject_list);
        }
        
    }

    /**
     * No refresh happens here, so the caller must notify the adapter after the data changes.
     */
    public void setData(RecordKnowledgeBean recordKnowledgeBean) {
        mRecordKnowledgeBean = recordKnowledgeBean;
    }

    private boolean isZeroOrNull() {
        // When the bean is not null, getData() is expected to return a list and not null.
        return mRecordKnowledgeBean == null || mRecordKnowledgeBean.getData().size() == 0;
    }
    
    public void setOnRecordItemClickListener(OnRecordItemClickListener onRecordItemClickListener) {
        mOnRecordItemClickListener = onRecordItemClickListener;
    }

    /**
     * Every row shares one type: the placeholder type when there is no data, and the course type
     * otherwise.
     */
    @Override
    public int getItemViewType(int position) {
        if(isZeroOrNull()) {
            return ITEM_TYPE_EMPTY;
        }
        else {
            return ITEM_TYPE_COURSE;
        }
    }
}
