/*
 * Process-wide logging front that passes module, message and filter on to an ILogHelper set from
 * outside; calls are silently dropped while helper is null.
 */
package com.ximalaya.android.resource.offline.settings;

import com.ximalaya.android.resource.offline.ILogHelper;

//log writer
public final class LogManager2 {
    public ILogHelper helper;

    private LogManager2() {
    }

    public static final class SingletonHolder {
        private static final LogManager2 instance = new LogManager2();

        public static LogManager2 getInstance() {
            return instance;
        }
    }

    public final void log(String module, String msg, String filter) {
        // The field is read once into a local, so a concurrent reset cannot set it to null between
        // the check and the call.
        ILogHelper helper = this.helper;
        if (helper != null) {
            helper.log(module, msg, filter);
        }
    }
}
