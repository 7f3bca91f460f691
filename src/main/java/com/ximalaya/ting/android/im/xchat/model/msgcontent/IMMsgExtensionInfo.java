package com.ximalaya.ting.android.im.xchat.model.msgcontent;

import java.util.List;

/**
 * One entry of a message's extension map (JSON keyed by extension type): its content and whom it
 * is meant for, everyone or the listed users.
 */
public class IMMsgExtensionInfo {

    public String content;
    public boolean isToAll;
    public List<Long> targetUidList;
}
