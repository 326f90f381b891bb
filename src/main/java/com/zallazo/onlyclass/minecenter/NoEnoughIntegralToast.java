/*
 * Shows a fixed notice in a toast. The constructor builds its own TextView with white text on a
 * translucent black background, pads it and centres the toast, so a caller only needs to call
 * show().
 */
package com.zallazo.onlyclass.minecenter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.zallazo.onlyclass.utils.SchoolSizeUtils;

/**
 * The notice, centred on the screen, that the user has too few points for an exchange.
 */
public class NoEnoughIntegralToast extends Toast {

    public NoEnoughIntegralToast(Context context) {
        super(context);
        TextView textView = new TextView(context);
        textView.setText("积分不足");
        textView.setTextColor(Color.WHITE);
        // The colour string puts alpha first, so the black background is partly transparent.
        textView.setBackgroundColor(Color.parseColor("#B0000000"));
        textView.setPadding(SchoolSizeUtils.DP_TO_PX_24, SchoolSizeUtils.DP_TO_PX_12,
                SchoolSizeUtils.DP_TO_PX_24, SchoolSizeUtils.DP_TO_PX_12);
        setView(textView);
        // CENTER with zero offsets puts the toast in the middle of the screen instead of the
        // toast's usual place.
        setGravity(Gravity.CENTER, 0, 0);
    }
}
