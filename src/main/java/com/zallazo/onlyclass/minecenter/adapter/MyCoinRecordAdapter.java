/*
 * Shows a history of point or coin records, one row per record, taken from whichever of two lists
 * was set last. setData selects the IntegralUseDetailBean list and setCoinData the NewCoinUseBean
 * list, and mIsNewCoin records which one is active. getItemViewType sorts each record into a gain
 * row or a spend row. It uses the empty-tip layout when the active list is null or empty, and also
 * for any record whose type is neither 0 nor 1. addData and addCoinData extend the active list for
 * paging, but no method here notifies the adapter, so the caller must refresh it.
 */
package com.zallazo.onlyclass.minecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.databean.IntegralUseDetailBean;
import com.zallazo.onlyclass.databean.NewCoinUseBean;

import java.util.List;

public class MyCoinRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // = "0" 使用记录
    // = "1" 获取记录
    private static final int TYPE_GET_RECORD = 1000;
    /**
     * Arbitrary distinct view-type ids, unrelated to the record type values 0 and 1 stored in the
     * records themselves.
     */
    private static final int TYPE_USE_RECORD = 1001;
    private static final int TYPE_EMPTY_RECORD = 1002;

    /**
     * Only the list matching mIsNewCoin is read, and switching sources leaves the other list in
     * place.
     */
    private List<IntegralUseDetailBean.IntegralUseBean> mList;
    private List<NewCoinUseBean.NewCoinRecordBean> mCoinList;
    private boolean mIsNewCoin = false;
    private final Context mContext;

    public MyCoinRecordAdapter(Context context){
        this.mContext = context;
    }

    /**
     * Appends to the list passed to setData, so the caller's list grows as well. Does nothing
     * until a list has been set.
     */
    public void addData(List<IntegralUseDetailBean.IntegralUseBean> data){
        if(mList != null){
            mList.addAll(data);
        }
    }

    public void addCoinData(List<NewCoinUseBean.NewCoinRecordBean> data){
        if(mCoinList != null){
            mCoinList.addAll(data);
        }
    }

    public void setData(List<IntegralUseDetailBean.IntegralUseBean> list){
        mList = list;
        mIsNewCoin = false;
    }

    public void setCoinData(List<NewCoinUseBean.NewCoinRecordBean> coinList){
        mCoinList = coinList;
        mIsNewCoin = true;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType){
            case TYPE_GET_RECORD:
                View view = LayoutInflater.from(mContext).inflate(R.layout.integral_get_record_item_layout, parent, false);
                viewHolder = new GetIntegralViewHolder(view);
                break;
            case TYPE_USE_RECORD:
                View view2 = LayoutInflater.from(mContext).inflate(R.layout.integral_use_record_item_layout, parent, false);
                viewHolder = new UseIntegralViewHolder(view2);
                break;
            case TYPE_EMPTY_RECORD:
                View view3 = LayoutInflater.from(mContext).inflate(R.layout.integral_empty_record_item_layout, parent, false);
                viewHolder = new EmptyViewHolder(view3);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each cast matches the holder that onCreateViewHolder built for the same view type.
        switch (getItemViewType(position)){
            case TYPE_GET_RECORD:
                setGetViewHolder((GetIntegralViewHolder) holder, position);
                break;
            case TYPE_EMPTY_RECORD:
                setEmptyViewHolder((EmptyViewHolder) holder);
                break;
            case TYPE_USE_RECORD:
                setUseViewHolder((UseIntegralViewHolder) holder, position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty active list still yields one row for the empty tip. For example, five
        // records give five rows and no records give one.
        int count = 0;

        if(mIsNewCoin){
            if(mCoinList == null || mCoinList.size() == 0){
                count = 1;
            }else{
                count = mCoinList.size();
            }
        }else{
            if(mList == null || mList.size() == 0){
                count = 1;
            }else{
                count = mList.size();
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if(mIsNewCoin){
            if(mCoinList == null || mCoinList.size() == 0){
                return TYPE_EMPTY_RECORD;
            }else{
                // Coin records of type 1 are split by sign: amount 20 gives a gain row and amount
                // -20 a spend row. Type 0 always gives a spend row.
                NewCoinUseBean.NewCoinRecordBean recordBean = mCoinList.get(position);
                if (recordBean.getType() == 1){
                    if(recordBean.getAmount() < 0){
                        return TYPE_USE_RECORD;
                    }
                    return TYPE_GET_RECORD;
                }else if(recordBean.getType() == 0){
                    return TYPE_USE_RECORD;
                }
            }
        }else{
            if(mList == null || mList.size() == 0){
                return TYPE_EMPTY_RECORD;
            }else{
                // Integral records are classified by type alone, with no check on the sign of the
                // amount.
                IntegralUseDetailBean.IntegralUseBean bean = mList.get(position);
                if (bean.getType() == 1){
                    return TYPE_GET_RECORD;
                }else if(bean.getType() == 0){
                    return TYPE_USE_RECORD;
                }
            }
        }
        // Reached for records whose type is neither 0 nor 1, which are then bound as empty-tip
        // rows.
        return TYPE_EMPTY_RECORD;
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder{

        private TextView mTip;

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            mTip = (TextView) itemView.findViewById(R.id.record_empty_tip);

        }
    }

    static class UseIntegralViewHolder extends RecyclerView.ViewHolder{
        /**
         * mFrom is filled only for integral records, and the coin branch of setUseViewHolder
         * leaves it untouched.
         */
        public TextView mUseNum, mUSeDate, mUseTime, mUseTitle, mFrom;

        public UseIntegralViewHolder(@NonNull View itemView) {
            super(itemView);
            mUseNum = (TextView) itemView.findViewById(R.id.use_integral_number);
            mUSeDate = (TextView) itemView.findViewById(R.id.use_record_date_text);
            mUseTime = (TextView) itemView.findViewById(R.id.use_record_time_text);
            mUseTitle = (TextView) itemView.findViewById(R.id.use_integral_title);
            mFrom = (TextView) itemView.findViewById(R.id.use_record_from);
        }
    }

    static class GetIntegralViewHolder extends RecyclerView.ViewHolder{
        public TextView mGetNum, mGetDate, mGetTime, mGetTitle;

        public GetIntegralViewHolder(@NonNull View itemView) {
            super(itemView);
            mGetNum = (TextView) itemView.findViewById(R.id.get_integral_number);
            mGetDate = (TextView) itemView.findViewById(R.id.get_record_date_text);
            mGetTime = (TextView) itemView.findViewById(R.id.get_record_time_text);
            mGetTitle = (TextView) itemView.findViewById(R.id.get_integral_title);
        }
    }

    private void setEmptyViewHolder(EmptyViewHolder holder){
        if(mIsNewCoin){
            holder.mTip.setText(mContext.getResources().getString(R.string.new_coin_record_empty_text));
        }else{
            holder.mTip.setText(mContext.getResources().getString(R.string.integral_record_empty_text));

        }
    }

    private void setGetViewHolder(GetIntegralViewHolder holder, int position){
        if(mIsNewCoin){
            NewCoinUseBean.NewCoinRecordBean useBean = mCoinList.get(position);
            holder.mGetTitle.setText(useBean.getIncomeSourceName());
            // createdTime must be at least eleven characters long. For text shaped like yyyy-MM-dd
            // HH:mm:ss, substring(11) gives HH:mm:ss and the first ten characters become
            // yyyy.MM.dd.
            holder.mGetTime.setText(useBean.getCreatedTime().substring(11));
            holder.mGetDate.setText(useBean.getCreatedTime().substring(0, 10).replaceAll("-", "."));
            // Gain rows add a plus sign, so amount 30 shows as +30.
            String num = "+" + useBean.getAmount();
            holder.mGetNum.setText(num);
        }else{
            IntegralUseDetailBean.IntegralUseBean useBean = mList.get(position);
            holder.mGetTitle.setText(useBean.getIncomeSourceName());
            holder.mGetTime.setText(useBean.getCreatedTime().substring(11));
            holder.mGetDate.setText(useBean.getCreatedTime().substring(0, 10).replaceAll("-", "."));
            String num = "+" + useBean.getAmount();
            holder.mGetNum.setText(num);
        }
    }

    private void setUseViewHolder(UseIntegralViewHolder holder, int position){
        if(mIsNewCoin){
            NewCoinUseBean.NewCoinRecordBean useBean = mCoinList.get(position);
            // A type 1 record reaches a spend row only with a negative amount, so its title comes
            // from the income source. Type 0 records use the consume channel.
            if (useBean.getType() == 1){
                holder.mUseTitle.setText(useBean.getIncomeSourceName());
            }else{
                holder.mUseTitle.setText(useBean.getConsumeChannelName());
            }
            holder.mUseTime.setText(useBean.getCreatedTime().substring(11));
            holder.mUSeDate.setText(useBean.getCreatedTime().substring(0, 10).replaceAll("-", "."));
            // Spend amounts print as stored, so any minus sign comes from the value itself; for
            // example, -20 shows as -20.
            String num = "" + useBean.getAmount();
            holder.mUseNum.setText(num);
        }else{
            IntegralUseDetailBean.IntegralUseBean useBean = mList.get(position);
            // Integral spend rows fill the extra source field with the consume channel and take
            // their title from the product name.
            holder.mFrom.setText(useBean.getConsumeChannelName());
            holder.mUseTime.setText(useBean.getCreatedTime().substring(11));
            holder.mUSeDate.setText(useBean.getCreatedTime().substring(0, 10).replaceAll("-", "."));
            String num = "" + useBean.getAmount();
            holder.mUseNum.setText(num);
            holder.mUseTitle.setText(useBean.getProductName());
        }
    }

}
