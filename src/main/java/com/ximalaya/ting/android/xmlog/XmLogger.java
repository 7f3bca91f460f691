/*
 * init stores the config and the application context in static fields, sets the write and sync
 * switches of Control, and opens Xlog on a cache and a file directory. Builder turns a type,
 * subType and content into one line; log writes it through Xlog and echoes it to the debug
 * listener and logcat, and syncLog first tries the upload handler and otherwise falls back to log.
 * manualFlushFile closes the current file and hands the files of the file directory to the
 * handler. Control's volatile switches are read by all these paths; until init sets a config,
 * every path that needs the handler is skipped.
 */
package com.ximalaya.ting.android.xmlog;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.xmlog.action.IUploadHandler;
import com.ximalaya.ting.android.xmlog.debug.ILogDebugListener;
import com.ximalaya.ting.android.xmlog.manager.FileUtil;
import com.ximalaya.ting.android.xmlog.manager.IExpendInquiry;
import com.ximalaya.ting.android.xmlog.manager.Log;
import com.ximalaya.ting.android.xmlog.manager.Util;
import com.ximalaya.ting.android.xmlog.manager.XmLogConfig;
import com.ximalaya.ting.android.xmlog.manager.Xlog;
import com.ximalaya.ting.android.xmutil.NetworkType;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app's event log. Lines "type=..&&subType=..&&time=..&&logStr=.." are written to local files
 * (see {@link Xlog}); finished files are handed to the {@link IUploadHandler} when it allows.
 * syncLog lines go straight to the handler when it allows, else to the file like log lines.
 */
public class XmLogger {

    private static final String TAG = "XmLogger";
    /**
     * Separates the fields of a line, and type from subType in the key given to the expend
     * inquiry.
     */
    private static final String SEPARATOR = "&&";

    private static volatile XmLogConfig sConfig;
    private static volatile Context sContext;
    private static volatile String sProcessName;

    /**
     * A null config turns both switches on and opens Xlog with size 0 and no data handler; each
     * directory the handler does not give defaults to xmlog/cache or xmlog/file under filesDir,
     * and with neither a context nor handler directories Xlog is not opened.
     */
    public static synchronized void init(Context context, XmLogConfig config) {
        sConfig = config;
        // The application context is preferred so that a passed Activity is not held in a static
        // field; a null context stays null.
        sContext = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sProcessName = Util.getProcessName(sContext);
        Control.enableLog(config == null || config.isWritFileEnable());
        Control.enableSyncLog(config == null || config.isSyncEnable());
        String cacheDir = null;
        String fileDir = null;
        IUploadHandler handler = config == null ? null : config.getUploadHandler();
        if (handler != null) {
            cacheDir = handler.getCacheDir();
            fileDir = handler.getFileDir();
        }
        if (sContext != null) {
            File root = new File(sContext.getFilesDir(), "xmlog");
            if (cacheDir == null) {
                cacheDir = new File(root, "cache").getAbsolutePath();
            }
            if (fileDir == null) {
                fileDir = new File(root, "file").getAbsolutePath();
            }
        }
        if (cacheDir != null && fileDir != null) {
            Xlog.open(cacheDir, fileDir, config == null ? 0 : config.getMaxFileSize(),
                    config == null ? null : config.getUploadDataHandler());
        }
    }

    public static XmLogConfig getConfig() {
        return sConfig;
    }

    public static void log(String type, String subType, String content) {
        log(Builder.buildLog(type, subType).setContent(content));
    }

    /** Writes a line made elsewhere (already in the line format) as it is. */
    public static void log(String line) {
        // Only empty lines and the write switch are checked; closed types and single-line
        // debugging need the type, which a prebuilt line does not carry separately.
        if (TextUtils.isEmpty(line) || !Control.isEnableAsyncLog()) {
            return;
        }
        Xlog.write(line);
        notifyDebug(line);
    }

    public static void log(Builder builder) {
        // Closed types are dropped before the line is built, so the expend inquiry is not asked
        // for them.
        if (builder == null || !Control.isEnableAsyncLog() || Control.isWriteClosed(builder.getType())) {
            return;
        }
        String line = builder.buildLogStr();
        Xlog.write(line);
        notifyDebug(line);
        // When single-line debugging covers this type and subType, the same line also goes to the
        // handler's debug log with the network type and process name.
        if (Control.isSingleLogDebugFor(builder.getType(), builder.getSubType())) {
            IUploadHandler handler = handler();
            if (handler != null) {
                handler.onDebugLog(netType(), sProcessName, line);
            }
        }
    }

    public static void syncLog(String type, String subType, String content) {
        syncLog(Builder.buildLog(type, subType).setContent(content));
    }

    public static void syncLog(Builder builder) {
        if (builder == null) {
            return;
        }
        IUploadHandler handler = handler();
        XmLogConfig config = sConfig;
        // Every condition must hold for a direct upload; otherwise the builder goes through log,
        // where the write switch and closed write types still apply, so a line can end up neither
        // uploaded nor written.
        if (handler != null && config != null && config.isSyncEnable() && Control.isEnableSyncLog()
                && !Control.isSyncLogNotSend() && !Control.isSyncClosed(builder.getType())
                && handler.canUploadSyncLog()) {
            handler.uploadSyncLog(builder);
        } else {
            log(builder);
        }
    }

    /** Writes the buffered lines out. */
    public static void flush() {
        Xlog.flush();
    }

    /** Writes the buffered lines out; closeFile also closes the current file so it can be handed over. */
    public static void flush(boolean closeFile) {
        // flush(false) does the same as flush().
        Xlog.flush();
        if (closeFile) {
            Xlog.closeCurrentFile();
        }
    }

    /** Closes the current file and hands every finished file to the upload handler when it allows. */
    public static void manualFlushFile() {
        Xlog.flush();
        Xlog.closeCurrentFile();
        IUploadHandler handler = handler();
        // While setNotSend is on or the handler refuses, nothing is handed over, though the flush
        // and close above have already run.
        if (handler == null || Control.isNotSend() || !handler.canUpdate()) {
            return;
        }
        List<File> files = FileUtil.getAllFile(Xlog.getFileDir());
        if (files.isEmpty()) {
            return;
        }
        String uploadDir = handler.getUploadDir();
        List<File> handed = new ArrayList<>();
        for (File file : files) {
            if (uploadDir != null) {
                FileUtil.mkdirs(uploadDir);
                File target = new File(uploadDir, file.getName());
                // With an upload directory each file is renamed into it; if the rename fails the
                // original file is handed over instead, so the list can mix both directories.
                handed.add(file.renameTo(target) ? target : file);
            } else {
                handed.add(file);
            }
        }
        handler.uploadFileList(handed);
    }

    private static IUploadHandler handler() {
        // The config is read into a local once so a concurrent init cannot swap it between the
        // null check and the call.
        XmLogConfig config = sConfig;
        return config == null ? null : config.getUploadHandler();
    }

    /**
     * Every written line reaches the listener when one is set, and Log.d in any case.
     */
    private static void notifyDebug(String line) {
        XmLogConfig config = sConfig;
        ILogDebugListener listener = config == null ? null : config.getLogDebugListener();
        if (listener != null) {
            listener.onLog(line);
        }
        Log.d(TAG, line);
    }

    private static String netType() {
        Context context = sContext;
        // Without a context, that is before init, the network name is empty.
        return context == null ? "" : NetworkType.getNetWorkType(context).getName();
    }

    /** One log line being built. */
    public static class Builder {
        private static final Gson GSON = new Gson();

        private final String type;
        private final String subType;
        /**
         * Taken when the builder is created, so the line's time is its creation time, not the time
         * it is written.
         */
        private final long time = System.currentTimeMillis();
        private final Map<String, Object> values = new LinkedHashMap<>();
        private String content;
        private boolean uploadAtOnce;

        private Builder(String type, String subType) {
            this.type = type;
            this.subType = subType;
        }

        public static Builder buildLog(String type, String subType) {
            return new Builder(type, subType);
        }

        /**
         * Null keys are ignored; a repeated key replaces its value but keeps its first place, as
         * LinkedHashMap does.
         */
        public Builder put(String key, Object value) {
            if (key != null) {
                values.put(key, value);
            }
            return this;
        }

        public Builder put(Map<String, ?> map) {
            if (map != null) {
                values.putAll(map);
            }
            return this;
        }

        public Builder putString(String key, String value) {
            return put(key, value);
        }

        public Builder putInt(String key, int value) {
            return put(key, value);
        }

        public Builder putLong(String key, long value) {
            return put(key, value);
        }

        /** A map's entries are put; any other object becomes the content (its JSON). */
        @SuppressWarnings("unchecked")
        public Builder putObject(Object object) {
            // Example: a Map is merged into the values, a String becomes the content unchanged,
            // any other object is serialised with Gson, and null clears the content so the put
            // values are used again.
            if (object instanceof Map) {
                return put((Map<String, ?>) object);
            }
            if (object instanceof String) {
                return setContent((String) object);
            }
            return setContent(object == null ? null : GSON.toJson(object));
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /** The line goes to the uploader at once rather than with the next batch. */
        public Builder setUploadAtOnce(boolean uploadAtOnce) {
            this.uploadAtOnce = uploadAtOnce;
            return this;
        }

        public boolean isUploadAtOnce() {
            return uploadAtOnce;
        }

        public String getType() {
            return type;
        }

        public String getSubType() {
            return subType;
        }

        public long getTime() {
            return time;
        }

        /** The content: the set content, or the put values as a JSON object. */
        public String getLogContent() {
            // A non-null content wins and the put values are not written. Example: only put("a",
            // 1) gives {"a":1}; no content and no values give an empty string.
            if (content != null) {
                return content;
            }
            if (values.isEmpty()) {
                return "";
            }
            return new JSONObject(values).toString();
        }

        public String buildLogStr() {
            String logContent = getLogContent();
            StringBuilder sb = new StringBuilder();
            // Example: type play, subType start, time 1000, content x and no inquiry give
            // type=play&&subType=start&&time=1000&&logStr=x.
            sb.append("type=").append(type).append(SEPARATOR)
                    .append("subType=").append(subType).append(SEPARATOR)
                    .append("time=").append(time);
            XmLogConfig config = sConfig;
            IExpendInquiry inquiry = config == null ? null : config.getExpendInquiry();
            if (inquiry != null) {
                // The inquiry gets "type&&subType" and the content and may return extra key=value
                // fields, appended between time and logStr in the map's iteration order.
                Map<String, Object> extra = inquiry.logHeadExpend(type + SEPARATOR + subType, logContent);
                if (extra != null) {
                    for (Map.Entry<String, Object> entry : extra.entrySet()) {
                        sb.append(SEPARATOR).append(entry.getKey()).append('=').append(entry.getValue());
                    }
                }
            }
            // Newlines in the content become spaces so a record stays on one line; logStr is
            // always the last field.
            sb.append(SEPARATOR).append("logStr=").append(logContent.replace("\n", " "));
            return sb.toString();
        }

        @Override
        public String toString() {
            return buildLogStr();
        }
    }

    /** Switches of the logger, set from the config centre and the upload answers. */
    public static class Control {
        /**
         * Set when Control is first initialised and unchanged afterwards.
         */
        private static final long SESSION_ID = System.currentTimeMillis();
        private static volatile boolean sEnableLog = true;
        private static volatile boolean sEnableSyncLog = true;
        private static volatile boolean sNotSend;
        private static volatile boolean sSyncLogNotSend;
        private static volatile boolean sSingleLogDebug;
        private static volatile Set<String> sSingleLogTypes;
        /**
         * The type sets are replaced whole by the setters, never modified, so readers see either
         * the old or the new set; a null list gives an empty set.
         */
        private static volatile Set<String> sCloseWriteTypes = Collections.emptySet();
        private static volatile Set<String> sSyncCloseTypes = Collections.emptySet();

        /** Id of this run of the process (its start time in ms), written with the apm files. */
        public static long getSessionId() {
            return SESSION_ID;
        }

        public static void enableLog(boolean enable) {
            sEnableLog = enable;
        }

        /** Whether lines are written to the file. */
        public static boolean isEnableAsyncLog() {
            return sEnableLog;
        }

        public static void enableSyncLog(boolean enable) {
            sEnableSyncLog = enable;
        }

        public static boolean isEnableSyncLog() {
            return sEnableSyncLog;
        }

        /** While set, files are not handed over for upload. */
        public static void setNotSend(boolean notSend) {
            sNotSend = notSend;
        }

        public static boolean isNotSend() {
            return sNotSend;
        }

        public static void setSyncLogNotSend(boolean notSend) {
            sSyncLogNotSend = notSend;
        }

        public static boolean isSyncLogNotSend() {
            return sSyncLogNotSend;
        }

        /** Types whose lines are not written. */
        public static void setCloseWriteTypes(List<String> types) {
            sCloseWriteTypes = types == null ? Collections.<String>emptySet() : new HashSet<>(types);
        }

        /** Types whose sync lines go to the file instead of the uploader. */
        public static void setSyncCloseTypes(List<String> types) {
            sSyncCloseTypes = types == null ? Collections.<String>emptySet() : new HashSet<>(types);
        }

        static boolean isWriteClosed(String type) {
            return type != null && sCloseWriteTypes.contains(type);
        }

        static boolean isSyncClosed(String type) {
            return type != null && sSyncCloseTypes.contains(type);
        }

        /**
         * Single-line debugging: each line of the listed "type&subType," pairs ("*" for any; null list
         * for all) also goes to the handler's debug log.
         */
        public static void setIfDebugSingleLog(boolean debug, String typeSubTypes, String extra) {
            sSingleLogDebug = debug;
            // An empty list stores null, which matches every type and subType while debugging is
            // on; otherwise each comma-separated item is trimmed and kept.
            if (TextUtils.isEmpty(typeSubTypes)) {
                sSingleLogTypes = null;
                return;
            }
            Set<String> set = new HashSet<>();
            for (String item : typeSubTypes.split(",")) {
                if (!TextUtils.isEmpty(item)) {
                    set.add(item.trim());
                }
            }
            sSingleLogTypes = set;
        }

        public static boolean isSingleLogDebug() {
            return sSingleLogDebug;
        }

        static boolean isSingleLogDebugFor(String type, String subType) {
            // With debugging off no line matches, whatever the list holds.
            if (!sSingleLogDebug) {
                return false;
            }
            Set<String> types = sSingleLogTypes;
            // Example: with the list "play&*", a line of type play and subType start matches
            // through type&*; "*&*" matches every line.
            return types == null || types.contains(type + "&" + subType) || types.contains(type + "&*")
                    || types.contains("*&" + subType) || types.contains("*&*");
        }
    }
}
