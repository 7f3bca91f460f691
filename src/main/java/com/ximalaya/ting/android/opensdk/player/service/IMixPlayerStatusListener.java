package com.ximalaya.ting.android.opensdk.player.service;
public interface IMixPlayerStatusListener {}
