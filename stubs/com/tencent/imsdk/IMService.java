// Stand-in for the IM cloud service, kept in this process: which user is logged in on which client
// (TIMManager), the members of each group, and each user's profile. A message sent to a group is
// handed to the message listeners of the group's other members that are logged in. Answers and
// messages are posted on the main Looper, as the real SDK calls back on the main thread.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class IMService {

    /** Decides whether a user sig, issued by the app's backend, is valid for the user. */
    public interface UserSigVerifier {
        boolean isValid(String userId, String userSig);
    }

    static final int OK = 0;
    private static final int ERR_NOT_LOGGED_IN = 6014;
    private static final int ERR_NOT_GROUP_MEMBER = 10007;
    private static final int ERR_ALREADY_GROUP_MEMBER = 10013;
    private static final int ERR_INVALID_USER_SIG = 70001;

    private static final UserSigVerifier ANY_NON_EMPTY_SIG = (userId, userSig) -> !TextUtils.isEmpty(userSig);

    private static UserSigVerifier sVerifier = ANY_NON_EMPTY_SIG;
    /** User id to the client it is logged in on. */
    private static final Map<String, TIMManager> sOnline = new HashMap<>();
    /** Group id to the user ids of its members. */
    private static final Map<String, Set<String>> sGroups = new HashMap<>();
    private static final Map<String, TIMUserProfile> sProfiles = new HashMap<>();

    private IMService() {
    }

    /** Null restores the default, which accepts any non-empty sig. */
    public static synchronized void setUserSigVerifier(UserSigVerifier verifier) {
        sVerifier = verifier == null ? ANY_NON_EMPTY_SIG : verifier;
    }

    /** Takes the user's login away; its client's user status listener hears onForceOffline. */
    public static synchronized void forceOffline(String userId) {
        dropLogin(userId);
    }

    /** Logs everyone out and forgets all groups and profiles, e.g. between tests; the sig verifier stays. */
    public static synchronized void reset() {
        for (TIMManager client : sOnline.values()) {
            client.loginUser = null;
        }
        sOnline.clear();
        sGroups.clear();
        sProfiles.clear();
    }

    /** A second login of the same user takes the first client offline. */
    static synchronized int login(TIMManager client, String userId, String userSig) {
        if (TextUtils.isEmpty(userId) || !sVerifier.isValid(userId, userSig)) {
            return ERR_INVALID_USER_SIG;
        }
        logout(client);
        if (sOnline.get(userId) != null) {
            dropLogin(userId);
        }
        sOnline.put(userId, client);
        client.loginUser = userId;
        return OK;
    }

    static synchronized void logout(TIMManager client) {
        if (client.loginUser != null) {
            sOnline.remove(client.loginUser);
            client.loginUser = null;
        }
    }

    private static void dropLogin(String userId) {
        TIMManager client = sOnline.remove(userId);
        if (client != null) {
            client.loginUser = null;
            post(client::notifyForceOffline);
        }
    }

    /** A group that does not exist yet is created by its first join. */
    static synchronized int joinGroup(TIMManager client, String groupId) {
        if (client.loginUser == null) {
            return ERR_NOT_LOGGED_IN;
        }
        Set<String> members = sGroups.get(groupId);
        if (members == null) {
            members = new LinkedHashSet<>();
            sGroups.put(groupId, members);
        }
        return members.add(client.loginUser) ? OK : ERR_ALREADY_GROUP_MEMBER;
    }

    static synchronized int quitGroup(TIMManager client, String groupId) {
        if (client.loginUser == null) {
            return ERR_NOT_LOGGED_IN;
        }
        Set<String> members = sGroups.get(groupId);
        return members != null && members.remove(client.loginUser) ? OK : ERR_NOT_GROUP_MEMBER;
    }

    static synchronized int sendGroupMessage(TIMManager client, String groupId, TIMMessage msg) {
        String sender = client.loginUser;
        if (sender == null) {
            return ERR_NOT_LOGGED_IN;
        }
        Set<String> members = sGroups.get(groupId);
        if (members == null || !members.contains(sender)) {
            return ERR_NOT_GROUP_MEMBER;
        }
        for (String member : members) {
            TIMManager receiver = sOnline.get(member);
            if (receiver != null && !member.equals(sender)) {
                TIMMessage copy = msg.copyFor(new TIMConversation(receiver, TIMConversationType.Group, groupId));
                post(() -> receiver.deliver(copy));
            }
        }
        return OK;
    }

    /** Null when not logged in or when the user has no profile yet. */
    static synchronized TIMUserProfile selfProfile(TIMManager client) {
        return client.loginUser == null ? null : sProfiles.get(client.loginUser);
    }

    static synchronized int modifySelfProfile(TIMManager client, Map<String, Object> changes) {
        if (client.loginUser == null) {
            return ERR_NOT_LOGGED_IN;
        }
        TIMUserProfile profile = sProfiles.get(client.loginUser);
        if (profile == null) {
            profile = new TIMUserProfile();
            sProfiles.put(client.loginUser, profile);
        }
        profile.modify(changes);
        return OK;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static void answer(TIMCallBack callback, int code) {
        if (callback != null) {
            post(() -> {
                if (code == OK) {
                    callback.onSuccess();
                } else {
                    callback.onError(code, describe(code));
                }
            });
        }
    }

    static String describe(int code) {
        switch (code) {
            case ERR_NOT_LOGGED_IN:
                return "not logged in";
            case ERR_NOT_GROUP_MEMBER:
                return "not a member of the group";
            case ERR_ALREADY_GROUP_MEMBER:
                return "already a member of the group";
            case ERR_INVALID_USER_SIG:
                return "user sig rejected";
            default:
                return "error " + code;
        }
    }
}
