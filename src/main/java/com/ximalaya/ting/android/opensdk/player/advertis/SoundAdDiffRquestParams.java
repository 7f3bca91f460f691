/*
 * Holds the settings for one sound ad request and turns them into a map of string request
 * parameters. Callers set the public fields, then call createRequestParmas, which may also clear
 * isPauseAd and duringPlay on the object itself. The toString output lists every field for
 * logging.
 */
package com.ximalaya.ting.android.opensdk.player.advertis;

import java.util.HashMap;
import java.util.Map;

public class SoundAdDiffRquestParams {
    /**
     * 播放的音频id，专辑或者电台的需为0或者不传。
     */
    public long trackId;
    public long albumId;
    public boolean isAuthorized;//是否是付费音频
    public long freeListenAlbumId; //专辑被领取的免费试听id
    public int mode;//当前播放模式
    public int playMethod;//播放方式（0-自动播放；1-点击播放；2-前端自己的上一条/下一条）
    public boolean duringPlay;//(点击时，是否在播放前贴、中贴)中贴和后贴
    public boolean isPauseAd;//贴片广告的位置，是否是暂停的时候播放的，默认false。为true时，duringPlay传false
    /**
     * The default of -1 keeps pageMode out of the request map; only values of zero or above are
     * sent.
     */
    public int pageMode = -1; // 当前页面模式，小于0时不传
    public boolean isPreload;//当前广告是否是 预加载
    /*
     * 客户端需要上报当前正在直播的广播ID,以及它的节目表ID
     * 没有音频ID时才上报电台ID、电台节目表ID
     */
    public long radioId;
    public long scheduleId;
    public boolean containPlay;//本次加载广告，是否包含进行播放
    public int adScene;//广告业务场景

    /**
     * 播放场景，0-其他，1-播放页，2-发现页，3-专辑页，4-分类推荐页，5-分类最火页，6-分类最新页，
     * 7-搜索，8-精品听单，9-新听单广场，10-我听推荐页面
     */
    public int playerScene;

    /**
     * 是否是新的播放页
     */
    public boolean playPageRevision;
    public String newPlayPageVersion; // 新播放页版本号
    public int sourceType;// 投放来源类型,0-未知,1-上投的单元,2-campaign

    /**
     * Builds a new map on each call and writes every value as text, so numbers and booleans arrive
     * as strings such as "0" or "false".
     */
    public Map<String, String> createRequestParmas() {
        Map<String, String> params = new HashMap<>();
        // A track id wins over a radio: with trackId=0, radioId=7 and scheduleId=0, the map gets
        // radioId "7" and scheduleId "0", but with trackId=5 neither radio key is added.
        if (trackId > 0) {
            params.put("trackId", "" + trackId);
        } else if (radioId > 0) {
            params.put("radioId", "" + radioId);
            params.put("scheduleId", "" + scheduleId);
        }
        if (albumId > 0) {
            params.put("albumId", "" + albumId);
        }
        params.put("mode", "" + mode);
        // These assignments change the fields themselves, so after one call with containPlay true,
        // both isPauseAd and duringPlay stay false on this object.
        if (containPlay) {
            this.isPauseAd = false;
            duringPlay = false;
        }
        params.put("paused", "" + isPauseAd);
        params.put("playMethod", "" + playMethod);
        // This check keeps "paused" and "duringPlay" from both being "true" in the map.
        if (isPauseAd) {
            duringPlay = false;
        }
        params.put("duringPlay", "" + duringPlay);
        // The containPlay value is sent under the key "continuePlay".
        params.put("continuePlay", "" + containPlay);
        params.put("adScene", "" + adScene);
        params.put("playPageRevision", playPageRevision + "");
        params.put("newPlayPageVersion", newPlayPageVersion);
        params.put("playerScene", "" + playerScene);
        params.put("freeListenAlbumId", "" + freeListenAlbumId);
        if (pageMode >= 0) {
            params.put("pageMode", "" + pageMode);
        }
        return params;
    }

    @Override
    public String toString() {
        // Includes isAuthorized, isPreload and sourceType, which the request map leaves out.
        return "SoundAdDiffRquestParams{" +
            "trackId=" + trackId +
            "albumId=" + albumId +
            "isAuthorized=" + isAuthorized +
            ", freeListenAlbumId=" + freeListenAlbumId +
            ", mode=" + mode +
            ", playMethod=" + playMethod +
            ", duringPlay=" + duringPlay +
            ", isPauseAd=" + isPauseAd +
            ", pageMode=" + pageMode +
            ", isPreload=" + isPreload +
            ", radioId=" + radioId +
            ", scheduleId=" + scheduleId +
            ", containPlay=" + containPlay +
            ", adScene=" + adScene +
            ", playerScene=" + playerScene +
            ", playPageRevision=" + playPageRevision +
            ", newPlayPageVersion='" + newPlayPageVersion + '\'' +
            ", sourceType=" + sourceType +
            '}';
    }
}
