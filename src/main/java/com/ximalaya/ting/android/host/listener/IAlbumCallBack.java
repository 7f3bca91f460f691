package com.ximalaya.ting.android.host.listener;

/** The callback the record module's album adapter is given for actions on an album. */
public interface IAlbumCallBack {
}
