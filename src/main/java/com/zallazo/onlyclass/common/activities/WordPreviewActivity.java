/*
 * Shows a Word document by loading its URL through a remote document viewer page in a WebView. It
 * takes the title and path from the same start_from_pdf extras used by the PDF screen. Unlike that
 * screen, it never checks the path's scheme before loading.
 */
package com.zallazo.onlyclass.common.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallazo.onlyclass.BaseActivity;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.common.progresswebview.ProgressWebView;

public class WordPreviewActivity extends BaseActivity implements View.OnClickListener {

  private String mWordPath;
  private TextView mTitleView;
  private String mTitle;
  private ProgressWebView mProgressWebView;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.main_word_preview);
    mTitleView = findViewById(R.id.word_preview_tip);
    ImageView back = findViewById(R.id.word_preview_back);
    // Uses the same extra keys as PdfPreviewActivity, so callers can launch either screen with one
    // intent layout.
    detailIntent();
    // The back arrow closes the screen through its own listener, not through this class's onClick.
    back.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
    mProgressWebView = findViewById(R.id.word_preview_web);
    initView();
    mTitleView.setText(mTitle);
    preView(mWordPath);
  }

  private void initView() {
    mProgressWebView = findViewById(R.id.word_preview_web);
    // A plain WebViewClient keeps the viewer's navigation inside this WebView.
    mProgressWebView.setWebViewClient(new WebViewClient());
    WebSettings settings = mProgressWebView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setAllowFileAccess(true);
    settings.setAllowFileAccessFromFileURLs(true);
    settings.setAllowUniversalAccessFromFileURLs(true);
  }

  private void detailIntent() {
    Intent intent = getIntent();
    if (intent == null) {
      finish();
    }
    mTitle = intent.getStringExtra("start_from_pdf_name");
    mWordPath = intent.getStringExtra("start_from_pdf_path");
  }

  @Override public void onClick(View v) {

  }

  private void preView(String wordPath) {
    Log.d("ONLYCLASS--", "WordView is " + wordPath);
    String url = "https://view.officeapps.live.com/op/view.aspx?src=" + Uri.encode(wordPath);
    mProgressWebView.loadUrl(url);
  }
}
