/*
 * Source-retained annotation whose IntDef limits annotated ints to the three mute strategies, so
 * lint can flag any other value; 0 mutes both.
 */
package com.ximalaya.ting.android.liveav.lib.constant;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({
        MuteStrategy.MuteMicAndStream,
        MuteStrategy.MuteMic,
        MuteStrategy.MuteStream,
})
@Retention(RetentionPolicy.SOURCE)
public @interface MuteStrategy {
    int MuteMicAndStream = 0; // 麦克风采集和本地推流两者都mute
    int MuteMic          = 1; // 只mute麦克风采集
    int MuteStream       = 2; // 只mute推流
}
