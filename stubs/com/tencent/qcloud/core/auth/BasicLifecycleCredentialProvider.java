// Stand-in for the Tencent Cloud SDK's BasicLifecycleCredentialProvider (com.tencent.qcloud.core, not served
// by any registry): keeps the credentials a subclass fetches and fetches new ones once they have expired.
package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.common.QCloudClientException;

public abstract class BasicLifecycleCredentialProvider {
    private QCloudLifecycleCredentials mCredentials;

    protected abstract QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException;

    public synchronized QCloudLifecycleCredentials getCredentials() throws QCloudClientException {
        if (mCredentials == null || !mCredentials.isValid()) {
            mCredentials = fetchNewCredentials();
        }
        if (mCredentials == null) {
            throw new QCloudClientException("no credentials");
        }
        return mCredentials;
    }
}
