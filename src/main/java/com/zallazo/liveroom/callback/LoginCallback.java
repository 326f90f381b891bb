/*
 * Login outcome: success carries no data, and failure reports the module, error code and
 * description.
 */
package com.zallazo.liveroom.callback;

public interface LoginCallback {
    void onSuccess();

    void onFailure(String module, int code, String desc);
}
