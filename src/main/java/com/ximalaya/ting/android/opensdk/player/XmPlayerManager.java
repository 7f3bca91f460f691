package com.ximalaya.ting.android.opensdk.player;
public class XmPlayerManager {}
