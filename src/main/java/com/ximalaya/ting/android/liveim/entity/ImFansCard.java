/*
 * Plain mutable data holder for a user's fan-card fields.
 */
package com.ximalaya.ting.android.liveim.entity;

public class ImFansCard {
    public String name;
    public int level;
    public boolean isActive;
    public int type;
    public long fansIconId;
}
