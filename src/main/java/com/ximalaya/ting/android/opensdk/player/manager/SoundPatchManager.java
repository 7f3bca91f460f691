/*
 * Schedules short audio clips ("sound patches") around the main track of XmPlayerService, choosing
 * the moment from each info's play index: before the track starts (-1), after it completes (-2),
 * at a given second (positive) or at once (-3). Every registered info sits in mSoundPatchInfos,
 * and the non-appended ones for the current track are also in mCurrPlaySoundPatchInfos, which
 * onSoundSwitch rebuilds on each track change. Start, complete and progress hooks installed on the
 * service pause the main track and play a clip in one shared MiniPlayer. The clip file comes from
 * a local path, the ads cache or a download with a two-second timeout. When a clip ends or fails,
 * the main track is resumed or completed, and status goes to remote dispatchers and in-process
 * listeners; init must run first so track switches arrive.
 */
package com.ximalaya.ting.android.opensdk.player.manager;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.opensdk.httputil.util.freeflow.FreeFlowServiceUtil;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.ad.SoundPatchInfo;
import com.ximalaya.ting.android.opensdk.model.soundpatch.NetSoundPatch;
import com.ximalaya.ting.android.opensdk.player.advertis.IAdPlayer;
import com.ximalaya.ting.android.opensdk.player.advertis.MiniPlayer;
import com.ximalaya.ting.android.opensdk.player.advertis.XmAdsManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.usetrace.UseTraceCollector;
import com.ximalaya.ting.android.opensdk.util.FileUtilBase;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.player.PlayerUtil;
import com.ximalaya.ting.android.routeservice.service.freeflow.IFreeFlowService;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Process-wide singleton registered as a player status listener; of the listener methods only
 * onSoundSwitch has a body, and it drives all per-track setup and teardown.
 */
public class SoundPatchManager implements IXmPlayerStatusListener {
	/**
	 * Every registered info for every track, appended ones included; the callbacks scan it to find
	 * appended clips by play index and track id.
	 */
	private final List<SoundPatchInfo> mSoundPatchInfos = new CopyOnWriteArrayList<>();
	/**
	 * Non-appended infos of the current track only; checkPlayComplete treats an empty list as "no
	 * clip left", and the IMiniPlayState callbacks ignore clips that are no longer in it.
	 */
	private final List<SoundPatchInfo> mCurrPlaySoundPatchInfos = new CopyOnWriteArrayList<>();
	/**
	 * Created lazily by the three-argument playSoundPatch and reused for every later clip, so only
	 * one clip plays at a time.
	 */
	private MiniPlayer mPlayer;
	/**
	 * Set by pausePlay and cleared by startPlay, stopPlay, the clip's onStart callback and each
	 * track switch.
	 */
	private boolean isPlayPaused;
	private final List<ISoundPatchStatusListener> listenersInPlayService = new CopyOnWriteArrayList<>();
	/**
	 * Time the last clip handed control back; the progress callback waits 2000 ms after it before
	 * firing another mid-track clip, and a track switch resets it to 0.
	 */
	private long mLastSoundPatchComplete;

	/**
	 * Handler and runnable of the 200 ms progress poll; both are null while no poll is running,
	 * which is what keeps startScheduleGetProgress from starting a second loop.
	 */
	private Handler mDelayService;
	private Runnable mRunnable;


	private SoundPatchManager() {
	}

	/**
	 * Holder idiom: INSTANCE is built on the first getInstance call, and class initialisation
	 * makes that creation thread-safe.
	 */
	private static class SingletonHolder {
		private static final SoundPatchManager INSTANCE = new SoundPatchManager();
	}

	public static SoundPatchManager getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * Without this registration onSoundSwitch never runs, so callbacks are never installed for a
	 * new track and the current-track list is never rebuilt.
	 */
	public void init() {
		XmPlayerService.addPlayerStatusListenerOnPlayProcees(this);
	}



	public boolean isPlaying() {
		if (mPlayer !=null) {
			return mPlayer.isPlaying();
		}
		return false;
	}

	public void pausePlay() {
		if (mPlayer !=null) {
			isPlayPaused = true;
			mPlayer.pausePlay();
		}
	}

	public boolean isPlayPaused() {
		return isPlayPaused;
	}

	public void startPlay() {
		if (mPlayer !=null) {
			isPlayPaused = false;
			mPlayer.startPlay(true);
		}
	}

	/**
	 * Only unregisters from player events; the clip player, both info lists and any installed
	 * service callbacks are left as they are.
	 */
	public void release() {
		XmPlayerService.removePlayerStatusListenerOnPlayProcess(this);
	}

	/**
	 * Rejects null, a missing service, or an info with neither url nor file path. An info whose
	 * track id, play index and append flag all match an existing entry only refreshes that entry's
	 * path and url. A url starts a background download through the ad manager, and an info for the
	 * playing track is hooked at once, since onSoundSwitch has already run for it. Example: adding
	 * a -1 info for track 5 twice keeps one entry, and the second call only refreshes path and
	 * url.
	 */
	public void addSoundPatchInfo(SoundPatchInfo info) {
		if (info == null) {
			return;
		}
		if (XmPlayerService.getPlayerSrvice() == null) {
			return;
		}
		if (TextUtils.isEmpty(info.getUrl()) && TextUtils.isEmpty(info.getFilePath())) {
			return;
		}
		boolean contains = false;
		for (SoundPatchInfo sp : mSoundPatchInfos) {
			// Each matching entry is refreshed, not just the first, so the duplicate key behaves
			// as a unique key for stored entries.
			if (sp.getTrackId() == info.getTrackId() && sp.getPlayIndex() == info.getPlayIndex() && sp.isAppendSoundPatch() == info.isAppendSoundPatch()) {
				sp.setFilePath(info.getFilePath());
				sp.setUrl(info.getUrl());
				contains = true;
			}
		}
		if (!TextUtils.isEmpty(info.getUrl()) && XmPlayerService.getPlayerSrvice().getAdManager() != null) {
			XmPlayerService.getPlayerSrvice().getAdManager().onlyDownloadFile(info.getUrl());
		}

		if (XmPlayerService.getPlayerSrvice().getCurrPlayModel() != null &&
				info.getTrackId() == XmPlayerService.getPlayerSrvice().getCurrPlayModel().getDataId()) {
			setSoundPatchInfoListener(info);
			if (!contains) {
				// The list receives the incoming object; a later remove works only when given an
				// equal instance.
				mCurrPlaySoundPatchInfos.add(info);
			}
		}
		if (!contains) {
			mSoundPatchInfos.add(info);
		}
	}

	/**
	 * Same as addSoundPatchInfo, except the info is flagged as appended and never enters the
	 * current-track list; callbacks find it later by scanning mSoundPatchInfos for the same play
	 * index and track.
	 */
	public void appendSoundPatchInfo(SoundPatchInfo info) {
		if (info == null) {
			return;
		}
		if (XmPlayerService.getPlayerSrvice() == null) {
			return;
		}
		if (TextUtils.isEmpty(info.getUrl()) && TextUtils.isEmpty(info.getFilePath())) {
			return;
		}
		// Set before the duplicate scan, so an appended info can only match other appended entries
		// and never replaces a regular clip with the same index.
		info.setAppendSoundPatch(true);
		boolean contains = false;
		for (SoundPatchInfo sp : mSoundPatchInfos) {
			if (sp.getTrackId() == info.getTrackId() && sp.getPlayIndex() == info.getPlayIndex() && sp.isAppendSoundPatch() == info.isAppendSoundPatch()) {
				sp.setFilePath(info.getFilePath());
				sp.setUrl(info.getUrl());
				contains = true;
			}
		}

		if (!TextUtils.isEmpty(info.getUrl()) && XmPlayerService.getPlayerSrvice().getAdManager() != null) {
			XmPlayerService.getPlayerSrvice().getAdManager().onlyDownloadFile(info.getUrl());
		}

		if (XmPlayerService.getPlayerSrvice().getCurrPlayModel() != null &&
				info.getTrackId() == XmPlayerService.getPlayerSrvice().getCurrPlayModel().getDataId()) {
			setSoundPatchInfoListener(info);
		}
		if (!contains) {
			mSoundPatchInfos.add(info);
		}
	}

	/**
	 * Installs the service hook matching the play index: -1 the start callback, -2 the complete
	 * callback, any positive index the progress callback, while -3 plays immediately if the main
	 * track is idle. Index 0 and other negative values install nothing.
	 */
	private void setSoundPatchInfoListener(SoundPatchInfo info) {
		if (XmPlayerService.getPlayerSrvice() == null) {
			return;
		}
		if (info.getPlayIndex() == -1) {
			//前贴必须要提前设置
			if (ConstantsOpenSdk.isDebug) {
				if (XmPlayerService.getPlayerSrvice().isPlaying() && XmPlayerService.getPlayerSrvice().getAdManager() != null && !XmPlayerService.getPlayerSrvice().getAdManager().isAdsActive()) {
					Logger.e("SoundPatchManager", "前贴必须要提前设置");
					return;
				}
			}
			XmPlayerService.getPlayerSrvice().setPlayStartCallback(mPlayStartCallBack);
		} else if (info.getPlayIndex() == -2) {
			XmPlayerService.getPlayerSrvice().setPlayCompleteCallBack(mPlayCompleteCallBack);
		} else if (info.getPlayIndex() > 0 ) {
			XmPlayerService.getPlayerSrvice().setPlayProgressCallBack(mPlayProgressCallBack);
		} else if (info.getPlayIndex() == -3) {
			if (!XmPlayerService.getPlayerSrvice().isPlaying()) {
				// Nothing pauses the main track here, so a -3 clip plays only when the service
				// reports it is not playing.
				playSoundPatch(info, getIMiniPlayState(info));
			}
		}
	}

	/**
	 * Removes by equality from both lists; service callbacks already installed stay installed
	 * until the next track switch.
	 */
	public void removeSoundPatchInfo(SoundPatchInfo info) {
		if (info == null) {
			return;
		}
		mCurrPlaySoundPatchInfos.remove(info);
		mSoundPatchInfos.remove(info);
	}





	/**
	 * The paused flag is cleared only when a player exists.
	 */
	public void stopPlay() {
		if (mPlayer !=null) {
			mPlayer.stopPlay();
			isPlayPaused = false;
		}
	}

	/**
	 * Hands control back to the main track only once every current-track clip is gone; with one
	 * info still listed the call does nothing.
	 */
	public void checkPlayComplete(SoundPatchInfo carrierInfo) {
		if (ConstantsOpenSdk.isDebug) {
			Log.d("SPM_", "checkPlayComplete: " + carrierInfo + ", " + mCurrPlaySoundPatchInfos.size());
		}
		if (mCurrPlaySoundPatchInfos.isEmpty()) {
			onSoundPatchPlayComplete(carrierInfo);
		}
	}

	/**
	 * Outcome hooks for one clip; the three-argument playSoundPatch and its download timer call
	 * them.
	 */
	private interface IMiniPlayState {
		void onError();
		void onComplete();
		void downloadTimeOut();
	}

	/**
	 * All three outcomes act alike. If the clip still belongs to the current track, or is an
	 * appended clip, they play its attached appended clip when playAppendSoundPatch is true;
	 * otherwise, except for -3 clips, they return control to the main track.
	 */
	private IMiniPlayState getIMiniPlayState(final SoundPatchInfo soundPatchInfo) {
		return new IMiniPlayState() {
			@Override
			public void onError() {
				UseTraceCollector.log("SoundPatchManager______onError " + soundPatchInfo);
				// After a track switch the old clip is no longer in the current-track list, so its
				// late completion or error cannot resume the new track; appended infos are never
				// in that list, hence the extra check.
				if (mCurrPlaySoundPatchInfos.contains(soundPatchInfo) || soundPatchInfo.isAppendSoundPatch()) {
					Logger.log("SoundPatchManager : onError " +soundPatchInfo.getAppendSoundPatch());
					if (playAppendSoundPatch && soundPatchInfo.getAppendSoundPatch() != null) {
						playSoundPatch(soundPatchInfo.getAppendSoundPatch(), getIMiniPlayState(soundPatchInfo.getAppendSoundPatch()));
					} else if (soundPatchInfo.getPlayIndex() != -3){
						onSoundPatchPlayComplete(soundPatchInfo);
					}
				}
			}

			@Override
			public void onComplete() {
				UseTraceCollector.log("SoundPatchManager______onComplete " + soundPatchInfo);
				if (mCurrPlaySoundPatchInfos.contains(soundPatchInfo) || soundPatchInfo.isAppendSoundPatch()) {
					Logger.log("SoundPatchManager : onComplete "+soundPatchInfo.getAppendSoundPatch());
					if (playAppendSoundPatch && soundPatchInfo.getAppendSoundPatch() != null) {
						playSoundPatch(soundPatchInfo.getAppendSoundPatch(), getIMiniPlayState(soundPatchInfo.getAppendSoundPatch()));
					} else if (soundPatchInfo.getPlayIndex() != -3) {
						onSoundPatchPlayComplete(soundPatchInfo);
					}
				}
			}

			@Override
			public void downloadTimeOut() {
				UseTraceCollector.log("SoundPatchManager______downloadTimeOut_ " + soundPatchInfo);

				if (mCurrPlaySoundPatchInfos.contains(soundPatchInfo) || soundPatchInfo.isAppendSoundPatch()) {
					Logger.log("SoundPatchManager : downloadTimeOut ");
					if (playAppendSoundPatch && soundPatchInfo.getAppendSoundPatch() != null) {
						playSoundPatch(soundPatchInfo.getAppendSoundPatch(), getIMiniPlayState(soundPatchInfo.getAppendSoundPatch()));
					} else if (soundPatchInfo.getPlayIndex() != -3){
						onSoundPatchPlayComplete(soundPatchInfo);
					}
				}
			}
		};
	}

	/**
	 * Gate for chaining an attached appended clip after the first one; it starts false.
	 */
	private boolean playAppendSoundPatch = false;
	/**
	 * Returns to the main track after a clip unless the service is already playing. A post-roll
	 * lets the service finish its completion handling; any other index restarts playback and first
	 * records the time for the progress cooldown.
	 */
	private void onSoundPatchPlayComplete(SoundPatchInfo soundPatchInfo) {
		if (XmPlayerService.getPlayerSrvice() == null) {
			return;
		}
		if (XmPlayerService.getPlayerSrvice().isPlaying()) {
			return;
		}
		int playIndex = soundPatchInfo.getPlayIndex();
		mLastSoundPatchComplete = System.currentTimeMillis();
		if (playIndex == -2) {
			//  后贴
			XmPlayerService.getPlayerSrvice().handleComplete();
		} else {
			if (playIndex == -1) {
				//  前贴
				XmPlayerService.getPlayerSrvice().removePlayStartCallback(mPlayStartCallBack);
			}
			XmPlayerService.getPlayerSrvice().startPlay(true);
		}
	}

	/**
	 * Start hook: returns false while ads are active so the ad manager decides. Otherwise it takes
	 * the first pre-roll in the current-track list, pauses the main track without a notification,
	 * unhooks itself so it fires once, attaches a matching appended pre-roll, plays, and returns
	 * true.
	 */
	private XmAdsManager.IPlayStartCallBack mPlayStartCallBack = new XmAdsManager.IPlayStartCallBack() {
		@Override
		public boolean onPlayStart() {
			// 有广告时, 走XmAdsManager的调度
			if (XmPlayerService.getPlayerSrvice() != null && XmPlayerService.getPlayerSrvice().getAdManager() != null
					&& XmPlayerService.getPlayerSrvice().getAdManager().isAdsActive()) {
				return false;
			}

			// 寻找是否存在置顶的当前前贴
			for (SoundPatchInfo soundPatchInfo : mCurrPlaySoundPatchInfos) {
				if (soundPatchInfo != null && soundPatchInfo.getPlayIndex() == -1) {
					if (XmPlayerService.getPlayerSrvice() != null) {
						// 当前正在播放前贴, 自动转到暂停状态
						XmPlayerService.getPlayerSrvice().playPauseNoNotif();
						XmPlayerService.getPlayerSrvice().removePlayStartCallback(mPlayStartCallBack);
					}

					// 寻找是否补贴
					for (SoundPatchInfo sp : mSoundPatchInfos) {
						if (sp.getPlayIndex() == -1 && sp.isAppendSoundPatch()
								&& sp.getTrackId() == soundPatchInfo.getTrackId()) {
							soundPatchInfo.setAppendSoundPatch(sp);
							break;
						}
					}
					playSoundPatch(soundPatchInfo, getIMiniPlayState(soundPatchInfo));
					return true;
				}
			}

			// 寻找补贴
			XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
			if (playerSrvice != null && playerSrvice.getCurrPlayModel() != null) {
				for (SoundPatchInfo sp : mSoundPatchInfos) {
					if (sp.getPlayIndex() == -1 && sp.isAppendSoundPatch()
							&& sp.getTrackId() == playerSrvice.getCurrPlayModel().getDataId()) {
						playSoundPatch(sp, getIMiniPlayState(sp));
						return true;
					}
				}
			}

			return false;
		}

	};

	/**
	 * Checks the explicit file path first, then the ads cache file keyed by url; it never starts a
	 * download.
	 */
	private boolean soundPatchIsDownload(SoundPatchInfo soundPatchInfo) {
		if (!TextUtils.isEmpty(soundPatchInfo.getFilePath()) && new File(soundPatchInfo.getFilePath()).exists()) {
			return true;
		}

		String cacheFile = FileUtilBase.getAdsCacheDir(XmPlayerService.getPlayerSrvice(),
				XmAdsManager.getPathKey(soundPatchInfo.getUrl()));
		return !TextUtils.isEmpty(cacheFile) && new File(cacheFile).exists();
	}

	/**
	 * Progress hook that plays clips only when their file is already local, since a download would
	 * stall the mark. Matching its second starts the clip, stops the poll and returns true, and
	 * the poll then pauses the main track. Within two seconds before a mark it starts a 200 ms
	 * poll so the exact second is not missed. Example: index 30 and currPos 28500 gives second 28,
	 * which starts polling; any position from 30000 to 30999 plays the clip.
	 */
	private XmAdsManager.IPlayProgressCallBack mPlayProgressCallBack = new XmAdsManager.IPlayProgressCallBack() {
		@Override
		public boolean onPlayProgress(int currPos, int duration) {
			if (mCurrPlaySoundPatchInfos.size() > 0) {
				// Integer division truncates to whole seconds, so a clip's index matches a full
				// one-second window.
				int currSeconds = currPos / 1000;
				int totalSeconds = duration / 1000;
				// Example: duration 61500 gives 61, so progress from 61000 onward returns false
				// and no mid clip fires in the last second.
				if (currSeconds == totalSeconds) {
					return false;
				}

				for (SoundPatchInfo soundPatchInfo : mCurrPlaySoundPatchInfos) {
					if (soundPatchInfo != null && soundPatchInfo.getPlayIndex() > 0) {
						if (currSeconds == soundPatchInfo.getPlayIndex()) {
							// The cooldown stops a clip that has just handed back control from
							// being retriggered while playback is still inside the same second.
							if (mLastSoundPatchComplete + 2000 < System.currentTimeMillis()) {
								if (soundPatchIsDownload(soundPatchInfo)) {
									playSoundPatch(soundPatchInfo, getIMiniPlayState(soundPatchInfo));
									stopSchedule();
									return true;
								}
							}
						} else if (currSeconds >= soundPatchInfo.getPlayIndex() - 2 &&
								currSeconds < soundPatchInfo.getPlayIndex()) {
							startScheduleGetProgress();
						}
					}
				}
			}
			return false;
		}
	};

	/**
	 * Complete hook: unlike the start hook, it returns false after starting a post-roll and true
	 * when none plays. It returns false while ads are active. A listed post-roll plays only if its
	 * file is local, with the first appended post-roll found in mSoundPatchInfos attached. Failing
	 * that, an appended post-roll for the current track plays without a download check.
	 */
	private XmAdsManager.IPlayCompleteCallBack mPlayCompleteCallBack = new XmAdsManager.IPlayCompleteCallBack() {
		@Override
		public boolean onComplete() {
			// 有广告时, 走XmAdsManager的调度
			if (XmPlayerService.getPlayerSrvice() != null && XmPlayerService.getPlayerSrvice().getAdManager() != null
					&& XmPlayerService.getPlayerSrvice().getAdManager().isAdsActive()) {
				return false;
			}
			// 如果当前有正在播放的音频的后贴, 则播放它
			if (mCurrPlaySoundPatchInfos.size() > 0) {
				for (SoundPatchInfo soundPatchInfo : mCurrPlaySoundPatchInfos) {
					if (soundPatchInfo.getPlayIndex() == -2) {
						if (soundPatchIsDownload(soundPatchInfo)) {
							for (SoundPatchInfo sp : mSoundPatchInfos) {
								if (sp.getPlayIndex() == -2 && sp.isAppendSoundPatch()) {
									soundPatchInfo.setAppendSoundPatch(sp);
									break;
								}
							}
							playSoundPatch(soundPatchInfo, getIMiniPlayState(soundPatchInfo));
							UseTraceCollector.log("SoundPatchManager______PLAY_INDEX_END___ " + soundPatchInfo);
							return false;
						}
					}
				}
			}

			XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
			if (playerSrvice != null && playerSrvice.getCurrPlayModel() != null) {
				for (SoundPatchInfo sp : mSoundPatchInfos) {
					if (sp.getPlayIndex() == -2 && sp.isAppendSoundPatch()
							&& sp.getTrackId() == playerSrvice.getCurrPlayModel().getDataId()) {
						playSoundPatch(sp, getIMiniPlayState(sp));
						UseTraceCollector.log("SoundPatchManager______PLAY_INDEX_END__ISAPPEND_ " + sp);
						return false;
					}
				}
			}

			return true;
		}
	};

	/**
	 * Resolves the clip file in order: explicit path, ads cache, then download. A download also
	 * arms a 2000 ms timer on the main thread that reports downloadTimeOut unless the info is
	 * already marked downloaded. The background task writes to a temporary file, renames it to the
	 * cache path, marks the info downloaded, and posts playback only if neither the info's timeout
	 * flag nor the timer has fired. A late download is cached for next time but not played.
	 */
	private void playSoundPatch(final SoundPatchInfo soundPatchInfo, final IMiniPlayState iMiniPlayState) {
		if (soundPatchInfo == null || XmPlayerService.getPlayerSrvice() == null) {
			return;
		}
		Logger.log("SoundPatchManager : playSoundPatch 1 " + soundPatchInfo.getFilePath());
		if (!TextUtils.isEmpty(soundPatchInfo.getFilePath()) && new File(soundPatchInfo.getFilePath()).exists()) {
			playSoundPatch(soundPatchInfo, new File(soundPatchInfo.getFilePath()), iMiniPlayState);
			return;
		}

		String cacheFile = FileUtilBase.getAdsCacheDir(XmPlayerService.getPlayerSrvice(),
				XmAdsManager.getPathKey(soundPatchInfo.getUrl()));
		Logger.log("SoundPatchManager : playSoundPatch 2 " + cacheFile);
		if (!TextUtils.isEmpty(cacheFile) && new File(cacheFile).exists()) {
			playSoundPatch(soundPatchInfo, new File(cacheFile), iMiniPlayState);
			return;
		}

		// Not downloaded within 2 seconds: report a download timeout
		final boolean[] timedOut = {false};
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (soundPatchInfo.isDownloaded()) {
					return;
				}
				timedOut[0] = true;
				Logger.log("SoundPatchManager : playSoundPatch 3 ");
				iMiniPlayState.downloadTimeOut();
			}
		}, 2000);

		MyAsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
				final String path = FileUtilBase.getAdsCacheDir(playerSrvice,
						XmAdsManager.getPathKey(soundPatchInfo.getUrl()));
				// The timestamp suffix keeps a partial file away from the cache path that
				// soundPatchIsDownload and the resolution above check.
				String tempPath = path + ".temp" + System.currentTimeMillis();
				try {
					String url = soundPatchInfo.getUrl();
					IFreeFlowService freeFlowService = FreeFlowServiceUtil.getFreeFlowService();
					if (freeFlowService != null
							&& FreeFlowServiceUtil.isUseKingCardFlow(XmPlayerService.getPlayerSrvice())) {
						// When the free-flow service is active the url's host is rewritten before
						// the request; the cache key still uses the original url.
						url = freeFlowService.onUseKingCardFlowReplaceHost(XmPlayerService.getPlayerSrvice(),
								soundPatchInfo.getUrl());
					}
					Logger.log("SoundPatchManager : playSoundPatch 3 downloadUrl = " + url);
					Request request = new Request.Builder().url(FileUtilBase.reduceHttpsToHttp(playerSrvice, url))
							.build();
					// The synchronous call runs on the MyAsyncTask thread, not the main thread.
					Response response = BaseCall.getInstanse().doSync(request, 3000);
					if (response.isSuccessful()) {
						InputStream inputStream = response.body().byteStream();
						deleteDir(tempPath);
						if (inputStreamToFile(inputStream, tempPath)) {
							new File(tempPath).renameTo(new File(path));
							soundPatchInfo.setDownloaded(true);
							Logger.log("SoundPatchManager : playSoundPatch 4 ");
							XmAdsManager.getInstance(XmPlayerService.getPlayerSrvice()).addFilePathToCacheList(path);
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									// Checked again on the main thread because the timer may have
									// fired during the write; downloadTimeOut has then already
									// moved on, and playing now would run the clip twice.
									if (!soundPatchInfo.isTimeout() && !timedOut[0]) {
										playSoundPatch(soundPatchInfo, new File(path), iMiniPlayState);
									}
								}
							});
						}
					} else {
						// On the success path the body stream is closed by inputStreamToFile
						// instead.
						response.close();
						deleteDir(tempPath);
					}
				} catch (Exception e) {
					deleteDir(tempPath);
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Copies the stream in 512-byte chunks into a file that PlayerUtil creates if needed. It
	 * returns true only after a full copy, and false for a null stream, an empty path or an
	 * IOException. The finally block closes both streams again, which covers the failure path.
	 */
	private static boolean inputStreamToFile(InputStream ins, String file) {
		if (ins == null || TextUtils.isEmpty(file)) {
			return false;
		}
		OutputStream os = null;
		try {
			os = new FileOutputStream(PlayerUtil.fileIsExistCreate(file)); // 写到输出流
			int bytesRead = 0;
			byte[] buffer = new byte[512];
			while ((bytesRead = ins.read(buffer)) != -1) {
				os.write(buffer, 0, bytesRead);
			}
			os.close();
			ins.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (ins != null) {
				try {
					ins.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * Deletes recursively, except that any file or directory whose path contains "download" is
	 * kept at every depth. It returns true for any non-null argument, whether or not anything was
	 * deleted.
	 */
	private static boolean deleteDir(File dir) {
		if (dir == null) {
			return false;
		}

		if (dir.isDirectory()) {
			File[] children = dir.listFiles();
			if (children != null) {
				//递归删除目录中的子目录下
				for (File child : children) {
					deleteDir(child);
				}
			}

			// 目录此时为空，可以删除
			if (!dir.getPath().contains("download")) {
				dir.delete();
			}
		} else {
			if (!dir.getPath().contains("download")) {
				dir.delete();
			}
		}
		return true;
	}

	private static boolean deleteDir(String path) {
		return deleteDir(new File(path));
	}

	/**
	 * Reuses the single MiniPlayer, stopping the current clip first, and replaces its listeners so
	 * every callback refers to this clip. A start clears the paused flag and broadcasts. An error
	 * marks the cached files for deletion, broadcasts, then calls the state's onError. Completion
	 * broadcasts, refreshes the notification, tells local listeners, then calls onComplete, which
	 * may resume the main track.
	 */
	private void playSoundPatch(SoundPatchInfo soundPatchInfo, File patchFile, IMiniPlayState iMiniPlayState) {
		Logger.d("SoundPatchManager", "SoundPatchManager playSoundPatch: " + soundPatchInfo);
		if (mPlayer != null) {
			mPlayer.stopPlay();
		} else {
			mPlayer = new MiniPlayer();
		}

		mPlayer.setPlayerStatueListener(new IAdPlayer.PlayerStatusListener() {

			@Override
			public void onPause() {
				notifySoundPatchPauseStatus(soundPatchInfo);
			}

			@Override
			public void onStop() {
				notifySoundPatchPauseStatus(soundPatchInfo);
			}

			@Override
			public boolean onError(Exception exception, int what, int extra) {
				if (soundPatchInfo != null) {
					if (!TextUtils.isEmpty(soundPatchInfo.getFilePath())) {
						// deleteOnExit removes the file only when the VM terminates, so the same
						// file stays on disk until the process ends.
						new File(soundPatchInfo.getFilePath()).deleteOnExit();
					}
					String cacheFile = FileUtilBase.getAdsCacheDir(XmPlayerService.getPlayerSrvice(),
							XmAdsManager.getPathKey(soundPatchInfo.getUrl()));
					if (!TextUtils.isEmpty(cacheFile)) {
						new File(cacheFile).deleteOnExit();
					}
				}
				XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
				if (playerSrvice != null) {
					try {

						RemoteCallbackList<ISoundPatchStatusDispatcher> soundPatchDispatcher = playerSrvice.getSoundPatchDispatcher();
						// beginBroadcast and finishBroadcast must be paired; a RemoteException is
						// caught per client so one dead client does not stop the others.
						int count = soundPatchDispatcher.beginBroadcast();
						for (int i = 0; i < count; i++) {
							ISoundPatchStatusDispatcher soundPatchStatusDispatcher = soundPatchDispatcher.getBroadcastItem(i);
							try {
								soundPatchStatusDispatcher.onSoundPatchError(soundPatchInfo, what, extra);
							} catch (RemoteException e) {
								e.printStackTrace();
							}
						}
						soundPatchDispatcher.finishBroadcast();
					} catch (Exception e) {
						e.printStackTrace();
					}
					notifySoundPatchErrorStatus(soundPatchInfo, what, extra);
				}
				try {
					if (iMiniPlayState != null) {
						iMiniPlayState.onError();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}

			@Override
			public void onComplete() {

			}

			@Override
			public void onStart() {
				isPlayPaused = false;
				XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
				if (playerSrvice != null) {
					try {
						RemoteCallbackList<ISoundPatchStatusDispatcher> soundPatchDispatcher = playerSrvice.getSoundPatchDispatcher();
						int count = soundPatchDispatcher.beginBroadcast();
						for (int i = 0; i < count; i++) {
							ISoundPatchStatusDispatcher soundPatchStatusDispatcher = soundPatchDispatcher.getBroadcastItem(i);
							try {
								soundPatchStatusDispatcher.onSoundPatchStartPlaySoundPatch(soundPatchInfo);
							} catch (RemoteException e) {
								e.printStackTrace();
							}
						}
						soundPatchDispatcher.finishBroadcast();
					} catch (Exception e) {
						e.printStackTrace();
					}
					notifySoundPatchStartStatus(soundPatchInfo);
				}
			}
		});

		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
				if (playerSrvice != null) {
					try {
						RemoteCallbackList<ISoundPatchStatusDispatcher> soundPatchDispatcher = playerSrvice.getSoundPatchDispatcher();
						int count = soundPatchDispatcher.beginBroadcast();
						for (int i = 0; i < count; i++) {
							ISoundPatchStatusDispatcher soundPatchStatusDispatcher = soundPatchDispatcher.getBroadcastItem(i);
							try {
								soundPatchStatusDispatcher.onSoundPatchCompletePlaySoundPatch(soundPatchInfo);
							} catch (RemoteException e) {
								e.printStackTrace();
							}
						}
						soundPatchDispatcher.finishBroadcast();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (XmPlayerService.getPlayerSrvice() != null) {
					try {
						XmPlayerService.getPlayerSrvice().updateNotification();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				notifySoundPatchCompleteStatus(soundPatchInfo);
				if (iMiniPlayState != null) {
					iMiniPlayState.onComplete();
				}
			}
		});

		// With no file present nothing plays and no state callback fires, so the main track stays
		// where it was.
		if (patchFile.exists()) {
			try {
				mPlayer.init(patchFile.toString());
				mPlayer.volumeGain(soundPatchInfo.getGain());
				mPlayer.startPlay(true);
			} catch (Exception e) {
				e.printStackTrace();
				// A failure in init or start is routed to the same onError path, so the main track
				// still resumes.
				if (iMiniPlayState != null) {
					try {
						iMiniPlayState.onError();
					} catch (Exception exception) {
						exception.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public void onBufferingStop() {

	}



	private void removePlayStartCallBack() {
		if (XmPlayerService.getPlayerSrvice() != null) {
			XmPlayerService.getPlayerSrvice().removePlayStartCallback(mPlayStartCallBack);
		}
	}

	private void removePlayProgressCallBack() {
		if (XmPlayerService.getPlayerSrvice() != null) {
			stopSchedule();
			XmPlayerService.getPlayerSrvice().removePlayProgressCallBack(mPlayProgressCallBack);
		}
	}

	private void removePlayCompleteCallBack() {
		if (XmPlayerService.getPlayerSrvice() != null) {
			XmPlayerService.getPlayerSrvice().removePlayCompleteCallback(mPlayCompleteCallBack);
		}
	}

	/**
	 * Starts at most one poll, guarded by mDelayService being null. Every 200 ms it reads the
	 * service position and feeds the progress hook only when the position has changed. A true
	 * result pauses the main track without a notification.
	 */
	private void startScheduleGetProgress() {
		if (mDelayService == null) {
			mDelayService = new Handler(Looper.getMainLooper());
			mRunnable = new Runnable() {
				private int lastCurPos;

				@Override
				public void run() {
					if (XmPlayerService.getPlayerSrvice() == null) {
						return;
					}

					int curPos = XmPlayerService.getPlayerSrvice().getPlayCurrPosition();
					if (lastCurPos != curPos) { // 进度有变化,回调广告
						lastCurPos = curPos;
						if (mPlayProgressCallBack != null && mPlayProgressCallBack.onPlayProgress(curPos,
								XmPlayerService.getPlayerSrvice().getDuration())) {
							XmPlayerService.getPlayerSrvice().playPauseNoNotif();
						}
					}

					if (mDelayService != null) {
						// Removing before re-posting keeps exactly one pending run.
						mDelayService.removeCallbacks(mRunnable);
						mDelayService.postDelayed(mRunnable, 200);
					}
				}
			};
			mDelayService.postDelayed(mRunnable, 200);
		}
	}

	/**
	 * Clears both fields so the next start creates a new runnable, which also resets lastCurPos to
	 * 0.
	 */
	private void stopSchedule() {
		if (mDelayService != null) {
			mDelayService.removeCallbacks(mRunnable);
			mRunnable = null;
			mDelayService = null;
		}
	}

	@Override
	public void onSoundPrepared() {

	}

	/**
	 * Removes the old track's current clips from both lists, resets state, unhooks every callback
	 * and stops any clip. It then drops the old track's remaining infos, the appended ones, and
	 * hooks each info for the new track, listing the non-appended ones. Example: track 1 has
	 * pre-roll A and appended B, track 2 has post-roll C; switching 1 to 2 drops A and B and hooks
	 * and lists C.
	 */
	@Override
	public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
		mSoundPatchInfos.removeAll(mCurrPlaySoundPatchInfos);
		mCurrPlaySoundPatchInfos.clear();
		isPlayPaused = false;
		removePlayStartCallBack();
		removePlayCompleteCallBack();
		removePlayProgressCallBack();
		if (mPlayer !=null) {
			mPlayer.stopPlay();
		}
		mLastSoundPatchComplete = 0;

		if (lastModel != null && mSoundPatchInfos.size() > 0) {
			List<SoundPatchInfo> infos = new ArrayList<>();
			for (SoundPatchInfo sp : mSoundPatchInfos) {
				if (sp.getTrackId() == lastModel.getDataId()) {
					infos.add(sp);
				}
			}
			mSoundPatchInfos.removeAll(infos);
		}

		if (curModel != null && mSoundPatchInfos.size() > 0) {
			for (SoundPatchInfo sp : mSoundPatchInfos) {
				if (sp.getTrackId() == curModel.getDataId()) {
					// A -3 info for the new track may start playing here straight away, so
					// unhooking and stopping must come first.
					setSoundPatchInfoListener(sp);
					if (!sp.isAppendSoundPatch()) {
						mCurrPlaySoundPatchInfos.add(sp);
					}
				}
			}
		}
	}

	@Override
	public void onBufferProgress(int position) {

	}



	@Override
	public void onPlayProgress(int currPos, int duration) {

	}

	@Override
	public boolean onError(XmPlayerException exception) {
		return false;
	}

	/**
	 * Duplicate listeners are ignored, so each listener gets one callback per event.
	 */
	public void registerListenerInPlayService(ISoundPatchStatusListener listener) {
		if (listener != null && !listenersInPlayService.contains(listener)) {
			listenersInPlayService.add(listener);
		}
	}

	public void removeListenerInPlayService(ISoundPatchStatusListener listener) {
		if (listener != null && listenersInPlayService.contains(listener)) {
			listenersInPlayService.remove(listener);
		}
	}


	public boolean curPlaySoundHasPatch() {
		return mCurrPlaySoundPatchInfos != null && mCurrPlaySoundPatchInfos.size() > 0;
	}

	private void notifySoundPatchStartStatus(SoundPatchInfo soundPatchInfo) {
		for (ISoundPatchStatusListener listener : listenersInPlayService) {
			if (listener != null) {
				listener.onSoundPatchStartPlaySoundPatch(soundPatchInfo);
			}
		}
	}

	/**
	 * Pause and stop reach only listeners that also implement NetSoundPatch.IStatusCallBack; other
	 * listeners hear start, complete and error only.
	 */
	private void notifySoundPatchPauseStatus(SoundPatchInfo soundPatchInfo) {
		for (ISoundPatchStatusListener listener : listenersInPlayService) {
			if (listener instanceof NetSoundPatch.IStatusCallBack) {
				((NetSoundPatch.IStatusCallBack) listener).onSoundPatchPausePlaySoundPatch(soundPatchInfo);
			}
		}
	}
	private void notifySoundPatchCompleteStatus(SoundPatchInfo soundPatchInfo) {
		for (ISoundPatchStatusListener listener : listenersInPlayService) {
			if (listener != null) {
				listener.onSoundPatchCompletePlaySoundPatch(soundPatchInfo);
			}
		}
	}

	private void notifySoundPatchErrorStatus(SoundPatchInfo soundPatchInfo, int what, int extra) {
		for (ISoundPatchStatusListener listener : listenersInPlayService) {
			if (listener != null) {
				listener.onSoundPatchError(soundPatchInfo, what, extra);
			}
		}
	}

	@Override
	public void onPlayStop() {

	}

	@Override
	public void onSoundPlayComplete() {

	}

	@Override
	public void onPlayStart() {

	}

	@Override
	public void onPlayPause() {

	}

	@Override
	public void onBufferingStart() {

	}
}
