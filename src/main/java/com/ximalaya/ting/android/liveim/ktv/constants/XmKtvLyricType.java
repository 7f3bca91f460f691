/*
 * Source-only IntDef selecting a lyric format, 0 for XML and 1 for LRC, checked by lint.
 */
package com.ximalaya.ting.android.liveim.ktv.constants;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({XmKtvLyricType.XML, XmKtvLyricType.LRC})
@Retention(RetentionPolicy.SOURCE)
public @interface XmKtvLyricType {
    int XML = 0;
    int LRC = 1;
}
