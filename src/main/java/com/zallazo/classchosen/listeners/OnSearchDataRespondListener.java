/*
 * Callback with separate notifications for successful and failed search data loading.
 */
package com.zallazo.classchosen.listeners;

/**
 * 网络请求回调
 */
public interface OnSearchDataRespondListener {
    void onSearchDataLoadingSuccess();
    void onSearchDataLoadingFailed();
}
