/*
 * Source-retained IntDef annotation that limits provider type ints to the constants it lists; here
 * that is only 0.
 */
package com.ximalaya.ting.android.liveav.lib.constant;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({
        RtcProviderType.Zego,
})
@Retention(RetentionPolicy.SOURCE)
public @interface RtcProviderType {
    int Zego = 0;
}
