// Stand-in for the COS SDK's CosXmlProgressListener (com.tencent.cos.xml, not served by any registry):
// bytes sent so far out of the total, reported from the upload thread.
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
