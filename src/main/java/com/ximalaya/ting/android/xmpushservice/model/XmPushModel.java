/*
 * Plain holder of one push message's type, id, provider, recommendation fields, url and send time.
 */
package com.ximalaya.ting.android.xmpushservice.model;

public class XmPushModel {
    public int messageType = 0;
    public String msgId;
    public String pushProvider;
    public String recSrc;
    public String recTrack;
    public String url;
    public long sendTime;
}
