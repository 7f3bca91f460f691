/*
 * Adds a quality-choice step to track downloads from list adapters. When the download service
 * reports its quality setting active, the inherited download runs at once; otherwise a
 * ChooseTrackQualityDialog opens first.
 */
package com.ximalaya.ting.android.main.adapter.track;

import android.content.Context;
import android.view.View;

import com.ximalaya.ting.android.host.adapter.track.base.AbstractTrackAdapter;
import com.ximalaya.ting.android.host.download.ActionCallBack;
import com.ximalaya.ting.android.host.util.RouteServiceUtil;
import com.ximalaya.ting.android.main.downloadModule.quality.ChooseTrackQualityDialog;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.List;

public abstract class AbstractTrackAdapterInMain extends AbstractTrackAdapter {

	public AbstractTrackAdapterInMain(Context context, List<Track> datas) {
		super(context, datas);
	}

	@Override
	public void download(final Track track, final View v) {
		if (RouteServiceUtil.getDownloadService().isTrackQualitySettingActive()) {
			//直接下载即可
			super.download(track, v);
		} else {
			// Only onConfirm starts the download, and it calls the parent's download through the
			// outer class name so this override is not re-entered; cancelling does nothing.
			ActionCallBack callBack = new ActionCallBack() {
				@Override
				public void onConfirm() {
					// 直接下载
					AbstractTrackAdapterInMain.super.download(track, v);
				}

				@Override
				public void onCancel() {

				}
			};
			// If building or showing the dialog throws, the error is printed and swallowed, and
			// the track is not downloaded.
			try {
				ChooseTrackQualityDialog.newInstance(context, track, callBack).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
