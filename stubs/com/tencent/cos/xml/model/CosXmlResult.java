// Stand-in for the COS SDK's CosXmlResult (com.tencent.cos.xml, not served by any registry):
// base type of request results handed to CosXmlResultListener.onSuccess.
package com.tencent.cos.xml.model;

public class CosXmlResult {
}
