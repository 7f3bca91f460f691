/*
 * Chooses between two sync upload handlers, SyncLogUploadHandlerNew and SyncLogUploadHandler, and
 * forwards upload calls to whichever one is active. The choice and the new handler's loop interval
 * come from a JSON config kept in LogMmkv; setConfigNewSyncUpload stores it and flags a change in
 * the static NewSyncConfig, and the next uploadSyncLog switches handler, creating it lazily and
 * keeping the other. Because newSyncConfig is static, constructing a dispatcher replaces it with
 * the stored config.
 */
package com.ximalaya.ting.android.xmlogmanager.uploadlog;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.ximalaya.ting.android.xmlog.XmLogger;

import org.json.JSONObject;

/**
 * 同步上传（单条实时上报）策略分发类
 */

public class SyncLogUploadDispatcher {

    private UploadFailStrategy syncLogUploadHandler;
    private SyncLogUploadHandler uploadHandler;
    private SyncLogUploadHandlerNew uploadHandlerNew;
    private Context context;
    private ICreateGlobalFactory factory;
    private Handler handler;

    private static final String KEY_SETTINGS = "dispatcher_settings";
    private static NewSyncConfig newSyncConfig;

    public SyncLogUploadDispatcher(Context context, ICreateGlobalFactory factory, Handler handler) {
        this.context = context;
        // The reloaded config has configChanged false, so a switch flagged earlier is dropped; the
        // handler chosen below already follows the stored choice.
        newSyncConfig = getConfig(context);
        this.factory = factory;
        this.handler = handler;
        // Applied unconditionally here, so a stored interval of 0 or less takes effect, while
        // uploadSyncLog applies only positive values.
        SyncLogUploadHandlerNew.LOOP_INTERVAL_MILL = newSyncConfig.internalOfNewSync;
        if (newSyncConfig.useNewSyncUpload) {
            uploadHandlerNew = new SyncLogUploadHandlerNew(context, factory, handler);
            syncLogUploadHandler = uploadHandlerNew;
        } else {
            uploadHandler = new SyncLogUploadHandler(context, factory, handler);
            syncLogUploadHandler = uploadHandler;
        }
    }

    protected boolean canUploadSyncLog() {
        return syncLogUploadHandler == null ? false : syncLogUploadHandler.canUploadSyncLog();
    }

    protected void uploadAppToBack() {
        if (syncLogUploadHandler != null) {
            syncLogUploadHandler.uploadAppToBack();
        }
    }

    protected void uploadSyncLog(XmLogger.Builder builder) {

        // The switch happens on the next upload because the static setter has no dispatcher
        // instance to change.
        if (newSyncConfig.configChanged) {
            if (newSyncConfig.useNewSyncUpload) {
                if (uploadHandlerNew == null) {
                    uploadHandlerNew = new SyncLogUploadHandlerNew(context, factory, handler);
                }
                syncLogUploadHandler = uploadHandlerNew;
                if (newSyncConfig.internalOfNewSync > 0) {
                    SyncLogUploadHandlerNew.LOOP_INTERVAL_MILL = newSyncConfig.internalOfNewSync;
                }
            } else {
                if (uploadHandler == null) {
                    uploadHandler = new SyncLogUploadHandler(context, factory, handler);
                }
                syncLogUploadHandler = uploadHandler;
            }
            // Cleared so the switch runs once per config change.
            newSyncConfig.configChanged = false;
        }

        if (syncLogUploadHandler != null) {
            syncLogUploadHandler.uploadSyncLog(builder);
        }
    }


    public static void setConfigNewSyncUpload(Context context, String configJson) {
        try {
            JSONObject jsonObject = new JSONObject(configJson);
            // Missing keys default to the new handler and 2000 ms; enableXMGzip also defaults to
            // true.
            boolean newSync = jsonObject.optBoolean("enableNew", true);
            int internal = jsonObject.optInt("internalNew", 2000);
            if (Utils.enableXMGzip != jsonObject.optBoolean("enableXMGzip", true)) {
                Utils.enableXMGzip = jsonObject.optBoolean("enableXMGzip", true);
            }
            // The interval takes effect at once, whether or not a change is flagged.
            SyncLogUploadHandlerNew.LOOP_INTERVAL_MILL = internal;
            // With no config yet, one is created and marked changed; otherwise a change is flagged
            // when the XOR shows the mode flipped (true vs false) or the interval differs (2000 vs
            // 3000).
            if (newSyncConfig == null) {
                newSyncConfig = new NewSyncConfig();
                newSyncConfig.configChanged = true;
            } else if ((newSync ^ newSyncConfig.useNewSyncUpload) || newSyncConfig.internalOfNewSync != internal) {
                newSyncConfig.configChanged = true;
            }
            newSyncConfig.useNewSyncUpload = newSync;
            newSyncConfig.internalOfNewSync = internal;
            // Stored only after parsing succeeded, so text that is not JSON is never saved;
            // getConfig reads it back on the next construction.
            LogMmkv.getInstance(context).setString(KEY_SETTINGS, configJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static NewSyncConfig getConfig(Context context) {
        String configJson = LogMmkv.getInstance(context).getString(KEY_SETTINGS);
        NewSyncConfig newSyncConfig = null;
        // Empty or unparsable stored text falls back to the defaults: new handler, 2000 ms.
        if (!TextUtils.isEmpty(configJson)) {
            try {
                JSONObject jsonObject = new JSONObject(configJson);
                boolean newSync = jsonObject.optBoolean("enableNew", true);
                int internal = jsonObject.optInt("internalNew", 2000);
                newSyncConfig = new NewSyncConfig();
                newSyncConfig.useNewSyncUpload = newSync;
                newSyncConfig.internalOfNewSync = internal;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (newSyncConfig == null) {
            newSyncConfig = new NewSyncConfig();
        }
        return newSyncConfig;
    }

    private static class NewSyncConfig {
        //是否使用新的同步上传能力,默认使用新同步上传。
        public boolean useNewSyncUpload = true;
        //同步上传时间间隔
        public int internalOfNewSync = 2000;
        public boolean configChanged = false;
    }

}
