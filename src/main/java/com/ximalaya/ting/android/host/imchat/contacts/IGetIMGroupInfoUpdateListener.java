package com.ximalaya.ting.android.host.imchat.contacts;

import com.ximalaya.ting.android.host.imchat.database.model.ChatIMGroupInfo;

import java.util.List;

/**
 * Told when group infos were updated (from the server).
 */
public interface IGetIMGroupInfoUpdateListener {

    void onUpdateIMGroupInfos(List<ChatIMGroupInfo> updateInfos);
}
