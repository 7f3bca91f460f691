/*
 * Forwards the offline resource module's log calls to XmLogger with tag, action and extra
 * unchanged.
 */
package com.ximalaya.ting.android.host.fragment.other.web;

import com.ximalaya.android.resource.offline.ILogHelper;
import com.ximalaya.ting.android.xmlog.XmLogger;

public class XmLogHelper implements ILogHelper {

    @Override
    public void log(String tag, String action, String extra) {
        XmLogger.log(tag, action, extra);
    }
}
