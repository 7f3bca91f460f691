/*
 * Marks lifecycle-related fields with an optional string value; CLASS retention keeps it out of
 * runtime reflection.
 */
package com.ximalaya.ting.android.lifecycle.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 此注解标记生命周期相关的字段
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface XmLifecycleField {
    String value() default "";
}
