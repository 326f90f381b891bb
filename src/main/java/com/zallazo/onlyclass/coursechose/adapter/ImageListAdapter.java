/*
 * Shows course detail images in a RecyclerView from one comma-separated URL string. setData splits
 * the string once into mImages, which getItemCount and onBindViewHolder then both read, and Glide
 * loads each URL into the row's ImageView. setData does not notify the RecyclerView, so a notify
 * call is needed after it.
 */
package com.zallazo.onlyclass.coursechose.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zallazo.onlyclass.R;

/**
 * 课程详情图片适配器
 */
public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ImageVieHolder> {
    private Context mContext;
    private String mImageUrlList;
    /**
     * Null when the input was null or empty, which gives zero rows.
     */
    private String[] mImages;

    public ImageListAdapter(Context context) {
        mContext = context;
    }

    /**
     * 设置数据源
     *
     * @param imageUrlList
     */
    public void setData(String imageUrlList) {
        mImageUrlList = imageUrlList;
        mImages = splitImageUrls(imageUrlList);
    }

    @NonNull
    @Override
    public ImageVieHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.description_image_item, parent, false);
        return new ImageVieHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageVieHolder holder, int position) {
        // Position is bounded by mImages.length through getItemCount, so the index is valid while
        // mImages stays unchanged.
        Glide.with(mContext).
                load(mImages[position]).
                into(holder.mImageView);

    }

    @Override
    public int getItemCount() {
        return mImages == null ? 0 : mImages.length;
    }

    static class ImageVieHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;

        public ImageVieHolder(@NonNull View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.description_image_item);
        }
    }

    /**
     * 解析图片
     *
     * @param imageUrls
     */
    private String[] splitImageUrls(String imageUrls) {
        if (TextUtils.isEmpty(imageUrls)) {
            return null;
        }
        // String.split drops trailing empty pieces but keeps leading and inner ones: a,b, gives
        // two URLs, while ,a gives an empty first URL.
        String[] images = imageUrls.split(",");
        if (images != null) {
            return images;
        }
        return null;
    }


}
