/*
 * Uploads one play count for an activity track to the activity count endpoint. The base uploader
 * drives the request. This class supplies only the activity id parameter, an optional ticket
 * header and the two endpoint URLs.
 */
package com.ximalaya.ting.android.host.manager.statistic;

import android.os.Looper;

import androidx.collection.ArrayMap;

import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 活动音频播放计数接口
 */
public class ActivityPlayCountUploader extends BasePlayStatisticsUploaderInMain {
	/**
	 * The track id and activity id are copied into the record.
	 */
	ActivityPlayCountUploader(Looper looper, Track track) {
		super(looper);
		mXmPlayRecord.setId(track.getDataId());
		mXmPlayRecord.setActivityId(track.getTrackActivityId());
	}

	@Override
	public Map<String, String> getParams() {

		// Only the activity id is sent; the track id copied into the record is not part of these
		// parameters.
		Map<String, String> params = new HashMap<>();
		params.put("activityLiveId", String.valueOf(mXmPlayRecord.getActivityId()));

		return params;
	}

	@Override
	public Map<String, String> getHeader() {
		// The flag defaults to true when it is absent, so the x-tk ticket header is added unless
		// it was explicitly stored as false. Otherwise the base returns null, which means no extra
		// headers.
		if (MMKVUtil.getInstance().getBoolean("key_play_count_upload_ticket", true)) {
			Map<String, String> map = new ArrayMap<>();
			map.put("x-tk", String.valueOf(CommonRequestM.getTicket(2)));
			return map;
		} else {
			return super.getHeader();
		}
	}

	@Override
	protected String getPostUrl() {
		return UrlConstants.getInstanse().getActivityCountUrl();
	}

	@Override
	protected String getPostUrlV2() {
		return UrlConstants.getInstanse().getActivityCountUrlV2();
	}
}
