// Stand-in for the COS SDK's TransferManager (com.tencent.cos.xml, not served by any registry):
// starts uploads through a CosXmlService.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.model.CosXmlRequest;

public class TransferManager {
    private final CosXmlService mService;

    public TransferManager(CosXmlService service, TransferConfig config) {
        mService = service;
    }

    /**
     * Starts uploading the bytes to bucket/cosPath on a background thread and returns at once;
     * listeners may be set on the returned task afterwards.
     */
    public COSXMLUploadTask upload(String bucket, String cosPath, byte[] data) {
        COSXMLUploadTask task = new COSXMLUploadTask(mService, new CosXmlRequest(bucket, cosPath), data);
        task.start();
        return task;
    }
}
