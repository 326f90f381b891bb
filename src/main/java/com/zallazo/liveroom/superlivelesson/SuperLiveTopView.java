package com.zallazo.liveroom.superlivelesson;

import android.content.Context;
import android.util.AttributeSet;

import com.zallazo.liveroom.livelesson.PhoneLiveTopView;

/**
 * Top bar of the super live lesson, the same bar as the live lesson's.
 */
public class SuperLiveTopView extends PhoneLiveTopView {

    public SuperLiveTopView(Context context) {
        super(context);
    }

    public SuperLiveTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface ISuperLiveTopCallback extends IPhoneLiveTopCallback {
    }
}
