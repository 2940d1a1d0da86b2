/*
 * Device identifier kinds; getValue gives the integer code that native calls receive.
 */
package com.youdao.zhiyun.sdk.online_auth;

public enum DeviceIdType {
    COMMON(0),
    SN(1),
    MAC(2);

    private final int value;

    DeviceIdType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
