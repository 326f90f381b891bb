// Stand-in for the COS SDK's CosXmlServiceException (com.tencent.cos.xml, not served by any registry):
// the storage server refused the upload; carries its HTTP status and the body it answered with.
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
    public CosXmlServiceException(int statusCode, String message) {
        super("HTTP " + statusCode + ": " + message);
    }
}
