package com.zallazo.onlyclass.databean;

import com.google.gson.annotations.SerializedName;

/**
 * Response of the user detail call. The profile arrives in data.
 */
public class UserDetailBean {

    @SerializedName("data")
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
