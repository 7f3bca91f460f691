/*
 * Holds a last-update time plus like and comment notification counts.
 */
package com.ximalaya.ting.android.host.imchat.model;

public class NotifyUnreadNumRsp {
	public long lastUpdateTime;
	public int likeNotifyCount;
	public int commentNotifyCount;
}
