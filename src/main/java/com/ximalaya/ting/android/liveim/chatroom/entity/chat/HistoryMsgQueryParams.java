package com.ximalaya.ting.android.liveim.chatroom.entity.chat;

/**
 * Which history messages to ask for. A uniqueId of 0 or less lets the service make one.
 */
public class HistoryMsgQueryParams {
    public long uniqueId;
    public long startTime;
    public long endTime;
    public int count;
    public int groupType;
    public long msgId;
    public boolean isAll;
}
