/*
 * Lists phone-maker push types, each carrying a fixed integer value from 100 to 104, read through
 * getValue.
 */
package com.ximalaya.ting.android.xmpushservice;

public enum ManufacturerType {
    TYPE_HUAWEI(100),
    TYPE_XIAOMI(101),
    TYPE_OPPO(102),
    TYPE_VIVO(103),
    TYPE_HONOR(104);

    private final int value;

    ManufacturerType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
