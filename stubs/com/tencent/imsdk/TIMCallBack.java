// Stand-in for the IM SDK's result callback (the IM cloud is replaced by IMService in this process).
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
