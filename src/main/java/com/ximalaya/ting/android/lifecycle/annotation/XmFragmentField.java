/*
 * Marks fields in a fragment with an optional string value; CLASS retention keeps it out of
 * runtime reflection.
 */
package com.ximalaya.ting.android.lifecycle.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记fragment中的字段.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface XmFragmentField {
    String value() default "";
}
