/*
 * Source-only @IntDef annotation whose int constants from -1 to 4 name outcome codes. Lint flags
 * ints outside the listed set wherever a field, method or parameter carries it.
 */
package com.ximalaya.ting.android.pagemonitor;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@IntDef({CheckOverReason.UNSET, CheckOverReason.SUCCESS, CheckOverReason.TIMEOUT, CheckOverReason.BACK, CheckOverReason.ERROR})
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
@Retention(RetentionPolicy.SOURCE)
public @interface CheckOverReason {
  int UNSET             =-1;
  int PAUSE             =0;
  int SUCCESS           =1;
  int TIMEOUT           =2;
  int BACK              =3;
  int ERROR             =4;
}
