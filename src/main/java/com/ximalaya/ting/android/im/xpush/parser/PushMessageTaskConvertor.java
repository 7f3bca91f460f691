/*
 * Registers the one send-task setting the base convertor applies to NonLoginReq; no other message
 * type gets a setting here.
 */
package com.ximalaya.ting.android.im.xpush.parser;

import IMC.Base.NonLoginReq;

import com.ximalaya.ting.android.im.base.sendrecmanage.tasksetting.BaseMsgToTaskConvertor;

public class PushMessageTaskConvertor extends BaseMsgToTaskConvertor {

	@Override
	public void initMsgToTaskSettingMap() {
		ImSendTaskSetting textSetting = new ImSendTaskSetting(1, 5000L, 3000L);
		addMsgSetting(NonLoginReq.class, textSetting);
		
	}

}
