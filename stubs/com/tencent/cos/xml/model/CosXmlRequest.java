// Stand-in for the COS SDK's CosXmlRequest (com.tencent.cos.xml, not served by any registry):
// names the bucket and object key a request is for.
package com.tencent.cos.xml.model;

public class CosXmlRequest {
    private final String bucket;
    private final String cosPath;

    public CosXmlRequest(String bucket, String cosPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
    }

    public String getBucket() {
        return bucket;
    }

    public String getCosPath() {
        return cosPath;
    }

    @Override
    public String toString() {
        return "PUT " + bucket + (cosPath.startsWith("/") ? "" : "/") + cosPath;
    }
}
