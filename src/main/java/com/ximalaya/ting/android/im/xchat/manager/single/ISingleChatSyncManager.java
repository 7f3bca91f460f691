/*
 * Declares an interface with no methods for single-chat sync managers.
 */
package com.ximalaya.ting.android.im.xchat.manager.single;

public interface ISingleChatSyncManager {
}
