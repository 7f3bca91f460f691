package com.ximalaya.ting.android.host.imchat.contacts;

import com.ximalaya.ting.android.host.imchat.database.model.ChatIMUserInfo;

import java.util.List;

/**
 * Told when user infos were updated (from the server).
 */
public interface IGetIMUserInfoUpdateListener {

    void onUpdateIMUserInfos(List<ChatIMUserInfo> updateInfos);
}
