/*
 * Moves download events onto the thread of a given Handler. Each post wraps the callback, the
 * track or task, and an event code in a Runnable, then hands it to Handler.post. On that thread
 * the Runnable maps the code to one callback method. A null callback or a code that is not listed
 * does nothing.
 */
package com.ximalaya.ting.android.downloadservice;

import android.os.Handler;

import com.ximalaya.ting.android.downloadservice.base.BaseDownloadTask;
import com.ximalaya.ting.android.downloadservice.base.IDownloadCallback;
import com.ximalaya.ting.android.downloadservice.base.IDownloadTaskCallback;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.concurrent.Executor;

public class ExecutorDelivery {

	private final Executor mResponsePoster;

	public ExecutorDelivery(final Handler handler) {
		// Adapts Handler.post to Executor so both post methods share one path; the boolean that
		// Handler.post returns is discarded.
		mResponsePoster = new Executor() {

			@Override
			public void execute(Runnable command) {
				handler.post(command);
			}
		};
	}


	/**
	 * Code 4 calls onComplete, 7 onError, 1 onDownloadProgress, 5 onUpdateTrack, 6 onCancel and 3
	 * onStartNewTask; 8 calls onDelete, which receives no track.
	 */
	public void post(IDownloadCallback downloadCallback, Track track, int code) {
		SwitchToMainThreadRunnable runnable = new SwitchToMainThreadRunnable(downloadCallback, track, code);
		mResponsePoster.execute(runnable);
	}

	public void post(IDownloadTaskCallback downloadCallback, BaseDownloadTask baseDownloadTask, int code) {
		DownloadTaskCallbackRunnable runnable = new DownloadTaskCallbackRunnable(downloadCallback, baseDownloadTask, code);
		mResponsePoster.execute(runnable);
	}

	/**
	 * Despite the name, it runs on whatever thread the Handler belongs to.
	 */
	class SwitchToMainThreadRunnable implements Runnable {
		private IDownloadCallback callBack;
		private Track track;
		private int code;

		public SwitchToMainThreadRunnable(IDownloadCallback callBack, Track track, int code) {
			super();
			this.callBack = callBack;
			this.track = track;
			this.code = code;
		}

		@Override
		public void run() {
			if (callBack == null) {
				return;
			}

			switch (code) {

				case 4: // 下载完成
					callBack.onComplete(track);
					break;

				case 7: // 下载出错
					callBack.onError(track);
					break;

				case 1: // 进度回调
					callBack.onDownloadProgress(track);
					break;

				case 5:
					callBack.onUpdateTrack(track);
					break;

				case 6:
					callBack.onCancel(track);
					break;

				case 3:
					callBack.onStartNewTask(track);
					break;

				case 8:
					callBack.onDelete();
					break;
			}
		}

	}


	/**
	 * Uses the same code-to-method mapping as SwitchToMainThreadRunnable, but passes the
	 * BaseDownloadTask instead of a bare Track.
	 */
	class DownloadTaskCallbackRunnable implements Runnable {
		private IDownloadTaskCallback callBack;
		private BaseDownloadTask track;
		private int code;

		public DownloadTaskCallbackRunnable(IDownloadTaskCallback callBack, BaseDownloadTask baseDownloadTask, int code) {
			super();
			this.callBack = callBack;
			this.track = baseDownloadTask;
			this.code = code;
		}

		@Override
		public void run() {
			if (callBack == null) {
				return;
			}

			switch (code) {

				case 4: // 下载完成
					callBack.onComplete(track);
					break;

				case 7: // 下载出错
					callBack.onError(track);
					break;

				case 1: // 进度回调
					callBack.onDownloadProgress(track);
					break;

				case 5:
					callBack.onUpdateTrack(track);
					break;

				case 6:
					callBack.onCancel(track);
					break;

				case 3:
					callBack.onStartNewTask(track);
					break;

				case 8:
					callBack.onDelete();
					break;
			}
		}

	}

}
