// Stand-in for the Tencent Cloud SDK's QCloudClientException (com.tencent.qcloud.core, not served by any
// registry): a failure on the client side, e.g. while fetching credentials.
package com.tencent.qcloud.core.common;

public class QCloudClientException extends Exception {
    public QCloudClientException(String message) {
        super(message);
    }
}
