package com.ximalaya.ting.android.im.xpush.manager.auth.impl;

public class AuthManagerImpl {
}
