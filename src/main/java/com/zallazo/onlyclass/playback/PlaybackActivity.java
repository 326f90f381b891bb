/*
 * Plays a recorded lesson in a SuperPlayerView laid over the activity's own layout, taking the
 * first entry of a string list passed in the starting Intent as the video file id. onCreate reads
 * the extras and closes at once when the list is missing or empty. Otherwise it builds the player,
 * registers this activity as its callback and starts playback. Of the player callbacks only
 * onStopPlay acts, closing the screen, and onDestroy releases the player if one was created.
 */
package com.zallazo.onlyclass.playback;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.zallazo.onlyclass.BaseActivity;
import com.zallazo.onlyclass.R;
import com.tencent.liteav.demo.superplayer.SuperPlayerModel;
import com.tencent.liteav.demo.superplayer.SuperPlayerVideoId;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;

import java.util.ArrayList;

public class PlaybackActivity extends BaseActivity implements SuperPlayerView.OnSuperPlayerViewCallback {

    private SuperPlayerView mSuperPlayerView;

    /**
     * Intent extra keys: a string ArrayList of ids goes under PLAY_BACK_URLS and an optional title
     * string under PLAY_BACK_TITLE.
     */
    public static final String PLAY_BACK_URLS = "play_back_urls";
    public static final String PLAY_BACK_TITLE = "play_back_title";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display awake while the activity is open; it is added before the list check,
        // so it also applies on the early-exit path.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ArrayList<String> playBackUrl = getIntent().getStringArrayListExtra(PLAY_BACK_URLS);
        // Finishing here returns before mSuperPlayerView is assigned, which is why onDestroy
        // checks it for null.
        if (playBackUrl == null || playBackUrl.size() < 1) {
            finish();
            return;
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // setNavigationBarColor exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(Color.parseColor("#FF2E3038"));
        }
        setContentView(R.layout.playback_main_layout);

        mSuperPlayerView = new SuperPlayerView(this,true);

        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // addContentView stacks the player on top of playback_main_layout, filling the whole
        // window.
        addContentView(mSuperPlayerView, params);
        mSuperPlayerView.setPlayerViewCallback(this);
        playVideoModel(playBackUrl,getIntent().getStringExtra(PLAY_BACK_TITLE));
    }

    private void playVideoModel(ArrayList<String> playBackUrl, String title) {
        SuperPlayerModel model = new SuperPlayerModel();
        // Only the first list entry is used. When it is empty the model keeps its defaults, with
        // no title and no video id, but it is still handed to playWithModel; the title bar is
        // updated from the extra either way.
        if (!TextUtils.isEmpty(playBackUrl.get(0))) {
            model.title = title;
            // VOD service app id placeholder
            model.appId = 0;
            model.videoId = new SuperPlayerVideoId();
            model.videoId.fileId = playBackUrl.get(0);
        }
        mSuperPlayerView.updateTitle(title);
        mSuperPlayerView.playWithModel(model);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // True only when onCreate got past the list check and built the player.
        if (mSuperPlayerView != null) {
            mSuperPlayerView.release();
            mSuperPlayerView.resetPlayer();
        }
    }

    @Override
    public void onStartFullScreenPlay() {

    }

    @Override
    public void onStopFullScreenPlay() {

    }

    @Override
    public void onClickFloatCloseBtn() {

    }

    @Override
    public void onClickSmallReturnBtn() {

    }

    @Override
    public void onStartFloatWindowPlay() {

    }

    @Override
    public void onStopPlay() {
        finish();
    }
}
