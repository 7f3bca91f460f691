package com.ximalaya.ting.android.lifecycle.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 此注解用来标记生命周期节点对应的方法
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface XmLifecycleNode {

    /**
     * 该方法对应的path
     */
    String path();

    /**
     * 需要的生命周期
     */
    XmLifecycleEvent.Event event();

    /**
     * 对应的页面类
     */
    Class page();
}
