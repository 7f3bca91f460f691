package com.ximalaya.ting.android.xmpushservice.jpush;

/**
 * Given to JCore (JCoreInterface.setDataControl) so that it uses the Android id the app supplies
 * instead of reading device identifiers itself.
 */
public class XMJPUSHDataControl {
    private final String androidId;

    public XMJPUSHDataControl(String androidId) {
        this.androidId = androidId;
    }

    public String getAndroidId() {
        return androidId;
    }
}
