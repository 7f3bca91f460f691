/*
 * Describes the user tied to a song-list entry. convertToItem sets only userId and nickName, so
 * gender stays 0 and avatar stays null.
 */
package com.ximalaya.ting.android.liveim.ktv.data.songlist;

public class SongOrderUserInfo {

    /**
     * 用户uid
     */
    public long userId;

    /**
     * 用户昵称
     */
    public String nickName;

    /**
     * 用户性别
     */
    public int gender;

    /**
     * 头像地址
     */
    public String avatar;

    @Override
    public String toString() {
        return "SongOrderUserInfo{" +
                "userId=" + userId +
                ", nickName='" + nickName + '\'' +
                ", gender=" + gender +
                ", avatar='" + avatar + '\'' +
                '}';
    }
}
