/*
 * Converts density-independent sizes to pixels for the current display and caches a fixed set of
 * them in static fields. It also provides a screen-size helper and a tablet check. init must run
 * with a Context before any DP_TO_PX_ field is read, because each one stays 0 until then.
 */
package com.zallazo.onlyclass.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.WindowManager;

public class SchoolSizeUtils {
    /**
     * 1dp
     */
    public static int DP_TO_PX_1;

    /**
     * 4dp
     */
    public static int DP_TO_PX_4;

    /**
     * 8dp
     */
    public static int DP_TO_PX_8;

    /**
     * 12dp
     */
    public static int DP_TO_PX_12;

    /**
     * 16dp
     */
    public static int DP_TO_PX_16;

    /**
     * 20dp
     */
    public static int DP_TO_PX_20;

    /**
     * 24dp
     */
    public static int DP_TO_PX_24;

    /**
     * 30dp
     */
    public static int DP_TO_PX_30;

    /**
     * 40dp
     */
    public static int DP_TO_PX_40;

    /**
     * 42dp
     */
    public static int DP_TO_PX_42;

    /**
     * 44dp
     */
    public static int DP_TO_PX_44;

    /**
     * 49dp
     */
    public static int DP_TO_PX_49;

    /**
     * 84dp
     */
    public static int DP_TO_PX_84;

    /**
     * 101dp
     */
    public static int DP_TO_PX_101;

    /**
     * 270dp
     */
    public static int DP_TO_PX_270;


    /**
     * Each value is computed from this context's density and keeps that value until init runs
     * again.
     */
    public static void init(Context context) {
        DP_TO_PX_1 = SchoolSizeUtils.dip2px(context, 1);
        DP_TO_PX_4 = SchoolSizeUtils.dip2px(context, 4);
        DP_TO_PX_16 = SchoolSizeUtils.dip2px(context, 16);
        DP_TO_PX_8 = SchoolSizeUtils.dip2px(context, 8);
        DP_TO_PX_12 = SchoolSizeUtils.dip2px(context, 12);
        DP_TO_PX_16 = SchoolSizeUtils.dip2px(context, 16);
        DP_TO_PX_20 = SchoolSizeUtils.dip2px(context, 20);
        DP_TO_PX_24 = SchoolSizeUtils.dip2px(context, 24);
        DP_TO_PX_30 = SchoolSizeUtils.dip2px(context, 30);
        DP_TO_PX_40 = SchoolSizeUtils.dip2px(context, 40);
        DP_TO_PX_42 = SchoolSizeUtils.dip2px(context, 42);
        DP_TO_PX_44 = SchoolSizeUtils.dip2px(context, 44);
        DP_TO_PX_49 = SchoolSizeUtils.dip2px(context, 49);
        DP_TO_PX_84 = SchoolSizeUtils.dip2px(context, 84);
        DP_TO_PX_101 = SchoolSizeUtils.dip2px(context, 101);
        DP_TO_PX_270 = SchoolSizeUtils.dip2px(context, 270);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. At density
        // 1.5, 1 dp gives 1.5 + 0.5 = 2.0, so 2 px, and 16 dp gives 24.5, so 24 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static Point getScreenSize(Context context) {
        WindowManager mWm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        // getSize reports the area available to the app, unlike the getRealMetrics call in
        // SplashActivity that includes the navigation keys.
        mWm.getDefaultDisplay().getSize(size);
        return size;
    }

    public static boolean isTablet(Context context) {
        // Masks out the screen size class; since the size constants rise from small to xlarge, >=
        // LARGE counts both large and xlarge as tablets.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
