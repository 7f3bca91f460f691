/*
 * Extends TalkModel with one public key string and nothing else.
 */
package com.ximalaya.ting.android.host.data.model.message;

public class SendPrivateMsgModel extends TalkModel {
	public String key;
}
