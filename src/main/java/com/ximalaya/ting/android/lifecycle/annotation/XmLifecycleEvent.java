/*
 * Method annotation naming the lifecycle event a method handles. Event's declaration order differs
 * from the arrays in XmLifecycleConstants, so ordinal() cannot index them.
 */
package com.ximalaya.ting.android.lifecycle.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 此注解用来标记生命周期事件对应的方法
 */

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface XmLifecycleEvent {
    enum Event {
        ON_CREATE,
        ON_START,
        ON_RESUME,
        ON_MY_RESUME,
        ON_PAUSE,
        ON_STOP,
        ON_DESTROY,
        ON_ANY
    }

    Event value();
}
