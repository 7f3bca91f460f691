/*
 * Carries the message id the server returns after a send.
 */
package com.ximalaya.ting.android.liveim.chatroom.message;

/**
 * 发送完消息后服务器返回数据
 *
 */
public class SendMessageResult {
	public long messageId;
}
