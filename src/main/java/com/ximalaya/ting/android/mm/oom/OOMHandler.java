/*
 * Process-wide singleton that forwards OOM records to a module logger. A record is logged only
 * after setIfUpload(true) and setLogger with a non-null logger. Before that, or for a null record,
 * it is dropped without notice.
 */
package com.ximalaya.ting.android.mm.oom;

import com.ximalaya.ting.android.apmbase.IModuleLogger;
import com.ximalaya.ting.android.mm.model.OomRecord;

public class OOMHandler {

    private IModuleLogger iModuleLogger;
    private boolean isEnable;

    private OOMHandler() {
    }

    static OOMHandler getInstance() {
        return Inner.instance;
    }

    public void uploadOomData(OomRecord oomRecord) {
        if (!isEnable){
            return;
        }
        if (oomRecord == null || iModuleLogger == null) {
            return;
        }
        // Logs under category "memory", subtype "apm" and event "memory_oom".
        iModuleLogger.log("memory", "apm", "memory_oom", oomRecord);
    }

    public void setIfUpload(boolean ifUpload){
        isEnable = ifUpload;
    }

    public void setLogger(IModuleLogger iModuleLogger) {
        this.iModuleLogger = iModuleLogger;
    }

    /**
     * The JVM creates the instance on the first getInstance call, when this holder class is
     * initialized.
     */
    private static class Inner {
        private static OOMHandler instance = new OOMHandler();
    }
}
