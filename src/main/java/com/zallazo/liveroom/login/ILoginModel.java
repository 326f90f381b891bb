package com.zallazo.liveroom.login;

import com.zallazo.liveroom.callback.LoginCallback;
import com.zallazo.liveroom.databean.UserInfo;

/**
 * Logs a user in to the live room's IM account.
 */
public interface ILoginModel {
    void login(UserInfo userInfo, LoginCallback callback);
}
