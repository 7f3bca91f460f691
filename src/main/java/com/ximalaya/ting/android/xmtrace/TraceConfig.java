/*
 * Holds the trace module's settings: TraceConfigBuilder gathers the start-up values, and build()
 * copies them into an instance whose context and param provider then stay fixed. The exposure,
 * matching and upload switches are not in the builder; they start at their field defaults and are
 * changed afterwards through setters. XMTraceApi.init keeps the built instance and reads the
 * device token, log flag, provider, env listener and server type from it. The auto-trace switch is
 * stored apart, in the app's private SharedPreferences, so static methods read and write it
 * without any instance.
 */
package com.ximalaya.ting.android.xmtrace;

import android.content.Context;
import android.content.SharedPreferences;

/** Settings of the trace module, built once at start and adjusted from the config centre. */
public class TraceConfig {

    /**
     * Private preference file holding only the auto-trace switch; renaming it or the key makes
     * saved choices fall back to the default of on.
     */
    private static final String SP_NAME = "xmtrace_config";
    private static final String KEY_AUTO_TRACE = "enable_auto_trace";

    private final Context context;
    private final IParamProvider paramProvider;
    private String deviceToken;
    private String appToken;
    private boolean openLog;
    private String userId;
    private String channel;
    private IXLogEnvChangedListener xLogEnvChangedListener;
    /**
     * Both start at 0 when the builder is not told otherwise; XMTraceApi.getSerVerType returns
     * this 0 as is, and falls back to 2 only when there is no config at all.
     */
    private int uploadType;
    private int serverType;
    private boolean useNewExposure;
    private boolean useMarkView;
    private String matchPathMetaids;
    /**
     * The only setting with a non-zero start value; the others read false, 0 or null until a
     * setter runs.
     */
    private int firstExposurePeriod = 500;
    private boolean firstExposureNew;
    private boolean otherExposureSwitch;
    private boolean pageLeaveForceExposure;
    private boolean dataUploadRealtime;
    private boolean parseAudioFlowSwitch;
    private boolean newExploreSwitch;
    private boolean newExploreSwitchForce;

    /**
     * Copies just the ten builder values; every later field keeps its default here.
     */
    private TraceConfig(TraceConfigBuilder builder) {
        context = builder.context;
        paramProvider = builder.paramProvider;
        deviceToken = builder.deviceToken;
        appToken = builder.appToken;
        openLog = builder.openLog;
        userId = builder.userId;
        channel = builder.channel;
        xLogEnvChangedListener = builder.xLogEnvChangedListener;
        uploadType = builder.uploadType;
        serverType = builder.serverType;
    }

    /** Keeps the auto-trace switch for the next runs. */
    public static void saveAutoTraceSwitch(Context context, boolean enable) {
        // Without a context there is nowhere to store the value, so it is dropped.
        if (context == null) {
            return;
        }
        // apply() queues the disk write in the background, while reads in this process see the new
        // value at once.
        prefs(context).edit().putBoolean(KEY_AUTO_TRACE, enable).apply();
    }

    /** The kept auto-trace switch; on when never saved. */
    public static boolean getEnableAutoTrace(Context context) {
        // A null context answers true, the same as a switch that was never saved.
        return context == null || prefs(context).getBoolean(KEY_AUTO_TRACE, true);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public Context getContext() {
        return context;
    }

    public IParamProvider getParamProvider() {
        return paramProvider;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    /**
     * Package-private: XMTraceApi.init fills it when the config was built without a token, and
     * XMTraceApi.setDeviceToken overwrites it.
     */
    void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getAppToken() {
        return appToken;
    }

    public boolean isOpenLog() {
        return openLog;
    }

    public String getUserId() {
        return userId;
    }

    public String getChannel() {
        return channel;
    }

    public IXLogEnvChangedListener getXLogEnvChangedListener() {
        return xLogEnvChangedListener;
    }

    public int getUploadType() {
        return uploadType;
    }

    /**
     * Unlike the other builder values apart from the device token, the upload type can still
     * change after build.
     */
    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    public int getServerType() {
        return serverType;
    }

    public boolean isUseNewExposure() {
        return useNewExposure;
    }

    public void setUseNewExposure(boolean useNewExposure) {
        this.useNewExposure = useNewExposure;
    }

    public boolean isUseMarkView() {
        return useMarkView;
    }

    public void setUseMarkView(boolean useMarkView) {
        this.useMarkView = useMarkView;
    }

    public String getMatchPathMetaids() {
        return matchPathMetaids;
    }

    public void setMatchPathMetaids(String matchPathMetaids) {
        this.matchPathMetaids = matchPathMetaids;
    }

    public int getFisrtExposurePeriod() {
        return firstExposurePeriod;
    }

    /**
     * The value is stored as given, with no range check; it replaces the start value of 500.
     */
    public void setFisrtExposurePeriod(int period) {
        this.firstExposurePeriod = period;
    }

    public boolean isFirstExposureNew() {
        return firstExposureNew;
    }

    public void setFirstExposureNew(boolean firstExposureNew) {
        this.firstExposureNew = firstExposureNew;
    }

    public boolean isOtherExposureSwitch() {
        return otherExposureSwitch;
    }

    public void setOtherExposureSwitch(boolean otherExposureSwitch) {
        this.otherExposureSwitch = otherExposureSwitch;
    }

    public boolean isPageLeaveForceExposure() {
        return pageLeaveForceExposure;
    }

    public void setPageLeaveForceExposure(boolean pageLeaveForceExposure) {
        this.pageLeaveForceExposure = pageLeaveForceExposure;
    }

    public boolean isDataUploadRealtime() {
        return dataUploadRealtime;
    }

    public void setDataUploadRealtime(boolean dataUploadRealtime) {
        this.dataUploadRealtime = dataUploadRealtime;
    }

    public boolean isParseAudioFlowSwitch() {
        return parseAudioFlowSwitch;
    }

    public void setParseAudioFlowSwitch(boolean parseAudioFlowSwitch) {
        this.parseAudioFlowSwitch = parseAudioFlowSwitch;
    }

    public boolean isNewExploreSwitch() {
        return newExploreSwitch;
    }

    /**
     * The switch and its force flag are always set together in one call.
     */
    public void setNewExploreSwitch(boolean newExploreSwitch, boolean force) {
        this.newExploreSwitch = newExploreSwitch;
        this.newExploreSwitchForce = force;
    }

    public static class TraceConfigBuilder {
        private final Context context;
        private final IParamProvider paramProvider;
        private String deviceToken;
        private String appToken;
        private boolean openLog;
        private String userId;
        private String channel;
        private IXLogEnvChangedListener xLogEnvChangedListener;
        private int uploadType;
        private int serverType;

        public TraceConfigBuilder(Context context, IParamProvider paramProvider) {
            // Keeps the application context when there is one, so the long-lived config does not
            // hold on to a passed Activity; a null context stays null.
            this.context = context == null ? null : context.getApplicationContext() != null
                    ? context.getApplicationContext() : context;
            this.paramProvider = paramProvider;
        }

        public TraceConfigBuilder setDeviceToken(String deviceToken) {
            this.deviceToken = deviceToken;
            return this;
        }

        public TraceConfigBuilder setAppToken(String appToken) {
            this.appToken = appToken;
            return this;
        }

        public TraceConfigBuilder setOpenLog(boolean openLog) {
            this.openLog = openLog;
            return this;
        }

        public TraceConfigBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public TraceConfigBuilder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public TraceConfigBuilder setOnXLogEnvChangedListener(IXLogEnvChangedListener listener) {
            this.xLogEnvChangedListener = listener;
            return this;
        }

        public TraceConfigBuilder setUploadType(int uploadType) {
            this.uploadType = uploadType;
            return this;
        }

        public TraceConfigBuilder setServerType(int serverType) {
            this.serverType = serverType;
            return this;
        }

        /**
         * Each call makes a new config from the builder's current values; changing the builder
         * afterwards does not touch configs already built.
         */
        public TraceConfig build() {
            return new TraceConfig(this);
        }
    }
}
