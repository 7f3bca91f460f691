package com.ximalaya.ting.android.opensdk.player.service;
public class XmPlayerService extends android.app.Service { public android.os.IBinder onBind(android.content.Intent i){return null;} }
