// Stand-in for the Tencent Cloud SDK's SessionQCloudCredentials (com.tencent.qcloud.core, not served by any
// registry): temporary credentials handed out by the backend, valid until expiredTime (seconds since the
// epoch). The stand-in upload sends the secret id and session token, which the backend checks; the secret
// key and start time are accepted but not needed for that.
package com.tencent.qcloud.core.auth;

public class SessionQCloudCredentials implements QCloudLifecycleCredentials {
    private final String secretId;
    private final String token;
    private final long expiredTime;

    public SessionQCloudCredentials(String secretId, String secretKey, String token, long startTime, long expiredTime) {
        this.secretId = secretId;
        this.token = token;
        this.expiredTime = expiredTime;
    }

    @Override
    public String getSecretId() {
        return secretId;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public boolean isValid() {
        return System.currentTimeMillis() / 1000 < expiredTime;
    }
}
