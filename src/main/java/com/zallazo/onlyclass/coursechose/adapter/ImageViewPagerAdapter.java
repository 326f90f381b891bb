/*
 * Feeds a ViewPager with poster images taken from a comma-separated URL string, one page per URL.
 * setData splits the string into mImages. instantiateItem inflates a page, loads the URL or a
 * placeholder with Glide, and adds only the ImageView to the container; destroyItem later removes
 * that same view. When no URLs are set, getCount still reports one page, so the placeholder is
 * shown instead of an empty pager.
 */
package com.zallazo.onlyclass.coursechose.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.zallazo.onlyclass.R;

/**
 * ViewPager适配器
 */
public class ImageViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    private String[] mImages;

    public ImageViewPagerAdapter(Context context) {
        mContext = context;
    }

    /**
     * 设置数据源
     *
     * @param imageUrls
     */
    public void setData(String imageUrls) {
        mImages = splitImageUrls(imageUrls);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.main_course_adspage_image_item, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.main_course_ad_image);
        // This background shows behind the image while Glide loads.
        imageView.setBackgroundResource(R.drawable.course_detail_poster_bg);

        // A null array, a null entry or an empty entry, such as the empty first piece of ,a, falls
        // back to the banner_empty_bg placeholder; with no URLs this covers the single page
        // getCount reports.
        if (mImages != null && mImages[position] != null && !mImages[position].isEmpty()) {
            Glide.with(mContext).load(mImages[position]).into(imageView);
        } else {
            Glide.with(mContext).load(R.mipmap.banner_empty_bg).into(imageView);
        }

        // A view that already has a parent cannot be added to another group, so the ImageView is
        // first detached from its inflated layout; removeAllViews drops it from that layout, which
        // is not used afterwards.
        ViewGroup viewGroup = (ViewGroup) imageView.getParent();
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
        container.addView(imageView);
        // Returned as the page key: isViewFromObject compares it by identity, and destroyItem
        // casts it back to a View to remove it.
        return imageView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return mImages == null ? 1 : mImages.length;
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
        String[] images = imageUrls.split(",");
        if (images != null) {
            return images;
        }
        return null;
    }
}
