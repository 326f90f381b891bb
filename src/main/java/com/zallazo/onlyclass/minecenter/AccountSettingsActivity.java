/*
 * Settings screen with a back button, a confirmed logout and links to the privacy and service
 * PDFs. Confirming logout clears the local user state first, fires the server logout without
 * waiting for its reply, and finishes with result 10001 so the opener can react. The two protocol
 * handlers are public and take a View, the form that android:onClick in layout XML expects.
 */
package com.zallazo.onlyclass.minecenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zallazo.onlyclass.BaseActivity;
import com.zallazo.onlyclass.Constants;
import com.zallazo.onlyclass.DataManager;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.common.WebUtils;
import com.zallazo.onlyclass.databean.ClassLoginOutBean;
import com.zallazo.onlyclass.utils.SafetyUtils;

public class AccountSettingsActivity extends BaseActivity implements View.OnClickListener {
    private View mExitBtn;
    private View mLoginOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_settings_main_layout);
        mExitBtn = findViewById(R.id.account_settings_back_icon);
        mExitBtn.setOnClickListener(this);
        mLoginOut = findViewById(R.id.account_settings_login_out);
        mLoginOut.setOnClickListener(this);
    }

    public void loginOut(){
        showTipDialog("是否退出登录？");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_settings_back_icon:
                finish();
                break;
            case R.id.account_settings_login_out:
                loginOut();
                break;
        }
    }

    private void showTipDialog(String tip) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(tip);
        // A null listener makes "取消" only dismiss the dialog.
        dialog.setNegativeButton("取消",null);
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The result is set before finish so it reaches the caller's
                // startActivityForResult; local state is cleared regardless of the server call,
                // whose callbacks do nothing.
                setResult(10001, new Intent());
                Constants.mUserInfo = null;
                SafetyUtils.cleanUserInfo();
                logOut();
                AccountSettingsActivity.this.finish();
            }
        });
        dialog.show();
    }

    private void logOut() {
        // Constants.mToken is not cleared above, so it is still sent here.
        DataManager.getInstance().loginOut(Constants.mToken, new DataManager.IDataCallback<ClassLoginOutBean>() {
            @Override
            public void onSuccess(ClassLoginOutBean output) {

            }

            @Override
            public void onFailure(int errorCode, String msg) {

            }
        });
    }

    public void onSettingPrivacyProtocolClick(View view) {
        // The URL is a fixed path appended to WebUtils.protocolUrl(); the second argument is the
        // title shown.
        startPdfPreview(WebUtils.protocolUrl() + "/pdf/privacy_policy.pdf", "隐私协议");
    }

    public void onSettingServiceProtocolClick(View view) {
        startPdfPreview(WebUtils.protocolUrl() + "/pdf/user_agreement.pdf", "服务条款");
    }

    /**
     * Path and title travel as extras keyed start_from_pdf_path and start_from_pdf_name, which
     * must match what the viewer resolved by this action reads.
     */
    private void startPdfPreview(String path,String pdfName){
        Intent intent = new Intent();
        intent.putExtra("start_from_pdf_name",pdfName);
        intent.putExtra("start_from_pdf_path",path);
        intent.setAction("com.zallazo.onlyclass.common.activities.PdfPreviewActivity");
        startActivity(intent);
    }
}
