package com.ximalaya.ting.android.host.hybrid.constants;

import com.calvotix.ting.android.host.constant.Constants;

/**
 * 房间小助手（机器人）账号的uid范围。
 */
public final class AssistantIds {

    /** Uids above this belong to room assistants (robots), not to people. */
    public static final long ROBOT_UID_BOUNDARY = Constants.ASSISTANT_ID;

    private AssistantIds() {
    }
}
