package com.ximalaya.ting.android.lifecycle.annotation;

/**
 * 生命周期XmLifecycleBinder标记接口
 */
public interface XmLifecycleBinder {

}
