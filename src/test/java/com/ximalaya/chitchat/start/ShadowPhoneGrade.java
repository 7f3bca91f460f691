package com.ximalaya.chitchat.start;

import android.content.Context;

import com.ximalaya.ting.android.detect.ILibLoader;
import com.ximalaya.ting.android.detect.PhoneGrade;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the maker's native device-detect library libdetect.so, which the host (Robolectric) can't load:
 * PhoneGrade is instrumented (robolectric.properties), so its native check answers its default, and this shadow
 * keeps init from loading the library. The rest of PhoneGrade runs as written.
 */
@Implements(PhoneGrade.class)
public class ShadowPhoneGrade {

    @RealObject
    private PhoneGrade realObject;

    @Implementation
    protected void init(Context context, ILibLoader libLoader) {
        ReflectionHelpers.setField(realObject, "mContext", context);
    }
}
