// Stand-in for the IM SDK's result callback carrying a value (the IM cloud is replaced by IMService
// in this process).
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T value);
}
