package com.ximalaya.ting.android.firework.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a pop-up page method whose call FireworkAgent forwards to FireworkApi, by callbackType:
 * "onLoadSuccess", "onLoadFail", "onJump" or "onClose".
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface FireworkCallback {
    String callbackType();
}
