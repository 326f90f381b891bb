// Stand-in for the Tencent Cloud SDK's QCloudLifecycleCredentials (com.tencent.qcloud.core, not served by any
// registry): credentials that are valid until an expiry time.
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials {
    String getSecretId();

    /**
     * The session token issued with the temporary secret id.
     */
    String getToken();

    /**
     * True while the current time is before the expiry time.
     */
    boolean isValid();
}
