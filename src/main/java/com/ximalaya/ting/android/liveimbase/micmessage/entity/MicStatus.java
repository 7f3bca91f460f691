package com.ximalaya.ting.android.liveimbase.micmessage.entity;

import com.ximalaya.ting.android.liveim.entity.ImMessage;
import java.util.List;

/**
 * Whether the room's mic is open, its sessions (micModes) and its group.
 */
public class MicStatus extends ImMessage {
    public boolean isOpen;
    public List<MicMode> micModes;
    public long groupId;

    @Override
    public String toString() {
        return "MicStatus{"
                + "isOpen=" + isOpen
                + ", micModes=" + micModes
                + ", groupId=" + groupId
                + '}';
    }
}
