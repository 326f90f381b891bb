/*
 * Shows a preview page in a ProgressWebView. It reads a source tag from the intent, configures the
 * WebView through WebUtils, and registers a PaperPreviewInterface under "nativeBridge" for the
 * page's scripts. It then asks WebUtils to load the page with the source tag, the WebView, the
 * intent and the title view. The back button closes the screen.
 */
package com.zallazo.onlyclass.calendarfeatures.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallazo.onlyclass.BaseActivity;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.common.WebUtils;
import com.zallazo.onlyclass.common.progresswebview.ProgressWebView;

/**
 * 试卷预览界面
 */
public class PaperPreviewActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTitle;
    private ImageView mBack;

    /**
     * Read from the web_start_from extra and used only to choose what startPreviewOnlineWeb loads.
     */
    private String mWebFrom;

    private ProgressWebView mProgressWebView;
    private PaperPreviewInterface mPaperPreviewInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paper_preview_main);

        // This runs first so mWebFrom is set before the load call at the end of onCreate.
        detailIntent();

        mBack = findViewById(R.id.work_preview_back_btn);
        mBack.setOnClickListener(this);
        mTitle = findViewById(R.id.work_preview_tip);

        mProgressWebView = findViewById(R.id.home_work_preview_web);
        WebUtils.initWebSettings(mProgressWebView, this);

        // The bridge is registered before the page is loaded, because an added JavaScript
        // interface only becomes visible to pages loaded afterwards.
        mPaperPreviewInterface = new PaperPreviewInterface(this);
        mProgressWebView.addJavascriptInterface(mPaperPreviewInterface, "nativeBridge");

        // The title view is passed along, so the header text is set by WebUtils rather than here.
        WebUtils.startPreviewOnlineWeb(mWebFrom, mProgressWebView, getIntent(), mTitle);
    }

    private void detailIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }

        mWebFrom = intent.getStringExtra("web_start_from");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.work_preview_back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
