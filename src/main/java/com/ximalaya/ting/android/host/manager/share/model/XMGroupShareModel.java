/*
 * Share model for group chat that keeps the payload string as content, plus a customShareType
 * number that ShareToXmGroup reads.
 */
package com.ximalaya.ting.android.host.manager.share.model;

import com.ximalaya.ting.android.shareservice.ShareModel;

/**
 * 小密群聊分享
 */

public class XMGroupShareModel extends ShareModel {

    public int customShareType;

    public XMGroupShareModel(int type, String content){
        super();
        setContent(content);
        customShareType = type;
    }

}
