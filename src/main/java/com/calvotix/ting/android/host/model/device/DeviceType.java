/*
 * Static constants only, with no behavior: int device type codes 0 to 10, colon-separated address
 * prefix strings named as filters, three display names and a key string.
 */
package com.calvotix.ting.android.host.model.device;

public class DeviceType {
    public static final int unReg = 0;
    public static final int suicheting = 1;
    public static final int Qsuicheting = 2;
    public static final int ximao = 3;
    public static final int tingshubao = 4;
    public static final int doss = 5;
    public static final int shukewifi = 6;
    public static final int other = 7;
    public static final int otherBluetooth = 8;
    public static final String QCHETING_FILTER_ADDR = "00:58:51";
    public static final String METAL_CHETING_FILTER_ADDR = "00:58:52";
    /**
     * Codes 9 and 10 continue after otherBluetooth (8), so each value from 0 to 10 belongs to
     * exactly one constant.
     */
    public static final int Msuicheting = 9;
    public static final int Ssuicheting = 10;
    /**
     * Unlike the other prefixes, which have three octets and no trailing colon, this one has two
     * octets and ends with a colon.
     */
    public static final String SUICHETING_FILTER_ADDR = "C9:32:";

    public static final String SCHETING_FILTER_ADDR = "00:88:66";

    public static final String XIMAO_FILTER_ADDR_1 = "00:58:50";
    public static final String XIMAO_FILTER_ADDR_2 = "01:58:50";

    public final static String NAME_SUICHETING = "随车听";
    public final static String NAME_QSUICHETING = "随车听Q版";
    public final static String NAME_MSUICHETING = "随车听金属版";
    public final static String NAME_DEVICE_TYPE = "device_type";
}
