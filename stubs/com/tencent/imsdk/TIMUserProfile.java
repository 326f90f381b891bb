// Stand-in for the IM SDK's user profile, as kept by IMService for each user.
package com.tencent.imsdk;

import java.util.HashMap;
import java.util.Map;

public class TIMUserProfile {
    static final String NICK = "Tag_Profile_IM_Nick";

    private final Map<String, Object> fields = new HashMap<>();

    void modify(Map<String, Object> changes) {
        fields.putAll(changes);
    }

    public String getNickName() {
        Object nick = fields.get(NICK);
        return nick == null ? "" : nick.toString();
    }
}
