/*
 * Static helpers for the download service: building the download directory path, checking and
 * writing track rows through DBDataSupport, hashing keys for disk names, finding an album in a
 * list, deleting a track's file and keeping a per-day download counter in MMKV.
 */
package com.ximalaya.ting.android.downloadservice;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.downloadservice.database.DBDataSupport;
import com.ximalaya.ting.android.downloadservice.database.DBUtil;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.util.FileUtilBase;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class DownloadUtil {
	private final static String TAG = "DownloadUtil";
	
	
	/**
	 * Creates only the shared base directory under the private root; the returned path with
	 * uniqueName appended is not created here.
	 */
	public static String getDiskCacheDir(Context context, String uniqueName) {

		String cachePath = FileUtilBase.getPrivateRootDir(context) + "/files/download"; 
		File _file = new File(cachePath);
		if (!_file.exists()) {
			_file.mkdirs();
		}

		final String dir = cachePath + File.separator + uniqueName;

		return dir;
	}
	
	/**
	 * True only when the track has both an album and an announcer, both ids are non-zero and the
	 * album title is non-empty.
	 */
	public static boolean checkTrack(Track track) {
		 return track.getAlbum() != null
					 && track.getAnnouncer() != null
					 && track.getAlbum().getAlbumId() != 0
					 && track.getAnnouncer().getAnnouncerId() != 0
					 && !TextUtils.isEmpty(track.getAlbum().getAlbumTitle());
	}
	
	/**
	 * With no stored row the track is saved and the save result is cast to int. A stored row that
	 * fails checkTrack is rewritten with updateTrack(track); otherwise the row is updated from the
	 * values DBUtil.parseTrackToContentValues builds.
	 */
	public static int updateTrackToDbAndCheck(Track track) {
		Track cachedTrack = DBDataSupport.findTrackById(track.getDataId());
		if (cachedTrack != null) {
			if (!checkTrack(cachedTrack)) {
				return DBDataSupport.updateTrack(track);
			} else {
				return DBDataSupport.updateTrack(track, createUpdateContentValues(track));
			}
		} else {
			return (int) DBDataSupport.saveTrack(track);
		}
	}
	
	public static int updateTrackToDb(Track track) {
		return DBDataSupport.updateTrack(track, createUpdateContentValues(track));
	}
	
	private static ContentValues createUpdateContentValues(Track track) {
		ContentValues values = new ContentValues();
		DBUtil.parseTrackToContentValues(track, values);
		return values;
	}
	
	/**
	 * Writes two lowercase hex digits per byte, padding single digits, so byte 0x05 becomes "05"
	 * rather than "5".
	 */
	private static String bytesToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			String hex = Integer.toHexString(0xFF & bytes[i]);
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}
	
	/**
	 * 对传入的key做MD5摘要，得到磁盘缓存用的key；MD5不可用时退回使用hashCode。
	 */
	public static String hashKeyForDisk(String key) {
		String cacheKey;
		try {
			final MessageDigest mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(key.getBytes());
			cacheKey = bytesToHexString(mDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			cacheKey = String.valueOf(key.hashCode());
		}
		return cacheKey;
	}
	
	/**
	 * Returns the index of the first album whose id matches, or -1; every entry must hold a
	 * non-null album.
	 */
	public static int checkAlbumCount(List<DownLoadedAlbum> albums, long albumId) {
		for (int i = 0; i < albums.size(); i++) {
			if (albumId == albums.get(i).getAlbum().getAlbumId()) {
				return i;
			}
		}
		return -1;
	}
	public static void deleteTrackFile(Track track) {
		if (track !=null && !TextUtils.isEmpty(track.getDownloadedSaveFilePath())) {
			File file = new File(track.getDownloadedSaveFilePath());
			if (file.exists() && file.isFile()) {
				file.delete();
			}
		}
	}

	/**
	 * Reads and then rewrites today's key, so a stored 3 with delta 2 becomes 5; a missing key
	 * starts from 0.
	 */
	public static void downloadInc(int delta) {
		String todayDownloadKey = getTodayDownloadKey();
		MMKVUtil.getInstance().saveInt(todayDownloadKey,MMKVUtil.getInstance().getInt(todayDownloadKey,0) + delta);
		Logger.d(TAG, "downloadInc: " + delta);
	}

	/**
	 * The eight-digit year-month-day suffix comes from the current time, so each calendar day
	 * counts under a fresh key.
	 */
	public static String getTodayDownloadKey() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		return "key_today_download_count_" + sdf.format(System.currentTimeMillis());
	}
}
