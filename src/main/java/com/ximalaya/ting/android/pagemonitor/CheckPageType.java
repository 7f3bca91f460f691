/*
 * Source-only @IntDef annotation naming page kinds as ints from 0 to 4, so lint can flag other
 * values on annotated fields, methods and parameters.
 */
package com.ximalaya.ting.android.pagemonitor;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@IntDef({CheckPageType.NATIVE, CheckPageType.H5, CheckPageType.FLUTTER, CheckPageType.RN, CheckPageType.DSL})
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
@Retention(RetentionPolicy.SOURCE)
public @interface CheckPageType {
  int NATIVE=0;
  int H5=1;
  int FLUTTER=2;
  int RN=3;
  int DSL=4;
}
