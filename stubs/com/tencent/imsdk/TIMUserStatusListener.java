// Stand-in for the IM SDK's user status listener: told when the login is taken away, by a login of
// the same user elsewhere or by IMService.forceOffline (user sigs do not expire here, so
// onUserSigExpired, which the app implements, is not called).
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
