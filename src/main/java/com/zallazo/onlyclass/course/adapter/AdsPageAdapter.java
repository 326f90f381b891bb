/*
 * Feeds a ViewPager with one rounded-corner banner image per entry of a BannerBean. setData stores
 * the bean and getCount reads its list size. instantiateItem inflates a page, loads that entry's
 * app image with Glide and adds the page to the container, using the page view itself as the page
 * key.
 */
package com.zallazo.onlyclass.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.course.data.BannerBean;

public class AdsPageAdapter extends PagerAdapter {
    private Context mContext;
    private BannerBean mBannerBean;
    public AdsPageAdapter(Context context) {
        mContext = context;

    }

    /**
     * Must be called before the pager asks for its count or pages, because getCount and
     * instantiateItem dereference mBannerBean without a null check.
     */
    public void setData(BannerBean bannerBean) {
        mBannerBean = bannerBean;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.main_course_adspage_image_item, container, false);
        ImageView imageView = view.findViewById(R.id.main_course_ad_image);

        String imageUrl = mBannerBean.getData().get(position).getImageApp();
        // A null or empty URL falls back to the bundled empty-banner image, with the same 10-pixel
        // corner rounding.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            Glide.with(mContext)
                    .load(imageUrl)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                    .into(imageView);
        } else {
            Glide.with(mContext)
                    .load(R.mipmap.banner_empty_bg)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                    .into(imageView);
        }
        container.addView(view);

        return view;
    }

    @Override
    public int getCount() {
        return mBannerBean.getData().size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Identity comparison works because instantiateItem returns the inflated view itself as
        // the key.
        return view == o;
    }
}
