/*
 * Logs a user into the IM SDK with the user ID and signature from UserInfo and reports the result
 * to an optional LoginCallback. After a successful login it reads the cached self profile. Only
 * when none comes back does it write a nickname built from the user name, and the result of that
 * write is only logged.
 */
package com.zallazo.liveroom.login;

import android.util.Log;

import com.zallazo.liveroom.callback.LoginCallback;
import com.zallazo.liveroom.databean.UserInfo;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserProfile;

import java.util.HashMap;

public class LoginModel implements ILoginModel {
    @Override
    public void login(UserInfo userInfo, LoginCallback callback) {
        TIMManager.getInstance().login(userInfo.getUserId(), userInfo.getUserSig(), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.d("ONLYLIVEROOM--", "login error, errCode is " + code + ",\terrMsg is " + desc);
                // The callback may be null, so each outcome checks it first; a failure passes the
                // tag "login" with the SDK error code and message.
                if (callback != null) {
                    callback.onFailure("login", code, desc);
                }
            }

            @Override
            public void onSuccess() {
                Log.d("ONLYLIVEROOM--", "model login onSuccess....");
                if (callback != null) {
                    // Success is reported before the profile step, so the caller is neither held
                    // up by the nickname update nor told its result.
                    callback.onSuccess();
                }
                TIMUserProfile profile = TIMFriendshipManager.getInstance().querySelfProfile();
                if (profile != null) {
                    Log.d("ONLYLIVEROOM--", "profile nick name is " + profile.getNickName());
                } else {
                    HashMap<String, Object> profileMap = new HashMap<>();
                    // For a user name of u1 the nickname becomes u1_STUDENT.
                    profileMap.put("Tag_Profile_IM_Nick", userInfo.getUserName() + "_STUDENT");
                    TIMFriendshipManager.getInstance().modifySelfProfile(profileMap, new TIMCallBack() {
                        @Override
                        public void onError(int i, String s) {
                            Log.d("ONLYLIVEROOM--", "set nick name error, code:" + i + ",\tmsg:" + s);
                        }

                        @Override
                        public void onSuccess() {
                            Log.d("ONLYLIVEROOM--", "set nick name success");
                        }
                    });
                }
            }
        });
    }
}
