/*
 * Singleton that turns the item about to play into a source-change record and forwards it through
 * an IUbtSourceSynchronizer. setUbtSource(PlayableModel) picks a type from the item's kind.
 * setUbtSource(type, model) then asks the child provider whether to proceed and for the previous
 * source. It builds a TraceModel, stores the new source in TrackUbtSourceManager, and sends the
 * trace followed by the change. Until a synchronizer is set, records are queued;
 * setUbtSourceSynchronizer replays the queue and empties it.
 */
package com.ximalaya.ting.android.opensdk.player.ubt;

import com.google.gson.Gson;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UbtSourceProvider {
    private Gson mGson = new Gson();
    /**
     * Null until setUbtSourceSynchronizer is called. While it is null, records are queued in
     * cachedTraceList.
     */
    private IUbtSourceSynchronizer mSynchronizer;
    private IUbtSourceProviderInChild mProvider;
    /**
     * Created when the first record is queued, and guarded by this object's monitor.
     */
    private List<CachedTrace> cachedTraceList = null;

    public static UbtSourceProvider getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    private UbtSourceProvider() {
    }

    private static class SingleTonHolder {
        private static final UbtSourceProvider INSTANCE = new UbtSourceProvider();
    }

    public void setUbtSourceProvider(IUbtSourceProviderInChild provider) {
        mProvider = provider;
    }

    /**
     * Replays cached traces in insertion order, each as a trace followed by a source change.
     * The list is cleared after replay, so a later call with a non-null synchronizer does not send
     * them again.
     */
    public void setUbtSourceSynchronizer(IUbtSourceSynchronizer synchronizer) {
        mSynchronizer = synchronizer;
        if (synchronizer == null) {
            return;
        }
        synchronized (this) {
            if (cachedTraceList != null && cachedTraceList.size() != 0) {
                for (CachedTrace cachedTrace : cachedTraceList) {
                    // A failure on one record is caught and printed, so the later records are
                    // still replayed.
                    try {
                        sendTrace(cachedTrace.model);
                        mSynchronizer.onUbtSourceChanged(cachedTrace.type, cachedTrace.ubtSource, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                cachedTraceList.clear();
            }
        }
    }


    /**
     * Does nothing without a synchronizer and swallows remote failures, so a trace sent before
     * setup is dropped rather than queued.
     */
    public void sendTrace(TraceModel mode) {
        if(mSynchronizer != null) {
            try {
                mSynchronizer.sendTrace(mode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setUbtSource(String type, PlayableModel model) {
        if (mProvider == null) {
            return;
        }
        // The child provider decides for each type. When it declines, nothing is stored, sent or
        // queued.
        if (mProvider.shouldSetSource(type)) {
            // The previous source comes from the child provider and is parsed, so ubtSource is
            // always present, at least as [].
            Map<String, String> map = TrackUbtSourceManager.parseUbtSource(mProvider.getUbtSource(type));
            long channelId = 0;
            long albumId = 0;
            if (model != null) {
                // For any model, getDataId is recorded as the track id. An album id is added only
                // for a Track that has an album.
                channelId = model.getDataId();
                if (model instanceof Track) {
                    SubordinatedAlbum subordinatedAlbum = ((Track) model).getAlbum();
                    if (subordinatedAlbum != null) {
                        albumId = subordinatedAlbum.getAlbumId();
                    }
                }
            }

            TraceModel traceModel = new TraceModel();
            traceModel.metaId = 40938;
            traceModel.props = new HashMap<>();
            traceModel.props.put("ubtPrevSource", map.get("ubtSource"));
            // Ids of zero or less are left out of props.
            if (channelId > 0) traceModel.props.put("trackId", String.valueOf(channelId));
            if (albumId > 0 ) traceModel.props.put("albumId", String.valueOf(albumId));

            List<TraceModel> modelList = Arrays.asList(traceModel);

            // The stored source puts a one-element JSON array of the trace under ubtSource as an
            // escaped string, e.g. {"ubtSource":"[{\"metaId\":40938,...}]"}.
            Map<String, String> currentUbtSourceMap = new HashMap<>();
            String currentUbtSourceString = mGson.toJson(modelList);
            currentUbtSourceMap.put("ubtSource", currentUbtSourceString);
            TrackUbtSourceManager.setUbtSource(mGson.toJson(currentUbtSourceMap));
            // Set after the stored copy is serialized, so the string saved in
            // TrackUbtSourceManager lacks serviceId. The trace and change message serialized later
            // do include it.
            traceModel.serviceId = "click";
            Map<String, Object> summitModelMap = new HashMap<>();
            // Here the list itself is nested, so the change message carries the array as JSON, not
            // as an escaped string.
            summitModelMap.put("ubtSource", modelList);
            if (mSynchronizer != null) {
                try {
                    mSynchronizer.sendTrace(traceModel);
                    mSynchronizer.onUbtSourceChanged(type, mGson.toJson(summitModelMap), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                synchronized (this) {
                    if (cachedTraceList == null) {
                        cachedTraceList = new ArrayList<>();
                    }
                    // The message is serialized now, so the queued text stays fixed even if
                    // traceModel changes later.
                    cachedTraceList.add(new CachedTrace(type, mGson.toJson(summitModelMap), traceModel));
                }
            }
        }
    }

    public void setUbtSource(PlayableModel model) {
        if (model == null) return;
        // Returns early unless the item is a track, or a schedule or radio with a nonzero channel
        // id. Each cast runs only after its kind matches.
        if (!"track".equals(model.getKind())
                && (!"schedule".equals(model.getKind()) || ((Schedule) model).getChannelId() == 0)
                && (!"radio".equals(model.getKind()) || ((Radio) model).getChannelId() == 0)) {
            return;
        }
        String source = null;
        if ("track".equals(model.getKind())) { // 曲目
            Track track = (Track) model;
            // Tracks with play source 31 or 35 share the daily_news type with schedules and radio;
            // all other tracks use play.
            if (track.getPlaySource() == 31
                    || track.getPlaySource() == 35) {
                source = "daily_news";
            } else {
                source = "play";
            }
        } else if ("schedule".equals(model.getKind())
                || "radio".equals(model.getKind())) {
            source = "daily_news";
        }
        if (source != null) {
            setUbtSource(source, model);
        }
    }

    /**
     * Entry point for changes reported from the other side. It is ignored until a child provider
     * is set.
     */
    public void onUbtSourceChanged(String ubtSource) {
        if (mProvider != null) {
            mProvider.onUbtSourceChanged(ubtSource);
        }
    }

    public interface IUbtSourceProviderInChild {
        boolean shouldSetSource(String type);

        void onUbtSourceChanged(String ubtSource);

        String getUbtSource(String type);
    }

    /**
     * Queued record holding the type, the serialized change message and the trace, replayed
     * together as one trace plus one change.
     */
    private static class CachedTrace {
        public String type;
        public String ubtSource;
        public TraceModel model;

        public CachedTrace(String type, String ubtSource, TraceModel model) {
            this.type = type;
            this.ubtSource = ubtSource;
            this.model = model;
        }
    }
}
