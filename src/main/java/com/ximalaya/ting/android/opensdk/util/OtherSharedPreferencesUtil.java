package com.ximalaya.ting.android.opensdk.util;

import android.content.Context;

/**
 * A preferences file of some other feature, by name.
 */
public class OtherSharedPreferencesUtil extends BaseSharedPreferencesUtil {

    public OtherSharedPreferencesUtil(Context context, String fileName) {
        super(context, fileName);
    }
}
