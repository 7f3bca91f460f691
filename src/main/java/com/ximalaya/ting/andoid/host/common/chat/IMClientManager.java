/*
 * Receives system messages from the IM chat service and turns in-app pushes into
 * CommonSystemPushMessage objects. init must run first, to register this singleton as the
 * service's receive listener. After that, each system message of type 4 is converted, handed to
 * every registered IPushMessageReceiveListener, and then routed by its subtype to an
 * InAppPushNotificationManager handler. Listeners are held in a copy-on-write set, so adding or
 * removing one during a dispatch does not disturb the loop in progress.
 */
package com.ximalaya.ting.andoid.host.common.chat;

import IMC.Base.SystemMessage;

import com.ximalaya.ting.andoid.host.common.chat.commonmessage.CommonSystemPushMessage;
import com.ximalaya.ting.android.im.client.XmIMClient;
import com.ximalaya.ting.android.im.xchat.IXChatService;
import com.ximalaya.ting.android.im.xchat.callback.IOnReceiveMessageListener;
import com.ximalaya.ting.android.im.xchat.model.IMMessage;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class IMClientManager implements IOnReceiveMessageListener {
	private static final String TAG = IMClientManager.class.getName();
	/**
	 * Set semantics make adding the same listener twice a no-op; the add and remove methods reject
	 * null themselves.
	 */
	private CopyOnWriteArraySet<IPushMessageReceiveListener> mPushMessageReceiveListeners = new CopyOnWriteArraySet<>();
	
	private static volatile IMClientManager INSTANCE;
	
	static {
		// Creating the instance eagerly in the static block means getInstance never returns null.
		INSTANCE = new IMClientManager();
	}
	
	public static IMClientManager getInstance() {
		return INSTANCE;
	}
	
	public void init() {
		IXChatService service = XmIMClient.getInstance().getService(IXChatService.class);
		if (service != null) {
			service.registerReceiveMessageListener(this);
		}
	}
	
	public void addPushMessageReceiveListener(IPushMessageReceiveListener listener) {
		if(listener == null){
			return;
		}
		mPushMessageReceiveListeners.add(listener);
	}
	
	public void removePushMessageReceiveListener(IPushMessageReceiveListener listener) {
		if(listener == null){
			return;
		}
		mPushMessageReceiveListeners.remove(listener);
	}
	
	public void dispatchSystemMessage(CommonSystemPushMessage systemMessage) {
		if (systemMessage == null) {
			return;
		}
		
		for (IPushMessageReceiveListener pushMessageReceiveListener : mPushMessageReceiveListeners) {
			pushMessageReceiveListener.onSystemPushMessageReceived(systemMessage);
		}
	}

	@Override
	public void onReceiveMessage(List<IMMessage> list) {

	}

	@Override
	public void onReceiveSystemMsg(IMC.Base.SystemMessage systemMessage) {
		if (systemMessage == null) {
			return;
		}
		// The type field is a boxed value, so it is null-checked before the comparison unboxes it.
		if (systemMessage.type != null) {
			if (systemMessage.type == 4) {
				Logger.d(TAG, "onReceiveInAppPushMessage " + systemMessage.toString());
				CommonSystemPushMessage commonSystemPushMessage = convertCommonSystemPushMessage(systemMessage);
				// Subscribers get the message before the subtype routing, and they get it for
				// every subtype, not only for 1, 2 and 10.
				dispatchSystemMessage(commonSystemPushMessage);
				//程序内部通知
				if (commonSystemPushMessage.msgType == 1) { //通用程序内部推送
					InAppPushNotificationManager.onReceiveInAppPushMessage(commonSystemPushMessage);
				}
				if (commonSystemPushMessage.msgType == 2) { //预警信息
					InAppPushNotificationManager.onReceiveInAppPushWarningMessage(commonSystemPushMessage);
				}
				if (commonSystemPushMessage.msgType == 10) { //足球
					InAppPushNotificationManager.onReceiveInAppPushFootballMessage(commonSystemPushMessage);
				}
			}
		}
	}

	private CommonSystemPushMessage convertCommonSystemPushMessage(IMC.Base.SystemMessage systemMessage) {
		CommonSystemPushMessage commonSystemPushMessage = new CommonSystemPushMessage();
		// The subtype becomes msgType and the attachment becomes content, which the handlers then
		// parse as JSON.
		commonSystemPushMessage.msgType = systemMessage.subType;
		commonSystemPushMessage.content = systemMessage.attachment;
		commonSystemPushMessage.token = systemMessage.token;
		return commonSystemPushMessage;
	}

}
