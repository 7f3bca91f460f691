/*
 * Sets the send policy for JoinReq messages by registering an ImSendTaskSetting under the JoinReq
 * class.
 */
package com.ximalaya.ting.android.im.xchat.parser;

import IMC.Base.JoinReq;

import com.ximalaya.ting.android.im.base.sendrecmanage.tasksetting.BaseMsgToTaskConvertor;

public class ImTaskConvertor extends BaseMsgToTaskConvertor {

    @Override
    public void initMsgToTaskSettingMap() {
        // JoinReq 发送策略
        ImSendTaskSetting joinReqSetting = new ImSendTaskSetting(1, 5000L,
                3000L);
        addMsgSetting(JoinReq.class, joinReqSetting);

        ImSendTaskSetting setting2 = new ImSendTaskSetting(1, 5000L,
                3000L);
        // JoinReq is registered twice with identical values, so both registrations configure the
        // same policy.
        addMsgSetting(JoinReq.class, setting2);
    }


}
