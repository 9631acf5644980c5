// Stand-in for the push SDK's MixPushTypeEnum, written from its caller PushHelper: the vendor push
// channels that a mixed push picks from, each with its own value (0 means none was saved).
package com.netease.nimlib.sdk.mixpush.model;

public enum MixPushTypeEnum {
    XIAOMI(1), HUAWEI(2), MEIZU(3), FCM(4), VIVO(5), OPPO(6), HONOR(7);

    private final int value;

    MixPushTypeEnum(int value) {
        this.value = value;
    }

    public static MixPushTypeEnum typeOfValue(int value) {
        for (MixPushTypeEnum type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
