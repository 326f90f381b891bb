/*
 * Supplies the splash pager with one page per bundled drawable, four in all. Each page inflates
 * splash_picture_layout, loads its image through Glide and is added to the container by the
 * adapter itself. The inflated view doubles as the page key, and isViewFromObject and destroyItem
 * both rely on that.
 */
package com.zallazo.onlyclass.splash;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.zallazo.onlyclass.R;

import java.util.ArrayList;
import java.util.List;

public class SplashPageAdapter extends PagerAdapter {

    private final Context mContext;

    private List<Integer> mImageList = new ArrayList<Integer>() {
        {
            add(R.drawable.splash_pic_one);
            add(R.drawable.splash_pic_two);
            add(R.drawable.splash_pic_three);
            add(R.drawable.splash_pic_four);
        }
    };

    public SplashPageAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mImageList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // attachToRoot is false so the view is added once, below, and can be returned itself as
        // the key.
        View view = LayoutInflater.from(mContext).inflate(R.layout.splash_picture_layout, container, false);
        ImageView imageView = view.findViewById(R.id.splash_picture_image);

        int resourceId = mImageList.get(position);
        Glide.with(mContext).load(resourceId).into(imageView);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(
            @NonNull ViewGroup container,
            int position,
            @NonNull Object object) {
        // The key returned by instantiateItem is the page view, so it is removed directly.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
