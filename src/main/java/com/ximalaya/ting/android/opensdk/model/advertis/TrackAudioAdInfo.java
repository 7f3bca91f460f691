/*
 * Holds one mid-track audio ad response: ad data, gas-point time windows, a response id, a status
 * code, and a list of ad audio addresses, each tagged with a voice. parse builds an instance from
 * JSON with Gson. getCurAdPlayUrlModel picks one address through getCurAdTrackUrl and wraps it in
 * a PlayUrlModel flagged as a middle ad. isUrlInMiddleAdUrls maps a playing URL back to its
 * address by URL path. writeToParcel and readFromParcel must keep the same field order.
 */
package com.ximalaya.ting.android.opensdk.model.advertis;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ximalaya.ting.android.opensdk.model.track.PlayUrlInfo;
import com.ximalaya.ting.android.opensdk.model.track.PlayUrlModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.opensdk.util.TraceApiUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 音频中插广告bean
 */
public class TrackAudioAdInfo implements Parcelable {
    public static final String TAG = "TrackAudioAdInfo";
    private List<MiddleInsertAudioAdData> middleInsertAudioAdData;
    /**
     * Only the first entry is ever read, by getStartMills and getStopMills.
     */
    private List<GasPointInfoList> gasPointInfoList;
    private long responseId;
    private int ret;
    /**
     * Candidate ad audio sources, one per voice; both lookups scan it in list order, so the first
     * matching entry wins.
     */
    private List<MiddleInsertAudioAddress> middleInsertAudioAddress;

    /**
     * Gson fills fields by name through reflection; malformed JSON or any other exception is
     * logged and becomes null, so callers must null-check the result as well as null input.
     */
    public static TrackAudioAdInfo parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            Gson gson = new Gson();
            return gson.fromJson(json, TrackAudioAdInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "TrackAudioAdInfo: parse  error" + e.getMessage());
            return null;
        }
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public int getRet() {
        return ret;
    }

    public void setMiddleInsertAudioAdData(List<MiddleInsertAudioAdData> middleInsertAudioAdData) {
        this.middleInsertAudioAdData = middleInsertAudioAdData;
    }

    public List<MiddleInsertAudioAdData> getMiddleInsertAudioAdData() {
        return middleInsertAudioAdData;
    }

    public void setGasPointInfoList(List<GasPointInfoList> gasPointInfoList) {
        this.gasPointInfoList = gasPointInfoList;
    }

    public List<GasPointInfoList> getGasPointInfoList() {
        return gasPointInfoList;
    }

    public void setResponseId(long responseId) {
        this.responseId = responseId;
    }

    public long getResponseId() {
        return responseId;
    }

    public void setMiddleInsertAudioAddress(List<MiddleInsertAudioAddress> middleInsertAudioAddress) {
        this.middleInsertAudioAddress = middleInsertAudioAddress;
    }

    public List<MiddleInsertAudioAddress> getMiddleInsertAudioAddress() {
        return middleInsertAudioAddress;
    }

    /**
     * Returns null when there is no track, the track id is zero or negative, no address is chosen,
     * or the chosen address has an empty URL. Otherwise the model carries the source track's id,
     * with the ad URL passed in two argument positions.
     */
    public PlayUrlModel getCurAdPlayUrlModel(Track musicInfo, String soundSpeeker) {
        if (musicInfo == null || musicInfo.getDataId() <= 0) {
            return null;
        }
        MiddleInsertAudioAddress middleInsertAudioAddress = getCurAdTrackUrl(musicInfo, soundSpeeker);
        if (middleInsertAudioAddress == null || TextUtils.isEmpty(middleInsertAudioAddress.getAdTrackUrl())) {
            return null;
        }
        PlayUrlModel playUrlModel = new PlayUrlModel(musicInfo.getDataId(), middleInsertAudioAddress.getAdTrackUrl(), 0, middleInsertAudioAddress.getSoundSpeeker(), middleInsertAudioAddress.getAdTrackUrl(), middleInsertAudioAddress.getDuration());
        playUrlModel.isMiddleAd = true;
        return playUrlModel;
    }

    /**
     * Selection order: an empty soundSpeeker takes the first entry; a single entry without a voice
     * is taken for any voice; then an exact voice match; then a match on the type of the track's
     * first play URL; otherwise null. Example: entries [A, B], soundSpeeker C, first play URL type
     * B returns the B entry.
     */
    public MiddleInsertAudioAddress getCurAdTrackUrl(Track trackInfo, String soundSpeeker) {
        Log.d("getCurAdTrackUrl", "当前匹配的音色为 （主站当前要播放声音的音色） ----" + soundSpeeker);
        Logger.logToFile("getCurAdTrackUrl1 " + BaseUtil.getTrackInfo(trackInfo) + ",soundSpeeker=" + soundSpeeker);
        // With no requested voice, the first entry is returned whatever voice it carries.
        if (TextUtils.isEmpty(soundSpeeker)) {
            if (middleInsertAudioAddress != null && middleInsertAudioAddress.size() > 0) {
                MiddleInsertAudioAddress result = middleInsertAudioAddress.get(0);
                Logger.logToFile("getCurAdTrackUrl2 " + result);
                return result;
            }
            Logger.logToFile("getCurAdTrackUrl3 null");
            return null;
        }
        // A lone entry without a voice serves every requested voice.
        if (middleInsertAudioAddress != null && middleInsertAudioAddress.size() == 1 && TextUtils.isEmpty(middleInsertAudioAddress.get(0).getSoundSpeeker())) {
            Log.d("getCurAdTrackUrl", "getCurAdTrackUrl: 只有一个音频地址，且没有声色，一般是aigc声音内容没有音色，或者是用户上传的广告没有音色");
            MiddleInsertAudioAddress result = middleInsertAudioAddress.get(0);
            Logger.logToFile("getCurAdTrackUrl4 " + result);
            return result;
        }
        if (middleInsertAudioAddress != null && middleInsertAudioAddress.size() > 0) {
            Log.e(TAG, "getCurAdTrackUrl: soundSpeeker=====" + soundSpeeker);
            for (int i = 0; i < middleInsertAudioAddress.size(); i++) {
                if (soundSpeeker.equals(middleInsertAudioAddress.get(i).getSoundSpeeker())) {
                    MiddleInsertAudioAddress result = middleInsertAudioAddress.get(i);
                    Logger.logToFile("getCurAdTrackUrl5 " + result);
                    return result;
                }
            }
            Log.d("getCurAdTrackUrl", "getCurAdTrackUrl: 根据用户设置的音色没有找到，再去baseinfo中找一遍");
            // Fallback: the type of the track's first play URL is used as its default voice and
            // matched against the entries.
            if (trackInfo != null && trackInfo.getPlayUrlInfoList() != null && trackInfo.getPlayUrlInfoList().size() > 0) {
                PlayUrlInfo playUrlInfo = trackInfo.getPlayUrlInfoList().get(0);
                if (playUrlInfo != null && !TextUtils.isEmpty(playUrlInfo.getType())) {
                    String defaultTimbre = playUrlInfo.getType();
                    for (int i = 0; i < middleInsertAudioAddress.size(); i++) {
                        MiddleInsertAudioAddress audioAddress = middleInsertAudioAddress.get(i);
                        if (defaultTimbre != null && audioAddress != null && defaultTimbre.equals(audioAddress.getSoundSpeeker())) {
                            Log.d("getCurAdTrackUrl", "getCurAdTrackUrl: 在baseinfo中找到了对应音色的广告音频数据");
                            Logger.logToFile("getCurAdTrackUrl6 " + audioAddress);
                            return audioAddress;
                        }
                    }
                }
            }
            // Nothing matched. The track id (0 when the track is null) and the requested voice are
            // reported through the trace callback if one is registered, and control falls through
            // to return null.
            long sourceTrackId = trackInfo != null ? trackInfo.getDataId() : 0;
            if (TraceApiUtil.sTraceApiCallback != null) {
                TraceApiUtil.sTraceApiCallback.traceUrlNonAvailable("trackId:" + sourceTrackId + ", timbre=" + soundSpeeker);
            }
        }
        // A size of -1 in this log means the address list was null.
        Logger.logToFile("getCurAdTrackUrl7 size=" + (middleInsertAudioAddress!=null?middleInsertAudioAddress.size():-1));
        return null;
    }

    /**
     * Compares only URL paths, so two URLs that differ in host or query string but share the path
     * /ad/1.mp3 match. An exception while parsing urlStr gives null. An entry whose URL fails to
     * parse is skipped, and the scan goes on.
     */
    public MiddleInsertAudioAddress isUrlInMiddleAdUrls(String urlStr) {
        try {
            String urlPath = Uri.parse(urlStr).getPath();
            if (!TextUtils.isEmpty(urlPath)) {
                if (middleInsertAudioAddress != null) {
                    for (int i = 0; i < middleInsertAudioAddress.size(); i++) {
                        MiddleInsertAudioAddress middleAdPlayUrl = middleInsertAudioAddress.get(i);
                        if (null == middleAdPlayUrl) {
                            continue;
                        }
                        String adUrlStr = middleAdPlayUrl.getAdTrackUrl();
                        try {
                            String adUrlPath = Uri.parse(adUrlStr).getPath();
                            if (adUrlPath != null && adUrlPath.equals(urlPath)) {
                                return middleAdPlayUrl;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Both window bounds come from the first gas point only, and default to 0 when the list is
     * null or empty.
     */
    public int getStartMills(){
        if (gasPointInfoList!=null&&gasPointInfoList.size()>0){
            return gasPointInfoList.get(0).getStartMills();
        }
        return 0;
    }

    public int getStopMills(){
        if (gasPointInfoList!=null&&gasPointInfoList.size()>0){
            return gasPointInfoList.get(0).getStopMills();
        }
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here (ret, ad data, gas points, responseId, addresses) is the order
     * readFromParcel reads back. writeList stores each element with its type, so the elements must
     * be types a Parcel can write.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ret);
        dest.writeList(this.middleInsertAudioAdData);
        dest.writeList(this.gasPointInfoList);
        dest.writeLong(this.responseId);
        dest.writeList(this.middleInsertAudioAddress);
    }

    /**
     * Each list is replaced by a new ArrayList that readList fills. The class loader passed in
     * lets readList rebuild the element objects.
     */
    public void readFromParcel(android.os.Parcel source){
        this.ret = source.readInt();
        this.middleInsertAudioAdData = new java.util.ArrayList<MiddleInsertAudioAdData>();
        source.readList(this.middleInsertAudioAdData, MiddleInsertAudioAdData.class.getClassLoader());
        this.gasPointInfoList = new java.util.ArrayList<GasPointInfoList>();
        source.readList(this.gasPointInfoList, MiddleInsertAudioAdData.class.getClassLoader());
        this.responseId = source.readLong();
        this.middleInsertAudioAddress = new java.util.ArrayList<MiddleInsertAudioAddress>();
        source.readList(this.middleInsertAudioAddress, MiddleInsertAudioAddress.class.getClassLoader());

    }


    /**
     * Unparcelling goes through the default constructor followed by readFromParcel.
     */
    public static final Creator<TrackAudioAdInfo> CREATOR = new Creator<TrackAudioAdInfo>() {
        @Override
        public TrackAudioAdInfo createFromParcel(Parcel in) {
            TrackAudioAdInfo trackAudioAdInfo = new TrackAudioAdInfo();
            trackAudioAdInfo.readFromParcel(in);
            return trackAudioAdInfo;
        }

        @Override
        public TrackAudioAdInfo[] newArray(int size) {
            return new TrackAudioAdInfo[size];
        }
    };
}
