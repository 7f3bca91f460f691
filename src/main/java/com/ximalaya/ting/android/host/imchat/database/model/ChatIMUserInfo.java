/*
 * Holds one chat contact's profile and relation flags. Each int flag starts at -1 until assigned,
 * while uid and updateTimestamp default to 0.
 */
package com.ximalaya.ting.android.host.imchat.database.model;

public class ChatIMUserInfo {

    public long uid;
    public String nickName;
    public String avatar;
    public String personalDescrible;

    public int topType = -1; //置顶类型
    public int isMyFollow = -1;
    public int isMyFan = -1;
    public int isOfficial = -1;
    public int isNoReadNum = -1;
    public int isInBlacklist = -1; //是否在黑名单
    public int isLetterQuiet = -1;
    public int isMyTarget = -1;

    public int anchorGrade = -1;
    public int mvpGrade = -1;
    public int isVerified = -1;
    public int verifyType = -1;
    public int vlogoType = -1;


    public long updateTimestamp;
}
