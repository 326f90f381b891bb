package com.zallazo.onlyclass.homework;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * A grid that, in a list sized wrap_content, measures to the height of all its rows rather than
 * scrolling; GridLayoutManager's auto-measure does that.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
