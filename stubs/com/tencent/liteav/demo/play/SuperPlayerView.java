// Stand-in for the older SuperPlayer demo component's SuperPlayerView (com.tencent.liteav.demo.play, a video
// cloud player not served by any registry): the same player as the newer component's, whose callback also
// hears onPlayComplete when playback reaches the end, and whose controls can be removed.
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.util.AttributeSet;

public class SuperPlayerView extends com.tencent.liteav.demo.superplayer.SuperPlayerView {
    private OnSuperPlayerViewCallback mCallback;

    public interface OnSuperPlayerViewCallback
            extends com.tencent.liteav.demo.superplayer.SuperPlayerView.OnSuperPlayerViewCallback {
        void onPlayComplete();
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        super.setPlayerViewCallback(callback);
        mCallback = callback;
    }

    /**
     * Leaves only the video: the title bar and the play controls are removed.
     */
    public void removePlayControlView() {
        removeView(mTopBar);
        removeView(mBottomBar);
    }

    @Override
    protected void onPlayEnd() {
        if (mCallback != null) {
            mCallback.onPlayComplete();
        }
    }
}
