/*
 * Shows the after-class feedback web page full screen and keeps the user from leaving with back
 * until the page allows it. The page is loaded on each resume with the lesson id, user id and
 * token from LiveRoomConstants. A 15-second timer unlocks back unless the page finishes loading
 * first, and a load error unlocks it at once. A loaded page closes the screen by calling
 * nativeBridge, whose JavaScriptInterface posts to FeedBackHandler, which finishes the activity.
 */
package com.zallazo.liveroom.feedback;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.zallazo.liveroom.LiveRoomConstants;
import com.zallazo.liveroom.R;
import com.zallazo.liveroom.utils.AndroidBug5497Workaround;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class FeedBackActivity extends AppCompatActivity {

    private static final String FEED_BACK_URL_FORMAT = "oc-mobile/afterclassfeedback?id=%d&userId=%s&token=%s";

    /**
     * Milliseconds to wait for onPageFinished before back is unlocked.
     */
    private static final int LOAD_FINISH_TIMEOUT = 15000;

    /**
     * Message codes shared with JavaScriptInterface: 10001 finishes the activity, 10002 unlocks
     * back.
     */
    public static final int MESSAGE_WHAT_CLOSE_VIEW = 10001;
    public static final int MESSAGE_ALLOW_MANUAL_CLOSE_VIEW = 10002;

    private WebView mWebView;
    private JavaScriptInterface mJS;
    private FeedBackHandler mHandler;

    /**
     * Starts false and is only ever set true, by the timeout message or a load error.
     */
    private boolean allowBackExit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.feed_back_main_layout);
        AndroidBug5497Workaround.assistActivity(this);
        mWebView = findViewById(R.id.feed_back_web_view);
        mHandler = new FeedBackHandler(this);
        setWebSettings();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen reloads the page and re-arms the
        // timer.
        loadFeedBackPage(LiveRoomConstants.ROOM_ID, LiveRoomConstants.USER_ID);
    }

    private void loadFeedBackPage(int lessonId, String userId) {
        mHandler.sendEmptyMessageDelayed(MESSAGE_ALLOW_MANUAL_CLOSE_VIEW, LOAD_FINISH_TIMEOUT);
        // With lesson id 42, user id u1 and token t, the part appended to FEED_BACK_BASE_URL is
        // oc-mobile/afterclassfeedback?id=42&userId=u1&token=t.
        String url = LiveRoomConstants.FEED_BACK_BASE_URL + String.format(Locale.CHINA, FEED_BACK_URL_FORMAT, lessonId, userId, LiveRoomConstants.TOKEN);
        mWebView.loadUrl(url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setWebSettings() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // A page that loaded in time keeps back locked; it must then close itself through
                // the bridge.
                mHandler.removeMessages(MESSAGE_ALLOW_MANUAL_CLOSE_VIEW);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A page that failed to load cannot close itself, so back is unlocked.
                allowBackExit = true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient());
        WebSettings settings = mWebView.getSettings();
        // 设置JavaScript
        settings.setJavaScriptEnabled(true);
        // 设置js可以直接打开窗口，如window.open()，默认为false
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 支持缩放，默认为true。
        settings.setSupportZoom(true);

        //设置缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 设置可以访问文件
        settings.setAllowFileAccess(true);
        // 启用地理定位
        settings.setGeolocationEnabled(true);

        settings.setLoadsImagesAutomatically(true);

        settings.setUseWideViewPort(true);

        settings.setLoadWithOverviewMode(true);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, HTTPS pages may not load HTTP content.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // 添加交互
        mJS = new JavaScriptInterface(mHandler);
        // Page scripts reach the bridge as window.nativeBridge.
        mWebView.addJavascriptInterface(mJS, "nativeBridge");
    }

    @Override
    public void onBackPressed() {
        // Back is ignored entirely until allowBackExit is set.
        if (allowBackExit) {
            super.onBackPressed();
        }
    }

    /**
     * Holds the activity weakly so delayed messages do not keep it alive, and drops messages
     * arriving after it is collected; created in onCreate, so it runs on the main thread's looper.
     */
    static class FeedBackHandler extends Handler {

        private WeakReference<FeedBackActivity> activityRef;

        private FeedBackHandler(FeedBackActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() == null) {
                return;
            }
            switch (msg.what) {
                case MESSAGE_WHAT_CLOSE_VIEW:
                    activityRef.get().finish();
                    break;
                case MESSAGE_ALLOW_MANUAL_CLOSE_VIEW:
                    activityRef.get().allowBackExit = true;
                    break;
                default:
                    break;
            }
        }
    }
}
