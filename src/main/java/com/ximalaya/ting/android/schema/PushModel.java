/*
 * Plain data holder for one push message's fields, with no behaviour; nType starts at 0 and every
 * other field at its Java default.
 */
package com.ximalaya.ting.android.schema;

public class PushModel {
	public String title;
	public String message;
	public String msgId;
	public String type;
	public String source;
	//标识:0：普通信息，1：二维码信息
	public int messageType;
	
	public int nType=0;
	public String url;
	
	//是否推送类的信息(A类信息，立马弹出的)
	public boolean isPush;
	//消息过期的有效时间，单位是秒
	public int expirySenconds;
	
    public long activityId;
    
	public long uid;
	public long bid;
}
