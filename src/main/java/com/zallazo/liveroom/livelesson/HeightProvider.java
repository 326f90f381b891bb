package com.zallazo.liveroom.livelesson;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Reports the soft keyboard's height on a fullscreen screen, where the window itself is not
 * resized: an invisible, zero-width popup as tall as the screen is resized instead, and the part
 * of the screen it loses is the keyboard.
 */
public class HeightProvider extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {
    private final Activity mActivity;
    private final View mRootView;
    private HeightListener mListener;
    /**
     * The tallest visible bottom seen, which is the screen without a keyboard.
     */
    private int mHeightMax;
    private int mLastHeight;

    public HeightProvider(Activity activity) {
        super(activity);
        mActivity = activity;
        mRootView = new View(activity);
        setContentView(mRootView);
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        setBackgroundDrawable(new ColorDrawable(0));
        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    }

    /**
     * Shows the popup once the activity's window is attached.
     */
    public HeightProvider init() {
        final View decorView = mActivity.getWindow().getDecorView();
        decorView.post(() -> {
            if (!isShowing() && decorView.getWindowToken() != null && !mActivity.isFinishing()) {
                showAtLocation(decorView, Gravity.NO_GRAVITY, 0, 0);
            }
        });
        return this;
    }

    public HeightProvider setHeightListener(HeightListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        mRootView.getWindowVisibleDisplayFrame(rect);
        mHeightMax = Math.max(mHeightMax, rect.bottom);
        int height = mHeightMax - rect.bottom;
        // Layout passes without a change in the keyboard are not reported.
        if (height != mLastHeight && mListener != null) {
            mLastHeight = height;
            mListener.onHeightChanged(height);
        }
    }

    public interface HeightListener {
        /**
         * The keyboard's height in px, 0 when it is hidden.
         */
        void onHeightChanged(int height);
    }
}
