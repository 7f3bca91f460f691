package com.ximalaya.ting.android.apm;

import com.ximalaya.ting.android.xmutil.ProcessUtil;
import com.ximalaya.ting.android.xmutil.app.XmAppHelper;

/** The current process name, for the APM file layout. */
public class ProcessUtils {

    public static String getProcessName() {
        String name = ProcessUtil.getProcessName(XmAppHelper.getApplication());
        return name == null ? "unknown" : name;
    }
}
