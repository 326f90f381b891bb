// Stand-in for the Gensee live/VOD SDK's InitParam (com.gensee, a video cloud service not served by any
// registry): who joins which live room or recording, as GenseeLive shows it.
package com.gensee.entity;

import com.gensee.common.ServiceType;

public class InitParam {
    private String domain;
    private String number;
    private String loginAccount;
    private String loginPwd;
    private String nickName;
    private String joinPwd;
    private String k;
    private ServiceType serviceType;
    private long userId;

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setJoinPwd(String joinPwd) {
        this.joinPwd = joinPwd;
    }

    public void setK(String k) {
        this.k = k;
    }

    public void setServiceType(ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Secrets (passwords, join token, k) are shown only as set or not set.
     */
    @Override
    public String toString() {
        return serviceType + " " + domain + " #" + number + " as " + nickName + " (user " + userId
                + ", account " + loginAccount + ", password " + (loginPwd != null && !loginPwd.isEmpty() ? "set" : "none")
                + ", join token " + (joinPwd != null && !joinPwd.isEmpty() ? "set" : "none")
                + ", k " + (k != null ? "set" : "none") + ")";
    }
}
