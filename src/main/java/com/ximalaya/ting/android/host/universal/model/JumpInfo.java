/*
 * Holds one navigation event: a destination string, an optional payload string and a stay duration
 * in milliseconds; fields a constructor does not set keep null or 0.
 */
package com.ximalaya.ting.android.host.universal.model;

public class JumpInfo {
    public String jumpToWhere;

    // 页面的逗留时长
    public int stayDurationMills;

    // 跳转过程中携带的额外数据
    public String payload;
    public JumpInfo() {
    }
    public JumpInfo(String jumpToWhere) {
        this.jumpToWhere = jumpToWhere;
    }

    public JumpInfo(String jumpToWhere, String payload) {
        this.jumpToWhere = jumpToWhere;
        this.payload = payload;
    }

    public JumpInfo(String jumpToWhere, String payload, int stayDurationMills) {
        this.jumpToWhere = jumpToWhere;
        this.payload = payload;
        this.stayDurationMills = stayDurationMills;
    }
}
