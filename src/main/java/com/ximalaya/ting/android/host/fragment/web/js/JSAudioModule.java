/*
 * Bridges a web page's JavaScript to native audio: it plays app tracks through the shared player,
 * records microphone AMR clips, plays them back and uploads them. Recording is split into pieces.
 * Each start or resume writes a new timestamped piece file, and pause or stop adds it to `list`.
 * mergeAllFiles then appends the pieces to one file named by mLocalId and deletes them. Two Timers
 * push elapsed recording time and playback position to the page every second through doJsCall,
 * while doJsCallback answers each request. Until the record bundle supplies mRecOutPath, it stays
 * empty and most recording, playback and upload paths return early.
 */
package com.ximalaya.ting.android.host.fragment.web.js;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.view.dialog.HorizontalProgressDialog;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.web.IWebFragment;
import com.ximalaya.ting.android.host.fragment.web.InternalDomainCheck;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.RecordActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.upload.UploadManager;
import com.ximalaya.ting.android.host.model.upload.UploadType;
import com.ximalaya.ting.android.host.util.RiskManageUtil;
import com.ximalaya.ting.android.host.util.WebUtil;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.host.util.server.PlayTools;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.IUploadCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.HttpUrl;

/**
 * Each instance holds one recording session and one playback player, so the fields below describe
 * a single session at a time.
 */
public class JSAudioModule extends JSBaseModule{
	protected static final String TAG = "JSAudioModule";
	private MediaRecorder mRecorder;
	/**
	 * Paths of piece files waiting to be merged; created lazily in addVoicePieceToList and cleared
	 * by deleteListRecord after each merge.
	 */
	private List<String> list;
	/**
	 * Set by pauseRecord and cleared only by stopRecord, so it tells stopRecord that at least one
	 * pause happened in this session.
	 */
	private boolean isPause;
	/**
	 * True between pauseRecord and the next doStartRecord; while set, the recorder is already
	 * stopped and its piece already listed.
	 */
	private boolean inThePause;
	private final static String NAME_TIME = "milliseconds";
	private final static String NAME_LOCAL_ID = "localId";
	/**
	 * Session id, "x" followed by the start time in millis (e.g. x123); it names the merged file
	 * and is returned to the page.
	 */
	private String mLocalId;

	MediaPlayer mPlayer = null;
	/**
	 * Set by pauseVoice; resumeVoice uses it to choose between restarting the paused player and a
	 * fresh playVoice.
	 */
	private boolean isPlayPaused;

	private Timer mRecordingTimer;//录音时长监听timer
	private Timer mPlayingTimer;//播放时长监听timer
	/**
	 * 60 * 60 * 1000 = 3,600,000 ms; the recording tick stops recording once the total duration
	 * passes this.
	 */
	private static final int SECOND_TIME_OUT = 60 * 60 * 1000;

	private TimerTask mRecordingTimerTask;
	private TimerTask mPlayingTimerTask;

	private long mStartRecordTime;//开始录音时间，用来统计录制时长
	/**
	 * Sum of the piece durations recorded before the last pause; getRecordDurationTime adds the
	 * running segment to it.
	 */
	private long mDurationUntilNow;//上次暂停时的累计时长

	/**
	 * Event names sent through doJsCall, which pushes events to the page separately from the
	 * per-request callbacks.
	 */
	private static final String OnRecordStart = "recorder.onRecordStart";
	private static final String OnRecording = "recorder.onRecording";
	private static final String OnRecordPause = "recorder.onRecordPause";
	private static final String OnRecordResume = "recorder.onRecordResume";
	private static final String OnRecordEnd = "recorder.onRecordEnd";
	private static final String OnPlayStart = "recorder.onPlayStart";
	private static final String OnPlaying = "recorder.onPlaying";
	private static final String OnPlayEnd = "recorder.onPlayEnd";
	private static final String OnPlayPause = "recorder.onPlayPause";
	private static final String OnPlayResume = "recorder.onPlayResume";
	private static final String prefix="x";
	private static final String postfix="amr";
	/**
	 * Path of the piece currently being written; doStopRecord sets it to null once the recorder is
	 * stopped.
	 */
	private String mRecAudioFile=null;
	/**
	 * Directory prefix that is concatenated directly with file names, so any separator must
	 * already be part of it.
	 */
	private String mRecOutPath ="";
	/**
	 * Result of initCacheDirs; startRecord refuses to record while it is false.
	 */
	private boolean mHasInitDirs = false;
	public JSAudioModule(Context context, IWebFragment.IJSInterface mJsInterface) {
		super(context, mJsInterface);
		mRecorder = null;
		isPause = false;
		inThePause = false;
		mDurationUntilNow = 0;
		isPlayPaused = false;
		// The output directory is read only when the record bundle reports a successful install;
		// install errors are ignored, leaving mRecOutPath empty and mHasInitDirs false.
		Router.getActionByCallback("record", new Router.IBundleInstallCallback() {
			@Override
			public void onInstallSuccess(BundleModel bundleModel) {
				// Identity check so that only the record bundle's install fills in the directory
				// fields.
				if (bundleModel == Configure.recordBundleModel) {
					try {
						mRecOutPath=((RecordActionRouter)Router.getActionRouter("record")).getFunctionAction().getRecOutPath();
						mHasInitDirs = ((RecordActionRouter)Router.getActionRouter("record")).getFunctionAction().initCacheDirs();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onRemoteInstallError(Throwable throwable, BundleModel bundleModel) {

			}

			@Override
			public void onLocalInstallError(Throwable throwable, BundleModel bundleModel) {

			}
		});
	}


	/**
	 * 播放声音
	 * @param trackId
	 */
	public void audioPlay(final String trackId){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				System.out.println("audioPlay");
				XmPlayerManager mPlayerManager = XmPlayerManager.getInstance(mContext);
				PlayableModel m = mPlayerManager.getCurrSound();

				// An empty id does nothing; the check runs after the current sound is read.
				if(TextUtils.isEmpty(trackId)){
					return;
				}
				// A matching current sound is simply resumed. Any other id is parsed as a long and
				// played as a new Track carrying only its id and play source; non-numeric ids are
				// logged and ignored.
				if(m != null && trackId.equals(""+m.getDataId())){
					mPlayerManager.play();
				}else{
					long dataId = 0L;
					try {
						dataId = Long.parseLong(trackId);
					}catch (NumberFormatException e){
						e.printStackTrace();
						return;
					}
					Track t = new Track();
					t.setDataId(dataId);
					t.setPlaySource(ConstantsOpenSdk.PLAY_FROM_ACTIVITY);

					PlayTools.gotoPlayWithoutUrl(t, mContext, false, null);

				}

			}
		});



	}

	/**
	 * 暂停
	 */
	public void audioPause(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				XmPlayerManager mPlayerManager = XmPlayerManager.getInstance(mContext);
				mPlayerManager.pause();
			}
		});

	}

	/**
	 * Each call writes a new piece named by the current millis. reset() returns a reused recorder
	 * to its initial state, so source, format, output file and encoder are set again in the order
	 * MediaRecorder requires.
	 */
	private void doStartRecord(){
		Logger.d(TAG, "doStartRecord IN");
		if (mRecorder == null){
			mRecorder = new MediaRecorder();
		} else {
			mRecorder.reset();
		}
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		String myLocalid =String.valueOf(java.lang.System.currentTimeMillis());
		// With no directory, this returns after setting source and format: nothing is started, no
		// tick runs and mRecAudioFile keeps its old value.
		if(TextUtils.isEmpty(mRecOutPath)){
			return;
		}
		mRecAudioFile = mRecOutPath+myLocalid + ".amr";
		Logger.d(TAG, "当前录制文件 -"+myLocalid);
		mRecorder.setOutputFile(mRecAudioFile);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		// A prepare failure returns before start, so the timer is not started either.
		try {
			mRecorder.prepare();
		} catch (IOException e) {
			Logger.e(TAG, "prepare() failed");
			return;
		}
	    mRecorder.start();
		// The listener starts right after start() so mStartRecordTime marks the beginning of this
		// piece.
		startCallRecordingListener();
		inThePause = false;
		isPlayPaused = false;
		Logger.d(TAG, "doStartRecord OUT");
	}

	private void stopCallRecordingListener() {
		Logger.d(TAG, "stopCallRecordingListener IN");
		// Both the task and the Timer are cancelled and set to null; a cancelled Timer cannot
		// schedule again, so each start creates a new one.
		if (mRecordingTimerTask != null) {
			mRecordingTimerTask.cancel();
			mRecordingTimerTask = null;
		}
		if (mRecordingTimer != null) {
			mRecordingTimer.cancel();
			mRecordingTimer = null;
		}
		Logger.d(TAG, "stopCallRecordingListener OUT");
	}

	private void startCallRecordingListener() {
		Logger.d(TAG, "startCallRecordingListener IN");
		// Stopping first means at most one recording timer runs. The segment clock restarts here,
		// while mDurationUntilNow carries earlier pieces.
		stopCallRecordingListener();
		mStartRecordTime = java.lang.System.currentTimeMillis();

		mRecordingTimer = new Timer();
		// TimerTask runs on the Timer's own thread, so doJsCall and a timeout stopRecord execute
		// off the UI thread.
		mRecordingTimerTask = new TimerTask() {
			@Override
			public void run() {
				try {
					doJsCall(URLEncoder.encode(getRecordDurationTime()+"", "UTF-8"), OnRecording);

					//录制时长超过最大时长时停止录音
					if(getRecordDurationTime() > SECOND_TIME_OUT){
						stopRecord("");
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}
		};

		// First tick after one second, then one every second.
		mRecordingTimer.schedule(mRecordingTimerTask, 1000,1000);
		Logger.d(TAG, "startCallRecordingListener OUT");
	}

	private void stopCallPlayingListener(){
		Logger.d(TAG, "stopCallPlayingListener IN");
		if (mPlayingTimerTask != null) {
			mPlayingTimerTask.cancel();
			mPlayingTimerTask = null;
		}
		if(mPlayingTimer != null){
			mPlayingTimer.cancel();
			mPlayingTimer = null;
		}
		Logger.d(TAG, "stopCallPlayingListener OUT");
	}

	private void startCallPlayingListener(){
		Logger.d(TAG, "startCallPlayingListener IN");
		// Same single-timer rule as the recording listener; each tick reports mPlayer's current
		// position.
		stopCallPlayingListener();
		mPlayingTimer = new Timer();
		mPlayingTimerTask = new TimerTask() {
			@Override
			public void run() {
				try {
					doJsCall(URLEncoder.encode(getPlayDurationTime()+"", "UTF-8"), OnPlaying);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}
		};

		mPlayingTimer.schedule(mPlayingTimerTask, 1000,1000);
		Logger.d(TAG, "startCallPlayingListener OUT");
	}

	/**
	 * 开始录音
	 */
	public void startRecord(String callback){
		// Permission is checked or requested only when the top activity implements the permission
		// callback interface. Otherwise hasPermission stays false, and nothing starts and no
		// callback is sent.
		Activity activity = MainApplication.getTopActivity();
		boolean hasPermission = false;
		if (activity instanceof IMainFunctionAction.ISetRequestPermissionCallBack) {
			final Activity thisAtivity = activity;
			try {
				hasPermission = ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction().hasPermissionAndRequest(
						thisAtivity,(IMainFunctionAction.ISetRequestPermissionCallBack) thisAtivity,
						new HashMap<String, Integer>() {
							{
								// Maps the permission to the message resource shown when it is
								// denied.
								put(Manifest.permission.RECORD_AUDIO, R.string.host_deny_perm_record);
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (hasPermission) {
			Logger.d(TAG, "startRecord IN");
			if(!mHasInitDirs){
				showToastLong("创建缓存目录失败，请检查SD卡是否已准备好！");
				return ;
			}
			// Starts a new session: a fresh "x"-prefixed id and a zero duration total.
			mLocalId =String.valueOf(java.lang.System.currentTimeMillis());
			mLocalId = prefix+mLocalId;
			Logger.d(TAG, "当前录音LocalId - "+mLocalId);
			mDurationUntilNow = 0;
			// The empty callback and the OnRecordStart event with "0" follow doStartRecord
			// whatever path it took.
			doStartRecord();
			try {
				doJsCallback(URLEncoder.encode("", "UTF-8"), callback);
				doJsCall(URLEncoder.encode("0","UTF-8"), OnRecordStart);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		Logger.d(TAG, "startRecord OUT");
	}
	/**
	 * Stops and resets the recorder but keeps it for reuse; the error listener is cleared first.
	 * If stop throws IllegalStateException, the catch skips clearing mRecAudioFile.
	 */
	public void doStopRecord(){

		Logger.d(TAG, "doStopRecord IN");
		try {
			isPlayPaused = false;
			if (null != mRecorder){
				mRecorder.setOnErrorListener(null);
				mRecorder.stop();
				mRecorder.reset();
			}
			mRecAudioFile = null;
		}catch (IllegalStateException e){
			e.printStackTrace();
		}

		Logger.d(TAG, "doStopRecord OUT");
	}

	/**
	 * 停止录音
	 */
	public void stopRecord(String callback){
		Logger.d(TAG, "stopRecord IN");
		isPlayPaused = false;

		// Cancelling the tick first stops further OnRecording events and any timeout stopRecord
		// during this one.
		stopCallRecordingListener();
		if(TextUtils.isEmpty(mRecOutPath)){
			return;
		}

		// If still paused, pauseRecord already listed the piece and stopped the recorder, so
		// nothing is added. If paused earlier but since resumed, the running piece is listed and
		// stopped. If never paused, the piece is listed and the recorder stopped only while a
		// piece is being written.
		if (isPause){
			if (!inThePause){
				addVoicePieceToList();
				doStopRecord();
				Logger.d(TAG, "is not in the Pause:"+list.size());
			}
			isPause = false;
			inThePause = false;

		}else {
			addVoicePieceToList();
			if(mRecAudioFile != null){
				doStopRecord();
			}
		}

		try {
			// The page receives the session id, which names the merged file.
			doJsCallback(URLEncoder.encode(mLocalId,"UTF-8"),callback);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// After pause, resume and stop, list holds only the last piece, because pauseRecord
		// already merged and cleared the earlier ones; it is appended to the existing file.
		mergeAllFiles(list);
		Logger.d(TAG, "stopRecord OUT");


	}

	/**
	 * Duplicates are not checked. A null or empty mRecAudioFile is skipped, so a call after
	 * doStopRecord adds nothing.
	 */
	private void addVoicePieceToList(){
		Logger.d(TAG, "addVoicePieceToList IN");
		if (null == list){
			list = new ArrayList<String>();
		}
		if(!TextUtils.isEmpty(mRecAudioFile)){
			list.add(mRecAudioFile);
		}
		Logger.d(TAG, "addVoicePieceToList OUT");
	}

	/**
	 * @Description:录音时长计算
	 * @return 距离开始录制到当前时间的时长  单位：毫秒
	 */
	private long getRecordDurationTime(){
		// E.g. 4,000 ms of earlier pieces plus 2,500 ms since the last start gives 6,500.
		return java.lang.System.currentTimeMillis() - mStartRecordTime + mDurationUntilNow;
	}

	/**
	 * @Description:播放时长
	 * @return 当前播放进度
	 */
	private long getPlayDurationTime(){
		// Reports 0 before any playback player exists.
		if(mPlayer != null){
			return mPlayer.getCurrentPosition();
		}else{
			return 0;
		}
	}

	//合并录音片段
	public void mergeAllFiles(List list) {
		Logger.d(TAG, "mergeAllFiles IN");
		if(TextUtils.isEmpty(mRecOutPath)){
			return;
		}
		// The merged file shares the directory with the pieces; its "x" prefix keeps its name
		// apart from the all-digit piece names.
		File file = new File(mRecOutPath + mLocalId + ".amr");
		FileOutputStream fos = null;
		// 追加到已存在的文件时，文件头已经写入过
		boolean appendMode = false;
		// The header is kept only for the first piece written into a newly created file.
		boolean firstFile = true;
		// A missing target is created and written from the start. An existing one came from an
		// earlier merge and is opened for appending.
		if (!file.exists()) {
			try {
				file.createNewFile();
				try {
					fos = new FileOutputStream(file);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			try {
				fos = new FileOutputStream(file, true);
				appendMode = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (null != list && !list.isEmpty()) {
			for (int i = 0; i < list.size(); i++) {
				File tempFile = new File((String) list.get(i));
				Logger.d(TAG, "list的长度:"+list.size());
				if (!tempFile.exists()) {
					Logger.d(TAG, "注意：list中文件不存在 -" + list.get(i));
					continue;
				}
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(tempFile);
					// available() is used as the piece length, and the buffer is sized to hold the
					// whole piece in one read.
					int length = fis.available();
					byte[] buf = new byte[length];

					// 多个音频文件拼接时,需要把.amr文件的前面6个字节的文件头去除
					if (appendMode || !firstFile) {
						while (fis.read(buf) != -1) {
							fos.write(buf, 6, length - 6);
						}
					} else {
						// 第一个音频文件不必去掉文件头
						while (fis.read(buf) != -1) {
							fos.write(buf, 0, length);
							// After the first piece, firstFile is false, so every later piece in
							// this merge has its header stripped.
							firstFile = false;
						}
					}
					fos.flush();
					fis.close();
					System.out.println("合成文件长度：" + file.length());
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (fis != null) {
						try {
							fis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The pieces are deleted and list is cleared, so the next merge sees only pieces
			// recorded after this one.
			deleteListRecord();
			Logger.d(TAG, "mergeAllFiles OUT");
		} else {
			// With nothing to merge, only the target stream is closed; a newly created target
			// stays empty.
			if (null != fos) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reads list without a null check; it is called only from mergeAllFiles after list is known to
	 * be non-empty.
	 */
	private void deleteListRecord() {
		Logger.d(TAG, "deleteListRecord IN");
		for(int i = 0; i < list.size(); i++) {
			File file = new File(list.get(i));
			if (file.exists()) {
				file.delete();
			}
		}
		list.clear();
		Logger.d(TAG, "deleteListRecord OUT");
	}

	@Override
	protected void runOnUiThread(Runnable runnable) {
		super.runOnUiThread(runnable);
	}

	@Override
	public void destroy() {
		// Stops recording, then releases the recorder and player and cancels both timers, so
		// nothing keeps running after the page is gone.
		doStopRecord();
		if(mRecorder != null){
			try {
				mRecorder.release();
			} catch (Throwable e) {
				e.printStackTrace();
			}

		}
		if(mPlayer != null){
			mPlayer.release();
			mPlayer = null;
		}
		if(mRecordingTimer != null){
			mRecordingTimer.cancel();
			mRecordingTimer = null;
		}
		if(mPlayingTimer != null){
			mPlayingTimer.cancel();
			mPlayingTimer = null;
		}
	}

	/**
	 * 暂停录音
	 */
	public void pauseRecord(String callback){
		Logger.d(TAG, "pauseRecord IN");
		// The piece's duration is measured from its file before the recorder stops and is added to
		// the total. The piece is then listed, marked paused and stopped, and the tick is
		// cancelled.
		isPause = true;
		mDurationUntilNow += getVoiceDuration(mRecAudioFile);
		addVoicePieceToList();
		inThePause = true;
		doStopRecord();
		stopCallRecordingListener();
		try {
			Logger.d(TAG, "pauseRecord call callback:"+mLocalId);
			doJsCallback(URLEncoder.encode(mLocalId,"UTF-8"),callback);
			// The pause event carries the accumulated total, not the length of the last piece.
			doJsCall(URLEncoder.encode(mDurationUntilNow+"","UTF-8"), OnRecordPause);
			// Merging on each pause means mLocalId's file holds the audio recorded up to this
			// pause.
			mergeAllFiles(list);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}


		Logger.d(TAG, "pauseRecord OUT");
	}

	/**
	 * Measures a file's duration in ms with a throwaway MediaPlayer, released in finally on every
	 * path. An empty path or a failure falls back to the wall-clock time since mStartRecordTime.
	 */
	private long getVoiceDuration(String path){
		Logger.d(TAG, "getVoiceDuration IN");
		MediaPlayer mediaPlayer = new MediaPlayer();
		try {
			if (!TextUtils.isEmpty(path)){
				mediaPlayer.setDataSource(path);
				mediaPlayer.prepare();
				long duration = mediaPlayer.getDuration();
				Logger.d(TAG, "getVoiceDuration OUT#1");
				return duration;
			}else{
				Logger.d(TAG, "path非法 - "+path);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.d(TAG, "path非法 - "+path);
		} finally {
			mediaPlayer.release();
		}
		Logger.d(TAG, "getVoiceDuration OUT#2");
		return java.lang.System.currentTimeMillis() - mStartRecordTime;
	}

	/**
	 * 恢复录音
	 * @param voiceId 本地音频id
	 */
	public void resumeRecord(String voiceId, String callback){
		Logger.d(TAG, "resumeRecord IN");
		// The literal string "undefined" is treated as no id and replaced with the current session
		// id.
		if("undefined".equals(voiceId)){
			Logger.d(TAG, "localId is undefined");
			voiceId = mLocalId;
		}
		inThePause = false;

		// Starts a new piece and restarts the segment clock; mDurationUntilNow is kept, so ticks
		// continue from the paused total.
		doStartRecord();
		try {
			doJsCallback(URLEncoder.encode(voiceId +"", "UTF-8"), callback);
			doJsCall(URLEncoder.encode(mDurationUntilNow+"","UTF-8"), OnRecordResume);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Logger.d(TAG, "resumeRecord OUT");
	}

	/**
	 * 播放录音
	 * @param voiceId 本地音频id
	 */
	public void playVoice(String voiceId, final String callback){
		Logger.d(TAG, "playVoice IN");
		if("undefined".equals(voiceId)){
			Logger.d(TAG, "localId is undefined");
			voiceId = mLocalId;
		}
		// reset() returns a reused player to idle, so a new data source can be set.
		if(mPlayer == null){
			mPlayer = new MediaPlayer();
		}else{
			mPlayer.reset();
		}
		final String finalLocalId = voiceId;
		// On natural completion, doStopVoice sends OnPlayEnd for the id as resolved above.
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				doStopVoice(finalLocalId);
			}
		});
		if(!TextUtils.isEmpty(mRecOutPath)){
			// Plays the merged file for a session id, built with the same naming as mergeAllFiles;
			// failures are only logged.
			String url = mRecOutPath +voiceId+".amr";
			try {
				mPlayer.setDataSource(url);
				mPlayer.prepare();
				mPlayer.start();
			} catch (Exception e) {
				Logger.e(TAG, "播放失败");
			}
		}

		try {
			doJsCallback(URLEncoder.encode(voiceId +"", "UTF-8"), callback);
			// OnPlayStart carries the id and the clip's total duration in milliseconds, and then
			// the per-second position ticks begin.
			doJsCall(getRecordParams(NAME_LOCAL_ID,voiceId,NAME_TIME,mPlayer.getDuration() + ""), OnPlayStart);
			startCallPlayingListener();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}



		Logger.d(TAG, "playVoice OUT");
	}

	/**
	 * 暂停播放音频
	 * @param voiceId 音频id
	 */
	public void pauseVoice(String voiceId, String callback){
		Logger.d(TAG, "pauseVoice IN");
		// Without a player there is nothing to pause, and no callback or event is sent.
		if (mPlayer == null) {
			return;
		}
		mPlayer.pause();
		isPlayPaused = true;
		try {
			doJsCallback(URLEncoder.encode(voiceId +"", "UTF-8"), callback);
			// The pause event reports the position reached; the ticks stop after it is sent.
			doJsCall(getRecordParams(NAME_LOCAL_ID,voiceId,NAME_TIME,getPlayDurationTime() + ""), OnPlayPause);
			stopCallPlayingListener();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}


		Logger.d(TAG, "pauseVoice OUT");

	}
	/**
	 * 恢复播放音频
	 * @param voiceId 音频id
	 */
	public void resumeVoice(String voiceId, String callback){
		Logger.d(TAG, "resumeVoice IN");
		// A paused player restarts from its position. Otherwise playVoice plays the file again
		// from the beginning.
		if (isPlayPaused == true){
			mPlayer.start();
			try {
				doJsCallback(URLEncoder.encode(voiceId +"", "UTF-8"), callback);
				doJsCall(getRecordParams(NAME_LOCAL_ID,voiceId,NAME_TIME,getPlayDurationTime() + ""), OnPlayResume);
				startCallPlayingListener();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}else{
			playVoice(voiceId, callback);
		}
		Logger.d(TAG, "resumeVoice OUT");
	}

	/**
	 * Stops the ticks, then reports OnPlayEnd with the clip duration (or "0" with no player). stop
	 * and reset then leave the player ready for the next playVoice.
	 */
	private void doStopVoice(String voiceId){
		stopCallPlayingListener();

		try {
			doJsCall(getRecordParams(NAME_LOCAL_ID,voiceId,NAME_TIME,mPlayer != null ? mPlayer.getDuration()+"":"0"), OnPlayEnd);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mPlayer != null){
			mPlayer.stop();
			mPlayer.reset();
		}

	}
	/**
	 * 停止播放音频
	 * @param voiceId 音频id
	 */
	public void stopVoice(String voiceId,String callback){
		// Sends OnPlayEnd through doStopVoice before answering the page's callback with the id.
		Logger.d(TAG, "stopVoice IN - "+voiceId);
		doStopVoice(voiceId);
		try {
			doJsCallback(URLEncoder.encode(voiceId,"UTF-8"),callback);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (mPlayer != null){
			mPlayer.stop();
			mPlayer.reset();
		}
		Logger.d(TAG, "stopVoice OUT");
	}

	HorizontalProgressDialog uploadDialog;
	private JSONObject callbackData;
	/**
	 * canCancel and callbackData form a handshake between a one-second step posted with the dialog
	 * and the upload's onSuccess or onError. The first to run sets canCancel. The second closes
	 * the dialog and, on success, delivers any stored callbackData.
	 */
	private boolean canCancel;

	/**
	 * 上传音频文件
	 * @param localId 文件id
	 * @param uploadUrl 上传地址
	 */
	public void uploadVoice(String localId,String uploadUrl, String showProgress, final String callback){
		Logger.d("upload", "uploadVoice IN - "+localId);
		// Clears data left from an earlier upload so the handshake cannot deliver it.
		callbackData = null;
		// An "undefined" id returns without answering the callback.
		if("undefined".equals(localId)){
			Logger.d(TAG, "localId is undefined");
			Logger.d("upload", "uploadVoice OUT#1");

			return;
		}
		if(TextUtils.isEmpty(uploadUrl)||"undefined".equals(uploadUrl)){
			Logger.d(TAG, "uploadUrl is null");

			Logger.d("upload", "uploadVoice OUT#2");
			// A missing or "undefined" URL falls back to the default upload address plus its audio
			// upload path.
			uploadUrl = UrlConstants.getInstanse().getUploadNetAddress()+"dtres/audio/upload";
		}
		// The upload carries the user's uid and token, so it goes only to the app's own hosts.
		HttpUrl address = HttpUrl.parse(uploadUrl);
		// HttpUrl.parse returns null for URLs it cannot parse; the host must be internal or equal
		// to the default upload host, or error "4" is returned.
		if (address == null || !(InternalDomainCheck.getInstance().isInternalDomain(address.host())
				|| address.host().equals(HttpUrl.parse(UrlConstants.getInstanse().getUploadNetAddress()).host()))) {
			onUploadError(callback, "上传地址异常");
			return;
		}
		if (!NetworkType.isConnectTONetWork(MainApplication.getMyApplicationContext())) {
			onUploadError(callback, "网络连接异常");
			Logger.d("upload", "uploadVoice OUT#3");
			return;
		}

		try {
			Logger.d("upload", "showProgress:"+showProgress);
			// Only the exact string "1" shows the progress dialog.
			if (TextUtils.equals("1", showProgress)) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						uploadDialog = new HorizontalProgressDialog(mParentFragment.getActivity());
						uploadDialog.setIndeterminate(true);
						uploadDialog.setCancelable(false);
						uploadDialog.setTitle("声音上传中...");
						uploadDialog.show();
						canCancel = false;
						// Posted again with a 1000 argument; it either finishes the handshake or
						// marks that its own turn has passed.
						runOnUiThread(() -> {
							if (canCancel) {
								if (uploadDialog != null) {
									uploadDialog.cancel();
									uploadDialog = null;
								}

								if (callbackData != null) {
									onUploadSuccess(callback, callbackData);
								}
							} else {
								canCancel = true;
							}
						}, 1000);
					}
				});
			}

			// Saved so that a captcha retry in parseResult can rerun doUploadTask with the same id
			// and URL.
			uploadId=localId;
			srcUrl = uploadUrl;
			doUploadTask(uploadId,callback,srcUrl);

		} catch (Exception e) {
			e.printStackTrace();
		}

		Logger.d("upload", "uploadVoice OUT");

	}

	private int mUploadPercent;
	private String uploadId;
	private String srcUrl;
	public void doUploadTask(final String localId, final String callback, final String srcurl){
		// Runs on a background thread named "uploadVoice" because the upload call below is
		// synchronous.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// With no directory, this returns without answering the callback.
				if(TextUtils.isEmpty(mRecOutPath)){
					return;
				}
				// Ids containing a path separator or ".." are rejected with code "5", so the path
				// stays inside mRecOutPath.
				if(localId != null && (localId.contains(File.separator) || localId.contains(".."))){
					onUploadError("5", callback,"文件异常");
					return;
				}
				final String filePath = mRecOutPath +localId+".amr";
				final File file = new File(filePath);
				String result = null;
				// A missing or empty file is reported as code "5" before any network call.
				if(!file.exists() || file.length() == 0){
					onUploadError("5", callback,"文件异常");
					return;
				}
				try {
					String finalUrl =  srcurl;
					finalUrl = WebUtil.addGetParam(finalUrl,"callerSource","hotline");

					if (UserInfoMannage.hasLogined()) {
						// When logged in, a token parameter made of uid, "&" and token is added to
						// the URL.
						finalUrl = WebUtil.addGetParam(finalUrl, "token", UserInfoMannage.getInstance().getUser().getUid() + "&" + UserInfoMannage.getInstance().getUser().getToken());
					}

					Logger.d("upload", "finalUrl:"+srcurl);

					// Blocks this thread until the upload returns its response text; the callbacks
					// post dialog updates to the UI thread.
					result = UploadManager.uploadFileSyncWithUploadCallBack(finalUrl, UploadType.TYPE_ADUIO, new IUploadCallBack() {
						@Override
						public void onSuccess() {
							Logger.d("upload", "onSuccess");
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (uploadDialog != null) {
										if (canCancel) {
											uploadDialog.cancel();
											uploadDialog = null;
											if (callbackData != null) {
												onUploadSuccess(callback, callbackData);
											}
										} else {
											canCancel = true;
										}
									}
								}
							});
						}

						@Override
						public void onProgress(long current, long total) {
							Logger.d("upload", "onProgress:"+current+"/"+total);
							// E.g. 250 of 1,000 bytes gives 25. With a total of 0 the double
							// division yields NaN (cast to 0) or Infinity (cast to
							// Integer.MAX_VALUE).
							mUploadPercent = (int) (((double) current / (double) total)*100);
							Logger.d("upload", "mUploadPercent:"+mUploadPercent);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (uploadDialog != null) {
										uploadDialog.setProgress(mUploadPercent);
									}
								}
							});
						}

						@Override
						public void onError(int errorCode, String errorMsg) {
							Logger.d("upload", "onError:"+errorCode+":"+errorMsg);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (uploadDialog != null) {
										if (canCancel) {
											uploadDialog.cancel();
											uploadDialog = null;
										} else {
											canCancel = true;
										}
									}
								}
							});
						}
					}, filePath);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				// A FileNotFoundException leaves result null, which is reported here as error "4".
				if(TextUtils.isEmpty(result)){
					onUploadError(callback,"服务器返回异常");
					Logger.d("upload", "uploadVoice OUT#4");
					return;
				}
				Logger.d(TAG, "上传返回结果 - "+result);
				// parseResult returns data only for ret 0 with a non-empty array. Otherwise it has
				// already reported an error, started a captcha or, for ret 0 with an empty array,
				// stays silent.
				JSONObject data = parseResult(callback, result);
				if(data != null){
					// While the dialog is showing, the data is kept for the handshake to deliver;
					// otherwise it goes to the page now.
					if (uploadDialog!=null&&uploadDialog.isShowing()) {
						callbackData = data;
					}else {
						onUploadSuccess(callback, data);
						callbackData = null;
					}
				}
			}
		},"uploadVoice").start();
	}

	/**
	 * Sends {"ret":"0","msg":...,"data":data}, URL-encoded, with ret as a string.
	 */
	public void onUploadSuccess(String callback,JSONObject data){
		JSONObject ret = new JSONObject();
		try {
			ret.put("ret", "0");
			ret.put("msg", "上传成功");
			ret.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.d("upload", "ret:"+ret);
		try {
			doJsCallback(URLEncoder.encode(ret.toString(),"UTF-8"),callback);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	}
	/**
	 * Same reply shape as success, with the given code and an empty data string.
	 */
	public void onUploadError(String errorCode,String callback,String msg){
		JSONObject ret = new JSONObject();
		try {
			ret.put("ret", errorCode);
			ret.put("msg", msg);
			ret.put("data", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.d("upload", "ret:"+ret);
		try {
			doJsCallback(URLEncoder.encode(ret.toString(),"UTF-8"),callback);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	}
	public void onUploadError(String callback,String msg){
		// Code "4" covers address, network and server-response failures; file problems use "5".
		onUploadError("4", callback, msg);
	}
	public JSONObject parseResult(String callback, String result) {

		if(!TextUtils.isEmpty(result)){
			try {
				JSONObject jsonObject = new JSONObject(result);
				// getInt throws when ret is missing or not numeric, which lands in the catch and
				// becomes a server-response error.
				int retCode = jsonObject.getInt("ret");
				String retMsg = jsonObject.optString("msg");

				if (retCode == 0) {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					if(jsonArray.length() > 0){
						JSONObject ret = jsonArray.getJSONObject(0);
						return ret;
					}
				} else if (retCode == 50001) {//后端返回需要验证身份

					// For 50001, data is a JSON string that is parsed again to get the captcha
					// fields.
					String dataStr = jsonObject.optString("data");

					JSONObject dataJSON = new JSONObject(dataStr);
					Map<String, String> params = new HashMap<>();
					params.put("captchaId", dataJSON.optString("captchaId"));
					params.put("version", dataJSON.optString("version"));
					params.put("captchaInfo", dataJSON.optString("captchaInfo"));
					//弹出人机验证界面，并尝试重试
					new RiskManageUtil(new RiskManageUtil.RiskManageVerifyListener() {
						@Override
						public void onVerifySuccess() {
							// A passed verification reruns the whole upload with the saved
							// uploadId and srcUrl; a failed one does nothing.
							doUploadTask(uploadId, callback, srcUrl);//重试
						}

						@Override
						public void onVerifyCancle(int requestCode, String errMsg) {
							onUploadError(callback, errMsg);
						}

						@Override
						public void onVerifyFail(int requestCode, String errMsg) {
						}
					}).picIdentifyCodeVerify(params);

				} else {
					// Any other code shows the server message as a toast and returns it as error
					// "4".
					CustomToast.showFailToast(retMsg);
					onUploadError(callback, retMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				onUploadError(callback, "服务器返回异常");
			}
		}
		return null;
	}
	/**
	 * 获取上传进度信息
	 * @param voiceId 音频id
	 */
	public void getUploadProgress(String voiceId,String callback){
		try {
			// mUploadPercent starts at 0 and changes only in onProgress, so this reports the last
			// progress value seen.
			doJsCallback(getRecordParams(NAME_LOCAL_ID,voiceId,"progress",mUploadPercent+""), callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
