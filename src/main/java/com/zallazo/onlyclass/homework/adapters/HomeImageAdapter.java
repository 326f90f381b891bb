/*
 * Shows image paths or URLs in a RecyclerView, loading each into its row's ImageView with Glide
 * and passing taps to a listener along with the whole list and the tapped position. setImageList
 * only stores the list reference and does not refresh the adapter, so the caller has to notify the
 * adapter after setting it. setOnItemClickListener has to be called before any row can be tapped,
 * because the click handler calls the listener directly.
 */
package com.zallazo.onlyclass.homework.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zallazo.onlyclass.R;

import java.util.List;

public class HomeImageAdapter extends RecyclerView.Adapter<HomeImageAdapter.ImageItemHolder> {

    private Context mContext;
    /**
     * Null until setImageList runs; getItemCount treats null as zero rows.
     */
    private List<String> mImageList;
    private OnItemClickListener mOnItemClickListener;

    public HomeImageAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public ImageItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.homework_detail_image_item,parent,false);
        ImageItemHolder imageItemHolder = new ImageItemHolder(itemView);
        return imageItemHolder;
    }

    @Override
    public void onBindViewHolder(ImageItemHolder holder, int position) {
        // An empty list means no valid position exists, so binding is skipped.
        if (mImageList.size() == 0) {
            return;
        }
        Glide.with(mContext).load(mImageList.get(position)).into(holder.detailImage);
        // The lambda captures the position from bind time, so the listener receives the index this
        // holder was last bound to.
        holder.detailImage.setOnClickListener(view->{
            mOnItemClickListener.OnItemClick(mImageList,position);
        });
    }

    @Override
    public int getItemCount() {
        if (mImageList == null) {
            return 0;
        }
        return mImageList.size();
    }

    public void setImageList(List<String> mImageList) {
        this.mImageList = mImageList;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener{
        void OnItemClick(List<String> mImageList, int position);
    }

    public class ImageItemHolder extends RecyclerView.ViewHolder {

        public ImageView detailImage;

        public ImageItemHolder(View itemView) {
            super(itemView);
            detailImage = itemView.findViewById(R.id.homework_detail_image);
        }
    }
}
