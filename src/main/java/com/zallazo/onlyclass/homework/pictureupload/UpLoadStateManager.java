/*
 * Uploads photo homework images to a COS bucket and collects the returned access URLs. Setup has
 * an order: UpLoadConfig must be filled, setDatas must supply a context, then initDatas builds the
 * CosXmlService. After that, upLoadFiles can be called once per file, usually from UpLoadTask
 * workers. Each call reads the file fully into memory and names the object with the config prefix
 * plus a random UUID. It then starts an asynchronous upload whose result listener, on success,
 * appends the URL to mImageList and notifies the registered ICosImageUpLoaderListener. mImageList
 * is shared with the callers that query or clear it, and the methods that touch it hold the
 * manager's lock. URLs are added in completion order, not submission order.
 */
package com.zallazo.onlyclass.homework.pictureupload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * @describe: 用于上传拍照作业的上传管理类，包含获取密钥，上传作业到数据桶，监听上传事件等操作。
 *
 */
public class UpLoadStateManager {
    private static final String TAG = UpLoadStateManager.class.getSimpleName();

    /**
     * Lazily created shared instance returned by get().
     */
    private static UpLoadStateManager mUpLoadStateManager;
    private PictureSessionCredentialProvider mPictureSessionCredentialProvider;
    private CosXmlService mCosXmlService;
    private CosXmlServiceConfig mServiceConfig;
    private TransferConfig mTransferConfig;
    private TransferManager mTransferManager;
    /**
     * Only the task from the most recent upLoadFiles call is kept.
     */
    private COSXMLUploadTask mCosxmlUploadTask;
    /**
     * 配置类，密钥、BucketId等信息
     */
    private UpLoadConfig mUpLoadConfig = UpLoadConfig.getInstance();

    private Context mContext;
    /**
     * Grows across uploads until clearImageUrlList empties it.
     */
    private List<String> mImageList = new ArrayList<>();

    private ICosImageUpLoaderListener mCosImageUpLoaderListener;

    /**
     * Returns the live list itself, without taking the lock used by the upload callbacks.
     */
    public List<String> getImageList() {
        return mImageList;
    }

    



    /**
     * 设置上下文
     * @param context 要设置数据的上下文
     */
    public void setDatas(Context context) {
        this.mContext = context;
    }

    /**
     * 管理器初始化数据
     */
    public void initDatas() {
        // Without a region nothing is built and mCosXmlService stays null, so the config has to be
        // initialized first.
        if (TextUtils.isEmpty(mUpLoadConfig.mRegion)){
            return;
        }
        //获取密钥类
        mPictureSessionCredentialProvider = new PictureSessionCredentialProvider();
        //初始化CosXmlServiceConfig类
        mServiceConfig = new CosXmlServiceConfig.Builder()
                //存储桶所在区域
                .setRegion(mUpLoadConfig.mRegion)
                //使用https请求
                .isHttps(true)
                .builder();
        //初始化COS服务类
        mCosXmlService = new CosXmlService(mContext,
                mServiceConfig, mPictureSessionCredentialProvider);
        //使用默认配置初始化TransferConfig
        mTransferConfig = new TransferConfig.Builder().build();
    }


    /**
     *  创建文件上传补助类，并进行监听
     * @param filePath
     * @throws Exception
     */
    public synchronized void upLoadFiles(String filePath) throws Exception {
        // Returns silently without uploading and without calling either listener method.
        if (filePath == null || TextUtils.isEmpty(mUpLoadConfig.mBucket) || TextUtils.isEmpty(mUpLoadConfig.mPrefix)) {
            return;
        }

        File filePath2 = new File(filePath);

        Log.d("@@@", "upLoadFiles filePath:" + filePath);
        //存储桶
        String S3bucket = mUpLoadConfig.mBucket;
        // 去掉前缀中的“*”，使用UUID作为文件名


        String prefix = mUpLoadConfig.mPrefix.replace("*", "");
        String S3cosPath = prefix +  UUID.randomUUID().toString() + ".jpg";
        Log.d(TAG, "cosPath is "+ S3cosPath);

        // The whole file is held in memory as one byte array during the upload.
        byte[] bytes = readStream(filePath2.toString());

        // A new TransferManager is built for each file from the service and config that initDatas
        // created.
        mTransferManager = new TransferManager(mCosXmlService, mTransferConfig);

        mCosxmlUploadTask = mTransferManager.upload(S3bucket, S3cosPath, bytes);

        mCosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                COSXMLUploadTask.COSXMLUploadTaskResult cOSXMLUploadTaskResult =
                            (COSXMLUploadTask.COSXMLUploadTaskResult) result;

                Log.d(TAG, "CosXmlResultListener onSuccess:   " + cOSXMLUploadTaskResult.accessUrl);

                // Adding under the manager's lock keeps appends from interleaving with
                // getImageListSize and clearImageUrlList.
                synchronized (UpLoadStateManager.this) {
                    mImageList.add(cOSXMLUploadTaskResult.accessUrl);

                    if (mCosImageUpLoaderListener != null) {
                        mCosImageUpLoaderListener.onCosImageLoadSucess(cOSXMLUploadTaskResult.accessUrl);
                    }
                }
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException,
                               CosXmlServiceException serviceException) {

                Log.d(TAG, "CosXmlResultListener onFail");

                 // The SDK reports either a client or a service exception; the first non-null one
                 // is printed.
                 if (clientException != null) {
                     clientException.printStackTrace();
                 } else {
                     serviceException.printStackTrace();
                 }

                 if (mCosImageUpLoaderListener != null) {
                     // The message passed on is the request's string form, not the exception text.
                     mCosImageUpLoaderListener.onFailure(request.toString());
                 }

            }
        });

    }

    /**
     * Returns the shared instance, creating it through UpHolder on the first call.
     */
    public static UpLoadStateManager get(){
        if (null != mUpLoadStateManager){
            return mUpLoadStateManager;
        }

        if (null == mUpLoadStateManager){
            synchronized (UpLoadStateManager.class){
                mUpLoadStateManager = UpHolder.Builder();
            }
        }

        return mUpLoadStateManager;
    }


    /**
     * 读取文件上传至内存中的二进制数据
     * @param fileName
     * @return
     * @throws Exception
     */
    public byte[] readStream(String fileName) throws Exception {
        FileInputStream fs = new FileInputStream(fileName);
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while( -1 != (len = fs.read(buffer))) {
            outStream.write(buffer,0,len);
        }
        outStream.close();
        fs.close();
        return outStream.toByteArray();
    }

    /**
     * 查询 mImageList 列表的长度，
     * @return 列表的长度
     */
    public synchronized int getImageListSize() {
        return mImageList.size();
    }

    public synchronized void clearImageUrlList() {
        mImageList.clear();
    }

    public COSXMLUploadTask getCosxmlUploadTask() {
        return mCosxmlUploadTask;
    }

    public void setCosImageUpLoaderListener(ICosImageUpLoaderListener cosImageUpLoaderListener) {
        mCosImageUpLoaderListener = cosImageUpLoaderListener;
    }

    /**
     * The factory only calls the constructor; get() decides when it runs.
     */
    private static class UpHolder{
        public static UpLoadStateManager Builder(){
            return new UpLoadStateManager();
        }
    }
}
