/*
 * Holds one chat group's details plus the current user's settings for that group. Most numeric
 * fields start at -1, which stays until a value is assigned.
 */
package com.ximalaya.ting.android.host.imchat.database.model;

public class ChatIMGroupInfo {

    public long groupId = -1;
    public String groupName;
    public int memberCount = -1;
    public long ownerId = -1;
    public int roleType = -1; //角色类型

    //群信息
    public String coverPath;
    public String groupIntro;

    public int groupStatus = -1; //群状态
    //标记信息
    public int topType = -1; //置顶类型
    //消息屏蔽类型
    public int messageSheilded = -1;

    public int groupForbidStatus = -1;

    public int personalForbidStatus = -1; //单人禁言状态

    //关联专辑id
    public long albumId = -1;
    //开放状态
    public int openType = -1;

    public long updateTimestamp;

    //将新接口的屏蔽状态转换为旧的屏蔽类型值
    public void setNewToOldShieldStatus(int newShield) {
        if (newShield == 2) {
            messageSheilded = 1;
        } else if (newShield == 1) {
            messageSheilded = 2;
        } else if (newShield == 3) {
            messageSheilded = 3;
        } else {
            messageSheilded = 2;
        }
    }
}
