/*
 * Loads teacher portraits into ImageViews through Glide. A remote URL gets a bordered circular
 * transform, and the bundled default picture gets a plain circle crop.
 */
package com.zallazo.onlyclass.common;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zallazo.classchosen.widgets.CircleBorderTransform;
import com.zallazo.onlyclass.R;

public class UiUtil {
    /**
     * 加载老师图片
     * @param context
     * @param img
     * @param url
     */
    public static void loadTeacherImg(Context context, ImageView img, String url){
        // The border transform gets first argument 2 and the color parsed from #E6E9EB.
        // Color.parseColor throws IllegalArgumentException on a malformed string, so keep the
        // literal in #RRGGBB form.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .transform(new CircleBorderTransform(2, Color.parseColor("#E6E9EB")));
        Glide.with(context).load(url)
                .apply(options)
                .into(img);
    }

    /**
     * Loads the bundled default picture instead of a URL, with CircleCrop only and none of the
     * border that loadTeacherImg draws.
     */
    public static void loadDefaultTeacherImg(Context context, ImageView img){
        Glide.with(context).load(R.drawable.common_default_teacher_pic)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(img);
    }
}
