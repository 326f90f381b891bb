/*
 * Runs the login, sign-up and password-reset flow in one screen by swapping four fragments into a
 * single container, and acts as the view for a login presenter. The current goal (10001 sign up,
 * 10002 log in, 10003 reset) decides which code type is requested, whether a submitted code logs
 * in at once or leads to the password page, and which presenter call a new password goes to. Phone
 * number, code and password are kept in fields between steps, and the fragments call this
 * activity's public methods to move the flow forward. A successful login stores the token, fetches
 * user details, then opens the learning-phase page or home.
 */
package com.zallazo.onlyclass.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.zallazo.onlyclass.BaseActivity;
import com.zallazo.onlyclass.Constants;
import com.zallazo.onlyclass.MsgWrap;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.classhome.HomeActivity;
import com.zallazo.onlyclass.common.WebUtils;
import com.zallazo.onlyclass.databean.ClassLoginBean;
import com.zallazo.onlyclass.databean.CommonResultBean;
import com.zallazo.onlyclass.databean.UserInfo;
import com.zallazo.onlyclass.databean.UserRegisterBean;
import com.zallazo.onlyclass.utils.SafetyUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends BaseActivity implements ClassLoginContract.ILoginView {

    private Context mContext;
    //登录
    private ClassLoginContract.ILoginPresenter mLoginPresenter;
    //界面
    private LoginAccountFragment mAccountFragment; //手机号，密码界面
    private PhoneCodeRegisterFragment mPhoneFragment; //手机号登录界面
    private GetPhoneCodeFragment mGetCodeFragment; //获取验证码页面
    private SetPasswordFragment mPassWordFragment; //设置密码页面
    //记录用户选择的目标
    private static int mUserGoalType; // 用户的目的 注册(10001) 登录(10002) 重置密码(10003)

    /**
     * Set by wantPhoneCode or submitAccount and stays null until one of them runs; reGetPhoneCode
     * relies on that null check.
     */
    private String mPhoneNum=null;
    private String mPassword=null;
    private String mPhoneCode=null;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.register_main_layout);
        init();
        // Assigned after init, and only the toasts in later presenter callbacks read it.
        mContext = this;
    }

    private void init() {
        mLoginPresenter=new ClassLoginPresenter(this);
        //默认为手机号密码登录形式
        mUserGoalType=10002;
        // Every show method replaces the container content and adds a back-stack entry, so each
        // page switch adds one entry; registerBack and onBackPressed count on this.
        showAccountFragment();
    }

    /**
     * 显示手机号，密码界面
     */
    private void showAccountFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mAccountFragment==null){
            mAccountFragment=new LoginAccountFragment();
        }
        transaction.replace(R.id.register_content_pager,mAccountFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * 显示手机号登录界面
     */
    private void showPhoneCodeRegisterFragment(){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mPhoneFragment==null){
            // The goal is passed in on first creation; later shows reuse the instance and call
            // refresh so it reflects the goal current at that moment.
            mPhoneFragment=new PhoneCodeRegisterFragment(mUserGoalType);
        } else {
            mPhoneFragment.refresh(mUserGoalType);
        }
        transaction.replace(R.id.register_content_pager,mPhoneFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * 显示获取验证码页面
     */
    private void showGetPhoneCodeFragment(){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mGetCodeFragment==null){
            mGetCodeFragment=new GetPhoneCodeFragment();
        } else {
            mGetCodeFragment.refresh();
        }
        transaction.replace(R.id.register_content_pager,mGetCodeFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * 显示设置密码页面
     */
    private void showPasswordFragment(){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mPassWordFragment==null){
            mPassWordFragment=new SetPasswordFragment(mUserGoalType);
        } else {
            mPassWordFragment.refresh(mUserGoalType);
        }
        transaction.replace(R.id.register_content_pager,mPassWordFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * 手机号验证码登录按钮点击事件
     */
    public void checkPhoneRegister(){
        mUserGoalType=10002;
        showPhoneCodeRegisterFragment();
    }

    /**
     *帐号密码登录按钮点击事件
     */
    public void checkPasswordRegister(){
        mUserGoalType=10002;
        showAccountFragment();
    }

    /**
     * 注册按钮点击事件
     */
    public void checkSignUp() {
        mUserGoalType=10001;
        showPhoneCodeRegisterFragment();
    }

    /**
     * 重置密码按钮点击事件
     */
    public void resetPassword(){
        mUserGoalType=10003;
        showPhoneCodeRegisterFragment();
    }

    /**
     * 重新获取验证码
     */
    public void reGetPhoneCode(){
        // A resend needs a number from an earlier wantPhoneCode call; without one it does nothing.
        if(mPhoneNum==null){return;}
        sendPhoneCodeGet();
    }

    /**
     * 获取验证码
     * @param phoneNum 手机号码
     */
    public void wantPhoneCode(String phoneNum){
        mPhoneNum = phoneNum;
        sendPhoneCodeGet();
    }

    /**
     * 获取验证码
     */
    private void sendPhoneCodeGet(){
        String codeType = null;
        // Maps the goal to the code type the server is asked for; any value other than the three
        // cases leaves codeType null when it reaches the presenter.
        switch (mUserGoalType){
            case 10001 :
            {
                codeType="register";
                break;
            }
            case 10002 : {
                codeType="login";
                break;
            }
            case 10003 : {
                codeType="reset";
                break;
            }
        }
        mLoginPresenter.sendVerificationCode(codeType, mPhoneNum);
    }

    /**
     * 输入或者输入完验证码，处理按钮点击事件
     *
     * @param phoneCode 手机验证码
     */
    public void submitPhoneCode(String phoneCode){
        hideSoftKeyboard();
        mPhoneCode=phoneCode;
        // Sign-up and reset still need a new password, so they go to the password page; login
        // sends the code straight to the code-based login.
        switch (mUserGoalType) {
            case 10001:
            case 10003:{
                showPasswordFragment();
                break;
            }
            case 10002 : {
                register(false);
                break;
            }
        }
    }

    /**
     * The fragment has already checked that both entries match, so the same value fills password
     * and confirmPassword. Only goal 10001 registers and adds clientType; every other goal goes to
     * forgetPassword.
     */
    public void submitPassword(String password){
        HashMap<String,String> params=new HashMap<>();
        params.put("phone",mPhoneNum);
        params.put("password",password);
        params.put("code",mPhoneCode);
        params.put("confirmPassword",password);
        // 注册
        if(mUserGoalType==10001){
            params.put("clientType","2");
            mLoginPresenter.userRegister(params);
        }else {
            // 重置密码
            mLoginPresenter.forgetPassword(params);
        }
    }

    /**
     * 收起键盘
     */
    public void hideSoftKeyboard(){
        InputMethodManager imm= (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm!=null){
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0);
        }
    }

    /**
     * 点击 服务条款
     */
    public void previewUserAgreement(){
        // Both agreement links are built from the same protocol base URL; startPdfPreview passes
        // the title and URL as extras to an implicit action.
        String url=WebUtils.protocolUrl()+"/pdf/user_agreement.pdf";
        startPdfPreview(url,"服务条款");
    }

    /**
     * 点击隐私协议
     */
    public void previewProtocol(){
        String url=WebUtils.protocolUrl()+"/pdf/privacy_policy.pdf";
        startPdfPreview(url,"隐私协议");
    }

    private void startPdfPreview(String url,String title){
        Intent pdfPreview = new Intent();
        pdfPreview.putExtra("start_from_pdf_name",title);
        pdfPreview.putExtra("start_from_pdf_path",url);
        pdfPreview.setAction("com.zallazo.onlyclass.common.activities.PdfPreviewActivity");
        startActivity(pdfPreview);
    }

    /**
     * 返回按钮
     *
     * @param view
     */
    public void registerBack(View view) {
        // Example: account page then phone page gives a count of 2, so one pop returns to the
        // account page; with a count of 1 the activity closes instead of showing an empty
        // container; a count of 0 does nothing.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count>1){
            getSupportFragmentManager().popBackStack();
        }
        if (count==1){
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super pops the back stack first, so the count read here is the count after the pop; once
        // the last page is gone it is 0 and the activity closes.
        super.onBackPressed();
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count==0){
            finish();
        }
    }

    /**
     * 常规登录提交帐号密码
     * @param userName 账号
     * @param passWord 密码
     */
    public void submitAccount(String userName,String passWord){
        mPhoneNum=userName;
        mPassword=passWord;
        register(true);
    }

    /**
     * 注册 登录
     * @param regByPassword true 密码 false 验证码
     */
    private void register(boolean regByPassword){
        // username is always the phone number; type "1" sends the password, type "2" sends the SMS
        // code held from submitPhoneCode.
        HashMap<String,String> params=new HashMap<>();
        params.put("username",mPhoneNum);
        params.put("clientType","2");
        if(regByPassword){
            params.put("type","1");
            params.put("password",mPassword);
        }else {
            params.put("type","2");
            params.put("code",mPhoneCode);
        }
        mLoginPresenter.classLogin(params);
    }


    @Override
    public void onVerificationCodeSuccess(CommonResultBean resultBean) {
        if(resultBean==null){return;}
        // Code 4005 (already registered) is reported to the phone-number page; every other code,
        // including non-zero ones, moves on to the code-entry page.
        if(resultBean.getCode()==4005){
            // 已经注册过了
            if(mPhoneFragment!=null){mPhoneFragment.phoneNumberAlreadRegistered();}
        }else {
            //验证码发送成功
            showGetPhoneCodeFragment();
        }
    }

    @Override
    public void onVerificationCodeFailuer(int code, String message) {
    }

    @Override
    public void classLoginSuccess(ClassLoginBean bean) {
        // The JWT is stored with a "Bearer " prefix in Constants and, encrypted, under "token" in
        // the "login" preferences; the detail request that follows leads to getUserDetailSuccess
        // or getUserDetailFailuer.
        Constants.mToken="Bearer "+bean.getData().getJwt();
        SharedPreferences mLogin = getSharedPreferences("login", 0);
        SharedPreferences.Editor editor = mLogin.edit();
        editor.putString("token", SafetyUtils.encryptToken(Constants.mToken));
        editor.apply();
        mLoginPresenter.getUserDetail();
    }

    @Override
    public void classLoginFailure(int code, String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getUserDetailSuccess(UserInfo data) {
        Constants.mUserInfo=data;
        SafetyUtils.storeUserInfo(data,getApplicationContext());
        // 保存用户的信息
        if (mUserGoalType == 10001){
            startLearningPhase();
        } else {
            startCheckLearnPhase(data);
        }
    }

    @Override
    public void getUserDetailFailuer(int code, String message) {
        Toast.makeText(RegisterActivity.this,"登录失败...",Toast.LENGTH_LONG).show();
    }

    @Override
    public void getUserRegisterSuccess(String password, UserRegisterBean bean) {
        // Code 0 logs in straight away with the new password and the phone number from the earlier
        // step through register(true); any other code shows the server message only when it is not
        // blank.
        if(bean==null){return;}
        if(bean.getCode()==0){
            //注册成功 登录
            Toast.makeText(mContext,"注册成功, 正在登录中...", Toast.LENGTH_LONG).show();
            mPassword = password;
            register(true);
        }else if(!bean.getMessage().trim().isEmpty()){
            Toast.makeText(mContext,bean.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void getUserRegisterFail(int code, String message) {
        Toast.makeText(mContext,message, Toast.LENGTH_LONG).show();
    }


    @Override
    public void resetPasswordSuccess(String password, CommonResultBean resultBean) {
        // Same pattern as registration: code 0 logs in with the new password, otherwise a
        // non-blank server message is shown.
        if(resultBean==null){return;}
        if(resultBean.getCode()==0){
            //重置密码成功 登录
            Toast.makeText(mContext,"重置密码成功，正在登录中...", Toast.LENGTH_LONG).show();
            mPassword = password;
            register(true);
        }else if(!resultBean.getMessage().trim().isEmpty()){
            Toast.makeText(mContext,resultBean.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void resetPasswordFail(int code, String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
    }

    /**
     * 跳转到选择学习阶段界面
     */
    private void startLearningPhase(){
        Intent learn = new Intent();
        // NeedSubmit true with an empty LearningPhase asks the target page to have the user pick a
        // phase and submit it; the page is opened by an implicit action string.
        learn.putExtra("NeedSubmit",true);
        learn.putExtra("LearningPhase","");
        learn.setAction("com.zallazo.onlyclass.course.activies.LearningPhaseActivity");
        finish();
        startActivityForResult(learn,10005);
    }

    /**
     * 检查用户的选项
     * @param user 用户信息
     */
    private void startCheckLearnPhase(UserInfo user){
        if (user!=null){
            // A null grade sends the user to pick a learning phase; otherwise the grade is posted
            // on the EventBus as "login_in_fresh" before home opens.
            if (user.getCurrentGrade()==null){
                finish();
                startLearningPhase();
            } else {
                Intent home = new Intent(RegisterActivity.this,HomeActivity.class);
                EventBus.getDefault().post(new MsgWrap("login_in_fresh",user.getCurrentGrade()));
                startActivity(home);
                finish();
            }
        } else {
            // Without user data home opens without posting any grade event.
            startHomeActivity();
        }
    }

    /**
     * 启动home
     */
    private void startHomeActivity(){
        Intent home = new Intent(RegisterActivity.this,HomeActivity.class);
        startActivity(home);
        finish();
    }
}
