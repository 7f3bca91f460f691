/*
 * Alarm describes the sound an alarm plays and stores the current choice in shared preferences.
 * Static factories build one Alarm per source kind, and each sets mType to the matching TYPE_
 * constant along with the fields that kind uses. setAlarm and setAlarmSound write the location,
 * URL, title and type keys. getAlarmFromPref reads those same keys back, and clearAlarm removes
 * them. parseInfoFromJson turns a JSON track list into TrackM objects through the nested
 * TrackListM.
 */
package com.ximalaya.ting.android.host.model.alarm;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.model.base.ListModeBase;
import com.ximalaya.ting.android.host.model.track.TrackM;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Alarm {
    /**
     * Holds the saved file path for downloaded alarms and the bitrate for live alarms; the online,
     * custom, built-in and playing factories set it to an empty string.
     */
    public String mLocationDir;
    public String mTitle;
    /**
     * Holds the download URL for downloaded alarms, the radio id for live alarms and a per-channel
     * iting URL for online alarms; setAlarm compares it with the stored URL.
     */
    public String mUrl;
    public int mSceneId;
    public int mChannelId;
    public // 闹钟模式
    int mMode;

    /**
     * One of the TYPE_ constants below; getModuleName maps it to a label and returns an empty
     * string for any other value.
     */
    public int mType;

    public long mAlbumId;
    public long mTrackId;
    public boolean isHotOnly;

    public static final int ONLINE_ALARM_NEWS = 1;
    public static final int ONLINE_ALARM_MUSIC = 2;
    public static final int ONLINE_ALARM_CROSSTALK = 4;
    public static final int ONLINE_ALARM_RECOMMEND = 6;

    /**
     * Built once, when the class is initialised, from the host that UrlConstants reports at that
     * moment.
     */
    public static final String ONLINE_ALARM = UrlConstants.getInstanse().getServerNetAddressHost() + "m/alarm_clock";

    public static final int TYPE_DOWNLOADED = 0;
    public static final int TYPE_ONLINE = 1;
    public static final int TYPE_BUILDIN = 2;
    public static final int TYPE_LIVE = 3;
    public static final int TYPE_CUSTOM = 4;
    /** 正在播放的也是一种类型，用于加一条正在播放的专辑 */
    public static final int TYPE_PLAYING = 5;

    public Alarm() {

    }

    /**
     * The type falls back to TYPE_BUILDIN when no "type" key is stored; the three strings are
     * whatever getString returns for their keys.
     */
    public static Alarm getAlarmFromPref(Context context) {
        SharedPreferencesUtil mPreferencesUtil = SharedPreferencesUtil.getInstance(context);
        Alarm alarm = new Alarm();
        alarm.mLocationDir = mPreferencesUtil.getString("alarm_ringtone_location");
        alarm.mTitle = mPreferencesUtil.getString("alarm_ringtone_title");
        alarm.mUrl = mPreferencesUtil.getString("alarm_ringtone_download_url");
        alarm.mType = mPreferencesUtil.getInt("type", TYPE_BUILDIN);
        return alarm;
    }

    private static String buildItingUrl(int channelId) {
        return String.format(Locale.getDefault(), "iting://open?msg_type=%d&toChannelId=%d", /* msg type */74, channelId);
    }

    /**
     * Copies every field one by one into a new instance; other must not be null, because reading
     * its first field would throw NullPointerException.
     */
    public static Alarm clone(Alarm other) {
        Alarm alarm = new Alarm();
        alarm.mTitle = other.mTitle;
        alarm.mUrl = other.mUrl;
        alarm.mSceneId = other.mSceneId;
        alarm.mChannelId = other.mChannelId;
        alarm.mMode = other.mMode;
        alarm.mLocationDir = other.mLocationDir;
        alarm.mType = other.mType;
        alarm.mAlbumId = other.mAlbumId;
        alarm.mTrackId = other.mTrackId;
        alarm.isHotOnly = other.isHotOnly;
        return alarm;
    }

    /**
     * The scene is fixed to ONLINE_ALARM_NEWS and mMode keeps its default of 0; use the
     * four-argument overload to set both.
     */
    public static Alarm buildOnlineAlarm(int channelId, String title) {
        Alarm alarm = new Alarm();
        alarm.mType = TYPE_ONLINE;
        alarm.mUrl = buildItingUrl(channelId);// 生成唯一url，用作判断
        alarm.mSceneId = ONLINE_ALARM_NEWS;
        alarm.mChannelId = channelId;
        alarm.mTitle = title;
        alarm.mLocationDir = "";
        return alarm;
    }

    public static Alarm buildOnlineAlarm(int mode, int sceneId, int channelId, String title) {
        Alarm alarm = new Alarm();
        alarm.mType = TYPE_ONLINE;
        alarm.mUrl = buildItingUrl(channelId);// 生成唯一url，用作判断
        alarm.mSceneId = sceneId;
        alarm.mChannelId = channelId;
        alarm.mTitle = title;
        alarm.mLocationDir = "";
        alarm.mMode = mode;
        return alarm;
    }

    /**
     * Reuses the generic fields: the radio id goes into mUrl and the bitrate into mLocationDir, so
     * code that reads a live alarm must read them with those meanings.
     */
    public static Alarm buildLiveAlarm(String albumName, String radioId, String bitrate) {
        Alarm alarm = new Alarm();
        alarm.mType = TYPE_LIVE;
        alarm.mTitle = albumName;
        alarm.mUrl = radioId;
        alarm.mLocationDir = bitrate;
        alarm.mAlbumId = 0L;
        return alarm;
    }

    /**
     * Keeps both the download URL and the local save path, so the stored prefs hold the file
     * location next to its source.
     */
    public static Alarm buildDownloadAlarm(Track track) {
        Alarm alarm = new Alarm();
        alarm.mType = TYPE_DOWNLOADED;
        alarm.mUrl = track.getDownloadUrl();
        alarm.mLocationDir = track.getDownloadedSaveFilePath();
        alarm.mTitle = track.getTrackTitle();
        alarm.mAlbumId = 0L;
        alarm.mTrackId = track.getDataId();
        return alarm;
    }

    /**
     * Only the album id identifies the content here, and the URL and location are empty. setAlarm
     * therefore stores just the title and type for it, and the album id is not persisted.
     */
    public static Alarm buildCustomAlbumAlarm(long albumId, String title) {
        Alarm alarm = new Alarm();
        alarm.mType = TYPE_CUSTOM;
        alarm.mAlbumId = albumId;
        alarm.mLocationDir = "";
        alarm.mTitle = title;
        alarm.mUrl = "";
        return alarm;
    }

    /**
     * 构建一条内置闹铃，id为-1
     */
    public static Alarm buildBuildInAlarm() {
        Alarm alarm = new Alarm();
        alarm.mType = TYPE_BUILDIN;
        alarm.mUrl = "buildin://-1";
        alarm.mTitle = "默认铃声";
        alarm.mLocationDir = "";
        alarm.mAlbumId = 0;
        return alarm;
    }

    /**
     * 设置一条正在播放的专辑，记录当前播放的声音id
     */
    public static Alarm buildPlayingAlarm() {
        // When the player manager or its current sound is null, mTrackId stays 0, so a playing
        // alarm with no track id means nothing was playing at build time.
        Alarm alarm = new Alarm();
        alarm.mType = TYPE_PLAYING;
        alarm.mUrl = "";
        alarm.mTitle = "继续上一次收听";
        alarm.mLocationDir = "";
        alarm.mAlbumId = 0;

        if (XmPlayerManager.getInstance(MainApplication.mAppInstance) != null && XmPlayerManager.getInstance(MainApplication.mAppInstance).getCurrSound() != null) {
            alarm.mTrackId = XmPlayerManager.getInstance(MainApplication.mAppInstance).getCurrSound().getDataId();
        }

        return alarm;
    }

    @Override
    public String toString() {
        return "mTitle:" + mTitle + " mUrl:" + mUrl + " mLocationDir:" + mLocationDir + " mType:" + mType + " mAlbumId:" + mAlbumId;
    }

    public String getModuleName() {
        switch (mType) {
            case TYPE_DOWNLOADED:
                return "已下载的声音";
            case TYPE_ONLINE:
                return "推荐的声音";
            case TYPE_BUILDIN:
                return "默认铃声";
            case TYPE_LIVE:
                return "在线电台";
            case TYPE_CUSTOM:
                return "自定义专辑";
            case TYPE_PLAYING:
                return "正在播放";
            default:
                return "";
        }
    }

    /**
     * Removes the same four keys that setAlarm and setAlarmSound write, so getAlarmFromPref will
     * then return the built-in type default.
     */
    public static void clearAlarm(Context context) {
        SharedPreferencesUtil mPreferencesUtil = SharedPreferencesUtil.getInstance(context);
        mPreferencesUtil.removeByKey("alarm_ringtone_location");
        mPreferencesUtil.removeByKey("alarm_ringtone_download_url");
        mPreferencesUtil.removeByKey("alarm_ringtone_title");
        mPreferencesUtil.removeByKey("type");
    }

    /**
     * Null-safe string comparison: two nulls count as equal, and one null against a non-null value
     * counts as different.
     */
    private static boolean isStrEquals(String old, String neo) {
        if (old == null) {
            return neo == null;
        }
        if (neo == null) {
            return false;
        }
        return old.equals(neo);
    }

    /**
     * Returns null both for null or empty input and for JSON that TrackListM cannot parse;
     * otherwise it returns the entries read from the "list" key.
     */
    public static List<TrackM> parseInfoFromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            TrackListM trackList;
            try {
                trackList = new TrackListM(json, TrackM.class, "list");
            } catch (JSONException e) {
                e.printStackTrace();
                trackList = null;
            }
            return trackList != null ? trackList.getList() : null;
        }
    }

    /**
     * 设置当前的闹铃
     */
    public static void setAlarm(Context context, Alarm alarm) {
        // Prefs are rewritten only when the location, URL or title differs from the stored value.
        // The type is saved in the same block, so it is written only when one of those three
        // strings changes.
        SharedPreferencesUtil mPreferencesUtil = SharedPreferencesUtil.getInstance(context);
        String oldLocation = mPreferencesUtil.getString("alarm_ringtone_location");
        String oldURL = mPreferencesUtil.getString("alarm_ringtone_download_url");
        String oldTitle = mPreferencesUtil.getString("alarm_ringtone_title");

        if (!(isStrEquals(oldLocation, alarm.mLocationDir)
                && isStrEquals(oldURL, alarm.mUrl)
                && isStrEquals(oldTitle, alarm.mTitle))) {
            mPreferencesUtil.saveString("alarm_ringtone_location", alarm.mLocationDir);
            mPreferencesUtil.saveString("alarm_ringtone_download_url", alarm.mUrl);
            mPreferencesUtil.saveString("alarm_ringtone_title", alarm.mTitle);
            mPreferencesUtil.saveInt("type", alarm.mType);
        }
    }

    /**
     * Does the same as setAlarm but takes the values as loose arguments; string1 to string3 are
     * the stored location, URL and title in that order.
     */
    public static void setAlarmSound(Context context, String url, String location, String fileName, int type) {
        SharedPreferencesUtil mPreferencesUtil = SharedPreferencesUtil.getInstance(context);
        String string1 = mPreferencesUtil.getString("alarm_ringtone_location");
        String string2 = mPreferencesUtil.getString("alarm_ringtone_download_url");
        String string3 = mPreferencesUtil.getString("alarm_ringtone_title");

        if (!isStrEquals(string1, location)
                || !isStrEquals(string2, url)
                || !isStrEquals(string3, fileName)
                ) {
            mPreferencesUtil.saveString("alarm_ringtone_location", location);
            mPreferencesUtil.saveString("alarm_ringtone_download_url", url);
            mPreferencesUtil.saveString("alarm_ringtone_title", fileName);
            mPreferencesUtil.saveInt("type", type);
        }
    }

    /**
     * The base class reads the list under listKey, and the constructor then parses the same JSON
     * again to pick up the paging fields.
     */
    public static class TrackListM extends ListModeBase<TrackM> {

        private String flag;
        private int page;
        private int per_page;
        private long count;

        public TrackListM(String json, Class<TrackM> clazz, String listKey) throws JSONException {
            super(json, clazz, listKey);
            JSONObject object = new JSONObject(json);
            this.flag = object.optString("flag");
            // A missing page becomes -1 so it can be told apart from a real page number, while
            // per_page and count default to 0.
            this.page = object.optInt("page", -1);
            this.per_page = object.optInt("per_page", 0);
            this.count = object.optLong("count", 0L);
        }

        public String getFlag() {
            return this.flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public int getPage() {
            return this.page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getPer_page() {
            return this.per_page;
        }

        public void setPer_page(int per_page) {
            this.per_page = per_page;
        }

        public long getCount() {
            return this.count;
        }

        public void setCount(long count) {
            this.count = count;
        }
    }

}
