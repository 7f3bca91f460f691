package com.ximalaya.ting.android.xmlog.manager;

import android.content.Context;

import com.ximalaya.ting.android.xmutil.ProcessUtil;

/** Helpers of the log module. */
public class Util {

    public static String getProcessName(Context context) {
        return ProcessUtil.getProcessName(context);
    }

    /** A name usable in a file name: the part of the process name after ':' or "main". */
    public static String getProcessTag(Context context) {
        String name = getProcessName(context);
        if (name == null) {
            return "main";
        }
        int idx = name.indexOf(':');
        return idx < 0 ? "main" : name.substring(idx + 1);
    }
}
