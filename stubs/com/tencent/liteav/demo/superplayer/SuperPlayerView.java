// Stand-in for the SuperPlayer demo component's SuperPlayerView (com.tencent.liteav.demo, a video cloud
// player not served by any registry): a player view built in code on android.media.MediaPlayer. It plays the
// model's url, or else its video id's fileId taken as the address (the video on demand cloud that would turn
// a fileId into an address cannot be had), moves through SuperPlayerDef.PlayerState, reports every state
// change to OnSuperPlayerViewStateCallback, and counts the time actually spent playing.
package com.tencent.liteav.demo.superplayer;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.util.Locale;

public class SuperPlayerView extends FrameLayout {
    private static final String TAG = "SuperPlayerView";
    private static final long PROGRESS_INTERVAL_MS = 500;

    /**
     * This stub has no floating window mode, so it never calls onStartFloatWindowPlay or
     * onClickFloatCloseBtn. The component's view calls them when it plays in, and closes, its
     * floating window.
     */
    public interface OnSuperPlayerViewCallback {
        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onClickFloatCloseBtn();

        void onClickSmallReturnBtn();

        void onStartFloatWindowPlay();

        /**
         * Playback reached the end of the video.
         */
        void onStopPlay();
    }

    public interface OnSuperPlayerViewStateCallback {
        /**
         * Called on every state change with the new state.
         */
        void playerPause(SuperPlayerDef.PlayerState playerState);
    }

    protected final LinearLayout mTopBar;
    protected final LinearLayout mBottomBar;
    private final SurfaceView mSurfaceView;
    private final TextView mTitleView;
    private final TextView mStatusView;
    private final TextView mPlayButton;
    private final TextView mFullScreenButton;
    private final TextView mTimeView;
    private final SeekBar mSeekBar;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (mState == SuperPlayerDef.PlayerState.PLAYING) {
                mHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    private MediaPlayer mPlayer;
    private boolean mPrepared;
    private SuperPlayerDef.PlayerState mState = SuperPlayerDef.PlayerState.END;
    private SuperPlayerDef.PlayerState mStateBeforeSeek;
    private long mDurationMs;
    private long mPlayedMs;
    private long mPlayingSince;
    private boolean mFullScreen;
    private OnSuperPlayerViewCallback mCallback;
    private OnSuperPlayerViewStateCallback mStateCallback;

    public SuperPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    /**
     * fullScreen tells whether the view starts in full screen mode.
     */
    public SuperPlayerView(Context context, boolean fullScreen) {
        this(context, null, fullScreen);
    }

    private SuperPlayerView(Context context, AttributeSet attrs, boolean fullScreen) {
        super(context, attrs);
        mFullScreen = fullScreen;
        setBackgroundColor(Color.BLACK);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mPlayer != null) {
                    mPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mPlayer != null) {
                    mPlayer.setDisplay(null);
                }
            }
        });
        addView(mSurfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        mStatusView = label("");
        addView(mStatusView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mTopBar = new LinearLayout(context);
        mTopBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = label("<");
        back.setOnClickListener(v -> {
            if (mFullScreen) {
                toggleFullScreen();
            } else if (mCallback != null) {
                mCallback.onClickSmallReturnBtn();
            }
        });
        mTitleView = label("");
        mTopBar.addView(back);
        mTopBar.addView(mTitleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(mTopBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mBottomBar = new LinearLayout(context);
        mBottomBar.setGravity(Gravity.CENTER_VERTICAL);
        // The only controls here are a play/pause label, a seek bar, a time label and a
        // full-screen label. The component's controller also offers choices such as playback speed
        // and video quality, and none of them exist in this stub.
        mPlayButton = label("▶");
        mPlayButton.setOnClickListener(v -> togglePlay());
        mSeekBar = new SeekBar(context);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    showTime(progress * 1000L);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mState == SuperPlayerDef.PlayerState.PLAYING || mState == SuperPlayerDef.PlayerState.PAUSE) {
                    mStateBeforeSeek = mState;
                    setState(SuperPlayerDef.PlayerState.MOVEBAR);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mState == SuperPlayerDef.PlayerState.MOVEBAR) {
                    mPlayer.seekTo(seekBar.getProgress() * 1000);
                    setState(mStateBeforeSeek);
                }
            }
        });
        mTimeView = label("");
        mFullScreenButton = label("");
        mFullScreenButton.setOnClickListener(v -> toggleFullScreen());
        mBottomBar.addView(mPlayButton);
        mBottomBar.addView(mSeekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mBottomBar.addView(mTimeView);
        mBottomBar.addView(mFullScreenButton);
        addView(mBottomBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        updateFullScreenButton();
        showTime(0);
    }

    private TextView label(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        mCallback = callback;
    }

    public void setPlayerViewStateCallback(OnSuperPlayerViewStateCallback callback) {
        mStateCallback = callback;
    }

    public void updateTitle(String title) {
        mTitleView.setText(title);
    }

    /**
     * Stops what was playing, clears the counters and starts loading the model's source.
     */
    public void playWithModel(SuperPlayerModel model) {
        resetPlayer();
        if (model.title != null && !model.title.isEmpty()) {
            updateTitle(model.title);
        }
        // The model's appId is ignored in this stub. The video cloud component uses the appId with
        // the fileId to ask its video on demand service for the address, while here the fileId
        // itself must be a playable address.
        String source = model.url;
        if ((source == null || source.isEmpty()) && model.videoId != null) {
            source = model.videoId.fileId;
        }
        if (source == null || source.isEmpty()) {
            mStatusView.setText("没有可播放的视频");
            return;
        }
        final String playing = source;
        // Playback runs on android.media.MediaPlayer rather than on the component's own player, so
        // the formats it can play and the what/extra error codes that onFailed logs are
        // MediaPlayer's.
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(player -> onPrepared());
        mPlayer.setOnCompletionListener(player -> onCompletion());
        mPlayer.setOnErrorListener((player, what, extra) -> {
            onFailed(playing, "error " + what + "/" + extra);
            return true;
        });
        try {
            mPlayer.setDataSource(getContext(), Uri.parse(source));
            SurfaceHolder holder = mSurfaceView.getHolder();
            if (holder.getSurface() != null && holder.getSurface().isValid()) {
                mPlayer.setDisplay(holder);
            }
            mPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            onFailed(source, e.toString());
            return;
        }
        mStatusView.setText("加载中…");
        setState(SuperPlayerDef.PlayerState.LOADING);
    }

    private void onPrepared() {
        mPrepared = true;
        mDurationMs = Math.max(0, mPlayer.getDuration());
        mSeekBar.setMax((int) (mDurationMs / 1000));
        mPlayer.start();
        setState(SuperPlayerDef.PlayerState.PLAYING);
    }

    private void onCompletion() {
        setState(SuperPlayerDef.PlayerState.END);
        mStatusView.setText("播放结束");
        if (mCallback != null) {
            mCallback.onStopPlay();
        }
        onPlayEnd();
    }

    /**
     * Called after playback reached the end and OnSuperPlayerViewCallback.onStopPlay ran.
     */
    protected void onPlayEnd() {
    }

    private void onFailed(String source, String reason) {
        Log.w(TAG, "cannot play " + source + ": " + reason);
        release();
        mStatusView.setText("无法播放");
    }

    private void setState(SuperPlayerDef.PlayerState state) {
        if (state == mState) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        if (mState == SuperPlayerDef.PlayerState.PLAYING) {
            mPlayedMs += now - mPlayingSince;
            mHandler.removeCallbacks(mProgressTask);
        }
        mState = state;
        if (state == SuperPlayerDef.PlayerState.PLAYING) {
            mPlayingSince = now;
            mStatusView.setText("");
            mHandler.post(mProgressTask);
        }
        mPlayButton.setText(state == SuperPlayerDef.PlayerState.PLAYING ? "❚❚" : "▶");
        if (mStateCallback != null) {
            mStateCallback.playerPause(state);
        }
    }

    private void togglePlay() {
        if (mState == SuperPlayerDef.PlayerState.PLAYING) {
            onPause();
        } else if (mState == SuperPlayerDef.PlayerState.PAUSE) {
            onResume();
        } else if (mState == SuperPlayerDef.PlayerState.END && mPrepared) {
            mPlayer.seekTo(0);
            mPlayer.start();
            setState(SuperPlayerDef.PlayerState.PLAYING);
        }
    }

    /**
     * In this stub only the flag, the button text and the callbacks change, so nothing else on
     * screen changes. The component's view also switches its own controls to their full-screen
     * layout.
     */
    private void toggleFullScreen() {
        mFullScreen = !mFullScreen;
        updateFullScreenButton();
        if (mCallback != null) {
            if (mFullScreen) {
                mCallback.onStartFullScreenPlay();
            } else {
                mCallback.onStopFullScreenPlay();
            }
        }
    }

    private void updateFullScreenButton() {
        mFullScreenButton.setText(mFullScreen ? "退出全屏" : "全屏");
    }

    private void updateProgress() {
        if (mPlayer != null && mPrepared) {
            long position = mPlayer.getCurrentPosition();
            mSeekBar.setProgress((int) (position / 1000));
            showTime(position);
        }
    }

    private void showTime(long positionMs) {
        mTimeView.setText(format(positionMs) + " / " + format(mDurationMs));
    }

    private static String format(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public void onPause() {
        if (mState == SuperPlayerDef.PlayerState.PLAYING) {
            mPlayer.pause();
            setState(SuperPlayerDef.PlayerState.PAUSE);
        }
    }

    public void onResume() {
        if (mState == SuperPlayerDef.PlayerState.PAUSE) {
            mPlayer.start();
            setState(SuperPlayerDef.PlayerState.PLAYING);
        }
    }

    public SuperPlayerDef.PlayerState getPlayerState() {
        return mState;
    }

    /**
     * Length of the video in seconds; 0 until it has loaded, and for live streams.
     */
    public long getDuration() {
        return mDurationMs / 1000;
    }

    /**
     * Seconds spent in PLAYING since the model was set, pauses and seeking left out.
     */
    public long getTotalPlayDuration() {
        long played = mPlayedMs;
        if (mState == SuperPlayerDef.PlayerState.PLAYING) {
            played += SystemClock.elapsedRealtime() - mPlayingSince;
        }
        return played / 1000;
    }

    /**
     * Stops playback and frees the media player; the played time is kept until resetPlayer.
     */
    public void release() {
        setState(SuperPlayerDef.PlayerState.END);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
    }

    /**
     * Releases the player and clears the duration and the played time.
     */
    public void resetPlayer() {
        release();
        mPlayedMs = 0;
        mDurationMs = 0;
        mSeekBar.setProgress(0);
        mStatusView.setText("");
        showTime(0);
    }
}
