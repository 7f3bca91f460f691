/*
 * Source-retained int constants for a user's gender, with 0 for unknown; the IntDef lets lint flag
 * any other int.
 */
package com.ximalaya.ting.android.liveim.ktv.constants;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({KtvUserGender.MALE, KtvUserGender.FEMALE, KtvUserGender.UNKNOWN})
@Retention(RetentionPolicy.SOURCE)
public @interface KtvUserGender {
    int MALE = 1;
    int FEMALE = 2;
    int UNKNOWN = 0;
}
