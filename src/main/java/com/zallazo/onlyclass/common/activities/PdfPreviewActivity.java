/*
 * Shows a document from a URL passed in the launching intent inside a WebView. The title and path
 * come from extras, and only http or https paths are loaded. Paths containing ".doc" go through a
 * remote document viewer page, and all others through the bundled asset page index.html with the
 * path as its query.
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

public class PdfPreviewActivity extends BaseActivity implements View.OnClickListener {
  private String mTitle;
  private String mPdfPath;
  private TextView mTitleView;
  private ImageView mBack;
  private ProgressWebView mProgressWebView;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Extras are read before the layout is set; the title and path come from the start_from_pdf
    // keys.
    detailIntent();
    setContentView(R.layout.main_pdfpreview);
    mTitleView = findViewById(R.id.pdf_preview_tip);
    mBack = findViewById(R.id.pdf_preview_back);
    mBack.setOnClickListener(this);

    mProgressWebView = findViewById(R.id.pdf_preview_web);
    initView();
    mTitleView.setText(mTitle);
    preView(mPdfPath);
  }

  private void initView() {
    mProgressWebView = findViewById(R.id.pdf_preview_web);
    // A plain WebViewClient keeps page navigation inside this WebView.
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
    mPdfPath = intent.getStringExtra("start_from_pdf_path");
  }

  @Override public void onClick(View v) {
    if (v.getId() == R.id.pdf_preview_back) {
      finish();
    }

  }

  private void preView(String pdfPath) {
    Log.d("ONLYCLASS--", "preView is " + pdfPath);
    // A null, local or non-web path closes the screen without loading anything.
    if (!isRemoteUrl(pdfPath)) {
      finish();
      return;
    }
    if (pdfPath.contains(".doc")) {
      String url = "https://view.officeapps.live.com/op/view.aspx?src=" + Uri.encode(pdfPath);
      mProgressWebView.loadUrl(url);
    } else {
      String url = "file:///android_asset/index.html?" + pdfPath;
      mProgressWebView.loadUrl(url);
    }
  }

  private static boolean isRemoteUrl(String path) {
    if (path == null) {
      return false;
    }
    String scheme = Uri.parse(path).getScheme();
    return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
  }

}
