/*
 * Turns presenter requests into calls on the shared DataManager and routes each callback to the
 * matching presenter method. Requests given as a map are turned into a JSON object and sent as a
 * UTF-8 JSON request body, while the verification-code request passes its two strings directly.
 * Only login inspects the returned bean, splitting it into success or failure by its code and
 * data. The other operations pass the bean through unchecked.
 */
package com.zallazo.onlyclass.login;

import android.util.Log;

import com.zallazo.onlyclass.Constants;
import com.zallazo.onlyclass.DataManager;
import com.zallazo.onlyclass.databean.ClassLoginBean;
import com.zallazo.onlyclass.databean.CommonResultBean;
import com.zallazo.onlyclass.databean.UserDetailBean;
import com.zallazo.onlyclass.databean.UserRegisterBean;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class ClassLoginModel implements ClassLoginContract.ILoginModel {

    /**
     * Receives every result; set once in the constructor and used from inside the DataManager
     * callbacks.
     */
    private ClassLoginContract.ILoginPresenter mLoginPresenter;

    public ClassLoginModel(ClassLoginContract.ILoginPresenter mLoginPresenter) {
        this.mLoginPresenter = mLoginPresenter;
    }

    /**
     * Content type shared by all JSON request bodies built here.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    @Override
    public void classLogin(final HashMap<String, String> loginData) {
        // JSONObject turns each map entry into a JSON field, e.g. {k=v} becomes {"k":"v"}; field
        // order follows the HashMap and is not fixed.
        RequestBody requestBody = RequestBody.create(new JSONObject(loginData).toString(), JSON);
        DataManager.getInstance().classLogin(requestBody, new DataManager.IDataCallback<ClassLoginBean>() {
            @Override
            public void onSuccess(ClassLoginBean classLoginBean) {
                Log.d("ONLYCLASS--", "model login success:" + classLoginBean);
                // A successful call can still deliver no bean; this reports it as failure code -1
                // so the null never reaches the presenter's success path.
                if (classLoginBean == null) {
                    mLoginPresenter.classLoginFailure(-1, "login remote bean success, but is null.");
                    return;
                }
                // Code 0 marks a successful login; any other code reaches the view unchanged,
                // together with the server's own message.
                if (classLoginBean.getCode() == 0) {
                    if (classLoginBean.getData() != null) {
                        mLoginPresenter.classLoginSuccess(classLoginBean);
                    } else {
                        // A zero code with no data still fails and reports code 0, so a view must
                        // not treat code 0 alone as success.
                        mLoginPresenter.classLoginFailure(classLoginBean.getCode(), "remote bean isn't null, but data is null.");
                    }
                } else {
                    mLoginPresenter.classLoginFailure(classLoginBean.getCode(), classLoginBean.getMessage());
                }
            }

            @Override
            public void onFailure(int errorCode, String reasons) {
                mLoginPresenter.classLoginFailure(errorCode, reasons);
            }
        });
    }

    @Override
    public void getUserDetail() {
        // Reads Constants.mToken at the moment of the call; whatever value it holds then is what
        // gets sent.
        DataManager.getInstance().getUserDetail(Constants.mToken, new DataManager.IDataCallback<UserDetailBean>() {
            @Override
            public void onSuccess(UserDetailBean userInfo) {
                // The bean is forwarded unchecked, and the presenter dereferences it to reach the
                // user info.
                mLoginPresenter.getUserDetailSuccess(userInfo);
            }

            @Override
            public void onFailure(int errorCode, String reasons) {
                mLoginPresenter.getUserDetailFailuer(errorCode, reasons);
            }
        });
    }

    @Override
    public void userRegister(final HashMap<String, String> loginData) {
        RequestBody requestBody = RequestBody.create(new JSONObject(loginData).toString(), JSON);
        DataManager.getInstance().userRegister(requestBody, new DataManager.IDataCallback<UserRegisterBean>() {
            @Override
            public void onSuccess(UserRegisterBean classLoginBean) {
                // The submitted map is captured as final so this callback can read the password
                // back from it; HashMap.get gives null when there is no "password" key.
                mLoginPresenter.getUserRegisterSuccess(loginData.get("password"), classLoginBean);
            }

            @Override
            public void onFailure(int errorCode, String reasons) {
                mLoginPresenter.getUserRegisterFail(errorCode, reasons);
            }
        });
    }

    @Override
    public void forgetPassword(final HashMap<String, String> loginData) {
        RequestBody requestBody = RequestBody.create(new JSONObject(loginData).toString(), JSON);
        DataManager.getInstance().forgetPassword(requestBody, new DataManager.IDataCallback<CommonResultBean>() {
            @Override
            public void onSuccess(CommonResultBean classLoginBean) {
                // Like registration, hands the submitted "password" value back with the result, or
                // null if the map lacked it.
                mLoginPresenter.resetPasswordSuccess(loginData.get("password"), classLoginBean);
            }

            @Override
            public void onFailure(int errorCode, String reasons) {
                mLoginPresenter.resetPasswordFail(errorCode, reasons);
            }
        });
    }

    @Override
    public void sendVerificationCode(String phone, String mode) {
        // Phone and mode go to DataManager as plain strings rather than as a JSON body.
        DataManager.getInstance().sendVerificationCode(phone, mode, new DataManager.IDataCallback<CommonResultBean>() {
            @Override
            public void onSuccess(CommonResultBean classLoginBean) {
                mLoginPresenter.onVerificationCodeSuccess(classLoginBean);
            }

            @Override
            public void onFailure(int errorCode, String reasons) {
                mLoginPresenter.onVerificationCodeFailuer(errorCode, reasons);
            }
        });
    }
}
