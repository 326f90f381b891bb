/*
 * Shows filter options as selectable text rows and tracks one selected entry by its display value.
 * setData puts a synthetic entry at the front of the list, labelled with the default selection
 * value. Binding marks the row whose value equals mOrigin as selected and remembers its TextView.
 * A click clears that remembered view, selects the clicked row, stores its value in mOrigin and
 * passes the item to the listener. The listener must be set before the first click because it is
 * called without a null check.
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
import com.zallazo.onlyclass.databean.IntegralFilterBean;

import java.util.List;

public class IntegralFilterAdapter extends RecyclerView.Adapter<IntegralFilterAdapter.IntegralFiltrateHolder> {

    private List<IntegralFilterBean.IntegralItemBean> mLists;
    private int mSelectPosition = 0;
    /**
     * Selected row's view, kept so a click can clear it directly instead of rebinding the whole
     * list.
     */
    private TextView mSelectTitle;
    private OnIntegralFiltrateItemClickListener mListener;
    /**
     * Starts equal to the synthetic first entry's label, so that entry is selected until setData
     * or a click changes it.
     */
    private String mOrigin = "全部";
    private final Context mContext;


    public IntegralFilterAdapter(Context context){
        mContext = context;
    }

    /**
     * Inserts into the caller's list, which must be mutable, so [A, B] becomes [synthetic, A, B],
     * with id 0 when isAllType and 1 otherwise. origin must be non-null, and it replaces mOrigin
     * only when it is non-empty and is neither of the two excluded labels. No notify call is made
     * here.
     */
    public void setData(List<IntegralFilterBean.IntegralItemBean> list, boolean isAllType, String origin){
        // 是全部
        IntegralFilterBean.IntegralItemBean itemBean = new IntegralFilterBean.IntegralItemBean();
        if(isAllType){
            itemBean.setCode("");
            itemBean.setId(0);
        }else{
            itemBean.setCode("");
            itemBean.setId(1);
        }
        itemBean.setValue("全部");

        list.add(0, itemBean);

        mLists = list;

        if (!origin.isEmpty() && !origin.equals("类型") && !origin.equals("学科")) mOrigin = origin;
    }

    public void setListener(OnIntegralFiltrateItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public IntegralFiltrateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_filtrate_item, parent, false);
        return new IntegralFiltrateHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull IntegralFiltrateHolder holder, int position) {
        IntegralFilterBean.IntegralItemBean item = mLists.get(position);
        holder.title.setText(item.getValue());
        // Matching is by value text, so any row whose value equals mOrigin shows as selected, and
        // the last one bound becomes mSelectTitle.
        if(item.getValue().equals(mOrigin)){
            mSelectPosition = position;
            holder.title.setSelected(true);
            mSelectTitle = holder.title;
        }else{
            holder.title.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return mLists == null || mLists.size() == 0 ? 0 : mLists.size();
    }

    class IntegralFiltrateHolder extends RecyclerView.ViewHolder {
        private final TextView title;

        public IntegralFiltrateHolder(View view) {
            super(view);
            // The inflated layout's root must itself be a TextView for this cast to succeed.
            title = (TextView) view;
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mSelectTitle != null){
                        mSelectTitle.setSelected(false);
                    }
                    mSelectTitle = title;
                    mSelectPosition = getAdapterPosition();
                    mOrigin = mLists.get(mSelectPosition).getValue();
                    view.setSelected(true);
                    mListener.OnIntegralFiltrateItemClickListener(mLists.get(getAdapterPosition()));
                }
            });
        }
    }

    public interface OnIntegralFiltrateItemClickListener {
        void OnIntegralFiltrateItemClickListener(IntegralFilterBean.IntegralItemBean item);
    }
}
