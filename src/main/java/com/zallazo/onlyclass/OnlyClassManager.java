/*
 * Eagerly created singleton holding the current UserInfo. The private constructor throws if
 * INSTANCE is already set, so only the static initializer, which runs while INSTANCE is still
 * null, can build the object.
 */
package com.zallazo.onlyclass;

import com.zallazo.onlyclass.databean.UserInfo;

/**
 * 封装了一些应用相关的数据
 */

public class OnlyClassManager {
    private static OnlyClassManager INSTANCE = new OnlyClassManager();

    private UserInfo mUserInfo;

    private OnlyClassManager() {
        if (INSTANCE != null) {
            throw new IllegalStateException("OnlyClassManager is already constructed.");
        }
    }

    public static OnlyClassManager getInstance() {
        return INSTANCE;
    }

    public UserInfo getmUserInfo() {
        return mUserInfo;
    }

    public void setmUserInfo(UserInfo mUserInfo) {
        this.mUserInfo = mUserInfo;
    }

}
