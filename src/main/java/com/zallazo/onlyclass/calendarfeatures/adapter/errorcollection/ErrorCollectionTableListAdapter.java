/*
 * Lists study phases, each row showing the phase name above a two-column grid of that phase's
 * subjects. onBindViewHolder builds a fresh ErrorCollectionSubjectAdapter for every row and hands
 * it the phase's DataBean and this adapter's OnCollectionItemClickListener. It then installs that
 * adapter on the nested RecyclerView, so taps on subject tiles reach the same listener.
 * setErrorCollectionSubjectBean supplies the whole list, and isDataNullOrZero guards both counting
 * and binding.
 */
package com.zallazo.onlyclass.calendarfeatures.adapter.errorcollection;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.calendarfeatures.collection.OnCollectionItemClickListener;
import com.zallazo.onlyclass.calendarfeatures.dataBean.ErrorCollectionSubjectBean;
import com.zallazo.onlyclass.utils.SchoolSizeUtils;

public class ErrorCollectionTableListAdapter extends RecyclerView.Adapter<ErrorCollectionTableListAdapter.ViewHolder> {
    private Context mContext;
    private ErrorCollectionSubjectBean mErrorCollectionSubjectBean;
    private OnCollectionItemClickListener mOnCollectionItemClickListener;

    public ErrorCollectionTableListAdapter(Context context) {
        mContext = context;
    }

    public void setErrorCollectionSubjectBean(ErrorCollectionSubjectBean errorCollectionSubjectBean) {
        mErrorCollectionSubjectBean = errorCollectionSubjectBean;
    }

    @NonNull
    @Override
    public ErrorCollectionTableListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.paper_combination_choose_item, parent, false);
        return new ErrorCollectionTableListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (isDataNullOrZero()) {
            return;
        }
        holder.mPhaseName.setText(mErrorCollectionSubjectBean.getData().get(position).getStudyPhseName());
        // A new layout manager is set on every bind, replacing any left from the holder's earlier
        // use.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        holder.mPhaseList.setLayoutManager(gridLayoutManager);
        // 复用的ViewHolder已带有间距装饰时不再重复添加
        if (holder.mPhaseList.getItemDecorationCount() == 0) {
            // Offsets from all decorations add up, so a second decoration would double the gaps
            // each time the holder is rebound.
            holder.mPhaseList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // Each tile gets 16dp, converted to pixels, on its right and top; left and
                    // bottom stay 0.
                    outRect.right = SchoolSizeUtils.DP_TO_PX_16;
                    outRect.top = SchoolSizeUtils.DP_TO_PX_16;
                }
            });
        }
        // The listener is copied into the nested adapter at bind time, so rows bound before
        // setOnCollectionItemClickListener keep the earlier value, possibly null, until they are
        // rebound.
        ErrorCollectionSubjectAdapter errorCollectionSubjectAdapter = new ErrorCollectionSubjectAdapter(mContext);
        errorCollectionSubjectAdapter.setOnCollectionItemClickListener(mOnCollectionItemClickListener);
        errorCollectionSubjectAdapter.setData(mErrorCollectionSubjectBean.getData().get(position));
        holder.mPhaseList.setAdapter(errorCollectionSubjectAdapter);

    }

    @Override
    public int getItemCount() {
        // This also covers a bean whose data list is null, which the size call would otherwise
        // dereference.
        if (isDataNullOrZero()) {
            return 0;
        }
        return mErrorCollectionSubjectBean.getData().size();
    }

    private boolean isDataNullOrZero() {
        return mErrorCollectionSubjectBean == null || mErrorCollectionSubjectBean.getData() == null || mErrorCollectionSubjectBean.getData().size() == 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mPhaseName;
        private RecyclerView mPhaseList;
        private View mTotal;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTotal = itemView;
            mPhaseName = (TextView) itemView.findViewById(R.id.paper_combination_grade);
            mPhaseList = (RecyclerView) itemView.findViewById(R.id.paper_combination_subject_list);

        }
    }

    public void setOnCollectionItemClickListener(OnCollectionItemClickListener onCollectionItemClickListener) {
        mOnCollectionItemClickListener = onCollectionItemClickListener;
    }
}
