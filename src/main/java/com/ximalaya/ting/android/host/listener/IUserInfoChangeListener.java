package com.ximalaya.ting.android.host.listener;

/**
 * Callbacks for changes to the real name or cover image; no uid is passed.
 */
public interface IUserInfoChangeListener {

    /**
     * 用户改变了实名
     * @param realName 实名
     */
    void onRealNameChanged(String realName);

    /**
     * 用户改变了封面图
     * @param bk 封面图url
     */
    void onHeadCoverChanged(String bk);
}
