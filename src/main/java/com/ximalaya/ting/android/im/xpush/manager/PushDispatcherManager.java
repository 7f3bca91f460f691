package com.ximalaya.ting.android.im.xpush.manager;

public class PushDispatcherManager {
}
