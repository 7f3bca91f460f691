/*
 * Holds the single process-wide PreRequestManager, built with this package's config loader and GET
 * loader.
 */
package com.ximalaya.ting.android.host.fragment.web.prerequest;

import com.ximalaya.prerequest.PreRequestManager;

public class PreRequestInstance {
    public static PreRequestManager getPreRequestManagerInstance() {
        return Inner.preRequestManager;
    }

    /**
     * Nested holder class, so the manager is built on the first getPreRequestManagerInstance call,
     * during class initialization, which the JVM runs once.
     */
    static class Inner {
        static PreRequestManager preRequestManager =  new PreRequestManager(new PreRequestConfigLoader(), new PreRequestLoader());
    }
}
