/*
 * Source-only IntDef of a song's play state: 1 waiting, 2 playing, 3 stopped; lint checks
 * annotated ints against these three values.
 */
package com.ximalaya.ting.android.liveim.ktv.constants;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({PlaySongStatus.Wait, PlaySongStatus.Playing, PlaySongStatus.stop})
@Retention(RetentionPolicy.SOURCE)
public @interface PlaySongStatus {

    /** 等待 */
    int Wait = 1;
    /** 进行中 */
    int Playing = 2;
    /** 停止 */
    int stop = 3;

}
