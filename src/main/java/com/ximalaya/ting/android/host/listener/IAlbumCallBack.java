package com.ximalaya.ting.android.host.listener;

public interface IAlbumCallBack {
}
