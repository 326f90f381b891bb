package com.zallazo.onlyclass.homework.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.homework.pictureupload.LoadingStateImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * The grid of picked pictures, followed by an "add" cell while fewer than the maximum are picked.
 * A picture's upload is started, through the loading listener, the first time its cell is shown.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ImageItemHolder> {
    private static final int TYPE_ADD = 1;
    private static final int TYPE_PICTURE = 2;

    private Context mContext;
    private List<LocalMedia> mList = new ArrayList<>();
    private int mSelectMax;
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mOnItemClickListener;
    private OnUpdateImageLoadingListener mOnUpdateImageLoadingListener;
    /**
     * The pictures whose upload was started, so that showing a cell again does not upload twice.
     */
    private Set<LocalMedia> mLoadStarted = Collections.newSetFromMap(new IdentityHashMap<>());

    public GridImageAdapter(Context context, onAddPicClickListener onAddPicClickListener) {
        mContext = context;
        mOnAddPicClickListener = onAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        mSelectMax = selectMax;
    }

    /**
     * Kept by reference, not copied: removing a picture here removes it from the caller's list.
     */
    public void setList(List<LocalMedia> list) {
        mList = list;
    }

    /**
     * Removes the picture without notifying; the caller notifies the removal.
     */
    public void remove(int position) {
        mList.remove(position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnUpdateImageLoadingListener(OnUpdateImageLoadingListener onUpdateImageLoadingListener) {
        mOnUpdateImageLoadingListener = onUpdateImageLoadingListener;
    }

    @Override
    public int getItemCount() {
        return mList.size() < mSelectMax ? mList.size() + 1 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position == mList.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @NonNull
    @Override
    public ImageItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.homework_submit_image_item, parent, false);
        return new ImageItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageItemHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.image.setIsLoadingImage(false);
            holder.image.setImageResource(R.drawable.combination_paper_generating_plus);
            holder.itemView.setOnClickListener(v -> mOnAddPicClickListener.onAddPicClick());
            return;
        }
        LocalMedia media = mList.get(position);
        Glide.with(mContext).load(media.getPath()).into(holder.image);
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(holder.getAdapterPosition(), v);
            }
        });
        if (mOnUpdateImageLoadingListener != null && mLoadStarted.add(media)) {
            holder.image.setIsLoadingImage(true);
            mOnUpdateImageLoadingListener.onShowLoadingState(holder.image, position, media.getPath());
        }
    }

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public interface OnUpdateImageLoadingListener {
        /**
         * A picture's cell is shown for the first time: loadImaView is where its upload progress
         * is drawn.
         */
        void onShowLoadingState(ImageView loadImaView, int position, String path);
    }

    public class ImageItemHolder extends RecyclerView.ViewHolder {
        LoadingStateImageView image;

        public ImageItemHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.homework_submit_image);
        }
    }
}
