package com.ximalaya.ting.android.hybridview.service;

import java.util.Map;

/**
 * Hands the hybrid container's statistics events on to the host's listener.
 */
public class StatService {

    private static volatile StatService sInstance;
    private StatListener mStatListener;

    public static StatService getInstance() {
        if (sInstance == null) {
            synchronized (StatService.class) {
                if (sInstance == null) {
                    sInstance = new StatService();
                }
            }
        }
        return sInstance;
    }

    public void setStatListener(StatListener statListener) {
        mStatListener = statListener;
    }

    /** Sends an event; without a listener it is dropped. */
    public void stat(String eventId, Map<String, Object> params) {
        StatListener listener = mStatListener;
        if (listener != null) {
            listener.toStat(eventId, params);
        }
    }

    public interface StatListener {
        void toStat(String eventId, Map<String, Object> map);
    }
}
