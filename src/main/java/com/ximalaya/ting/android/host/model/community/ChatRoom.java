/*
 * Holds chat room data: id, online and speaking counts, link, title and members, plus an index and
 * flags used for the avatar animation.
 */
package com.ximalaya.ting.android.host.model.community;

import java.util.List;

public class ChatRoom {
    public String roomId;
    public long userInRoom;//当前在线用户
    public long spokenInRoom;//当前发言用户
    public String targetUrl;//聊天室跳转的链接
    public String title;//活动标题
    public List<Member> members;//用户信息 头像、名字
    public int curMemberIndex = 1;
    public boolean needAnimation = false;//是否需要播人头动画
    public boolean animationNow = false;
}
