/*
 * Supplies the COS client with temporary credentials by copying them from the UpLoadConfig
 * singleton each time the SDK asks for new ones. UpLoadConfig.initConfig therefore has to run
 * before the first request; otherwise the fields read here are still null or zero. Refreshing the
 * keys only requires updating UpLoadConfig, because the provider keeps no copy of its own.
 */
package com.zallazo.onlyclass.homework.pictureupload;

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

/**
 * @describe: 实时更新密钥类，内部从 UpLoadConfig类 获取已存入的临时密钥信息并返回。
 *
 */
public class PictureSessionCredentialProvider extends BasicLifecycleCredentialProvider {

     private UpLoadConfig mUpLoadConfig = UpLoadConfig.getInstance();

    @Override
    protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
        String tmpSecretId = mUpLoadConfig.mSecretId;
        String tmpSecretKey = mUpLoadConfig.mSecretKey;
        String sessionToken = mUpLoadConfig.mSessionToken;
        long expiredTime = mUpLoadConfig.mExpiredTime;
        long startTime = mUpLoadConfig.mStartTime;
        // The constructor takes the start time before the expiry time, which is the reverse of the
        // order the fields are read above.
        return new SessionQCloudCredentials(tmpSecretId, tmpSecretKey, sessionToken, startTime, expiredTime);
    }
}
