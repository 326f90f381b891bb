/*
 * Lists messages from a MessageListBean, with one empty-tip row when there are none and a progress
 * row at the end while another page loads. getItemViewType picks the row kind: empty when the bean
 * or its list is null or empty, loading for the last position while mIsLoadingAdded is set, and
 * otherwise a message row bound from the list at the same index. Paging works on the bean's own
 * list: addLoadingFooter appends a blank placeholder, removeLoadingFooter drops the last element
 * and insertList appends the next page's items. setData, removeLoadingFooter and insertList do not
 * notify the adapter, so the caller must refresh it.
 */
package com.zallazo.onlyclass.minecenter.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.minecenter.dataBean.MessageListBean;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM_TYPE_EMPTY = 0;
    private static final int ITEM_TYPE_COURSE = 1;
    private static final int ITEM_TYPE_LOADING = 2;

    /**
     * True while the last list element is the blank placeholder added by addLoadingFooter.
     */
    private boolean mIsLoadingAdded = false;
    /**
     * Held by reference, so footer and page changes are made directly in this bean's list.
     */
    private MessageListBean mData;

    private Context mContext;
    private OnContentPreview mOnContentPreview;

    public MessageAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d("ONLYCLASS--", "onCreateViewHolder type is " + viewType);
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case ITEM_TYPE_EMPTY:
                View empty = LayoutInflater.from(mContext).inflate(R.layout.course_empty_layout, parent, false);
                viewHolder = new EmptyViewHolder(empty);
                break;
            case ITEM_TYPE_COURSE:
                View courseView = LayoutInflater.from(mContext).inflate(R.layout.message_list_item, parent, false);
                viewHolder = new MessageViewHolder(courseView);
                break;
            case ITEM_TYPE_LOADING:
                View footerView = LayoutInflater.from(mContext).inflate(R.layout.main_course_chosen_item_progress, parent, false);
                viewHolder = new LoadingVieHolder(footerView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Log.d("ONLYCLASS--", "onBindViewHolder is " + getItemViewType(position));
        switch (getItemViewType(position)) {
            case ITEM_TYPE_EMPTY:
                setEmptyViewHolder(holder, position);
                break;
            case ITEM_TYPE_COURSE:
                setMessageHolder(holder, position);
                break;
            case ITEM_TYPE_LOADING:
                LoadingVieHolder loadingVieHolder = (LoadingVieHolder) holder;
                loadingVieHolder.mLoading.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void setEmptyViewHolder(RecyclerView.ViewHolder holder, int position) {
        EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;
        emptyHolder.mTip.setText("消息列表为空");
    }

    private void setMessageHolder(RecyclerView.ViewHolder holder, int position) {
        // position indexes the data list directly, since no header rows come before the messages.
        MessageListBean.DataBean.ListBean listBean = mData.getData().getList().get(position);
        MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
        // The title holds HTML markup and is rendered through Html.fromHtml, while the preview
        // callback receives the raw strings.
        messageViewHolder.mMessageContent.setText(Html.fromHtml(listBean.getMessageTitle()));
        messageViewHolder.mMessageTime.setText(listBean.getMessagePublishActualTime());

        messageViewHolder.mWholeView.setOnClickListener(view -> {
            if (mOnContentPreview != null) {
                mOnContentPreview.preViewMessageContent(listBean.getMessageTitle(), listBean.getMessageContent());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The empty state still needs one row to show its tip. For example, three messages plus
        // the placeholder give four rows.
        return isNullOrNot() ? 1 : mData.getData().getList().size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isNullOrNot()) {
            return ITEM_TYPE_EMPTY;
        } else return position == (mData.getData().getList().size() - 1) && mIsLoadingAdded ? ITEM_TYPE_LOADING : ITEM_TYPE_COURSE;
    }

    public void setData(MessageListBean bean) {
        mData = bean;
    }

    private boolean isNullOrNot() {
        // Assumes getData() is non-null whenever mData is set.
        return mData == null || mData.getData().getList() == null || mData.getData().getList().size() == 0;
    }

    /**
     * Requires setData to have supplied a bean with a non-null list. The placeholder is an empty
     * ListBean added at the end.
     */
    public void addLoadingFooter() {
        mIsLoadingAdded = true;
        mData.getData().getList().add(new MessageListBean.DataBean.ListBean());
        notifyItemInserted(mData.getData().getList().size() - 1);
    }

    /**
     * Removes whatever element is last, so call it only after addLoadingFooter and before
     * insertList adds the next page. On an empty list the index is -1 and get throws.
     */
    public void removeLoadingFooter() {
        mIsLoadingAdded = false;
        int position = mData.getData().getList().size() - 1;
        MessageListBean.DataBean.ListBean item = getItem(position);
        if (item != null) {
            mData.getData().getList().remove(position);
        }
    }

    public MessageListBean.DataBean.ListBean getItem(int pos) {
        return mData.getData().getList().get(pos);
    }

    public void insertList(MessageListBean dataBeans) {
        // Appends after the current last element, so if the placeholder is still there, the new
        // items land after it.
        mData.getData().getList().addAll(mData.getData().getList().size(), dataBeans.getData().getList());
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        private TextView mMessageContent, mMessageTime;
        private View mWholeView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            mWholeView = itemView;
            mMessageContent = (TextView) itemView.findViewById(R.id.account_message_content);
            mMessageTime = (TextView) itemView.findViewById(R.id.account_message_time);
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTip;

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            mTip = (TextView) itemView.findViewById(R.id.course_empty_tip);
        }
    }

    class LoadingVieHolder extends RecyclerView.ViewHolder {
        private ProgressBar mLoading;

        public LoadingVieHolder(@NonNull View itemView) {
            super(itemView);
            mLoading = (ProgressBar) itemView.findViewById(R.id.loadmore_progress);
        }
    }

    public void setOnContentPreview(OnContentPreview onContentPreview) {
        mOnContentPreview = onContentPreview;
    }

    public interface OnContentPreview {
        void preViewMessageContent(String title, String content);
    }
}
