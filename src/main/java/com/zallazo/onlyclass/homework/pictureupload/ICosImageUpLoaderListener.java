/*
 * Receives the outcome of one image upload: its access URL, or an error message.
 */
package com.zallazo.onlyclass.homework.pictureupload;

/**
 * @describe: 图片上传的监听器，监听图片上传到COS的结果。
 */
public interface ICosImageUpLoaderListener {
    void onCosImageLoadSucess(String url);

    void onFailure(String errorMessage);
}
