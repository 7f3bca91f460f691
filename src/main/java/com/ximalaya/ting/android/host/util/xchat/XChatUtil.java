/*
 * Exposes UniqueID's increasing counter as a static id helper.
 */
package com.ximalaya.ting.android.host.util.xchat;

public class XChatUtil {
    public static long genUniqueId() {
        return UniqueID.get();
    }
}
