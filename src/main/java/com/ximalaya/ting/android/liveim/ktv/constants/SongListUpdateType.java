/*
 * Source-only IntDef of how a song list changed: ADD is 1, REMOVE is 2, and STATUS_UPDATE takes
 * the zero value.
 */
package com.ximalaya.ting.android.liveim.ktv.constants;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({SongListUpdateType.ADD, SongListUpdateType.REMOVE, SongListUpdateType.STATUS_UPDATE})
@Retention(RetentionPolicy.SOURCE)
public @interface SongListUpdateType {
    int ADD = 1;
    int REMOVE = 2;
    int STATUS_UPDATE = 0;
}
