// Stand-in for the IM SDK's conversation type; only group conversations are used.
package com.tencent.imsdk;

public enum TIMConversationType {
    Group
}
