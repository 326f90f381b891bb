package com.zallazo.liveroom.databean;

/**
 * Credentials for logging in to the live room's IM account: the user id and its signature, plus
 * the name used for the default nickname.
 */
public class UserInfo {
    private String userId;
    private String userName;
    private String userSig;

    public UserInfo(String userId, String userName, String userSig) {
        this.userId = userId;
        this.userName = userName;
        this.userSig = userSig;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserSig() {
        return userSig;
    }
}
