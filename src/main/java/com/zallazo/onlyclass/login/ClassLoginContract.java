/*
 * Declares the three roles of a login flow, split into view, presenter and model. Callers invoke
 * the presenter's request methods, and the presenter forwards them to the model. The model reports
 * each outcome to the presenter's matching success or failure method, which then calls the view.
 * Five operations follow this round trip: login, fetching user details, registering, resetting a
 * password and sending a verification code.
 */
package com.zallazo.onlyclass.login;

import com.zallazo.onlyclass.databean.ClassLoginBean;
import com.zallazo.onlyclass.databean.CommonResultBean;
import com.zallazo.onlyclass.databean.UserDetailBean;
import com.zallazo.onlyclass.databean.UserInfo;
import com.zallazo.onlyclass.databean.UserRegisterBean;

import java.util.HashMap;

public interface ClassLoginContract {

    /**
     * Receives the outcome of each operation as a success or failure call; a failure carries a
     * numeric code and a readable reason.
     */
    interface ILoginView {

        void classLoginSuccess(ClassLoginBean classLoginBean);
        void classLoginFailure(int errorCode, String reasons);
        /**
         * Takes the UserInfo already unwrapped, unlike the presenter's matching method, which
         * takes the whole UserDetailBean.
         */
        void getUserDetailSuccess(UserInfo userInfo);
        void getUserDetailFailuer(int errorCode, String reasons);

        /**
         * Gets the password that was submitted, along with the server result.
         */
        void getUserRegisterSuccess(String pwd, UserRegisterBean classLoginBean);
        void getUserRegisterFail(int errorCode, String reasons);

        void resetPasswordSuccess(String pwd, CommonResultBean commonResultBean);
        void resetPasswordFail(int errorCode, String reasons);

        void onVerificationCodeSuccess(CommonResultBean commonResultBean);
        void onVerificationCodeFailuer(int errorCode, String reasons);
    }

    /**
     * Covers both directions: request methods called from outside, and result methods the model
     * calls back.
     */
    interface ILoginPresenter {

        void classLogin(HashMap<String, String> content);
        void classLoginSuccess(ClassLoginBean classLoginBean);
        void classLoginFailure(int errorCode, String reasons);

        void getUserDetail();
        void getUserDetailSuccess(UserDetailBean userInfo);
        void getUserDetailFailuer(int errorCode, String reasons);

        void userRegister(HashMap<String, String> content);
        void getUserRegisterSuccess(String pwd, UserRegisterBean classLoginBean);
        void getUserRegisterFail(int errorCode, String reasons);

        void forgetPassword(HashMap<String, String> content);
        void resetPasswordSuccess(String pwd, CommonResultBean commonResultBean);
        void resetPasswordFail(int errorCode, String reasons);

        void sendVerificationCode(String phone, String mode);
        void onVerificationCodeSuccess(CommonResultBean commonResultBean);
        void onVerificationCodeFailuer(int errorCode, String reasons);
    }

    /**
     * Request side only; results return through the presenter handed to the implementation.
     */
    interface ILoginModel {

        void classLogin(HashMap<String, String> content);
        void getUserDetail();
        void userRegister(HashMap<String, String> content);
        void forgetPassword(HashMap<String, String> content);
        void sendVerificationCode(String phone, String mode);
    }
}
