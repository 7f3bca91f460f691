/*
 * Wrapper holding a list of ChatUserLiveStatus entries under a single data field.
 */
package com.ximalaya.ting.android.host.imchat.model.livestatus;

import java.util.List;

public class ChatUserLiveStatusList {
    public List<ChatUserLiveStatus> data;

}
