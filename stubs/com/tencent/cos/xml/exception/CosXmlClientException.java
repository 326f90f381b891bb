// Stand-in for the COS SDK's CosXmlClientException (com.tencent.cos.xml, not served by any registry):
// an upload that failed before the storage server answered (no credentials, no connection, I/O error).
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {
    public CosXmlClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
