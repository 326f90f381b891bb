/*
 * Holds one process-wide set of upload settings: temporary keys, session token, validity window,
 * region, bucket and path prefix. initConfig copies them from the server response.
 * PictureSessionCredentialProvider then reads the keys, and UpLoadStateManager reads the region,
 * bucket and prefix. All fields are public and mutable.
 */
package com.zallazo.onlyclass.homework.pictureupload;

/**
 * @describe: 设计为单例模式，用来存储上传所需的临时密钥及存储桶等配置信息。
 *
 */
public class UpLoadConfig {
    public String mSecretId;   // 签名入参：secretId
    public String mSecretKey;  // 签名入参：secretKey
    public String mSessionToken; // 签名入参：Token

    /**
     * 存储桶的所在区域
     */
    public String mRegion;
    /**
     * 创建的存储桶，用来存储图片
     */
    public String mBucket;
    /**
     * 返回密钥中的上传路径前缀
     */
    public String mPrefix;
    /**
     * 密钥的过期时间
     */
    public long mExpiredTime;
    /**
     * 密钥的开始生效时间
     */
    public long mStartTime;

    /**
     * The nested holder class is initialized on the first getInstance call, and JVM class
     * initialization guarantees one instance even when threads race.
     */
    private static final class InstanceHolder{
        private static final UpLoadConfig INSTANCE = new UpLoadConfig();
    }

    /**
     * Every field is read through upLoadBean.data.data, so each level of that path must be
     * non-null, including credentials.
     */
    public void initConfig(UpLoadBean upLoadBean) {
        mSecretId = upLoadBean.data.data.credentials.tmpSecretId;
        mSecretKey = upLoadBean.data.data.credentials.tmpSecretKey;
        mSessionToken = upLoadBean.data.data.credentials.sessionToken ;
        mExpiredTime = upLoadBean.data.data.expiredTime;
        mStartTime = upLoadBean.data.data.startTime;
        mRegion = upLoadBean.data.data.region;
        mBucket = upLoadBean.data.data.bucket;
        mPrefix = upLoadBean.data.data.prefix;
    }

    public static UpLoadConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }
}
