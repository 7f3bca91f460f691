/*
 * Wraps the native edge library behind static methods: init loads the library, starts the native
 * side with a work directory under the app's files dir, pushes the current network type and
 * registers a receiver for later connectivity changes. After that, urlRewrite asks the native side
 * for a rewritten URL, and the notify and set methods forward playback progress, errors, durations
 * and log levels. All state is static and shared: mContext, one receiver, and two flags,
 * initializeCalled (set on entry to init) and initializeDone (set after native init and
 * registration). The forwarding methods check initializeDone before calling native code. unInit
 * clears both flags, unregisters the receiver and shuts down the native side, so it needs a prior
 * init.
 */
package com.baidu.pcdn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.common.util.DeviceId;

public class EdgeManager {
    private static String TAG = "EdgeManager";
    private static Context mContext;
    /**
     * One instance for the whole process, so the receiver init registers is the same object unInit
     * unregisters.
     */
    private static EdgeManager.NetworkReceiver receiver = new EdgeManager.NetworkReceiver();
    private static final Object initializedLock = new Object();
    /**
     * Turned on at the start of either init and off in unInit; read through isInitialized under
     * initializedLock.
     */
    private static boolean initializeCalled = false;
    /**
     * Set only after the native init call returns, whatever it returned, and the receiver is
     * registered; forwarding methods skip the native call while it is false.
     */
    private static boolean initializeDone = false;

    /**
     * Integer codes 0 to 3; urlRewrite passes its type argument unchanged to the native lookup.
     */
    public static class TYPE {
        public static int VOD = 0;
        public static int DOWNLOAD = 1;
        public static int LIVE = 2;
        public static int VOD_PREFETCH = 3;
    }

    public EdgeManager() {
    }

    /**
     * A files dir of /x/files gives /x/files/pcdn.
     */
    private static String getPcdnWorkPath(Context inContext) {
        return inContext.getFilesDir().getPath() + "/" + "pcdn";
    }

    /**
     * Returns the native Init result. The library must be bound first, so either the test copy
     * from LoadLibraryForTest or the packaged one is loaded before edgeVOD.Init runs.
     */
    public static boolean init(Context inContext, String machineCode, int businessID, String cuid, String productId, String secretKey) {
        synchronized(initializedLock) {
            initializeCalled = true;
        }

        Log.i(TAG, "init clientId:" + machineCode + ",businessId:" + businessID + ",version:" + getVersion());
        // A null or empty cuid is replaced with a device-derived one from getCUID.
        if (cuid == null || cuid.isEmpty()) {
            cuid = getCUID(inContext);
        }

        mContext = inContext;
        String pcdnWorkPath = getPcdnWorkPath(inContext);
        Log.i(TAG, "init CUID:" + cuid + " version:" + getVersion());
        boolean res = false;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        try {
            // res stays false in non-debuggable builds, when no test file exists, or when this
            // throws an Exception, and then the packaged library is loaded instead.
            res = edgeVOD.LoadLibraryForTest(inContext);
        } catch (Exception e) {
            Log.i(TAG, String.valueOf(e.getMessage()));
        }

        if (!res) {
            Log.i(TAG, "init loadLibrary");
            edgeVOD.LoadLibrary(inContext);
        } else {
            Log.i(TAG, "init loadLibrary use SDCARD");
        }

        // upSpeed is passed as 0; productId and secretKey fill the last two native parameters.
        res = edgeVOD.Init(machineCode, cuid, businessID, 0L, pcdnWorkPath, productId, secretKey);
        Log.i(TAG, "init return:" + res);
        // The receiver only reacts to later broadcasts, so the current network type is pushed once
        // here; this needs mContext, which is set above.
        receiver.getNetWorkType();
        inContext.registerReceiver(receiver, intentFilter);
        initializeDone = true;
        return res;
    }

    /**
     * Same load and registration sequence as the other init, but calls InitDebug with the extra
     * productCode and edgeInfo.
     */
    public static boolean init(Context inContext, String machineCode, int businessID, String cuid, String productCode, String productId, String secretKey, String edgeInfo) {
        synchronized(initializedLock) {
            initializeCalled = true;
        }

        Log.i(TAG, "init clientId:" + machineCode + ",businessId:" + businessID + ",version:" + getVersion() + ",aK:" + productId + ",extraParam:" + edgeInfo);
        if (cuid == null || cuid.isEmpty()) {
            cuid = getCUID(inContext);
        }

        mContext = inContext;
        String pcdnWorkPath = getPcdnWorkPath(inContext);
        Log.i(TAG, "init CUID:" + cuid + " version:" + getVersion());
        boolean res = false;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        try {
            res = edgeVOD.LoadLibraryForTest(inContext);
        } catch (Exception e) {
            Log.i(TAG, String.valueOf(e.getMessage()));
        }

        if (!res) {
            Log.i(TAG, "init loadLibrary");
            edgeVOD.LoadLibrary(inContext);
        } else {
            Log.i(TAG, "init loadLibrary use SDCARD");
        }

        res = edgeVOD.InitDebug(machineCode, cuid, businessID, 0L, pcdnWorkPath, productCode, productId, secretKey, edgeInfo);
        Log.i(TAG, "init return:" + res);
        receiver.getNetWorkType();
        inContext.registerReceiver(receiver, intentFilter);
        initializeDone = true;
        // TextUtils.equals returns false for a null productCode, so no listener is installed then.
        if (TextUtils.equals("0T01", productCode)) {
            // Forward task-finish reports from the native layer as a broadcast.
            setLogCallback(new EdgeManager.ReportTaskFinishListener() {
                @Override
                public void onReceive(int taskType, String info) {
                    Intent intent = new Intent();
                    intent.setAction("com.example.baidu.edgesdk.REPORT_TASK_FINISH");
                    intent.putExtra("task_finish_info", info);
                    // Uses the context of this init call; info goes into the task_finish_info
                    // extra and taskType is not forwarded.
                    inContext.sendBroadcast(intent);
                }
            });
        }

        return res;
    }

    /**
     * initializeDone is cleared first so forwarding methods stop reaching native code before
     * Uninit. Unregistering goes through mContext and the receiver init registered, so init must
     * have run.
     */
    public static void unInit() {
        initializeDone = false;
        synchronized(initializedLock) {
            initializeCalled = false;
        }

        Log.i(TAG, "unInit");
        mContext.unregisterReceiver(receiver);
        edgeVOD.Uninit();
    }

    /**
     * Returns initializeCalled, which is true as soon as init is entered, before the native side
     * is ready.
     */
    public static boolean isInitialized() {
        synchronized(initializedLock) {
            return initializeCalled;
        }
    }

    /**
     * From API 28 the serial comes from Build.getSerial, and any exception there falls back to
     * DeviceId.getCUID; older versions read Build.SERIAL.
     */
    private static String getCUID(Context inContext) {
        String cuid = "";
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                cuid = Build.getSerial();
            } catch (Exception e) {
                cuid = DeviceId.getCUID(inContext);
            }
        } else {
            cuid = Build.SERIAL;
        }

        // A serial that is empty or shorter than 10 characters is replaced; for example "unknown"
        // (7 characters) yields DeviceId.getCUID instead.
        return TextUtils.isEmpty(cuid) || cuid.length() < 10 ? DeviceId.getCUID(inContext) : cuid;
    }

    /**
     * Returns url unchanged when it is null or empty, is not http or https, or init has not
     * finished; otherwise returns whatever the native lookup gives.
     */
    public static String urlRewrite(String url, int type, String extenInfo) {
        Log.i(TAG, "urlRewrite:" + url + ",mode:" + type + ",logid:" + extenInfo);
        if (url != null && !url.isEmpty()) {
            if (!url.startsWith("http:") && !url.startsWith("https:")) {
                return url;
            } else if (!initializeDone) {
                Log.w(TAG, "!initializeDone but call SDK");
                return url;
            } else {
                String localUrl = edgeVOD.GetLocalUrl(url, type, extenInfo);
                Log.i(TAG, "urlRewrite return:" + localUrl);
                return localUrl;
            }
        } else {
            return url;
        }
    }

    /**
     * Same gating as the three-argument urlRewrite, with taskType added for the native
     * GetLocalUrlV2 call.
     */
    public static String urlRewrite(String url, int type, int taskType, String extenInfo) {
        Log.i(TAG, "urlRewrite:" + url + ",mode:" + type + ",subMode:" + taskType + ",logid:" + extenInfo);
        if (url != null && !url.isEmpty()) {
            if (!url.startsWith("http:") && !url.startsWith("https:")) {
                return url;
            } else if (!initializeDone) {
                Log.w(TAG, "!initializeDone but call SDK");
                return url;
            } else {
                String localUrl = edgeVOD.GetLocalUrlV2(url, type, taskType, extenInfo);
                Log.i(TAG, "urlRewrite return:" + localUrl);
                return localUrl;
            }
        } else {
            return url;
        }
    }

    /**
     * Every call is logged; only a non-empty url after init reaches native code, with no range
     * check on the two positions.
     */
    public static void notifyProgressChanged(String url, int playPos, int currentBufferTime) {
        Log.i(TAG, "notifyProgressChanged:" + url + ",playPos:" + playPos + ",currentBufferTime:" + currentBufferTime);
        if (url != null && !url.isEmpty()) {
            if (initializeDone) {
                edgeVOD.notifyProgressChanged(url, playPos, currentBufferTime);
            }

        }
    }

    public static void notifyErrorMessage(String url, String msg) {
        Log.i(TAG, "notifyErrorMessage:" + url + ",error_msg:" + msg);
        if (url != null && !url.isEmpty()) {
            if (msg != null && !msg.isEmpty()) {
                if (initializeDone) {
                    edgeVOD.notifyErrorMessage(url, msg);
                }

            }
        }
    }

    /**
     * flag only controls the log line; forwarding follows the same url, msg and init checks as the
     * two-argument version.
     */
    public static void notifyErrorMessage(String url, String msg, boolean flag) {
        if (flag) {
            Log.i(TAG, "notifyErrorMessage:" + url + ",error_msg:" + msg);
        }

        if (url != null && !url.isEmpty()) {
            if (msg != null && !msg.isEmpty()) {
                if (initializeDone) {
                    edgeVOD.notifyErrorMessage(url, msg);
                }

            }
        }
    }

    /**
     * A duration of zero or less is dropped after logging, as is any call before init.
     */
    public static void setTaskInfo(String url, int duration) {
        Log.i(TAG, "setTaskInfo:" + url + ",duration:" + duration);
        if (url != null && !url.isEmpty()) {
            if (duration > 0) {
                if (initializeDone) {
                    edgeVOD.setDuration(url, duration);
                }

            }
        }
    }

    /**
     * Before init the level is not stored, only a warning is logged, so it must be set again after
     * init.
     */
    public static void setLogLevel(int level) {
        if (!initializeDone) {
            Log.w(TAG, "!initializeDone but call SDK");
        } else {
            edgeVOD.SetLogLevel(level);
        }
    }

    /**
     * Does not check initializeDone. The listener is stored where edgeVOD.receiveTaskMsg reads it;
     * a null listener makes later reports be dropped.
     */
    public static void setLogCallback(EdgeManager.ReportTaskFinishListener inListener) {
        edgeVOD.mListener = inListener;
        edgeVOD.NotifySetLogCallbackListener();
    }

    /**
     * isQATest always returns false, so this always returns "/ec/media_v2".
     */
    public static String getRewrittenUrlPathPrefix() {
        return isQATest() ? "/ec/media_qa" : "/ec/media_v2";
    }

    /**
     * With isQATest false, this is VERSION_NAME without the ".QA" suffix.
     */
    public static String getVersion() {
        return isQATest() ? BuildConfig.VERSION_NAME + ".QA" : BuildConfig.VERSION_NAME;
    }

    private static boolean isQATest() {
        return false;
    }

    private static class NetworkReceiver extends BroadcastReceiver {
        private static final int CONNECTION_TYPE_NONE = 0;
        private static final int CONNECTION_TYPE_WIFI = 1;
        private static final int CONNECTION_TYPE_MOBILE = 2;
        private static final int CONNECTION_TYPE_OTHER = 3;

        private NetworkReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only connectivity changes trigger a re-read; the two wifi actions init registers
            // arrive here but are ignored.
            if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                this.getNetWorkType();
            }

        }

        /**
         * Maps the active network to the native codes: wifi 1, mobile 2, any other connected type
         * 3, none 0.
         */
        public void getNetWorkType() {
            ConnectivityManager cm = (ConnectivityManager)EdgeManager.mContext.getSystemService("connectivity");
            NetworkInfo aNet = cm.getActiveNetworkInfo();
            if (aNet != null && aNet.isConnected()) {
                // ConnectivityManager.TYPE_WIFI is 1 and TYPE_MOBILE is 0.
                if (1 == aNet.getType()) {
                    Log.i(EdgeManager.TAG, "Receive Connection Type： CONNECTION_TYPE_WIFI");
                    edgeVOD.NotifyNetworkTypeChanged(1);
                } else if (aNet.getType() == 0) {
                    Log.i(EdgeManager.TAG, "Receive Connection Type： CONNECTION_TYPE_MOBILE");
                    edgeVOD.NotifyNetworkTypeChanged(2);
                } else {
                    Log.i(EdgeManager.TAG, "Receive Connection Type：" + Integer.toString(aNet.getType()));
                    edgeVOD.NotifyNetworkTypeChanged(3);
                }
            } else {
                // Covers both no active network and an active one that is not connected.
                Log.i(EdgeManager.TAG, "Receive Connection Type： CONNECTION_TYPE_NONE");
                edgeVOD.NotifyNetworkTypeChanged(0);
            }

        }
    }

    /**
     * Receives task reports that native code delivers through edgeVOD.receiveTaskMsg.
     */
    public interface ReportTaskFinishListener {
        void onReceive(int taskType, String info);
    }
}
