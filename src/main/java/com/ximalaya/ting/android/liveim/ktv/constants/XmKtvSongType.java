/*
 * Source-only IntDef of song kinds: Complete 1, OnlyHalf 2, MultiTrack 4; each value is a distinct
 * power of two, so 3 is not among them.
 */
package com.ximalaya.ting.android.liveim.ktv.constants;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({XmKtvSongType.Complete, XmKtvSongType.OnlyHalf, XmKtvSongType.MultiTrack})
@Retention(RetentionPolicy.SOURCE)
public @interface XmKtvSongType {
    int Complete = 1;
    int OnlyHalf = 2;
    int MultiTrack = 4;
}
