// Stand-in for Tencent IM's conversation kinds.
package com.tencent;

public enum TIMConversationType {
    Invalid, C2C, Group, System
}
