// Stand-in for Baidu DuMix AR's ARType: the kind of AR case (2D tracking, cloud or on-device image
// recognition), with its numeric code.
package com.baidu.ar;

public enum ARType {
    TRACK_2D(0), CLOUD_IR(1), ON_DEVICE_IR(2);

    private final int code;

    ARType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** The type with this code, or null for an unknown code. */
    public static ARType valueOf(int code) {
        for (ARType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
