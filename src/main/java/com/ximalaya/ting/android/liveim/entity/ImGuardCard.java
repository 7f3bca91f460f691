package com.ximalaya.ting.android.liveim.entity;

/**
 * Public mutable fields; fansName starts null until assigned.
 */
public class ImGuardCard {
    public String fansName;//守护方粉丝名字
    public int fansLevel;//守护方粉丝等级
    public boolean fansActiveFlag;//活跃会员标识
    public long guardIconId;//主播守护icon ID
    public int guardLevel;//主播守护等级
    public int guardType;//守护类型
}
