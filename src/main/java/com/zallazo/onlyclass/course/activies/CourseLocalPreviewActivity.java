/*
 * Pages through a list of courseware files passed in the intent and shows one at a time in a web
 * view. dealIntent reads the serialized list, startFirstPage sets up the page counter, and
 * loadWebView shows the entry at the 1-based mPageNum. Word paths go to a remote viewer and PDF
 * paths to a local asset page. isCurrentPdf links a finished PDF load to its margin layout in
 * onPageFinished. lastPreview and nextPreview move one page, update the arrow drawables and
 * counter, and reload.
 */
package com.zallazo.onlyclass.course.activies;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zallazo.onlyclass.BaseActivity;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.common.progresswebview.ProgressWebView;
import com.zallazo.onlyclass.databean.CourseLessonsBean;
import com.zallazo.onlyclass.utils.SchoolSizeUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseLocalPreviewActivity extends BaseActivity {

    /**
     * Set just before a PDF load and cleared once layoutPdf has run, so only the load it was set
     * for changes the margins.
     */
    private boolean isCurrentPdf = false;
    private ProgressWebView mWebView;
    private List<CourseLessonsBean.DataBean.CoursewareBean.QandABean> mList;
    private ConstraintLayout mPageLayout;
    private TextView mNowPage;
    private TextView mAllPage;
    /**
     * 1-based page number; loadWebView reads index mPageNum − 1.
     */
    private int mPageNum = 1;
    private TextView mTitle;
    private View mLastIcon;
    private View mNextIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_preview_main_layout);
        dealIntent();
        initView();
    }

    private void dealIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            if (intent.getSerializableExtra("courseMultiPreview") != null) {
                try {
                    // If the extra is not an ArrayList, the cast throws, the exception is logged
                    // and mList stays null.
                    mList = (ArrayList<CourseLessonsBean.DataBean.CoursewareBean.QandABean>) intent.getSerializableExtra("courseMultiPreview");
                } catch (Exception e) {
                    Log.d("@@", "CourseLocalPreviewActivity serializable fail : " + e);
                }
            }
        }
    }

    private void initView() {
        mWebView = findViewById(R.id.course_preview_web);
        ImageView mBack = findViewById(R.id.course_preview_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle = findViewById(R.id.course_preview_tip);
        mPageLayout = findViewById(R.id.course_preview_page_container);
        mLastIcon = findViewById(R.id.course_last_preview);
        mNextIcon = findViewById(R.id.course_next_preview);
        mNowPage = findViewById(R.id.course_now_page);
        mAllPage = findViewById(R.id.course_all_page);

        // The client and settings are installed before startFirstPage and loadWebView trigger the
        // first load.
        initWebView();
        startFirstPage();
        loadWebView();
    }

    private void startFirstPage() {
        // With no list, the counter is left untouched and loadWebView returns without loading
        // anything.
        if (null == mList) {
            return;
        }
        // One file hides the counter and arrows; three files show "1" and "/3".
        if (mList.size() == 1) {
            mPageLayout.setVisibility(View.GONE);
        } else {
            mNowPage.setText("1");
            String sb = "/" +
                    mList.size();
            mAllPage.setText(sb);
            mPageLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initWebView() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Reacts only to a load that was flagged as a PDF, then resets the flag.
                if (isCurrentPdf) {
                    layoutPdf();
                    isCurrentPdf = false;
                }
            }
        });
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript and file-URL access apply to the asset HTML page, which is loaded by file URL
        // with the PDF path in its query.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
    }

    private void loadWebView() {
        int i = mPageNum - 1;
        // Returns when the list is null or the page is out of range.
        if (i < 0 || mList == null || mList.size() <= i) {
            return;
        }
        String filePath = mList.get(i).getFilePath();
        String fileName = mList.get(i).getFileName();
        mTitle.setText(fileName);
        // Word files go through the online Office viewer, PDFs through the bundled asset viewer
        if (filePath.contains(".doc")) {
            isCurrentPdf = false;
            layoutWord();
            // The path is URL-encoded as the src parameter.
            mWebView.loadUrl("https://view.officeapps.live.com/op/view.aspx?src=" + Uri.encode(filePath));
        }
        if (filePath.contains(".pdf")) {
            isCurrentPdf = true;
            // The path is appended unencoded after the question mark.
            mWebView.loadUrl("file:///android_asset/index.html?" + filePath);
        }
    }
    private void layoutPdf() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mWebView.getLayoutParams();
        // The PDF view gets a 42 dp top margin, and 84 dp at the bottom only when the page counter
        // is shown.
        layoutParams.topMargin = SchoolSizeUtils.DP_TO_PX_42;
        if (mList != null && mList.size() > 1) {
            layoutParams.bottomMargin = SchoolSizeUtils.DP_TO_PX_84;
        }
        mWebView.setLayoutParams(layoutParams);
    }

    private void layoutWord() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mWebView.getLayoutParams();
        // Resets the top margin, undoing a margin that an earlier PDF page set.
        layoutParams.topMargin = 0;
        if (mList != null && mList.size() > 1) {
            layoutParams.bottomMargin = SchoolSizeUtils.DP_TO_PX_84;
        }
        mWebView.setLayoutParams(layoutParams);
    }
    public void lastPreview(View view) {
        // Example with 3 pages on page 3: the right arrow is restored, then the page becomes 2.
        // From page 2 the left arrow switches to its no-left drawable.
        if (mPageNum == 1) {
            return;
        }
        if (mPageNum == 2) {
            mLastIcon.setBackground(getResources().getDrawable(R.drawable.preview_has_no_left));
        }
        if (mPageNum == mList.size()) {
            mNextIcon.setBackground(getResources().getDrawable(R.drawable.preview_has_right));
        }
        mPageNum--;
        mNowPage.setText(String.valueOf(mPageNum));
        loadWebView();
    }
    public void nextPreview(View view) {
        // Example with 3 pages on page 2: 2 + 1 equals the size, so the right arrow becomes
        // no-right and the page becomes 3. From page 1 the left arrow is enabled first.
        if (mList.size() == mPageNum) {
            return;
        }
        if (mPageNum == 1) {
            mLastIcon.setBackground(getResources().getDrawable(R.drawable.preview_has_left));
        }
        if (mList.size() == mPageNum + 1) {
            mNextIcon.setBackground(getResources().getDrawable(R.drawable.preview_has_no_right));
        }
        mPageNum++;
        mNowPage.setText(String.valueOf(mPageNum));
        loadWebView();
    }
}
