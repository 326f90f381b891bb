package com.zallazo.onlyclass.minecenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zallazo.onlyclass.BaseActivity;
import com.zallazo.onlyclass.R;

/**
 * Shows a message's title and renders its body in a WebView. onCreate reads both from the intent,
 * puts the title in a TextView, configures the WebView and loads the "message_content_image_url"
 * extra as inline HTML text, not as an address to fetch. When the page finishes loading, injected
 * JavaScript lets the first paragraph break anywhere and narrows wider images to the screen width.
 */
public class MessageContentActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBack;
    private TextView mTitle;
    private WebView mImageContent;
    private String mTitleName;
    private String mImageUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_content);
        detailIntent();
        mBack = findViewById(R.id.message_content_back_btn);
        mBack.setOnClickListener(this);
        mTitle = findViewById(R.id.message_content_tip);
        mImageContent = findViewById(R.id.message_content_image);
        mTitle.setText(mTitleName);
        initWebView(mImageContent);
        // Passing a null base URL with the "text/html" type means the string is parsed as markup,
        // so the extra must hold HTML, not a URL.
        mImageContent.loadDataWithBaseURL(null, mImageUrl, "text/html", "UTF-8", null);
    }

    private void initWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        // 取得窗口属性
        Display display = getWindowManager().getDefaultDisplay();
        //窗口的宽度
        Point outPoint = new Point();
        display.getSize(outPoint);
        // Width in physical pixels, read once here and then built into the script below as a fixed
        // number.
        int inToScreenWidth = outPoint.x;
        //获取页面图片，使其自适应屏幕，添加在 onPageFinished
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Loading a "javascript:" URL runs the script in the current page. It skips images
                // whose src ends in "gif" and sets any other image wider than the captured width
                // to exactly that width.
                webView.loadUrl("javascript:" +                         //获取p节点的标签对象
                        "var p = document.querySelector('p');" +        //设置p节点的文本不要被换行显示，这样几乎能解决图片的其他乱象
                        "if (p) { p.style['wordBreak'] = 'break-all'; }" +
                        "" +
                        "var images = document.querySelectorAll('img');" +
                        "var vkeyWords = /.gif$/;" +
                        "for (var i = 0; i < images.length; i++) {" +
                        "if (!vkeyWords.test(images[i].src)) {" +
                        "if (images[i].width > " + inToScreenWidth + ") {" +
                        "images[i].width = " + inToScreenWidth + ";" +
                        "}" +
                        "}" +
                        "}"
                );
            }
        });
        webSettings.setJavaScriptEnabled(true);
        //设置出现缩放工具 
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        //扩大比例的缩放 
        webSettings.setUseWideViewPort(true);
        //自适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBlockNetworkImage(false);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDomStorageEnabled(true);
        // Sets a default font size of 50 for text that the page's own styles do not size.
        webSettings.setDefaultFontSize(50);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The mixed-content setting only exists from Lollipop on, so it is guarded by SDK
            // version.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes every touch before the WebView gets it, so the page does
                // not react to scrolling, zoom or taps by touch.
                return true;
            }
        });
    }

    private int getScreenWidthPX() {
        //1.通过WindowManager获取
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (wm != null && wm.getDefaultDisplay() != null) {
            wm.getDefaultDisplay().getMetrics(outMetrics);
            return px2dip(outMetrics.widthPixels);
        } else {
            return 0;
        }
    }

    public int px2dip(float pxValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Converts pixels to dp and rounds to nearest, so 1080px at density 3.0 gives 360.5, which
        // truncates to 360.
        return (int) (pxValue / scale + 0.5f);
    }

    private void detailIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        // Either extra is null when the caller left it out; a null title shows empty text.
        mImageUrl = intent.getStringExtra("message_content_image_url");
        mTitleName = intent.getStringExtra("message_content_title");
        Log.d("ONLYCLASS--", "detailIntent is imageUrl is " + mImageUrl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_content_back_btn:
                finish();
                break;
        }
    }
}
