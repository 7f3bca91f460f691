/*
 * Source-only @IntDef with flag = true, so values can be OR-ed together. Each constant occupies
 * its own bit, and BitmapCheckTask.checkResult tests the line flags bit by bit.
 */
package com.ximalaya.ting.android.pagemonitor;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @desc the bitmap check PositionType
 */
@IntDef(flag = true,
        value = {CheckPositionType.WIDTH_ONE_HALF, CheckPositionType.WIDTH_ONE_FOURTH, CheckPositionType.WIDTH_THREE_FOURTH, CheckPositionType.HEIGHT_ONE_HALF, CheckPositionType.HEIGHT_ONE_FOURTH, CheckPositionType.HEIGHT_THREE_FOURTH, CheckPositionType.ALL_CHECK})
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
@Retention(RetentionPolicy.SOURCE)
public @interface CheckPositionType {
  int WIDTH_ONE_HALF     = 0x01;
  int WIDTH_ONE_FOURTH   = 0x10;
  int WIDTH_THREE_FOURTH = 0x100;
  int HEIGHT_ONE_HALF    = 0x1000;
  int HEIGHT_ONE_FOURTH    = 0x10000;
  int HEIGHT_THREE_FOURTH    = 0x100000;
  // Meant to be used on its own: checkResult takes the full-pixel path only when the type equals
  // this value exactly.
  int ALL_CHECK          = 0x1000000;
}
