/*
 * Decides on launch whether to go straight to WelcomeActivity or to show a first-run flow. That
 * flow is a protocol panel followed by a four-page image pager whose last page carries the enter
 * button. The choice rests on stored user info read through SafetyUtils and on a "first_open" flag
 * in the "is_first_open" preferences file. agreeProtocol clears that flag and swaps the protocol
 * panel for the pager, and every exit to the main flow goes through openFirstPage.
 */
package com.zallazo.onlyclass.splash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.zallazo.onlyclass.BaseActivity;
import com.zallazo.onlyclass.Constants;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.WelcomeActivity;
import com.zallazo.onlyclass.common.WebUtils;
import com.zallazo.onlyclass.utils.SafetyUtils;

public class SplashActivity extends BaseActivity {

    private ConstraintLayout mProtocolMainLayout;
    private ConstraintLayout mSplashMainLayout;
    private ViewPager mSplashViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, which is why the window is set up
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Translucent status and navigation bars are requested only when hasSoftKey finds no
        // on-screen navigation keys.
        if (!hasSoftKey()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        setContentView(R.layout.splash_main_layout);

        SharedPreferences sharedPreferences = getSharedPreferences("is_first_open", MODE_PRIVATE);
        boolean firstIn = sharedPreferences.getBoolean("first_open", true);

        // needCheckIn is always evaluated, because it is the left operand, and it stores the
        // loaded user in Constants.mUserInfo as a side effect. The first-run views are built only
        // when no user info is stored and first_open is still true; the flag defaults to true when
        // absent.
        if ((!needCheckIn() || !firstIn)) {
            openFirstPage();
        } else {
            initView();
        }
    }

    /**
     * Links the pager to SplashPageAdapter and keeps the dots, the dot row and the enter button in
     * step with the selected page. The two layout fields set here are the ones agreeProtocol later
     * toggles.
     */
    private void initView() {
        mProtocolMainLayout = findViewById(R.id.splash_protocol_layout);
        mSplashMainLayout = findViewById(R.id.splash_layout);
        View first_point = findViewById(R.id.point_one);
        View second_point = findViewById(R.id.point_two);
        View third_point = findViewById(R.id.point_three);
        View last_point = findViewById(R.id.point_four);
        LinearLayout pointLayout = findViewById(R.id.splash_point_layout);
        TextView insideButton = findViewById(R.id.splash_experience_button);

        SplashPageAdapter adapter = new SplashPageAdapter(this);
        mSplashViewPager = findViewById(R.id.splash_view_pager);
        mSplashViewPager.setAdapter(adapter);
        first_point.setSelected(true);
        last_point.setSelected(false);

        mSplashViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages 0 to 2 show the dot row with the matching dot selected and hide the
                // button. Page 3, the last of the adapter's four images, hides the dots, shows the
                // button and attaches its listener each time that page is selected.
                switch (position) {
                    case 0:
                        pointLayout.setVisibility(View.VISIBLE);
                        insideButton.setVisibility(View.GONE);
                        first_point.setSelected(true);
                        second_point.setSelected(false);
                        third_point.setSelected(false);
                        break;
                    case 1:
                        pointLayout.setVisibility(View.VISIBLE);
                        insideButton.setVisibility(View.GONE);
                        first_point.setSelected(false);
                        second_point.setSelected(true);
                        third_point.setSelected(false);
                        break;
                    case 2:
                        pointLayout.setVisibility(View.VISIBLE);
                        insideButton.setVisibility(View.GONE);
                        first_point.setSelected(false);
                        second_point.setSelected(false);
                        third_point.setSelected(true);
                        break;
                    case 3:
                        pointLayout.setVisibility(View.GONE);
                        insideButton.setVisibility(View.VISIBLE);
                        insideButton.setClickable(true);
                        setButtonClick();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Compares the full display size with the size available to apps and treats any shortfall in
     * either dimension as navigation keys. For example, a real height of 2340 px against a usable
     * 2214 px leaves 126, so the result is true; equal sizes give false.
     */
    private boolean hasSoftKey() {
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // First get the 'real' view, that means that the height includes softkeys
        DisplayMetrics metricsRealSize = new DisplayMetrics();
        display.getRealMetrics(metricsRealSize);
        int realHeight = metricsRealSize.heightPixels;
        int realWidth = metricsRealSize.widthPixels;

        // Now get the usable size, this is without the softkeys
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        // Since we now have in both cases the size, we can simply subtract to know the size
        // of the softkeys
        int softkeySizeWidth = realWidth - width;
        int softkeySizeHeight = realHeight - height;
        if(softkeySizeWidth > 0 || softkeySizeHeight > 0){
            return true;
        }
        return false;
    }

    private void setButtonClick() {
        TextView insideButton = findViewById(R.id.splash_experience_button);
        insideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFirstPage();
            }
        });
    }

    private void openFirstPage() {
        Intent intent = new Intent(SplashActivity.this, WelcomeActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Returns true when SafetyUtils finds no stored user info. As a side effect it overwrites
     * Constants.mUserInfo with whatever SafetyUtils returns, including null.
     */
    private boolean needCheckIn() {
        Constants.mUserInfo = SafetyUtils.getUserInfo(getApplicationContext());
        return Constants.mUserInfo == null;
    }

    public void onPrivacyProtocolClick(View view) {
        startPdfPreview(WebUtils.protocolUrl() + "/pdf/privacy_policy.pdf", "隐私协议");
    }

    public void onServiceProtocolClick(View view) {
        startPdfPreview(WebUtils.protocolUrl() + "/pdf/user_agreement.pdf", "服务条款");
    }

    /**
     * The target is resolved by action string, so it is whichever activity declares that action;
     * if none does, startActivity throws ActivityNotFoundException.
     */
    private void startPdfPreview(String pdfUrl, String pdfName) {
        Intent intent = new Intent();
        intent.putExtra("start_from_pdf_name", pdfName);
        intent.putExtra("start_from_pdf_path", pdfUrl);
        intent.setAction("com.zallazo.onlyclass.common.activities.PdfPreviewActivity");
        startActivity(intent);
    }

    /**
     * With first_open saved as false, the next launch goes straight to WelcomeActivity.
     */
    public void agreeProtocol(View view) {
        SharedPreferences sharedPreferences = getSharedPreferences("is_first_open", MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("first_open", false).apply();

        mProtocolMainLayout.setVisibility(View.GONE);
        mSplashMainLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Declining saves nothing, so the protocol panel shows again on the next launch while no user
     * info is stored.
     */
    public void disagreeProtocol(View view) {
        finish();
    }
}
