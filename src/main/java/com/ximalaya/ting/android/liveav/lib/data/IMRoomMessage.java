/*
 * Plain mutable holder for one room message: its category, type, priority, sender ID and name,
 * message ID and content. It does no validation and has no behaviour.
 */
package com.ximalaya.ting.android.liveav.lib.data;

public class IMRoomMessage {

    public int    messageCategory; // chat=0,command=1
    public int    messageType;     // textType = 1,image
    public int    messagePriority;
    public String fromUserID;
    public String fromUserName;
    public long   messageID;       // 信息ID，作为信息的唯一标识
    public String content;         //  信息内容(data).对于command信息，这个字段指的是command，
                                   //  对于chat的，指的是发送的内容

}
