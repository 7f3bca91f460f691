/*
 * Uploads one play count for a live room's background sound track. It copies the sound id, and the
 * album id when it is positive, into the record. Those fields decide both the request parameters
 * and the endpoint. Each request takes one nonce from the inherited queue that the base class
 * fills, and it can send a ticket header.
 */
package com.ximalaya.ting.android.host.manager.statistic;

import android.os.Looper;

import androidx.collection.ArrayMap;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.live.BgSound;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.NetworkType;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 直播间背景音播放计数接口
 */
public class BgSoundPlayCountUploader extends BasePlayStatisticsUploaderInMain {
	public BgSoundPlayCountUploader(Looper looper, BgSound bgSound) {
		super(looper);
		mXmPlayRecord.setId(bgSound.id);
		// An album id of zero or less is not copied, so the record's album id keeps its default
		// and later checks treat the sound as albumless.
		if (bgSound.albumId > 0) {
			mXmPlayRecord.setAlbumId(bgSound.albumId);
		}
	}

	@Override
	public Map<String, String> getParams() {

		Map<String, String> params = new HashMap<>();
		params.put("trackId", String.valueOf(mXmPlayRecord.getId()));
		if (mXmPlayRecord.getAlbumId() > 0) {
			params.put("albumId", String.valueOf(mXmPlayRecord.getAlbumId()));
		}
		// Each call removes one nonce from the shared queue, so building the parameters twice uses
		// up two nonces.
		params.put("nonce", mNonceQueue.poll());

		return params;
	}

	@Override
	public Map<String, String> getHeader() {
		// The flag defaults to true when absent, so the ticket header is sent unless it was
		// explicitly turned off.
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
		return UrlConstants.getInstanse().getTrackCountUrl();
	}

	@Override
	protected String getPostUrlV2() {
		// A positive album id selects the V3 count URL and otherwise V2. For example, albumId 0
		// sends no albumId parameter and posts to V2. Since both URLs are non-empty, the image
		// signer is used.
		if (mXmPlayRecord.getAlbumId() > 0) {
			return UrlConstants.getInstanse().getTrackCountUrlV3();
		} else {
			return UrlConstants.getInstanse().getTrackCountUrlV2();
		}
	}

	@Override
	public void onError(int code, String msg) {
		// Only failures that happen while connected are reported, with the code and message
		// formatted into a localized text.
		if (NetworkType.isConnectTONetWork(BaseApplication.getMyApplicationContext())) {
			XDCSCollectUtil.statErrorToXDCS("playstatisRequest", String.format(Locale.getDefault(), "配乐播放统计记录失败. code:%d msg:%s", code, msg));
		}
	}
}
