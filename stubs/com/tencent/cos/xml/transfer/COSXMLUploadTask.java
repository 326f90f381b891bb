// Stand-in for the COS SDK's COSXMLUploadTask (com.tencent.cos.xml, not served by any registry): one upload
// running on its own thread. Progress goes to the progress listener set at the time; the outcome goes once to
// the result listener, also when that listener is set after the upload has finished.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

public class COSXMLUploadTask {
    private final CosXmlService mService;
    private final CosXmlRequest mRequest;
    private final byte[] mData;
    private volatile CosXmlProgressListener mProgressListener;
    private CosXmlResultListener mResultListener;
    private boolean mFinished;
    private CosXmlResult mResult;
    private CosXmlClientException mClientException;
    private CosXmlServiceException mServiceException;

    COSXMLUploadTask(CosXmlService service, CosXmlRequest request, byte[] data) {
        mService = service;
        mRequest = request;
        mData = data;
    }

    void start() {
        new Thread(this::run, "cos-upload").start();
    }

    private void run() {
        COSXMLUploadTaskResult result = null;
        CosXmlClientException clientException = null;
        CosXmlServiceException serviceException = null;
        try {
            String url = mService.putObject(mRequest, mData, (complete, target) -> {
                CosXmlProgressListener listener = mProgressListener;
                if (listener != null) {
                    listener.onProgress(complete, target);
                }
            });
            result = new COSXMLUploadTaskResult();
            result.accessUrl = url;
        } catch (CosXmlClientException e) {
            clientException = e;
        } catch (CosXmlServiceException e) {
            serviceException = e;
        }
        CosXmlResultListener listener;
        synchronized (this) {
            mResult = result;
            mClientException = clientException;
            mServiceException = serviceException;
            mFinished = true;
            listener = mResultListener;
        }
        // Called outside the lock: the listener may take its own locks.
        if (listener != null) {
            deliver(listener);
        }
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        synchronized (this) {
            mResultListener = listener;
            if (!mFinished || listener == null) {
                return;
            }
        }
        deliver(listener);
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        mProgressListener = listener;
    }

    private void deliver(CosXmlResultListener listener) {
        if (mResult != null) {
            listener.onSuccess(mRequest, mResult);
        } else {
            listener.onFail(mRequest, mClientException, mServiceException);
        }
    }

    /**
     * accessUrl is the URL that serves the uploaded object.
     */
    public static class COSXMLUploadTaskResult extends CosXmlResult {
        public String accessUrl;
    }
}
