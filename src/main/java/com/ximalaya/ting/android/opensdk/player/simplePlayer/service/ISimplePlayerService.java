package com.ximalaya.ting.android.opensdk.player.simplePlayer.service;
public interface ISimplePlayerService {}
