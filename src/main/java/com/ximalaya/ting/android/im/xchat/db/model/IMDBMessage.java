package com.ximalaya.ting.android.im.xchat.db.model;

public interface IMDBMessage {
}
