/*
 * Holds a user's name, avatar and badge count alongside one badge and its share link.
 */
package com.ximalaya.ting.android.myclub.model.user;

public class BadgeDescModel {

    public String realName;
    public String avatar;
    public String title;
    public BadgeInfo badgeInfo;
    public BadgeShareVoInfo shareVo;
    public long ownBadgeCount;
    public long uid;
}
