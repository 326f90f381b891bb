package com.zallazo.liveroom.livelesson;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zallazo.liveroom.R;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Top bar of the live lesson: back, room title, network type and delay. It also keeps the
 * classroom interaction cards in the free part of the screen: hidden while the video is
 * fullscreen, and moved left while a student's stage video is open.
 */
public class PhoneLiveTopView extends LinearLayout {
    /**
     * Stage types: 1 nobody on stage, 2 the stage video open, 4 the stage video folded.
     */
    private static final int STAGE_TYPE_NONE = 1;
    private static final int STAGE_TYPE_SHOW = 2;

    private IPhoneLiveTopCallback mCallback;
    private TextView mTitleView;
    private ImageView mNetworkView;
    private TextView mDelayView;

    private boolean mVideoFullscreen;
    private int mStageType = STAGE_TYPE_NONE;
    private final List<View> mInteractActionViews = new ArrayList<>();

    public PhoneLiveTopView(Context context) {
        super(context);
        initView(context);
    }

    public PhoneLiveTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.phone_live_top_layout, this);
        mTitleView = findViewById(R.id.live_top_title);
        mNetworkView = findViewById(R.id.live_top_network_icon);
        mDelayView = findViewById(R.id.live_top_delay);
        findViewById(R.id.live_top_back).setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.onBackIconClick();
            }
        });
    }

    public void setCallback(IPhoneLiveTopCallback callback) {
        mCallback = callback;
    }

    public void setRoomTitle(String title) {
        mTitleView.setText(title);
    }

    /**
     * The delay in ms, green below 100, orange below 300 and red from there.
     */
    public void setNetworkDelayTimeAndStatus(TRTCCloudDef.TRTCSpeedTestResult result) {
        mDelayView.setText(result.rtt + "ms");
        if (result.rtt < 100) {
            mDelayView.setTextColor(Color.GREEN);
        } else if (result.rtt < 300) {
            mDelayView.setTextColor(Color.rgb(255, 165, 0));
        } else {
            mDelayView.setTextColor(Color.RED);
        }
    }

    /**
     * -101 wifi, -100 mobile data, -1 no network; other values keep the icon.
     */
    public void updateNetworkType(int netType) {
        if (netType == -101) {
            mNetworkView.setImageResource(R.drawable.network_wifi);
        } else if (netType == -100) {
            mNetworkView.setImageResource(R.drawable.network_data);
        } else if (netType == -1) {
            mNetworkView.setImageResource(R.drawable.dialog_ic_close_pressed_holo_light);
        }
    }

    /**
     * The bar gives way to the chat input that the keyboard pushes up.
     */
    public void setSoftKeyboardShowing(boolean showing) {
        setVisibility(showing ? INVISIBLE : VISIBLE);
    }

    /**
     * In fullscreen only back stays, which leaves fullscreen.
     */
    public void setVideoFullscreen(boolean fullscreen) {
        mVideoFullscreen = fullscreen;
        mTitleView.setVisibility(fullscreen ? INVISIBLE : VISIBLE);
        applyInteractActionViewArea();
    }

    public void updateStageType(int stageType) {
        mStageType = stageType;
        applyInteractActionViewArea();
    }

    /**
     * Takes a newly shown interaction card into the area kept free for the cards.
     */
    public void updateInteractActionViewArea(View view) {
        if (!mInteractActionViews.contains(view)) {
            mInteractActionViews.add(view);
        }
        applyInteractActionViewArea();
    }

    private void applyInteractActionViewArea() {
        Iterator<View> iterator = mInteractActionViews.iterator();
        while (iterator.hasNext()) {
            View view = iterator.next();
            // A card that has been taken away is forgotten.
            if (view.getParent() == null) {
                iterator.remove();
                continue;
            }
            view.setVisibility(mVideoFullscreen ? INVISIBLE : VISIBLE);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof ConstraintLayout.LayoutParams) {
                ((ConstraintLayout.LayoutParams) params).horizontalBias = mStageType == STAGE_TYPE_SHOW ? 0.25f : 0.5f;
                view.setLayoutParams(params);
            }
        }
    }

    public interface IPhoneLiveTopCallback {
        /**
         * Back was tapped.
         */
        void onBackIconClick();
    }
}
