/*
 * The two group kinds a sent text or picture message can carry.
 */
package com.ximalaya.ting.android.liveim.chatroom.constant;

public enum GroupType {
    SHORT,
    LONG
}
