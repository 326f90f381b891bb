/*
 * Wraps one file upload as a Runnable for a worker thread and counts down the shared latch when
 * the call returns, so a coordinator can wait for all submissions.
 */
package com.zallazo.onlyclass.homework.pictureupload;

import java.util.concurrent.CountDownLatch;

/**
 * @describe: 照相作业中，上传图片的线程任务。
 *
 */
public class UpLoadTask implements Runnable{

    private String mFilePath;
    private CountDownLatch mCountDownLatch;
    public UpLoadTask(String filePath, CountDownLatch countDownLatch) {
        mFilePath = filePath;
        mCountDownLatch = countDownLatch;
    }

   @Override
    public void run() {
        try {
            UpLoadStateManager.get().upLoadFiles(mFilePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The count drops even when upLoadFiles throws. upLoadFiles returns after starting the
        // transfer, so this happens before the upload's result arrives.
        mCountDownLatch.countDown();
    }
}
