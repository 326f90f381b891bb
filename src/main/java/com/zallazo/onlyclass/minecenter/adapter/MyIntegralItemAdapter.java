/*
 * Shows integral-exchange products in a RecyclerView. Each row gets a preview layout when the
 * product's exchange is finished and an exchange layout otherwise. A single empty-record row is
 * shown when the list is null or empty. setData and addData share one list, which getItemCount,
 * getItemViewType and the bind methods all index by position. Button clicks forward the product id
 * to the IntegralAdapterListener, which must be set before any row is clicked. Exchange counts are
 * shortened by dealNum before display.
 */
package com.zallazo.onlyclass.minecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.onlyclass.Constants;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.databean.IntegralProductListBean.IntegralProductBean;

import java.math.BigDecimal;
import java.util.List;

public class MyIntegralItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final static int TYPE_PREVIEW = 1000;
    private final static int TYPE_EXCHANGE = 1001;
    /**
     * View type 0 for the empty placeholder; getItemViewType returns it only when the list is null
     * or empty, which getItemCount pairs with a count of 1.
     */
    private final static int mHasIntegral = 0;//空视图类型
    private List<IntegralProductBean> mList;
    private IntegralAdapterListener mListener;
    private final static int BEYOND_NUMBER = 10000;
    /**
     * 10000 * 10 * 100 = 10,000,000, the threshold above which counts switch to the larger unit.
     */
    private final static int BEYOND_THOUSAND_NUMBER = BEYOND_NUMBER * 10 * 100;

    public MyIntegralItemAdapter(Context context) {
        mContext = context;
    }

    public void setAdapterListener(IntegralAdapterListener listener) {
        mListener = listener;
    }

    /**
     * Stores the list by reference without notifying the RecyclerView, so the caller triggers the
     * refresh; addData later appends into this same list, so it must be mutable.
     */
    public void setData(List<IntegralProductBean> data) {
        mList = data;
    }

    /**
     * Appends to the list handed to setData, so setData must come first; nothing here notifies the
     * adapter afterwards.
     */
    public void addData(List<IntegralProductBean> data) {
        mList.addAll(data);
    }

    @Override
    public int getItemViewType(int position) {
        if (mList != null && mList.size() != 0) {
            // onCreateViewHolder and onBindViewHolder both switch on these same type constants.
            return mList.get(position).isExchangeFinished() ? TYPE_PREVIEW : TYPE_EXCHANGE;//已经兑换完成，则显示预览界面
        }
        return mHasIntegral;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case mHasIntegral:
                View emptyView = LayoutInflater.from(mContext).inflate(R.layout.integral_empty_record_item_layout, parent, false);
                holder = new EmptyViewHolder(emptyView);
                break;
            case TYPE_PREVIEW:
                View previewView = LayoutInflater.from(mContext).inflate(R.layout.integral_preview_item_layout, parent, false);
                holder = new PreviewViewHoler(previewView);
                break;
            case TYPE_EXCHANGE:
                View exchangeView = LayoutInflater.from(mContext).inflate(R.layout.integral_exchange_item_layout, parent, false);
                holder = new ExchangeViewHolder(exchangeView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Re-derives the type from the position; the casts below hold because onCreateViewHolder
        // built the holder from the same mapping, and the empty type falls to default since
        // EmptyViewHolder sets its own text.
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_EXCHANGE:
                setExchangeViewHolder((ExchangeViewHolder) holder, position);
                break;
            case TYPE_PREVIEW:
                setPreviewViewHolder((PreviewViewHoler) holder, position);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        if (mList == null || mList.size() == 0) {
            return 1;//空视图
        }
        return mList.size();
    }

    /**
     * 设置预览中的视图
     */
    private void setPreviewViewHolder(PreviewViewHoler holer, int position) {
        IntegralProductBean data = mList.get(position);
        holer.mExchangeNum.setText(dealNum(data.getExchangeNum()));
        holer.mNeedNum.setText("" + data.getIntegralAmount());
        holer.mTitle.setText(data.getProductName());
        // The lambda captures this row's bean, so the id sent is the one bound now, not looked up
        // at click time.
        holer.mPreview.setOnClickListener(v -> mListener.showPreviewPaper(data.getId()));
    }

    /**
     * 设置兑换中的视图
     */
    private void setExchangeViewHolder(ExchangeViewHolder holder, int position) {
        IntegralProductBean data = mList.get(position);
        holder.mExchangeNum.setText(dealNum(data.getExchangeNum()));
        holder.mNeedNum.setText("" + data.getIntegralAmount());
        holder.mTitle.setText(data.getProductName());
        holder.mExchange.setOnClickListener(v ->
        {
            // The balance is read when the button is clicked, not when the row is bound, so it
            // reflects the integral at that moment; with no account it counts as 0, making any
            // product with a positive cost unavailable.
            long sum = Constants.mUserInfo.getAccount() != null ? Constants.mUserInfo.getAccount().getIntegral() : 0;
            boolean availableExchange = data.getIntegralAmount() <= sum;
            // The adapter only decides affordability; the listener receives the id and the flag
            // and decides what to do with them.
            mListener.showIfExchangeDialog(data.getId(), availableExchange);
        });
    }

    /**
     * 处理兑换人数的逻辑
     * 千万以上 ：以千万为单位; 精度处理 «1»
     * 万以上 ：以万为单位; 精度处理 «1»
     *
     * @return 兑换人数 类型 «1.3千万»
     */
    private String dealNum(int num) {
        String result;
        // Comparisons are strict: exactly 10,000,000 falls to the next branch and shows as 1000.0
        // with the ten-thousand unit, and exactly 10,000 is printed unchanged.
        if (num > BEYOND_THOUSAND_NUMBER) {
            // Dividing by a power of ten always terminates, so divide without a MathContext cannot
            // throw here.
            BigDecimal bigNumber = new BigDecimal(num).divide(new BigDecimal(BEYOND_THOUSAND_NUMBER));
            result = bigNumber.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "千万";
        } else if (num > BEYOND_NUMBER) {
            BigDecimal bigNumber = new BigDecimal(num).divide(new BigDecimal(BEYOND_NUMBER));
            // Example: 12,345 / 10,000 = 1.2345, rounded half-up to one decimal gives 1.2 followed
            // by the ten-thousand unit; 15,550 gives 1.555, which rounds to 1.6.
            result = bigNumber.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "万";
        } else {
            result = String.valueOf(num);
        }
        return result;
    }

    public interface IntegralAdapterListener {
        void showIfExchangeDialog(long id, boolean availableExchange);

        void showPreviewPaper(long id);
    }

    static class PreviewViewHoler extends RecyclerView.ViewHolder {
        public final TextView mTitle;
        public final TextView mNeedNum;
        public final TextView mExchangeNum;
        public final TextView mPreview;

        public PreviewViewHoler(View view) {
            super(view);
            mTitle = (TextView) view.findViewById(R.id.item_title);
            mNeedNum = (TextView) view.findViewById(R.id.need_number);
            mExchangeNum = (TextView) view.findViewById(R.id.exchange_number);
            mPreview = (TextView) view.findViewById(R.id.start_preview_button);
        }
    }

    static class ExchangeViewHolder extends RecyclerView.ViewHolder {
        public final TextView mTitle;
        public final TextView mNeedNum;
        public final TextView mExchangeNum;
        public final TextView mExchange;

        public ExchangeViewHolder(View view) {
            super(view);
            mTitle = (TextView) view.findViewById(R.id.exchange_item_title);
            mNeedNum = (TextView) view.findViewById(R.id.exchange_need_number);
            mExchangeNum = (TextView) view.findViewById(R.id.exchange_time);
            mExchange = (TextView) view.findViewById(R.id.start_exchange_button);
        }
    }

    /**
     * 空View
     */
    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTip;

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            mTip = itemView.findViewById(R.id.record_empty_tip);
            // The empty row's text is set once at creation, which is why onBindViewHolder does
            // nothing for this type.
            mTip.setText("暂无记录");
        }
    }

}
