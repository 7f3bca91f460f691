/*
 * Fetches up to ten downloaded tracks positioned relative to a given track on a background task,
 * then passes the list to a callback. The saved album sound-list order preference decides whether
 * the list is reversed. The track's download source type decides whether the lookup is limited to
 * its album.
 */
package com.ximalaya.ting.android.host.util;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.List;

/**
 * 获取缓存列表工具类
 */
public class DownloadTracksUtil {

	/**
	 * Loads up to 10 downloaded tracks next to the given track in the background
	 * and passes them to the callback.
	 */
	public static void getDownloadTracks(final Track track, final boolean isOlderTracks, final IDataCallBack<List<Track>> callBack){
		
		// Invalid input returns without calling the callback, so callers get nothing for a null
		// track, a non-positive id or a source type other than 1 or 2.
		if (callBack == null || track == null || track.getDataId() <= 0
				|| (track.getDownloadFromType() != 1 && track.getDownloadFromType() != 2)) {
			return;
		}
		
		new MyAsyncTask<Void, Void, List<Track>>() {

			@Override
			protected List<Track> doInBackground(Void... params) {
				boolean isReverse = (SharedPreferencesUtil
						.getInstance(BaseApplication.getMyApplicationContext()).getInt("download_album_soundlist_order0", 1) != 1);
				// -1 stays in place for source type 1, or for type 2 without an album.
				long albumId = -1;
				if (track.getDownloadFromType() == 2 && track.getAlbum() != null) {
					albumId = track.getAlbum().getAlbumId();
				}
				
				List<Track> tracks = RouteServiceUtil.getDownloadService().getSortedDownloadedTrack(track.getDataId(), albumId, isOlderTracks, isReverse,
						10);
				return tracks;
			}
			
			@Override
			protected void onPostExecute(List<Track> result) {
				super.onPostExecute(result);
				
				if (callBack != null){
					Logger.d("zimotag_test", "DownloadTracksUtil onPostExecute: " + (result == null ? "0" : result.size()));
					callBack.onSuccess(result);
				}
				
			}
		}.myexec();
	}
}
