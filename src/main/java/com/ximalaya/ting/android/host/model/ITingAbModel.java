package com.ximalaya.ting.android.host.model;

public interface ITingAbModel {
}
