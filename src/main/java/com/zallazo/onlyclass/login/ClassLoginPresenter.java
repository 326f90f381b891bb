/*
 * Sits between the login view and ClassLoginModel. Request methods forward straight to the model,
 * and the model's result callbacks forward to the view. It creates its own model and passes itself
 * in, so results come back here. Only user-detail success changes the data, unwrapping the
 * UserDetailBean into the UserInfo the view expects; every other call passes its arguments through
 * unchanged.
 */
package com.zallazo.onlyclass.login;

import com.zallazo.onlyclass.databean.ClassLoginBean;
import com.zallazo.onlyclass.databean.CommonResultBean;
import com.zallazo.onlyclass.databean.UserDetailBean;
import com.zallazo.onlyclass.databean.UserRegisterBean;

import java.util.HashMap;

public class ClassLoginPresenter implements ClassLoginContract.ILoginPresenter {

    /**
     * Created here and owned by this presenter.
     */
    private ClassLoginContract.ILoginModel mLoginModel;
    /**
     * Receives every forwarded result.
     */
    private ClassLoginContract.ILoginView mLoginView;

    public ClassLoginPresenter(ClassLoginContract.ILoginView mLoginView) {
        // Passing this before mLoginView is set works because the model constructor only stores
        // the reference.
        this.mLoginModel = new ClassLoginModel(this);
        this.mLoginView = mLoginView;
    }

    @Override
    public void classLogin(HashMap<String, String> loginData) {
        // Returns nothing; the outcome comes back later through classLoginSuccess or
        // classLoginFailure, called by the model.
        mLoginModel.classLogin(loginData);
    }

    @Override
    public void classLoginSuccess(ClassLoginBean classLoginBean) {
        mLoginView.classLoginSuccess(classLoginBean);
    }

    @Override
    public void classLoginFailure(int errorCode, String reasons) {
        mLoginView.classLoginFailure(errorCode, reasons);
    }

    @Override
    public void getUserDetail() {
        mLoginModel.getUserDetail();
    }

    @Override
    public void getUserDetailSuccess(UserDetailBean userInfo) {
        // Dereferences the bean to get its user info, so the bean passed in must not be null.
        mLoginView.getUserDetailSuccess(userInfo.getUserInfo());
    }

    @Override
    public void getUserDetailFailuer(int errorCode, String reasons) {
        mLoginView.getUserDetailFailuer(errorCode, reasons);
    }

    @Override
    public void userRegister(HashMap<String, String> loginData) {
        mLoginModel.userRegister(loginData);
    }

    @Override
    public void getUserRegisterSuccess(String pwd, UserRegisterBean classLoginBean) {
        // The submitted password travels through unchanged.
        mLoginView.getUserRegisterSuccess(pwd, classLoginBean);
    }

    @Override
    public void getUserRegisterFail(int errorCode, String reasons) {
        mLoginView.getUserRegisterFail(errorCode, reasons);
    }

    @Override
    public void forgetPassword(HashMap<String, String> loginData) {
        mLoginModel.forgetPassword(loginData);
    }

    @Override
    public void resetPasswordSuccess(String pwd, CommonResultBean commonResultBean) {
        // Same pass-through of the submitted password for a reset.
        mLoginView.resetPasswordSuccess(pwd, commonResultBean);
    }

    @Override
    public void resetPasswordFail(int errorCode, String reasons) {
        mLoginView.resetPasswordFail(errorCode, reasons);
    }

    @Override
    public void sendVerificationCode(String phone, String mode) {
        // The outcome returns through onVerificationCodeSuccess or onVerificationCodeFailuer.
        mLoginModel.sendVerificationCode(phone, mode);
    }

    @Override
    public void onVerificationCodeSuccess(CommonResultBean commonResultBean) {
        mLoginView.onVerificationCodeSuccess(commonResultBean);
    }

    @Override
    public void onVerificationCodeFailuer(int errorCode, String reasons) {
        mLoginView.onVerificationCodeFailuer(errorCode, reasons);
    }
}
