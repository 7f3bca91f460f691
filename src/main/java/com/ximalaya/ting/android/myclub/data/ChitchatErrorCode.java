/*
 * Integer codes that name which stage of the chat room setup failed, from initialization through
 * joining rooms to publishing, pulling and mixing streams.
 */
package com.ximalaya.ting.android.myclub.data;

public interface ChitchatErrorCode {
    // 初始化失败
    int INIT_FAILED = 1;
    // 加入互动消息房间失败
    int JOIN_CHATROOM_FAILED = 2;
    // 加入直播房间失败
    int JOIN_ZEGO_ROOM_FAILED = 3;
    // 推流失败
    int PUBLISH_FAILED = 4;
    // 拉流失败
    int PULL_FAILED = 5;
    // 合流失败
    int STREAM_MIX_FAILED = 6;
}
