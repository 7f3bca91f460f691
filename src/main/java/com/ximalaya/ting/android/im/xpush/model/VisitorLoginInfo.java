package com.ximalaya.ting.android.im.xpush.model;

public class VisitorLoginInfo {
}
