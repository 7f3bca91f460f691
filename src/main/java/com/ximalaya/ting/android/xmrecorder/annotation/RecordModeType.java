/*
 * Declares a marker annotation with no elements, kept only in source and used on parameters and
 * fields.
 */
package com.ximalaya.ting.android.xmrecorder.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PARAMETER,ElementType.FIELD})
public @interface RecordModeType {
}
