package com.zallazo.onlyclass.homework.pictureupload;

/**
 * Temporary upload credentials with the bucket they are valid for. UpLoadConfig reads them as
 * data.data.*.
 */
public class UpLoadBean {

    public DataBean data;

    public static class DataBean {
        public StsBean data;
    }

    public static class StsBean {
        public CredentialsBean credentials;
        public long startTime;
        public long expiredTime;
        public String region;
        public String bucket;
        public String prefix;
    }

    public static class CredentialsBean {
        public String tmpSecretId;
        public String tmpSecretKey;
        public String sessionToken;
    }
}
