/*
 * Plain mutable data holder for a chat user: id, nickname, level, tag lists, display types, and
 * nested fan and guard cards.
 */
package com.ximalaya.ting.android.liveim.entity;

import java.util.List;

public class ImUserInfo {
    public long uid;
    public String nickName;
    public int level;
    public List<Integer> tags;
    public ImFansCard fansCard;
    public int hangerType;
    public int bubbleType;
    public int nameColor;
    public ImGuardCard guardCard;
    public List<Integer> onlyAdminShowTags;
    public int showType;
}
