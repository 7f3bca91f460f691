/*
 * ILog that passes every level to the matching static Logger method. LogHelper.getLog returns its
 * single instance for modules with no sink of their own.
 */
package com.ximalaya.ting.android.xmutil.log;

import com.ximalaya.ting.android.xmutil.Logger;

/** The default log sink: {@link Logger}. */
public class LogManager implements ILog {

    /**
     * Created eagerly with the class.
     */
    private static final LogManager INSTANCE = new LogManager();

    public static LogManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void debug(String tag, String msg) {
        Logger.d(tag, msg);
    }

    @Override
    public void info(String tag, String msg) {
        Logger.i(tag, msg);
    }

    @Override
    public void warn(String tag, String msg) {
        Logger.w(tag, msg);
    }

    @Override
    public void error(String tag, String msg) {
        Logger.e(tag, msg);
    }
}
