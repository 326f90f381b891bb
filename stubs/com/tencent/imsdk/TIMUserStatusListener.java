// Stand-in for the IM SDK's user status listener: told when the login is taken away, by a login of
// the same user elsewhere (force offline) or by an expired user sig.
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
