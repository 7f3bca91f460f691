package com.ximalaya.ting.android.xmtrace;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.google.gson.Gson;
import com.ximalaya.ting.android.xmtrace.model.UbtSourceInfo;
import com.ximalaya.ting.android.xmtrace.model.UbtSourceModel;
import com.ximalaya.ting.android.xmtrace.model.UploadEvent;
import com.ximalaya.ting.android.xmutil.Logger;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The app's event tracking. A {@link Trace} is built with a meta id, a service id and props, and
 * {@link Trace#createTrace()} records it: the event is handed to the app's {@link IParamProvider}
 * (which writes it to the local log) and kept in a short in-memory list. Nothing is sent from here.
 */
public class XMTraceApi {

    private static final String TAG = "XMTraceApi";
    private static final int MAX_RECENT = 200;
    public static final String SERVICE_CLICK = "click";
    public static final String SERVICE_PAGE_VIEW = "pageview";
    public static final String SERVICE_PAGE_EXIT = "pageExit";
    public static final String SERVICE_SLIP_PAGE = "slipPage";

    private static volatile XMTraceApi sInstance;
    /** Exposure traces bound to views that were not on screen yet. */
    static final java.util.Map<View, Trace> PENDING_EXPOSURES = new java.util.WeakHashMap<>();

    private final Gson mGson = new Gson();
    private final LinkedList<UploadEvent> mRecentEvents = new LinkedList<>();
    private final Map<String, UbtSourceInfo> mSources = new HashMap<>();
    private volatile Context mContext;
    private volatile TraceConfig mTraceConfig;
    private volatile String mDeviceToken;
    private volatile boolean mUploadDebug;
    private volatile boolean mTraceOpen = true;
    private volatile boolean mInSampling = true;
    private volatile boolean mUseBlurMatch = true;
    private volatile boolean mUploadNoTrack;
    private volatile boolean mUploadCombineExposure;
    private volatile int mUbtExposePercent = 100;
    private volatile boolean mRegressionTestAutoCheck;
    private volatile boolean mKeepTraceFromCache;
    private volatile UbtSourceInfo mCurrentSource;
    private volatile String mOpsId;
    private volatile int mServerType;

    public static XMTraceApi getInstance() {
        if (sInstance == null) {
            synchronized (XMTraceApi.class) {
                if (sInstance == null) {
                    sInstance = new XMTraceApi();
                }
            }
        }
        return sInstance;
    }

    public synchronized void init(Context context, TraceConfig config) {
        mContext = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mTraceConfig = config;
        if (config != null && TextUtils.isEmpty(config.getDeviceToken()) && mDeviceToken != null) {
            config.setDeviceToken(mDeviceToken);
        }
        if (config != null && config.isOpenLog()) {
            Logger.i(TAG, "init, deviceToken=" + getDeviceToken());
        }
    }

    public Context getContext() {
        return mContext;
    }

    public TraceConfig getTraceConfig() {
        return mTraceConfig;
    }

    public String getDeviceToken() {
        TraceConfig config = mTraceConfig;
        if (config != null && !TextUtils.isEmpty(config.getDeviceToken())) {
            return config.getDeviceToken();
        }
        return mDeviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        mDeviceToken = deviceToken;
        TraceConfig config = mTraceConfig;
        if (config != null) {
            config.setDeviceToken(deviceToken);
        }
    }

    /** Re-reads the switches from the app (tracing on, device sampled). */
    public void checkTrace() {
        TraceConfig config = mTraceConfig;
        IParamProvider provider = config == null ? null : config.getParamProvider();
        if (provider == null) {
            return;
        }
        try {
            mTraceOpen = provider.open();
            mInSampling = provider.inSampling();
        } catch (Throwable t) {
            Logger.e(TAG, "checkTrace", t);
        }
    }

    /** The config centre's switches: tracing on, and this device sampled. */
    public void configChanged(boolean open, boolean inSampling) {
        mTraceOpen = open;
        mInSampling = inSampling;
    }

    /** 1 UAT, 2 release, 3 test; the server type the config was built with unless switched. */
    public int getSerVerType() {
        if (mServerType > 0) {
            return mServerType;
        }
        TraceConfig config = mTraceConfig;
        return config == null ? 2 : config.getServerType();
    }

    /** Switches the log environment and tells the config's listener. */
    public void switchService(int serverType) {
        mServerType = serverType;
        TraceConfig config = mTraceConfig;
        if (config != null && config.getXLogEnvChangedListener() != null) {
            config.getXLogEnvChangedListener().onXLogEnvChanged(serverType);
        }
    }

    public boolean isTraceOpen() {
        return mTraceOpen && mInSampling;
    }

    public void setUploadDebug(boolean uploadDebug) {
        mUploadDebug = uploadDebug;
    }

    public void setUseBlurMatch(boolean useBlurMatch) {
        mUseBlurMatch = useBlurMatch;
    }

    public void setUploadNoTrack(boolean uploadNoTrack) {
        mUploadNoTrack = uploadNoTrack;
    }

    public void setUploadCombineExposure(boolean combine) {
        mUploadCombineExposure = combine;
    }

    public void setUbtExposePercent(int percent) {
        mUbtExposePercent = Math.max(0, Math.min(100, percent));
    }

    public int getUbtExposePercent() {
        return mUbtExposePercent;
    }

    public boolean isRegressionTestAutoCheck() {
        return mRegressionTestAutoCheck;
    }

    public void setRegressionTestAutoCheck(boolean check) {
        mRegressionTestAutoCheck = check;
    }

    /** The id of the checking session in progress; null when none (none is ever opened here). */
    public String getOpsId() {
        return mOpsId;
    }

    /** Asks for a checking session; with no checking server the answer is always "not opened". */
    public void checkOps(CheckOpsCallback callback) {
        if (callback != null) {
            callback.callback(false, null);
        }
    }

    /** Logs a debug line of the log module while debug upload is on. */
    public void syncDebugEvent(String log) {
        if (mUploadDebug) {
            Logger.d(TAG, "debugEvent " + log);
        }
    }

    /** The next source lookup keeps the trail recorded so far instead of starting a new one. */
    public void shouldKeepTraceFromCache() {
        mKeepTraceFromCache = true;
    }

    public UbtSourceInfo getCurrentUbtSourceInfo() {
        return mCurrentSource;
    }

    /** The source trail kept for the key (e.g. "play"); the current trail is kept the first time it is asked. */
    public synchronized UbtSourceInfo getPlayingSource(String key) {
        UbtSourceInfo info = mSources.get(key);
        if ((info == null || !mKeepTraceFromCache) && mCurrentSource != null) {
            info = mCurrentSource;
            mSources.put(key, info);
        }
        mKeepTraceFromCache = false;
        return info;
    }

    public synchronized void clearCache(Context context) {
        mRecentEvents.clear();
        mSources.clear();
        mCurrentSource = null;
    }

    public boolean isApkInDebug() {
        Context context = mContext;
        if (context == null) {
            return false;
        }
        try {
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Throwable t) {
            return false;
        }
    }

    /** Shows the events recorded lately. */
    public void showDebugMenuDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        List<UploadEvent> events = getRecentEvents();
        String[] items = new String[events.size()];
        for (int i = 0; i < items.length; i++) {
            UploadEvent e = events.get(events.size() - 1 - i);
            items[i] = e.metaId + " " + e.serviceId + " " + e.props;
        }
        new AlertDialog.Builder(activity).setTitle("trace").setItems(items, null)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** The events recorded lately, oldest first. */
    public synchronized List<UploadEvent> getRecentEvents() {
        return new ArrayList<>(mRecentEvents);
    }

    void record(Trace trace) {
        if (!isTraceOpen()) {
            return;
        }
        UploadEvent event = trace.makeUploadEvent();
        if (event.metaId == 0 && !mUploadNoTrack) {
            return;
        }
        synchronized (this) {
            mRecentEvents.add(event);
            while (mRecentEvents.size() > MAX_RECENT) {
                mRecentEvents.removeFirst();
            }
            if (trace.ubtSource) {
                String prev = trace.clearPrevSource || mCurrentSource == null ? null : mCurrentSource.currTraceId;
                mCurrentSource = new UbtSourceInfo(UUID.randomUUID().toString(), prev,
                        java.util.Collections.singletonList(new UbtSourceModel(event.metaId, new LinkedHashMap<>(event.props))));
                mCurrentSource.metaId = event.metaId;
            }
        }
        TraceConfig config = mTraceConfig;
        IParamProvider provider = config == null ? null : config.getParamProvider();
        String module = event.metaId == 0 ? "noTrack" : "vtTrack";
        if (provider != null) {
            try {
                provider.saveTraceData(module, event.serviceId, mGson.toJson(event));
            } catch (Throwable t) {
                Logger.e(TAG, "saveTraceData", t);
            }
        }
        if (config != null && config.isOpenLog()) {
            Logger.d(TAG, module + " " + event);
        }
    }

    /** Answer of {@link #checkOps(CheckOpsCallback)}. */
    public interface CheckOpsCallback {
        void callback(boolean success, String opsName);
    }

    /** One trace event being built. */
    public static class Trace implements ITrace {

        private int metaId;
        private String serviceId;
        private final Map<String, String> props = new LinkedHashMap<>();
        private boolean ubtSource;
        private boolean clearPrevSource;

        public Trace() {
        }

        public Trace(int metaId, String serviceId) {
            this.metaId = metaId;
            this.serviceId = serviceId;
        }

        public Trace setMetaId(int metaId) {
            this.metaId = metaId;
            return this;
        }

        public Trace setServiceId(String serviceId) {
            this.serviceId = serviceId;
            return this;
        }

        /** A click of the element with this meta id. */
        public Trace click(int metaId) {
            return setMetaId(metaId).setServiceId(SERVICE_CLICK);
        }

        /** A click; a non-empty module name is kept under "currModule". */
        public Trace click(int metaId, String module) {
            click(metaId);
            if (!TextUtils.isEmpty(module)) {
                props.put("currModule", module);
            }
            return this;
        }

        /** A page shown; the page name is kept under "currPage" unless already set. */
        public Trace pageView(int metaId, String pageName) {
            setMetaId(metaId).setServiceId(SERVICE_PAGE_VIEW);
            if (!TextUtils.isEmpty(pageName) && !props.containsKey("currPage")) {
                props.put("currPage", pageName);
            }
            return this;
        }

        /** A page left. */
        public Trace pageExit2(int metaId) {
            return setMetaId(metaId).setServiceId(SERVICE_PAGE_EXIT);
        }

        /** An element scrolled into view. */
        public Trace slipPage(int metaId) {
            return setMetaId(metaId).setServiceId(SERVICE_SLIP_PAGE);
        }

        @Override
        public Trace put(String key, String value) {
            if (key != null) {
                props.put(key, value == null ? "" : value);
            }
            return this;
        }

        public Trace put(Map<String, String> values) {
            if (values != null) {
                for (Map.Entry<String, String> entry : values.entrySet()) {
                    put(entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        /** This event starts a new source trail (its props become the current source). */
        public Trace isUbtSource() {
            ubtSource = true;
            return this;
        }

        /** The new source trail does not link to the previous one. */
        public Trace clearPrevSource() {
            clearPrevSource = true;
            return this;
        }

        /** The shown data came from the local cache, not the server. */
        public Trace isLocalCache() {
            props.put("isLocalCache", "1");
            return this;
        }

        /** Records this exposure trace once the view is on screen (now, when it already is). */
        public void bindTrace(View view) {
            if (view == null) {
                return;
            }
            if (view.isAttachedToWindow()) {
                if (view.isShown()) {
                    createTrace();
                    return;
                }
                final ViewTreeObserver observer = view.getViewTreeObserver();
                observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (view.isShown()) {
                            ViewTreeObserver current = observer.isAlive() ? observer : view.getViewTreeObserver();
                            current.removeOnPreDrawListener(this);
                            createTrace();
                        }
                        return true;
                    }
                });
                return;
            }
            synchronized (PENDING_EXPOSURES) {
                PENDING_EXPOSURES.put(view, this);
            }
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    Trace pending;
                    synchronized (PENDING_EXPOSURES) {
                        pending = PENDING_EXPOSURES.remove(v);
                    }
                    if (pending != null) {
                        pending.createTrace();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }

        /**
         * Records a trace an H5 page sent as JSON: {"metaId":.., "serviceId":.., "props":{..}}.
         */
        public static void setH5TackInfo(String data) {
            if (TextUtils.isEmpty(data)) {
                return;
            }
            try {
                JSONObject json = new JSONObject(data);
                Trace trace = new Trace(json.optInt("metaId"), json.optString("serviceId", null));
                JSONObject jsonProps = json.optJSONObject("props");
                if (jsonProps != null) {
                    Iterator<String> keys = jsonProps.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        trace.put(key, jsonProps.optString(key));
                    }
                }
                trace.createTrace();
            } catch (Exception e) {
                Logger.e(TAG, "setH5TackInfo " + data, e);
            }
        }

        /** The current source trail as JSON for H5 pages, or "" when there is none. */
        public static String getTraceInfoForH5() {
            UbtSourceInfo info = XMTraceApi.getInstance().getCurrentUbtSourceInfo();
            if (info == null) {
                return "";
            }
            try {
                return URLEncoder.encode(new Gson().toJson(info), "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }

        public int getMetaId() {
            return metaId;
        }

        public String getServiceId() {
            return serviceId;
        }

        public Map<String, String> getProps() {
            return props;
        }

        public UploadEvent makeUploadEvent() {
            UploadEvent event = new UploadEvent();
            event.metaId = metaId;
            event.serviceId = serviceId;
            event.clientTime = System.currentTimeMillis();
            event.props = new LinkedHashMap<>(props);
            return event;
        }

        @Override
        public void createTrace() {
            XMTraceApi.getInstance().record(this);
        }
    }

    /** Same as {@link Trace}; the name some callers build with. */
    public static class TraceBuilder extends Trace {
    }

    /** Same as {@link Trace}; the name some callers build with. */
    public static class Event extends Trace {
    }
}
