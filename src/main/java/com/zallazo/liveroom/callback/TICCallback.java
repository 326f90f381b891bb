/*
 * Generic result callback: success delivers typed data, and failure reports the module, error code
 * and description.
 */
package com.zallazo.liveroom.callback;

public interface TICCallback<T> {
    void onSuccess(T data);

    void onError(String module, int code, String desc);
}
