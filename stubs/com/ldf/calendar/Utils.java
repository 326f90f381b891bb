// Stand-in for the month/week calendar library com.ldf.calendar, which no registry serves:
// the size helper the app calls.
package com.ldf.calendar;

import android.content.Context;

public class Utils {

    /**
     * Converts density-independent pixels to pixels of the screen of the given context.
     */
    public static int dpi2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
