package com.ximalaya.ting.android.firework.base;

import android.app.Activity;

import com.ximalaya.ting.android.firework.model.Firework;

/**
 * Lets a business take over showing or jumping for the pop-ups of one content type: the firework is
 * converted to the business model T, which then goes through the show and jump hooks.
 */
public interface IFireWorkInterceptCallback<T> {
    int getSupportType();

    T convertModel(Firework firework);

    boolean isInterceptShow();

    boolean isInterceptJump();

    void beforeShow(T value);

    void interceptShow(Activity context, T value);

    void afterShow(T value);

    void beforeJump(T value);

    void interceptJump(Activity context, T value);

    void afterJump(T value);
}
