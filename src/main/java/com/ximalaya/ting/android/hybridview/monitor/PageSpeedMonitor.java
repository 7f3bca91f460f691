package com.ximalaya.ting.android.hybridview.monitor;

import android.os.SystemClock;
import android.text.TextUtils;

import com.ximalaya.ting.android.hybridview.HybridAPI;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.service.StatService;

import java.util.HashMap;
import java.util.Map;

/**
 * Measures how long a page takes from the start of its load (and from the user's action, the
 * end-to-end start) to its end, and reports it once per load as the "hybrid_page_speed"
 * statistics event.
 */
public class PageSpeedMonitor {

    public static final String EVENT_ID = "hybrid_page_speed";

    private Component mComponent;
    private String mPage;
    private long mStartTime;
    private long mE2EStartTime;
    private boolean mDirectLoad = true;
    private boolean mEnded;

    public synchronized void reset() {
        mComponent = null;
        mPage = null;
        mStartTime = 0;
        mE2EStartTime = 0;
        mDirectLoad = true;
        mEnded = false;
    }

    /** A load starts: of a component page (component non-null) or of a web site url. */
    public synchronized void startLoadUrl(Component component, String page) {
        mComponent = component;
        mPage = page;
        mStartTime = SystemClock.elapsedRealtime();
        mEnded = false;
    }

    /** When the user's action that led to the page happened (System.currentTimeMillis()). */
    public synchronized void setCompE2EStartTS(long e2eStartTime) {
        mE2EStartTime = e2eStartTime;
    }

    /** Whether the component was ready without download. */
    public synchronized void setDirectLoad(boolean directLoad) {
        mDirectLoad = directLoad;
    }

    /** The page finished loading: reports the times once. */
    public void end() {
        Map<String, Object> event;
        synchronized (this) {
            if (mEnded || mStartTime <= 0 || TextUtils.isEmpty(mPage)) {
                return;
            }
            mEnded = true;
            event = new HashMap<>();
            event.put("duration", SystemClock.elapsedRealtime() - mStartTime);
            if (mE2EStartTime > 0) {
                event.put("e2eDuration", System.currentTimeMillis() - mE2EStartTime);
            }
            event.put("direct", mDirectLoad ? 1 : 0);
            event.put("pageid", mPage);
            if (mComponent != null) {
                event.put("compid", mComponent.getID());
                event.put("compv", mComponent.getVersion());
            }
            event.put("jsv", HybridAPI.jsVersion());
        }
        StatService.getInstance().stat(EVENT_ID, event);
    }
}
