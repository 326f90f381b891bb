package com.zallazo.liveroom.utils;

import android.content.Context;
import android.content.res.Configuration;

public class SizeUtils {

    /**
     * Rounds to the nearest pixel: at density 3, 96.1 dp gives 288.8, which becomes 289.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Large and larger screen size classes count as a tablet.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
