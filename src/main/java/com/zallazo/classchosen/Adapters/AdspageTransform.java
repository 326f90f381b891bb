/*
 * Scales ViewPager pages vertically by their distance from center: full height at position 0,
 * MIN_SCALE_Y at one page or more away, and linear in between.
 */
package com.zallazo.classchosen.Adapters;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class AdspageTransform implements ViewPager.PageTransformer {

    private static final float MIN_SCALE_Y = 0.8F;

    // Off-center pages shrink vertically down to MIN_SCALE_Y
    @Override
    public void transformPage(View page, float position) {
        if (position >= 1 || position <= -1){
            page.setScaleY(MIN_SCALE_Y);
        }else if (position < 0){
            // Position -0.5 gives 0.8 + 0.5 * 0.2 = 0.9.
            page.setScaleY(MIN_SCALE_Y + ((position + 1) * (1 - MIN_SCALE_Y)));
        }else {
            page.setScaleY(MIN_SCALE_Y + ((1 - position) * (1 - MIN_SCALE_Y)));
        }
    }
}
