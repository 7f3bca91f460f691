/*
 * Declares a single callback that is invoked before a child chat room is actually started.
 */
package com.ximalaya.ting.android.main.manager;

public interface IRealStartChitChatRoomCallBack {
	
	void onRealStartChildChatRoomBefore();

}
