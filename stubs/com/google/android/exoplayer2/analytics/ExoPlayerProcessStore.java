// Stand-in for a class of the app's ExoPlayer fork (not in any ExoPlayer artifact): process-wide
// values the player side records and the statistics side reads (network speed, per-URL bitrate,
// network-event and CDN info, decoder initialisation times). Plain in-memory store.
package com.google.android.exoplayer2.analytics;

import com.ximalaya.ting.android.xmnetmonitor.networkperformance.PlayerNetEventInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ExoPlayerProcessStore {
    public static final Map<String, MediaBitrateInfo> urlBitrateInfoCacheMap = new ConcurrentHashMap<>();
    public static final Map<String, PlayerNetEventInfo> urlNetEventInfoCacheMap = new ConcurrentHashMap<>();
    public static final Map<String, String> urlCdnIpCacheMap = new ConcurrentHashMap<>();
    public static final Map<String, Long> urlTrackIdCacheMap = new ConcurrentHashMap<>();
    public static final Map<String, Integer> urlFlvPlayTypeCacheMap = new ConcurrentHashMap<>();

    private static volatile float sCurNetSpeedKbs;
    private static volatile long sAudioDecoderInitializeDuration;
    private static volatile long sVideoDecoderInitializeDuration;

    private ExoPlayerProcessStore() {
    }

    public static void setCurNetSpeed_kbs(float kbs) {
        sCurNetSpeedKbs = kbs;
    }

    public static int getCurNetSpeed_kbs() {
        return (int) sCurNetSpeedKbs;
    }

    public static long getTrackIdByUrl(String url) {
        Long id = url == null ? null : urlTrackIdCacheMap.get(url);
        return id == null ? 0 : id;
    }

    public static int getFlvPlayTypeByUrl(String url) {
        Integer type = url == null ? null : urlFlvPlayTypeCacheMap.get(url);
        return type == null ? 0 : type;
    }

    public static String getCdnIP(String url) {
        return url == null ? null : urlCdnIpCacheMap.get(url);
    }

    public static MediaBitrateInfo getMediaBitrateInfo(String url) {
        return url == null ? null : urlBitrateInfoCacheMap.get(url);
    }

    public static void setAudioDecoderInitializeDuration(long ms) {
        sAudioDecoderInitializeDuration = ms;
    }

    public static long getAudioDecoderInitializeDuration() {
        return sAudioDecoderInitializeDuration;
    }

    public static void setVideoDecoderInitializeDuration(long ms) {
        sVideoDecoderInitializeDuration = ms;
    }

    public static long getVideoDecoderInitializeDuration() {
        return sVideoDecoderInitializeDuration;
    }
}
