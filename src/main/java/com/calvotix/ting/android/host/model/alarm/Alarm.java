/*
 * Describes an alarm sound source and keeps the chosen one in shared preferences under four keys:
 * location, download url, title and type. Static builders create one Alarm per source type,
 * filling only the fields that type uses. setAlarm and setAlarmSound write the keys,
 * getAlarmFromPref reads them back and clearAlarm removes them, so all four methods must use the
 * same key strings. parseInfoFromJson, through TrackListM, turns a JSON page of tracks into a
 * TrackM list.
 */
package com.calvotix.ting.android.host.model.alarm;

import android.content.Context;
import android.text.TextUtils;

import com.calvotix.ting.android.host.model.base.ListModeBase;
import com.calvotix.ting.android.host.model.track.TrackM;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Alarm {
	/**
	 * Values for mType. Each build method sets one, and getAlarmFromPref falls back to
	 * TYPE_BUILDIN when no type is stored.
	 */
	public static final int TYPE_DOWNLOADED = 0;
	public static final int TYPE_ONLINE = 1;
	public static final int TYPE_BUILDIN = 2;
	public static final int TYPE_LIVE = 3;
	public static final int TYPE_CUSTOM = 4;
	public static final int TYPE_PLAYING = 5;

	public static final int ONLINE_ALARM_NEWS = 1;
	public static final int ONLINE_ALARM_MUSIC = 2;
	public static final int ONLINE_ALARM_CROSSTALK = 4;
	public static final int ONLINE_ALARM_RECOMMEND = 6;

	public String mTitle;
	public String mUrl;
	public int mChannelId;
	public String mLocationDir;
	public int mType;
	public long mAlbumId;
	public long mTrackId;//只有type为Downloaded 的时候才有

	/**
	 * Restores only location, title, url and type. mChannelId, mAlbumId and mTrackId stay 0, so
	 * ids set by buildOnlineAlarm, buildDownloadAlarm or buildCustomAlbumAlarm are not read back
	 * from storage.
	 */
	public static Alarm getAlarmFromPref(Context context){
		SharedPreferencesUtil preferencesUtil = SharedPreferencesUtil.getInstance(context);
		Alarm item = new Alarm();
		item.mLocationDir = preferencesUtil.getString("alarm_ringtone_location");
		item.mTitle = preferencesUtil.getString("alarm_ringtone_title");
		item.mUrl = preferencesUtil.getString("alarm_ringtone_download_url");
		item.mType = preferencesUtil.getInt("type", Alarm.TYPE_BUILDIN);
		return item;
	}

	/**
	 * Formats the channel id into a fixed link pattern with a fixed msg_type value; for example,
	 * channel 12 ends the string with toChannelId=12.
	 */
	private static String buildItingUrl(int channel) {
		return String.format(Locale.getDefault(),
				"iting://open?msg_type=%d&toChannelId=%d",
				74, channel);
	}

	/**
	 * Copies all seven fields into a new instance; from must not be null.
	 */
	public static Alarm clone(Alarm from) {
		Alarm cloned = new Alarm();
		cloned.mTitle = from.mTitle;
		cloned.mUrl = from.mUrl;
		cloned.mChannelId = from.mChannelId;
		cloned.mLocationDir = from.mLocationDir;
		cloned.mType = from.mType;
		cloned.mAlbumId = from.mAlbumId;
		cloned.mTrackId = from.mTrackId;
		return cloned;
	}

	/**
	 * This is the only builder that sets mChannelId. The url is derived from the same id through
	 * buildItingUrl, and the location is an empty string.
	 */
	public static Alarm buildOnlineAlarm(int channelId, String title) {
		Alarm alarm = new Alarm();
		alarm.mType = TYPE_ONLINE;
		alarm.mUrl = buildItingUrl(channelId);
		alarm.mChannelId = channelId;
		alarm.mTitle = title;
		alarm.mLocationDir = "";
		return alarm;
	}

	public static Alarm buildLiveAlarm(String title, String url, String locationDir) {
		Alarm alarm = new Alarm();
		alarm.mType = TYPE_LIVE;
		alarm.mTitle = title;
		alarm.mUrl = url;
		alarm.mLocationDir = locationDir;
		alarm.mAlbumId = 0;
		return alarm;
	}

	/**
	 * This is the only builder that fills mTrackId, taken from track.getDataId(). The url, save
	 * path and title also come from the track, which must not be null.
	 */
	public static Alarm buildDownloadAlarm(Track track) {
		Alarm alarm = new Alarm();
		alarm.mType = TYPE_DOWNLOADED;
		alarm.mUrl = track.getDownloadUrl();
		alarm.mLocationDir = track.getDownloadedSaveFilePath();
		alarm.mTitle = track.getTrackTitle();
		alarm.mAlbumId = 0;
		alarm.mTrackId = track.getDataId();
		return alarm;
	}

	/**
	 * This is the only builder that stores an album id. The url and location are empty strings
	 * rather than null, and setAlarm compares and saves them that way.
	 */
	public static Alarm buildCustomAlbumAlarm(long albumId, String title){
		Alarm alarm = new Alarm();
		alarm.mType = TYPE_CUSTOM;
		alarm.mAlbumId = albumId;
		alarm.mLocationDir = "";
		alarm.mTitle = title;
		alarm.mUrl = "";
		return alarm;
	}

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
	 * Built like the built-in alarm but with an empty url and its own fixed title, so mType is
	 * what tells the two apart.
	 */
	public static Alarm buildPlayingAlarm() {
		Alarm alarm = new Alarm();
		alarm.mType = TYPE_PLAYING;
		alarm.mUrl = "";
		alarm.mTitle = "继续上一次收听";
		alarm.mLocationDir = "";
		alarm.mAlbumId = 0;
		return alarm;
	}

	@Override
	public String toString() {
		// Leaves out mChannelId and mTrackId.
		return "mTitle:" + mTitle + " mUrl:" + mUrl + " mLocationDir:" + mLocationDir + " mType:" + mType + " mAlbumId:" + mAlbumId;
	}

	/**
	 * Removes the same four keys that setAlarm writes, so a following getAlarmFromPref gets the
	 * TYPE_BUILDIN default for type.
	 */
	public static void clearAlarm(Context context){
		SharedPreferencesUtil preferencesUtil = SharedPreferencesUtil.getInstance(context);
		preferencesUtil.removeByKey("alarm_ringtone_location");
		preferencesUtil.removeByKey("alarm_ringtone_download_url");
		preferencesUtil.removeByKey("alarm_ringtone_title");
		preferencesUtil.removeByKey("type");
	}

	/**
	 * Null-aware equality: two nulls count as equal, and null against any string does not. So a
	 * missing stored title matches an Alarm whose mTitle is null.
	 */
	private static boolean isStrEquals(String str1, String str2) {
		if (str1 == null) {
			return str2 == null;
		}
		if (str2 == null) {
			return false;
		}
		return str1.equals(str2);
	}

	/**
	 * Parses content twice. The superclass reads the array named by arrayName, then this
	 * constructor reads paging fields from the top-level object. Defaults are page -1, per_page 0,
	 * count 0, and an empty flag.
	 */
	public static   class TrackListM extends ListModeBase<TrackM> {

		private String flag;
		private int page;
		private int per_page;
		private long count;

		public TrackListM(String content, Class<TrackM> clazz, String arrayName) throws JSONException {
			super(content, clazz, arrayName);
			JSONObject object = new JSONObject(content);
			this.flag = object.optString("flag");
			this.page = object.optInt("page", -1);
			this.per_page = object.optInt("per_page", 0);
			this.count = object.optLong("count", 0);
		}

		public String getFlag() {
			return flag;
		}

		public void setFlag(String flag) {
			this.flag = flag;
		}

		public int getPage() {
			return page;
		}

		public void setPage(int page) {
			this.page = page;
		}

		public int getPer_page() {
			return per_page;
		}

		public void setPer_page(int per_page) {
			this.per_page = per_page;
		}

		public long getCount() {
			return count;
		}

		public void setCount(long count) {
			this.count = count;
		}
	}

	/**
	 * Returns null for null or empty content, and also when the content is not a JSON object, in
	 * which case the JSONException is only printed. Otherwise it returns the list the superclass
	 * read from the array named list.
	 */
	public static List<TrackM> parseInfoFromJson(String content) {
		if (TextUtils.isEmpty(content)) {
			return null;
		}
		TrackListM mListM = null;
		try {
			mListM = new TrackListM(content, TrackM.class, "list");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (mListM != null) {
			return mListM.getList();
		}
		return null;
	}


	/**
	 * Writes the four keys only when location, url or title differs from what is stored. Type is
	 * not part of the check, so an item that differs only in mType leaves storage unchanged.
	 */
	public static void setAlarm(Context context, Alarm item) {
		SharedPreferencesUtil preferencesUtil = SharedPreferencesUtil.getInstance(context);
		String alarmSoundLocation = preferencesUtil.getString("alarm_ringtone_location");
		String alarmURL = preferencesUtil.getString("alarm_ringtone_download_url");
		String alarmTitle = preferencesUtil.getString("alarm_ringtone_title");
		if (isStrEquals(alarmSoundLocation, item.mLocationDir)
				&& isStrEquals(alarmURL, item.mUrl)
				&& isStrEquals(alarmTitle, item.mTitle)) {
			return;
		} else {
			//设置铃声阶段
			preferencesUtil.saveString("alarm_ringtone_location", item.mLocationDir);
			preferencesUtil.saveString("alarm_ringtone_download_url", item.mUrl);
			preferencesUtil.saveString("alarm_ringtone_title", item.mTitle);
			preferencesUtil.saveInt("type", item.mType);
		}
	}

	/**
	 * Uses the same check-then-write as setAlarm for callers holding raw values instead of an
	 * Alarm. soundPath is the value compared with, and saved under, the location key.
	 */
	public static void setAlarmSound(Context context,
									 String soundUrl,
									 String soundPath,
									 String title, int type) {
		SharedPreferencesUtil preferencesUtil = SharedPreferencesUtil.getInstance(context);

		String alarmSoundLocation = preferencesUtil.getString("alarm_ringtone_location");
		String alarmURL = preferencesUtil.getString("alarm_ringtone_download_url");
		String alarmTitle = preferencesUtil.getString("alarm_ringtone_title");
		if (isStrEquals(alarmSoundLocation, soundPath)
				&& isStrEquals(alarmURL, soundUrl)
				&& isStrEquals(alarmTitle, title)) {
			return;
		}

		preferencesUtil.saveString("alarm_ringtone_location", soundPath);
		preferencesUtil.saveString("alarm_ringtone_download_url", soundUrl);
		preferencesUtil.saveString("alarm_ringtone_title", title);
		preferencesUtil.saveInt("type", type);
	}

}
