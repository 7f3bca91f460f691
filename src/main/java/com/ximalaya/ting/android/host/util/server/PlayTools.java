/*
 * Turns UI requests to play something (a track, a track list, a track id, an album, a radio or a
 * live room) into calls on XmPlayerManager, then decides whether the play page should be opened.
 * Most track paths run the same pipeline: a ChildProtectManager check, a LiveActionCallbackSafe
 * whose actionImpl holds the real work, a checkHasLiveOnline gate that can end the call, and
 * NetworkUtils.confirmNetwork, whose OK branch plays and whose cancel branch only loads. Id- and
 * album-based methods first fetch track details, play history or album pages through
 * CommonRequestM, then feed the result back into playTrack, playCommonList or loadAndPlay.
 * Live-room methods wait for the live bundle through Router and open a room with a
 * StartRoomIntent. The public static fields noShowPlayFragmentTrackId, showPlayFragmentReq and
 * isRequestRadioInfo are process-wide state that these paths write and other code can read.
 */
package com.ximalaya.ting.android.host.util.server;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.google.gson.Gson;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.earn.statistics.PushArrivedTraceManager;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.fixtoast.ToastCompat;
import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.framework.view.dialog.MyProgressDialog;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.PlayCompleteRecommendManager;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.live.LiveActionCallbackSafe;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.live.StartRoomIntent;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.LiveActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.childprotect.ChildProtectManager;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.host.manager.play.LivePlayControlUtil;
import com.ximalaya.ting.android.host.manager.play.PlayerManager;
import com.ximalaya.ting.android.host.manager.playlist.PlayListUtilForMainKt;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.base.ListModeBase;
import com.ximalaya.ting.android.host.model.track.TrackM;
import com.ximalaya.ting.android.host.util.RouteServiceUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.constant.AppConstants;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.host.xdcs.model.UserTrackCookie;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.live.program.Program;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.statistic.RecordModel;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.util.ModelUtil;
import com.ximalaya.ting.android.opensdk.util.PlayListMMKVUtil;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.history.IHistoryManagerForMain;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Raw types are suppressed for the whole class because CommonTrackList, List and IDataCallBack
 * appear without type arguments in several signatures and casts. Every member is static and no
 * instance state exists, so each call works only through the player singleton, the routers and the
 * three shared static fields.
 */
@SuppressWarnings("rawtypes")
public class PlayTools {
	public static final String ACTION_LAUNCH_FROM_WIDGET = "com.ximalaya.ting.android.launch_from_widget";
	/**
	 * Set to true when PlayLiveRadio's network prompt is accepted, and back to false only after
	 * playLiveRadioFixForCloud hands a schedule list to the player. If the live-online gate stops
	 * the call, the radio is already current, or the schedule request fails, the flag stays true.
	 */
	public static boolean isRequestRadioInfo;
	/**
	 * Set to true by checkToPlayFragmentAndSetPlayerType whenever a play page is requested.
	 * Nothing in this class sets it back to false, so once raised it stays raised until other code
	 * clears it.
	 */
	public static boolean showPlayFragmentReq;
	/**
	 * Cleared to 0 at the start of every playTrack and main playList action. It is set to the
	 * started track's data id only on the confirmed path where the play page stays hidden.
	 */
	public static long noShowPlayFragmentTrackId;//如果不需要显示播放fragment,用于比对播放的声音

	/**
	 * Result hook for the playTrackHistoy overloads that take a boolean play flag. onSuccess fires
	 * once a list has been set or started from local downloads or from server history. onError
	 * receives -1 with a resource string when the data is empty or the track is missing, -1 with
	 * the server message after a download fallback, or the request's own code.
	 */
	public interface IplayTrackHistoryCallback{
		void onSuccess();
		void onError(int error,String message);
	}
	
	
	/**
	 * Shorthand for playTrack with willPlay true, so the player starts as soon as the network
	 * prompt is accepted.
	 */
	public static void playTrack(final Context ctx, final Track track,final boolean isNeedShowPlayFragment,final View fromView) {
		playTrack(ctx,track,isNeedShowPlayFragment,fromView,true);
	}
	
	/**
	 * Plays one track and keeps the current play list around it. It returns at once for a null
	 * track or when child protection claims the sound. The work is wrapped in a
	 * LiveActionCallbackSafe, and for non-live kinds checkHasLiveOnline may end the call first.
	 * Inside the action, live_flv tracks go through confirmNetworkForLivePlay as a one-item list,
	 * and every other track is moved to the front of the current list. willPlay chooses playList
	 * or setPlayList on the OK branch. The cancel branch always loads the track alone with
	 * setPlayList.
	 */
	public static void playTrack(final Context ctx, final Track track,final boolean isNeedShowPlayFragment,final View fromView,final boolean willPlay) {
		Logger.logToFile("XiaoaiControl == playTrackHistoy 6 ");
		if(track == null){
			return;
		}
		Logger.logToFile("XiaoaiControl == playTrackHistoy 7 ");
		// When child protection returns true, this call ends before any player state or shared
		// field is touched.
		if(ChildProtectManager.checkCurrentSoundAndStartChildProtect(ctx, track)) {
			Logger.logToFile("XiaoaiControl == playTrackHistoy 8 ");
			return;
		}
		LiveActionCallbackSafe actionCallbackSafe=new LiveActionCallbackSafe() {
			@Override
			public void actionImpl() {
				String savePath=track.getDownloadedSaveFilePath();
				// A non-empty downloaded save path counts as local availability. This boolean is
				// what both network prompts receive as their second argument.
				boolean isValidKind = !TextUtils.isEmpty(savePath) ;
				// Cleared before either branch runs, so an id left by an earlier page-hidden play
				// cannot match this track.
				noShowPlayFragmentTrackId = 0;
				// isPlayModelLive is true only for kind live_flv with a positive data id. Such a
				// track replaces the whole play list with itself instead of being merged into it.
				if(PlayTools.isPlayModelLive(track)) {
					NetworkUtils.confirmNetworkForLivePlay(new NetworkUtils.ConfirmNetWorkClickCallBack() {

						@Override
						public void onOkCallBack() {
							// 播放直播
							XmPlayerManager.getInstance(ctx.getApplicationContext()).playList(Arrays.asList(track), 0);

							// The live branch passes isNeedShowPlayFragment as false.
							// checkToLiveAudioPlayFragment therefore always takes its no-page
							// branch and sets player type 0, whatever the caller asked for.
							Bundle bundle = new Bundle();
							bundle.putLong("roomId", track.getLiveRoomId());
							bundle.putLong("liveId", track.getDataId());
							
							checkToLiveAudioPlayFragment(ctx, bundle, false, fromView);
						}

						@Override
						public void onCancleCallBack() {
							// Cancelling the live prompt still loads the track as a one-item list
							// through setPlayList rather than playList.
							XmPlayerManager.getInstance(ctx.getApplicationContext()).setPlayList(Arrays.asList(track), 0);
						}
					}, isValidKind);
				} else {
					Logger.logToFile("XiaoaiControl == playTrackHistoy 9 ");
					NetworkUtils.confirmNetwork(new NetworkUtils.ConfirmNetWorkClickCallBack() {

						@Override
						public void onOkCallBack() {
							Logger.logToFile("XiaoaiControl == playTrackHistoy 10 ");
							// Without a page, the track id is remembered in
							// noShowPlayFragmentTrackId. With a page, the player is told that the
							// play page is showing before the list changes.
							if(!isNeedShowPlayFragment) {
								noShowPlayFragmentTrackId = track.getDataId();
							} else {
								XmPlayerManager.getInstance(ctx.getApplicationContext()).setPlayFragmentIsShowing(true);
							}
							PlayCompleteRecommendManager.getInstance().finishRecommend();
							// Starts from the player's current list, or from a new empty list when
							// the player reports null, so playing one track keeps its neighbours.
							List<Track> list = XmPlayerManager.getInstance(ctx.getApplicationContext()).getPlayList();
							if(list == null) {
								list = new ArrayList<Track>();

							}
							
							// 有可能播放列表里不包含传进来的track
							int position = -1;
							// Finds the track by data id. Example: list [A, B, C] with the track
							// matching C at index 2 becomes [C, A, B], with the passed object
							// taking C's place. A track that is not in the list is prepended, so
							// [A, B] becomes [T, A, B].
							for(int j = 0; j < list.size();++j){
								if(list.get(j).getDataId() == track.getDataId()){
									position = j;
									break;
								}
							}
							// A match at index 0 needs no move. In that case the existing list
							// entry stays and the passed object is not inserted, so its fields
							// such as the start position do not reach the list.
							if(position ==  -1 ) {
								list.add(0,track);
							}else if(position>0){
								list.remove(position);
								list.add(0,track);
							}
							
							// After the reorder, index 0 always holds the requested track.
							// willPlay only chooses between starting playback and loading the
							// list.
							if(willPlay) {
								XmPlayerManager.getInstance(ctx.getApplicationContext()).playList(list, 0);
							} else {
								XmPlayerManager.getInstance(ctx.getApplicationContext()).setPlayList(list, 0);
							}
							
							// The page is chosen from the track's own fields, tested in this
							// order: play source 31, then weike tracks (the full page or the
							// simple-play page), then type 4, then type 7. Every other track opens
							// the regular play page.
							if(track.getPlaySource() == 31){
								checkToOnePlayFrament(ctx, isNeedShowPlayFragment, fromView);
							}else if(track.isWeikeTrack) {
								if(!track.isWeikeSimplePlay) {
									Bundle bundle = new Bundle();
									bundle.putLong("key_live_roomid", track.getWeikeRoomId());
									bundle.putLong("key_live_lessonid", track.getWeikeLessonId());

									checkToWeikeLiveFragment(ctx, bundle, isNeedShowPlayFragment, fromView);
								}else {
									Bundle bundle = new Bundle();
								
									bundle.putLong("key_live_roomid", track.getWeikeRoomId());
									bundle.putLong("key_live_lessonid", track.getWeikeLessonId());
									bundle.putBoolean("key_is_weike_simpleplay", true);
									checkToWeikeSimplePlayFragment(ctx, bundle, isNeedShowPlayFragment, fromView);
								}
							}else if(track.getType() == 4) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("track_id",track.getDataId());
								checkToDubShowPPTPlayFragment(ctx, bundle, isNeedShowPlayFragment, fromView);
							}else if(7 == track.getType()){
								int startPlayPos;
								// Type 7 applies a start position given in whole units. Example:
								// getStartPlayPos() 12 gives 12 * 1000 - 500 = 11500. A value of 0
								// gives -500, which is clamped to 0. A negative start position
								// skips the seek entirely and only the page routing runs.
								if(track.getStartPlayPos() >= 0){
									startPlayPos = track.getStartPlayPos() * 1000 - 500;
									if(startPlayPos < 0){
										startPlayPos = 0;
									}
									// The list has just been handed to the player. If this track
									// is already the current sound, the player seeks to the
									// position. Otherwise the position is stored with
									// setHistoryPos under the track's id.
									PlayableModel currModel = XmPlayerManager.getInstance(ctx.getApplicationContext()).getCurrSound();
									if(currModel != null && currModel.getDataId() == track.getDataId()){
										XmPlayerManager.getInstance(ctx.getApplicationContext()).seekTo(startPlayPos);
									}else{
										XmPlayerManager.getInstance(ctx.getApplicationContext()).setHistoryPos(track.getDataId(), startPlayPos);
									}
								}
								checkToPlayFragment(ctx, isNeedShowPlayFragment, fromView);
							}
							else {
								checkToPlayFragment(ctx, isNeedShowPlayFragment, fromView);
							}
						}

						@Override
						public void onCancleCallBack() {
							Logger.logToFile("XiaoaiControl == playTrackHistoy 11 ");
							XmPlayerManager.getInstance(ctx.getApplicationContext()).setPlayList(Arrays.asList(track), 0);

						}
					}, isValidKind,NetworkUtils.getPlayType(track));
				}
			}
		};
		// The four live kinds skip the live-online gate. Every other kind is first offered to
		// checkHasLiveOnline together with the prepared callback, and a true result ends this
		// call.
		boolean needLiveOnlineSafeProtect= "live_flv".equals(track.getKind())|| "ent_live_flv".equals(track.getKind())
				|| "ugc_live_flv".equals(track.getKind())|| "live_course".equals(track.getKind());
		if(!needLiveOnlineSafeProtect) {
			if(checkHasLiveOnline(ctx,actionCallbackSafe)) {
				return;
			}
		}
		// Runs the prepared work through the callback's action() entry point. This is reached only
		// when no live-online check stopped the call.
		actionCallbackSafe.action();
	}

	/**
	 * Plays the track without any network prompt. It applies the same null check, child-protection
	 * check and live-online gate as playTrack, then replaces the whole play list with this single
	 * track and starts it. Play source 31 and every other source both end in the default-channel
	 * page routing with player type 2.
	 */
	public static void playTrackWithoutWifi(final Context ctx, final Track track,
			final boolean isNeedShowPlayFragment, final View fromView) {
		if(track == null){
			return;
		}
		if(ChildProtectManager.checkCurrentSoundAndStartChildProtect(ctx, track)) {
			return;
		}
		LiveActionCallbackSafe actionCallbackSafe=new LiveActionCallbackSafe() {
			@Override
			public void actionImpl() {
				PlayCompleteRecommendManager.getInstance().finishRecommend();
				XmPlayerManager.getInstance(ctx.getApplicationContext()).playList(Arrays.asList(track), 0);
				if(track.getPlaySource() == 31) {
					checkToOnePlayFrament(ctx, isNeedShowPlayFragment, fromView);
				}else {
					checkToPlayFragment(ctx, isNeedShowPlayFragment, fromView);
				} 
			}
		};
		if(checkHasLiveOnline(ctx,actionCallbackSafe)) {
			return;
		}
		actionCallbackSafe.action();
	}

	/**
	 * Default routing to the play page: channel DEFAULT_CHANNEL (0) and player type 2.
	 */
	private static void checkToPlayFragment(Context ctx, boolean isNeedShowPlayFragment, View fromView) {
		checkToPlayFragment(ctx, isNeedShowPlayFragment, fromView, DEFAULT_CHANNEL);
	}
	
	private static void checkToPlayFragment(Context ctx, boolean isNeedShowPlayFragment, View fromView , int channel) {
		checkToPlayFragmentAndSetPlayerType(ctx, isNeedShowPlayFragment, fromView,2,channel);
	}
	
	/**
	 * Used for play source 31. It ends in the same player type 2 and default channel as
	 * checkToPlayFragment.
	 */
	private static void checkToOnePlayFrament(Context ctx, boolean isNeedShowPlayFragment  ,View fromView){
		checkToPlayFragmentAndSetPlayerType(ctx, isNeedShowPlayFragment, fromView,2);
	}

	private static void checkToLiveAudioPlayFragment(Context ctx, Bundle bundle, boolean isNeedShowPlayFragment,
			View fromView) {
		if (isNeedShowPlayFragment) {
			if ((ctx instanceof MainActivity)) {
			} else if (MainApplication.getTopActivity() instanceof MainActivity) {

			}
		} else {
			// When no page is wanted, PlayerManager is switched to fragment-less playback with
			// player type 0.
			PlayerManager.getInstanse().setPlayWithNoFragment(0);
		}
	}
	
	private static void checkToPlayFragmentAndSetPlayerType(Context ctx, boolean isNeedShowPlayFragment, View fromView , int playerType) {
		checkToPlayFragmentAndSetPlayerType(ctx, isNeedShowPlayFragment, fromView, playerType, DEFAULT_CHANNEL);
	}
	
	/**
	 * The playList overloads form a chain. This form shows the page, and the chain ends at the
	 * seven-argument method with audition-continue false and recommend-finishing true unless a
	 * caller passes a different value.
	 */
	public static void playList(Context ctx, List<Track> list, int index, View fromView) {
		playList(ctx, list, index, true, fromView);
	}
	
	public static void playList(Context ctx, List<Track> list, int index,boolean isNeedShowPlayFragment, View fromView) {
		playList(ctx, list, index, isNeedShowPlayFragment, false, fromView);
	}

	public static void playList(Context ctx, List<Track> list, int index,boolean isNeedShowPlayFragment, View fromView, boolean isNeedFinishRecommend) {
		playList(ctx, list, index, isNeedShowPlayFragment, false, fromView, isNeedFinishRecommend);
	}
	
	public static void playList(Context ctx, List<Track> list, int index,boolean isNeedShowPlayFragment, boolean isContinuePlayWhenAuditionTrackPlayComplete,View fromView){
		playList(ctx, list, index, isNeedShowPlayFragment, isContinuePlayWhenAuditionTrackPlayComplete, fromView, true);
	}
	
	/**
	 * Plays a list starting at index. Null, empty or out-of-range input is rejected first. Child
	 * protection is then checked against the chosen entry, and the live-online gate may end the
	 * call. After that, confirmNetwork chooses between starting the list and loading it at the
	 * same index. A null entry at index ends the action without a prompt.
	 */
	public static void playList(final Context ctx, final List<Track> list, final int index,final boolean isNeedShowPlayFragment, final boolean isContinuePlayWhenAuditionTrackPlayComplete,final View fromView, boolean isNeedFinishRecommend) {
		if (null == list || list.isEmpty()) {
			return ;
		}
		
		if(index < 0 || index >= list.size()){
			return;
		}
		
		// Child protection receives both the list and the index, so it judges the entry that would
		// start.
		if(ChildProtectManager.checkCurrentSoundAndStartChildProtect(ctx, list, index)) {
			return;
		}
		LiveActionCallbackSafe actionCallbackSafe=new LiveActionCallbackSafe() {
			@Override
			public void actionImpl() {
				UserTrackCookie.getInstance().setXmPlayResource();
				Track track = list.get(index);
				if (track == null) {
					return;
				}
				
				String savePath=track.getDownloadedSaveFilePath();
				boolean isValidKind = !TextUtils.isEmpty(savePath);
				
				noShowPlayFragmentTrackId = 0;
				
				NetworkUtils.confirmNetwork(new NetworkUtils.ConfirmNetWorkClickCallBack() {

					@Override
					public void onOkCallBack() {
						if (isNeedFinishRecommend) {
							PlayCompleteRecommendManager.getInstance().finishRecommend();

						}
						// The audition-continue flag is set before playList, so it is already in
						// place when the list starts.
						XmPlayerManager.getInstance(ctx).setContinuePlayWhileAuditionTrackPlayComplete(isContinuePlayWhenAuditionTrackPlayComplete);
						XmPlayerManager.getInstance(ctx).playList(list, index);
						// Remembers the chosen track's id only when the page stays hidden.
						if(!isNeedShowPlayFragment){
							if(!ToolUtil.isEmptyCollects(list) && index >= 0 && index < list.size()){
								noShowPlayFragmentTrackId = list.get(index).getDataId();
							}
						}
						// Page routing reads the first track of the list, not the chosen one. It
						// tests play source 31 first, then weike full or simple play, and
						// otherwise opens the regular play page.
						if(list.get(0).getPlaySource() == 31) {
							checkToOnePlayFrament(ctx, isNeedShowPlayFragment, fromView);
						}else if(list.get(0).isWeikeTrack) {
							if(!list.get(0).isWeikeSimplePlay) {
								Bundle bundle = new Bundle();
								bundle.putLong("key_live_roomid", list.get(0).getWeikeRoomId());
								bundle.putLong("key_live_lessonid", list.get(0).getWeikeLessonId());

								checkToWeikeLiveFragment(ctx, bundle, isNeedShowPlayFragment, fromView);
							}else {
								Bundle bundle = new Bundle();
							
								bundle.putLong("key_live_roomid", list.get(0).getWeikeRoomId());
								bundle.putLong("key_live_lessonid", list.get(0).getWeikeLessonId());
								bundle.putBoolean("key_is_weike_simpleplay", true);
								checkToWeikeSimplePlayFragment(ctx, bundle, isNeedShowPlayFragment, fromView);
							}
						}else {
							checkToPlayFragment(ctx, isNeedShowPlayFragment, fromView);
						}
					}

					@Override
					public void onCancleCallBack() {
						XmPlayerManager.getInstance(ctx).setPlayList(list, index);
					}
				}, isValidKind,NetworkUtils.getPlayType(track));
			}
		};
		
		if(checkHasLiveOnline(ctx,actionCallbackSafe)) {
			return;
		}
		actionCallbackSafe.action();
	}

	public static void playListWithoutWifi(Context ctx, List<Track> list, int index,
			boolean isNeedShowPlayFragment, View fromView) {
		playListWithoutWifi( ctx,  list,  index,  isNeedShowPlayFragment,fromView ,null);
	}
	
	/**
	 * Plays the list at index with no network prompt. It checks only for a null context and a null
	 * or empty list, so callers must pass an index inside the list. The child-protection check and
	 * live-online gate still apply, and the extra bundle travels to the page routing.
	 */
	public static void  playListWithoutWifi(final Context ctx, final List<Track> list, final int index,
			final  boolean isNeedShowPlayFragment, final View fromView, final Bundle bundle) {
		if (ctx == null || null == list || list.isEmpty()) {
			return ;
		}
		
		if(ChildProtectManager.checkCurrentSoundAndStartChildProtect(ctx, list, index)) {
			return;
		}
		
		LiveActionCallbackSafe actionCallbackSafe=new LiveActionCallbackSafe() {
			@Override
			public void actionImpl() {
				UserTrackCookie.getInstance().setXmPlayResource();
				PlayCompleteRecommendManager.getInstance().finishRecommend();
				XmPlayerManager xm = XmPlayerManager.getInstance(ctx.getApplicationContext());
				xm.playList(list, index);
				if(list.get(0).getPlaySource() == 31) {
					checkToOnePlayFrament(ctx, isNeedShowPlayFragment, fromView);
				}else {
					checkToPlayFragmentAndSetPlayerType(ctx, isNeedShowPlayFragment, fromView , 2 , DEFAULT_CHANNEL , bundle);
				} 
			}
		};
		if(checkHasLiveOnline(ctx,actionCallbackSafe)) {
			return;
		}
		actionCallbackSafe.action();
	}
	
	/**
	 * CommonTrackList counterpart of playListWithoutWifi. The whole CommonTrackList, params
	 * included, goes to the player, while the page routing reads the first track of its track
	 * list.
	 */
	public static void  playCommonListWithoutWifi(final Context ctx, final CommonTrackList<Track> commonTrackList,final int index,
			final  boolean isNeedShowPlayFragment,final  View fromView, final Bundle bundle) {
		if (ctx == null || null == commonTrackList || ToolUtil.isEmptyCollects(commonTrackList.getTracks())) {
			return ;
		}
		
		if(ChildProtectManager.checkCurrentSoundAndStartChildProtect(ctx, commonTrackList.getTracks(), index)) {
			return;
		}
		
		LiveActionCallbackSafe actionCallbackSafe=new LiveActionCallbackSafe() {
			@Override
			public void actionImpl() {
				List<Track> list = commonTrackList.getTracks();
				
				UserTrackCookie.getInstance().setXmPlayResource();
				PlayCompleteRecommendManager.getInstance().finishRecommend();
				XmPlayerManager.getInstance(ctx.getApplicationContext()).playList(commonTrackList, index);
				if(list.get(0).getPlaySource() == 31) {
					checkToOnePlayFrament(ctx, isNeedShowPlayFragment, fromView);
				}else {
					checkToPlayFragmentAndSetPlayerType(ctx, isNeedShowPlayFragment, fromView , 2 , DEFAULT_CHANNEL , bundle);
				} 
			}
		};
		
		if(checkHasLiveOnline(ctx,actionCallbackSafe)) {
			return;
		}
		actionCallbackSafe.action();
	}
	
	/**
	 * True only when the current sound is a Track whose album id matches and the player reports
	 * that it is playing. Radios, schedules and tracks without an album give false.
	 */
	public static boolean isAlbumPlaying(Context ctx, final long albumId) {
		PlayableModel playableModel = XmPlayerManager.getInstance(ctx).getCurrSound();
		if (playableModel != null && playableModel instanceof Track) {
			Track track = (Track) playableModel;
			return track.getAlbum() != null && track.getAlbum().getAlbumId() == albumId && XmPlayerManager.getInstance(ctx).isPlaying();
		}
		return false;
	}

	/**
	 * Uses the same album match as isAlbumPlaying, but checks whether an ad is playing for that
	 * album.
	 */
	public static boolean isAlbumAdPlaying(Context ctx, final long albumId) {
		PlayableModel playableModel = XmPlayerManager.getInstance(ctx).getCurrSound();
		if (playableModel instanceof Track) {
			Track track = (Track) playableModel;
			return track.getAlbum() != null && track.getAlbum().getAlbumId() == albumId && XmPlayerManager.getInstance(ctx).isAdPlaying();
		}
		return false;
	}

	/**
	 * Uses the same album match, but checks the player's buffering state.
	 */
	public static boolean isAlbumBuffering(Context ctx, final long albumId) {
		PlayableModel playableModel = XmPlayerManager.getInstance(ctx).getCurrSound();
		if (playableModel instanceof Track) {
			Track track = (Track) playableModel;
			return track.getAlbum() != null && track.getAlbum().getAlbumId() == albumId &&
					XmPlayerManager.getInstance(ctx).isBuffering();
		}
		return false;
	}

	/**
	 * Checks only the album match, whatever the play state.
	 */
	public static boolean isCurrentAlbum(Context ctx, final long albumId) {
		PlayableModel playableModel = XmPlayerManager.getInstance(ctx).getCurrSound();
		if (playableModel instanceof Track) {
			Track track = (Track) playableModel;
			return track.getAlbum() != null && track.getAlbum().getAlbumId() == albumId;
		}
		return false;
	}

	/**
	 * Returns the current sound as a Track by calling getCurrSoundIgnoreKind with true.
	 */
	public static Track getCurTrack(Context ctx) {
		return XmPlayerManager.getInstance(ctx).getCurrSoundIgnoreKind(true);
	}
	
	public static Track getCurTrack(Context ctx,boolean isIgnoreKind) {
		if(XmPlayerManager.getInstance(ctx)!=null) {
			return XmPlayerManager.getInstance(ctx).getCurrSoundIgnoreKind(isIgnoreKind);
		}
		
		return null;
	}

	/**
	 * Returns -1 when there is no current track, which callers can compare against real ids.
	 */
	public static long getCurTrackId(Context ctx) {
		Track track = getCurTrack(ctx);
		if (track != null) {
			return track.getDataId();

		}

		return -1;
	}
	
	public static boolean isPlayingFeedTracks() {
		return XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).isPlayingFeedTracks();
	}
	
	/**
	 * Opens the feed play page through the main bundle's fragment action, passing -1. Any
	 * exception on the way is caught and only printed, so the caller gets no signal when the page
	 * does not open.
	 */
	public static void startFeedPlayPage(BaseFragment2 fragment){
		try{
			MainActionRouter actionRouter =(MainActionRouter) Router.getActionRouter("main");
			BaseFragment2 fg = actionRouter.getFragmentAction().newFeedPlayFragment(-1);
			if(fg != null) {
				fragment.startFragment(fg);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static void startFeedPlayPage(MainActivity context){
		try{
			MainActionRouter actionRouter =(MainActionRouter) Router.getActionRouter("main");
			BaseFragment2 fragment = actionRouter.getFragmentAction().newFeedPlayFragment(-1);
			if(fragment != null) {
				context.startFragment(fragment);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Decided by Track.equals against the current sound. A null model throws NullPointerException
	 * here.
	 */
	public static boolean isCurrentTrack(Context mContext, Track model) {
		return model.equals(XmPlayerManager.getInstance(mContext).getCurrSound());
	}

	public static boolean isCurrentTrack(Context mContext, Track model,boolean isIgnoreKind) {
		return model.equals(XmPlayerManager.getInstance(mContext).getCurrSound(isIgnoreKind));
	}
	
	/**
	 * An id of 0 or below never matches, so two tracks without ids are not treated as the same
	 * playing sound.
	 */
	public static boolean isCurrentTrackPlaying(Context context, Track needToCheckTrack){
		XmPlayerManager mXmPlayerManager = XmPlayerManager.getInstance(context);

		PlayableModel currentModel = mXmPlayerManager.getCurrSound();
		if (currentModel != null && needToCheckTrack != null &&
				needToCheckTrack.getDataId() > 0 &&
				currentModel.getDataId() == needToCheckTrack.getDataId()
				&& mXmPlayerManager.isPlaying()) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Weike sounds are matched by their string weikeTrackId rather than by data id.
	 * TextUtils.equals treats two nulls as equal.
	 */
	public static boolean isCurrentWeikeTrackPlaying(Context context, String trackId) {
		XmPlayerManager mXmPlayerManager = XmPlayerManager.getInstance(context);

		PlayableModel currentModel = mXmPlayerManager.getCurrWeikeSound(true);
		if (currentModel != null && TextUtils.equals(trackId,
				currentModel.weikeTrackId)) {
			return mXmPlayerManager.isPlaying();
		} else {
			return false;
		}
	}
	
	/**
	 * Uses the same match as isCurrentWeikeTrackPlaying without checking play state, so it is true
	 * both while playing and while paused.
	 */
	public static boolean isCurrentWeikeTrackPlayOrPause(Context context, String trackId) {
		XmPlayerManager mXmPlayerManager = XmPlayerManager.getInstance(context);

		PlayableModel currentModel = mXmPlayerManager.getCurrWeikeSound(true);
		return currentModel != null && TextUtils.equals(trackId,
				currentModel.weikeTrackId);
	}

	public static void goPlayByTrackId(Context actContext,
			long trackId, View fromView, int playSource,boolean isNeedShowPlayFragment,boolean checkPlayList) {
		goPlayByTrackId(actContext,trackId,fromView,playSource,isNeedShowPlayFragment,checkPlayList, true);
	}
	
	/**
	 * Plays a track by id. When checkPlayList is set and the current list holds an entry equal to
	 * a bare Track that carries only this id, that index is played and no request is made.
	 * Otherwise the full details are fetched and played through playTrack with the given play
	 * source and play-complete flag. A null response does nothing, and an error shows the server
	 * message as a toast.
	 */
	public static void goPlayByTrackId(final Context actContext,
			long trackId, final View fromView, final int playSource, final boolean isNeedShowPlayFragment, boolean checkPlayList, final boolean isNeedLoadPlayCompleteData) {
		 final Track track = new Track();
		 track.setDataId(trackId);
		 XmPlayerManager mXmPlayerManager = XmPlayerManager.getInstance(actContext);
		 List<Track> list = mXmPlayerManager.getPlayList();
		 
		 // contains and indexOf depend on Track.equals matching the id-only probe against full
		 // list entries.
		 if (checkPlayList && null != list && list.size() != 0 && list.contains(track)) {
			 int index = list.indexOf(track);
			 if (index >= 0) {
				mXmPlayerManager.play(index);
				return;
			}
		 }
		 Map<String, String> map = new HashMap<String, String>();
		 map.put("trackId", trackId + "");
		 CommonRequestM.getTrackInfoDetail(map,new IDataCallBack<TrackM>() {
				@Override
				public void onSuccess(TrackM object) {
					if (object != null) {
						object.setPlaySource(playSource);
						object.setUpdateStatus(true);
						object.setNeedLoadPlayCompleteData(isNeedLoadPlayCompleteData);
						PlayCompleteRecommendManager.getInstance().finishRecommend();
						PlayTools.playTrack(actContext, object, isNeedShowPlayFragment, fromView);
					}
				}
				
				@Override
				public void onError(int code, String message) {
					CustomToast.showFailToast(message);
				}

			});
	}
	
	
	/**
	 * Fetches the details and plays from startPos. The result is marked type 7, so playTrack takes
	 * its start-position branch, and startPos becomes its start play position. This overload never
	 * looks at the current list.
	 */
	public static void goPlayByTrackId(final Context actContext,
			long trackId, final View fromView, final int playSource,final boolean isNeedShowPlayFragment,final int startPos) {
		 Map<String, String> params = new ArrayMap<String, String>(1);
		 params.put("trackId", trackId + "");
		 CommonRequestM.getTrackInfoDetail(params,new IDataCallBack<TrackM>() {
				@Override
				public void onSuccess(TrackM object) {
					if (object != null) {
						object.setPlaySource(playSource);
						object.setUpdateStatus(true);
						PlayCompleteRecommendManager.getInstance().finishRecommend();
						// Type 7 makes playTrack compute startPos * 1000 - 500, clamped at 0,
						// before seeking or storing the history position.
						object.setType(7);
						object.setStartPlayPos(startPos);
						PlayTools.playTrack(actContext, object, isNeedShowPlayFragment, fromView);
					}
				}
				
				@Override
				public void onError(int code, String message) {
					CustomToast.showFailToast(message);
				}

			});
	}

	/**
	 * Default for this overload: the current list is checked first.
	 */
	public static void goPlayByTrackId(Context actContext,
			long trackId, View fromView, int playSource,boolean isNeedShowPlayFragment) {
		goPlayByTrackId(actContext,trackId,fromView,playSource,isNeedShowPlayFragment,true);
	}


	public static void goPlayByTrackId(Context actContext,
									   long trackId, View fromView, int playSource) {
		goPlayByTrackId(actContext,trackId,fromView,playSource,true);
	}


	/**
	 * Defers playCommonList until the player service is connected. When it is already connected,
	 * the list plays at once.
	 */
	public static void playCommonListAfterPlayServiceConnected(final Context ctx, final CommonTrackList data, final int position,
															   final boolean startPlayer, final View fromView) {
		if(!XmPlayerManager.getInstance(ctx).isConnected()) {
			XmPlayerManager.getInstance(ctx).addOnConnectedListerner(new XmPlayerManager.IConnectListener() {
				@Override
				public void onConnected() {
					// The listener removes itself on its first onConnected, so the play request
					// fires only once.
					XmPlayerManager.getInstance(ctx).removeOnConnectedListerner(this);
					Logger.d("playTools","playCommonListAfterPlayServiceConnected connected 2");
					playCommonList(ctx, data, position, startPlayer, fromView);
				}
			});
		}else{
			Logger.d("playTools","playCommonListAfterPlayServiceConnected connected 1");
			playCommonList(ctx, data, position, startPlayer, fromView);
		}
	}
	
	public static void playCommonList(Context ctx, CommonTrackList data, int position,
			boolean startPlayer, View fromView) {
		playCommonList(ctx,data,position,startPlayer,fromView,DEFAULT_CHANNEL);
	}
	
	/**
	 * Channel passed to the play-page routing when the caller gives none.
	 */
	private final static int DEFAULT_CHANNEL = 0;
	
	public static void playCommonList(Context ctx, CommonTrackList data, int position,
			boolean startPlayer, View fromView ,final int channel){
		playCommonList(ctx, data, position, startPlayer, fromView, channel, true);
	}
	
	public static void playCommonList(Context ctx, CommonTrackList data, int position,
			boolean startPlayer, View fromView ,final int channel , final boolean isWillPlay){
		playCommonList(ctx, data, position, startPlayer, fromView, channel, isWillPlay, null);
	}

	/**
	 * Main entry point for lists. It rejects null data, a null or empty track list, and a position
	 * outside that list. It then runs child protection, the live-online gate and confirmNetwork in
	 * that order. isWillPlay chooses playList or setPlayList on the OK branch, and playBundle is
	 * passed on to the page routing.
	 */
	public static void playCommonList(final Context ctx, final CommonTrackList data, final int position,
			final boolean isNeedShowPlayFragment, final View fromView ,final int channel ,
									  final boolean isWillPlay , final Bundle playBundle) {
		Logger.logToFile("XiaoaiControl == playCommonList 1 ");
		if(data == null || data.getTracks() == null || data.getTracks().size() == 0
				|| position >= data.getTracks().size() || position < 0){
			return;
		}
		Logger.logToFile("XiaoaiControl == playCommonList 2 ");
		if(ChildProtectManager.checkCurrentSoundAndStartChildProtect(ctx, data.getTracks(), position)) {
			return;
		}
		Logger.logToFile("XiaoaiControl == playCommonList 3 ");
		LiveActionCallbackSafe actionCallbackSafe=new LiveActionCallbackSafe() {
			@Override
			public void actionImpl() {
				Logger.logToFile("XiaoaiControl == playCommonList 4 ");
				UserTrackCookie.getInstance().setXmPlayResource();
				final Object obj = data.getTracks().get(position);
				// A non-Track entry keeps isValidKind false and play type 0. For a Track entry,
				// the download service decides whether the file exists locally.
				boolean isValidKind = false;
				int playType = 0;
				if(obj instanceof Track) {
					Track track = (Track) obj;
					playType = NetworkUtils.getPlayType(track);
					isValidKind = RouteServiceUtil.getDownloadService().isDownloadedAndFileExist(track);
				}
				NetworkUtils.confirmNetwork(new NetworkUtils.ConfirmNetWorkClickCallBack() {

					@Override
					public void onOkCallBack() {
						Logger.logToFile("XiaoaiControl == playCommonList 5 ");
						// When a page is requested, the page-showing flag is set before the list
						// is handed to the player.
						if(isNeedShowPlayFragment) {
							XmPlayerManager.getInstance(ctx).setPlayFragmentIsShowing(true);
						}
						PlayCompleteRecommendManager.getInstance().finishRecommend();
						// With the service connected, the list is applied now. Otherwise the same
						// work waits for the first onConnected, and the listener removes itself so
						// it runs once. The page routing below runs straight away in both cases
						// without waiting for the connection.
						if(XmPlayerManager.getInstance(ctx).isConnected()) {
							Logger.logToFile("XiaoaiControl == playCommonList 6 ");
							if(obj instanceof Track) {
								seekToStartPos(ctx,(Track) obj);
							}
							
							if(isWillPlay) {
								XmPlayerManager.getInstance(ctx).playList(data, position);
							}else {
								XmPlayerManager.getInstance(ctx).setPlayList(data, position);
							}
						}else {
							Logger.logToFile("XiaoaiControl == playCommonList 7 ");
							XmPlayerManager.getInstance(ctx).addOnConnectedListerner(new XmPlayerManager.IConnectListener() {
								@Override
								public void onConnected() {
									Logger.logToFile("XiaoaiControl == playCommonList 8 ");
									XmPlayerManager.getInstance(ctx).removeOnConnectedListerner(this);
									
									if(obj instanceof Track) {
										seekToStartPos(ctx,(Track) obj);
									}
									
									if(isWillPlay) {
										XmPlayerManager.getInstance(ctx).playList(data, position);
									}else {
										XmPlayerManager.getInstance(ctx).setPlayList(data, position);
									}
								}
							});
						}
						
						
						
						// A first track with play source 31 forces the default channel, and any
						// other list uses the caller's channel. Both calls use player type 2 and
						// pass playBundle.
						if (data.getTracks().get(0) instanceof Track && ((Track) data.getTracks().get(0)).getPlaySource() == 31) {
							checkToPlayFragmentAndSetPlayerType(ctx, isNeedShowPlayFragment, fromView , 2 , DEFAULT_CHANNEL , playBundle);
						} else {
							checkToPlayFragmentAndSetPlayerType(ctx, isNeedShowPlayFragment, fromView , 2 , channel , playBundle);
						}
					}

					@Override
					public void onCancleCallBack() {
						Logger.logToFile("XiaoaiControl == playCommonList 6 ");
						// Cancel loads the list at the same position with setPlayList, the same
						// call the isWillPlay false path makes.
						XmPlayerManager.getInstance(ctx).setPlayList(data, position);
					}
				}, isValidKind,playType);
			}
		};

		if(checkHasLiveOnline(ctx,actionCallbackSafe)) {
			return;
		}
		actionCallbackSafe.action();
	}

	/**
	 * Applied before the list is handed to the player. It scales the start position by 1000 and
	 * stores it as that track's history position. Example: 90 gives 90000. Negative starts are
	 * filtered out first, so start can only turn negative through int overflow, and then 0 is
	 * stored. Nothing happens unless the track asks for a seek.
	 */
	private static void seekToStartPos(Context ctx, Track from) {
		if(from != null && from.isNeedSeekToDesPos() && from.getStartPlayPos() >= 0){
			int start = from.getStartPlayPos() * 1000;
			if(start < 0){
				start = 0;
			}
			XmPlayerManager.getInstance(ctx).setHistoryPos(from.getDataId(), start);
		}
	}


	/**
	 * Both overloads check against BaseApplication's main activity, not against the given context.
	 * The one-argument form serves the radio path, and the other form also hands over the deferred
	 * action callback.
	 */
	private static boolean checkHasLiveOnline(final Context ctx) {
		 return LivePlayControlUtil.checkHasLiveOnline(BaseApplication.getMainActivity());
    }

	private static boolean checkHasLiveOnline(final Context ctx,LiveActionCallbackSafe liveActionCallbackSafe) {
		 return LivePlayControlUtil.checkHasLiveOnline(BaseApplication.getMainActivity(),liveActionCallbackSafe);
	}


	/**
	 * Resumes the current sound after the network prompt, and cancel leaves the player untouched.
	 * The prompt receives the negation of isOnlineSource and the play type of the current sound.
	 */
	public static void play(final Context ctx) {
		NetworkUtils.confirmNetwork(new NetworkUtils.ConfirmNetWorkClickCallBack() {

			@Override
			public void onOkCallBack() {
				XmPlayerManager.getInstance(ctx).play();
			}

			@Override
			public void onCancleCallBack() {

			}
		}, !XmPlayerManager.getInstance(ctx).isOnlineSource(),NetworkUtils.getPlayType(XmPlayerManager.getInstance(ctx).getCurrSound()));
	}

	/**
	 * A true isValidKind plays the index at once with no prompt. Otherwise playback waits for the
	 * network prompt, which uses the play type of the track at that index. Cancel does nothing.
	 */
	public static void play(final Context ctx, final int playIndex,
			boolean isValidKind) {
		if (isValidKind) {
			XmPlayerManager.getInstance(ctx).play(playIndex);
		} else {
			NetworkUtils.confirmNetwork(new NetworkUtils.ConfirmNetWorkClickCallBack() {
				@Override
				public void onOkCallBack() {
					XmPlayerManager.getInstance(ctx)
							.play(playIndex);
				}

				@Override
				public void onCancleCallBack() {

				}
			}, isValidKind, NetworkUtils.getPlayType(XmPlayerManager.getInstance(ctx).getTrack(playIndex)));
		}
	}

	/**
	 * Same as the three-argument form, except that isAutoPlayWhenConfirm false only moves the play
	 * index with setPlayIndex instead of starting playback.
	 */
	public static void play(final Context ctx, final int playIndex,
			boolean isValidKind,boolean isAutoPlayWhenConfirm) {
		if (isValidKind) {
			if(isAutoPlayWhenConfirm){
				XmPlayerManager.getInstance(ctx).play(playIndex);
			}else{
				XmPlayerManager.getInstance(ctx).setPlayIndex(playIndex);
			}
		} else {
	
			NetworkUtils.confirmNetwork(new NetworkUtils.ConfirmNetWorkClickCallBack() {
	
				@Override
				public void onOkCallBack() {
					if(isAutoPlayWhenConfirm){
						XmPlayerManager.getInstance(ctx).play(playIndex);
					}else{
						XmPlayerManager.getInstance(ctx).setPlayIndex(playIndex);
					}
				}
	
				@Override
				public void onCancleCallBack() {

				}
			}, isValidKind, NetworkUtils.getPlayType(XmPlayerManager.getInstance(ctx).getTrack(playIndex)));
		}
	
	}

	/**
	 * Sets play source 18 on every track in the passed list itself, then plays through
	 * playCommonList.
	 */
	private static void loadAndPlay(final Context mContext,
			final CommonTrackList<TrackM> list, final int playIndex, final View fromView, final boolean isNeedShowPlayFragment) {
		for(Track t : list.getTracks()){
			t.setPlaySource(18);
		}
		playCommonList(mContext, list, playIndex, isNeedShowPlayFragment, fromView);
	}
	
	/**
	 * Wraps a sorted downloaded list in a CommonTrackList whose local_is_asc param is the negation
	 * of the album's sort order from the main router. Example: isAlbumAsc true gives the value
	 * "false". If the router call throws, asc stays true and the param is still "false".
	 */
	private static CommonTrackList<Track> getCommonTrackList(Context activity,long albumId , List<Track> downloadedTrackListInAlbumSorted){
		CommonTrackList<Track> commonTrackList = new CommonTrackList<>();
		commonTrackList.setTracks(downloadedTrackListInAlbumSorted);
		
		Map<String, String> params = new HashMap<>();
		
		boolean asc = true;
		try {
			MainActionRouter router = (MainActionRouter) Router.getActionRouter("main");
			asc = router.getFunctionAction().isAlbumAsc(activity,albumId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The param holds the inverted flag, so an album read as descending is stored as "true".
		params.put("local_is_asc", String.valueOf(!asc));

		commonTrackList.setParams(params);

		return commonTrackList;
	}
	
	
	
	/**
	 * Shorthand for playTrackHistoy with the play page shown and driving mode off.
	 */
	public static void playTrackHistoy(final Context activity,final boolean play,
									   final Track t,final IplayTrackHistoryCallback uiCallback){
		playTrackHistoy(activity,play,t,uiCallback,true,false);
	}


	public static void playTrackHistoy(final Context activity,final boolean play,
			final Track t,final IplayTrackHistoryCallback uiCallback,boolean isShowPlayFragment,boolean inDrivingMode){
		playTrackHistoy(activity,play,t,uiCallback,isShowPlayFragment,inDrivingMode,false);
	}
	
	public static void playTrackHistoy(final Context activity,final boolean play,
			final Track t,final IplayTrackHistoryCallback uiCallback,boolean isShowPlayFragment,boolean inDrivingMode, boolean skipCompleteSound){
		playTrackHistoy(activity,play,t,uiCallback,isShowPlayFragment,inDrivingMode,skipCompleteSound,false);
	}
	
	public static void playTrackHistoy(final Context activity,final boolean play,
			final Track t,final IplayTrackHistoryCallback uiCallback,boolean isShowPlayFragment,boolean inDrivingMode, boolean skipCompleteSound, IDataCallbackWithDriveMode dataCallbackWithDriveMode){
		playTrackHistoy(activity,play,t,uiCallback,isShowPlayFragment,inDrivingMode,skipCompleteSound,false, dataCallbackWithDriveMode);
	}
	
	/**
	 * Sets up or starts playback of t within its album, preferring local downloads. Unless
	 * skipLocalDownload is set, a downloaded t that has an album plays from that album's
	 * downloaded list. Otherwise play history is requested from the server and the returned page
	 * is played or loaded. If the request fails, the album's downloaded tracks, sorted by download
	 * time, are used instead. The openPlaySortOptimization MMKV switch is read at each decision,
	 * and when on it replaces list-based playback with playTrackWithAlbum.
	 */
	public static void playTrackHistoy(final Context activity, final boolean play,
			final Track t, final IplayTrackHistoryCallback uiCallback, boolean isShowPlayFragment, boolean inDrivingMode,
			boolean skipCompleteSound, boolean skipLocalDownload) {
		if (!skipLocalDownload && RouteServiceUtil.getDownloadService().isDownloadedAndFileExist(t)) {
			SubordinatedAlbum album = t.getAlbum();

			if (album != null) {

				List<Track> downloadedTrackListInAlbumSorted = RouteServiceUtil.getDownloadService()
						.getDownloadedTrackListInAlbumSorted(album.getAlbumId());

				boolean asc = true;
				try {
					MainActionRouter router = (MainActionRouter) Router.getActionRouter("main");
					asc = router.getFunctionAction().isAlbumAsc(activity, album.getAlbumId());
				} catch (Exception e) {
					e.printStackTrace();
				}

				// When isAlbumAsc is false, the download service's sorted list is reversed in
				// place. If the router throws, asc stays true and the list keeps the service's
				// order.
				if (!asc) {
					Collections.reverse(downloadedTrackListInAlbumSorted);
				}

				if (downloadedTrackListInAlbumSorted != null && downloadedTrackListInAlbumSorted.size() > 0) {
					for (Track track : downloadedTrackListInAlbumSorted) {
						// Every downloaded track in the album gets play source 18 before playback.
						track.setPlaySource(18);
					}

					// t's position sets the start index. When t is not in the downloaded list,
					// nothing is played, but onSuccess is still reported below and the method
					// returns.
					int startClickedDowned = downloadedTrackListInAlbumSorted.indexOf(t);
					if (startClickedDowned >= 0) {
						if (play) {
							// With the switch on, playTrackWithAlbum rebuilds the album play list
							// around t instead of playing the downloaded list.
							if(MMKVUtil.getInstance().getBoolean("openPlaySortOptimization", false)) {
								playTrackWithAlbum(activity, t, isShowPlayFragment);
							}else {
								playCommonList(activity, getCommonTrackList(activity,album.getAlbumId(), downloadedTrackListInAlbumSorted)
										, startClickedDowned, isShowPlayFragment, null);
							}
						} else {
							if(MMKVUtil.getInstance().getBoolean("openPlaySortOptimization", false)) {
								// The four-argument playTrackWithAlbum with both booleans false
								// loads without a page and without starting playback.
								playTrackWithAlbum(activity, t, false, false);
							}else {
								XmPlayerManager.getInstance(activity).setPlayList(getCommonTrackList(activity,album.getAlbumId(), downloadedTrackListInAlbumSorted), startClickedDowned);
							}
						}
					}
					if (uiCallback != null) {
						uiCallback.onSuccess();
					}
					return;
				}

			}
		}

		// Request params: albumId falls back to "0" when t has no album.
		final HashMap<String, String> params = new HashMap<>();

		params.put("albumId", (t.getAlbum() != null ? "" + t.getAlbum().getAlbumId() : "0"));
		params.put("trackId", "" + t.getDataId());
		
		int sort = 0;
		IHistoryManagerForMain service = RouterServiceManager.getInstance().getService(IHistoryManagerForMain.class);
		if(service != null) {
			sort = service.getAlbumSortByAlbumId(t.getAlbum() != null ? t.getAlbum().getAlbumId() : 0);
		}
		
		
		// asc is "true" when the history service reports sort 0 for the album, and also when that
		// service is absent, since sort then stays 0.
		params.put("asc", String.valueOf(sort == 0));
		
		if(inDrivingMode) {
			params.put("inDrivingMode", "true");
		}

		CommonRequestM.getPlayHistory(params, new IDataCallBack<ListModeBase<TrackM>>() {

			@Override
			public void onSuccess(ListModeBase<TrackM> object) {
				// A null response or null list reports the generic network error string and leaves
				// the player alone.
				if(object == null || object.getList() == null) {

					if(uiCallback != null) {
						uiCallback.onError(-1, activity.getResources().getString(R.string.host_network_error));
					}

					return;
				}

				// A returned page without t reports the track-deleted string, and nothing is
				// loaded.
				if(object.getList().indexOf(t) == -1) {
					if(uiCallback != null) {
						uiCallback.onError(-1, activity.getResources().getString(R.string.host_track_deleted));
					}
					return;
				}
				// The paging values from the response are written into the same params map that
				// was sent with the request.
				int nextId = object.getPageId();
				int total_page = object.getMaxPageId();
				int total = object.getTotalCount();
				params.put("page", "" + nextId);
				params.put("total_page", String.valueOf(total_page));
				params.put("pre_page",String.valueOf(nextId-1));
				int playIndex = -1;
				if(object.getList() != null) {

					if(uiCallback != null) {
						// onSuccess is reported before playback is set up, so the callback runs
						// before the player receives the list.
						uiCallback.onSuccess();
					}
					playIndex = object.getList().indexOf(t);
					Logger.d("playHis","skipCompleteSound " + skipCompleteSound + ", playIndex: "  + playIndex  + ", listSize: " + object.getList().size());
					// skipCompleteSound moves on to the next entry when t's saved history position
					// counts as complete. Example: five entries with t at index 2 and a finished
					// position give index 3. With t at index 4, the check 4 + 1 < 5 fails and t is
					// kept.
					if(skipCompleteSound && playIndex + 1 < object.getList().size()){
						int lastPos = XmPlayerManager.getInstance(activity).getHistoryPos(t.getDataId());
						boolean trackPlayComplete = ToolUtil.isTrackPlayComplete(lastPos, t.getDuration());
						Logger.d("playHis","skipCompleteSound true, lastPos: " + lastPos + "，"
								+ " t.getDuration(): " + t.getDuration()
								+ ", trackPlayComplete: " + trackPlayComplete);
						if(trackPlayComplete){
							Logger.d("playHis","trackPlayComplete playNext");
							playIndex = playIndex + 1;
						}
					}

					// trackToPlay is the entry at playIndex, or t itself when the index falls
					// outside the list.
					Track trackToPlay = t;
					if(playIndex >= 0 && playIndex < object.getList().size()){
						trackToPlay = object.getList().get(playIndex);
					}
					if(play){
						// With the switch on, only trackToPlay goes to playTrackWithAlbum. Without
						// it, the whole page is played through loadAndPlay, which sets play source
						// 18 on every track, or loaded at playIndex.
						if(MMKVUtil.getInstance().getBoolean("openPlaySortOptimization", false)) {
							trackToPlay.setPlaySource(18);
							playTrackWithAlbum(activity, trackToPlay, isShowPlayFragment);
						}else {
							loadAndPlay(activity, ListModeBase.toCommonTrackList(object),
									playIndex, null, isShowPlayFragment);
						}
					} else {
						if(MMKVUtil.getInstance().getBoolean("openPlaySortOptimization", false)) {
							playTrackWithAlbum(activity, trackToPlay, false, false);
						}else {
							XmPlayerManager.getInstance(activity).setPlayList(ListModeBase.toCommonTrackList(object), playIndex);
						}
					}
				} else {
					if(uiCallback != null) {
						uiCallback.onError(-1, object.getMsg());
					}
				}

			}

			@Override
			public void onError(int code, String message) {
			    // On network failure, the album's downloaded tracks, sorted by download time, take
			    // the place of the server list. If t is among them it plays, and onError is still
			    // reported with the message. A non-empty download list returns here even when t is
			    // absent. Only an album with no downloads falls through to report the original
			    // code.
			    SubordinatedAlbum album = t.getAlbum();
				if (album != null) {
					List<Track> downloadedTracks = RouteServiceUtil.getDownloadService().getDownloadedTrackListInAlbum(album.getAlbumId());
					DownloadTools.sortByDownloadTime(downloadedTracks);
					if (downloadedTracks != null && downloadedTracks.size() > 0) {
						for (Track track : downloadedTracks) {
							track.setPlaySource(18);
						}
					    int index = downloadedTracks.indexOf(t);
					    if (index >= 0) {
							// 网络请求失败时，继续播放已下载的声音
							if(MMKVUtil.getInstance().getBoolean("openPlaySortOptimization", false)) {
								// With the switch on, this fallback passes false for the page.
								// Without it, the four-argument playList is used, and that form
								// shows the page.
								playTrackWithAlbum(activity, t, false);
							}else {
								playList(activity, downloadedTracks, index, null);
							}
							if(uiCallback != null) {
								uiCallback.onError(-1, "" + message);
							}
					    }
					    return;
					}
				}
				if(uiCallback != null) {
					uiCallback.onError(code, "" + message);
				}
			}
		});
	
	}
	
	/**
	 * Driving-mode form of the eight-argument playTrackHistoy, without the
	 * openPlaySortOptimization switch. It also reports a null response through
	 * dataCallbackWithDriveMode.getDataFailed. A page that lacks t is reported only to uiCallback.
	 */
	public static void playTrackHistoy(final Context activity,final boolean play,
									   final Track t,final IplayTrackHistoryCallback uiCallback,boolean isShowPlayFragment,boolean inDrivingMode, boolean skipCompleteSound, boolean skipLocalDownload, IDataCallbackWithDriveMode dataCallbackWithDriveMode) {
		if (!skipLocalDownload && RouteServiceUtil.getDownloadService().isDownloadedAndFileExist(t)) {
			SubordinatedAlbum album = t.getAlbum();
			
			if (album != null) {
				
			    List<Track> downloadedTrackListInAlbumSorted = RouteServiceUtil.getDownloadService().getDownloadedTrackListInAlbumSorted(album.getAlbumId());
			    
				boolean asc = true;
				try {
					MainActionRouter router = (MainActionRouter) Router.getActionRouter("main");
					asc = router.getFunctionAction().isAlbumAsc(activity, album.getAlbumId());
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if(!asc){
					Collections.reverse(downloadedTrackListInAlbumSorted);
				}
				
			    if (downloadedTrackListInAlbumSorted != null && downloadedTrackListInAlbumSorted.size() > 0) {
				    for (Track track : downloadedTrackListInAlbumSorted) {
				    	track.setPlaySource(18);
				    }
					    
					int startClickedDowned = downloadedTrackListInAlbumSorted.indexOf(t);
					if (startClickedDowned >= 0) {
						if (play) {
							playCommonList(activity, getCommonTrackList(activity,album.getAlbumId(), downloadedTrackListInAlbumSorted), startClickedDowned, isShowPlayFragment , null);
						} else {
							XmPlayerManager.getInstance(activity).setPlayList(getCommonTrackList(activity,album.getAlbumId(), downloadedTrackListInAlbumSorted), startClickedDowned);
						}
					}
					if (uiCallback != null) {
						uiCallback.onSuccess();
					}
					return;
			    }
				
			}
		}
		
		final HashMap<String, String> params = new HashMap<>();

		params.put("albumId", (t.getAlbum() != null ? "" + t.getAlbum().getAlbumId() : "0"));
		params.put("trackId", "" + t.getDataId());
		
		int sort = 0;
		IHistoryManagerForMain service = RouterServiceManager.getInstance().getService(IHistoryManagerForMain.class);
		if(service != null) {
			sort = service.getAlbumSortByAlbumId(t.getAlbum() != null ? t.getAlbum().getAlbumId() : 0);
		}
		
		
		params.put("asc", String.valueOf(sort == 0));
		
		if(inDrivingMode) {
			params.put("inDrivingMode", "true");
		}

		CommonRequestM.getPlayHistory(params, new IDataCallBack<ListModeBase<TrackM>>() {

			@Override
			public void onSuccess(ListModeBase<TrackM> object) {
				if(object == null || object.getList() == null) {

					if(uiCallback != null) {
						uiCallback.onError(-1, activity.getResources().getString(R.string.host_network_error));
					}

					// The drive-mode listener gets the same network error string that uiCallback
					// received.
					if(dataCallbackWithDriveMode != null){
						dataCallbackWithDriveMode.getDataFailed(-1,activity.getResources().getString(R.string.host_network_error));
					}
					return;
				}

				if(object.getList().indexOf(t) == -1) {
					if(uiCallback != null) {
						uiCallback.onError(-1, activity.getResources().getString(R.string.host_track_deleted));
					}
					return;
				}
				int nextId = object.getPageId();
				int total_page = object.getMaxPageId();
				int total = object.getTotalCount();
				params.put("page", "" + nextId);
				params.put("total_page", String.valueOf(total_page));
				params.put("pre_page",String.valueOf(nextId-1));
				int playIndex = -1;
				if(object.getList() != null) {

					if(uiCallback != null) {
						uiCallback.onSuccess();
					}
					playIndex = object.getList().indexOf(t);
					Logger.d("playHis","skipCompleteSound " + skipCompleteSound + ", playIndex: "  + playIndex  + ", listSize: " + object.getList().size());
					if(skipCompleteSound && playIndex + 1 < object.getList().size()){
						int lastPos = XmPlayerManager.getInstance(activity).getHistoryPos(t.getDataId());
						boolean trackPlayComplete = ToolUtil.isTrackPlayComplete(lastPos, t.getDuration());
						Logger.d("playHis","skipCompleteSound true, lastPos: " + lastPos + "，"
								+ " t.getDuration(): " + t.getDuration()
								+ ", trackPlayComplete: " + trackPlayComplete);
						if(trackPlayComplete){
							Logger.d("playHis","trackPlayComplete playNext");
							playIndex = playIndex + 1;
						}
					}

					// The drive-mode callback receives the converted list and the final playIndex,
					// after any skip to the next entry, before playback is set up.
					if(dataCallbackWithDriveMode != null){
						dataCallbackWithDriveMode.getDataSuccess(ListModeBase.toCommonTrackList(object),playIndex);
					}
					if(play){
						loadAndPlay(activity, ListModeBase.toCommonTrackList(object),
								playIndex, null, isShowPlayFragment);
					} else {
						XmPlayerManager.getInstance(activity).setPlayList(ListModeBase.toCommonTrackList(object), playIndex);
					}
				} else {
					if(uiCallback != null) {
						uiCallback.onError(-1, object.getMsg());
					}
				}

			}

			@Override
			public void onError(int code, String message) {
			    SubordinatedAlbum album = t.getAlbum();
				if (album != null) {
					List<Track> downloadedTracks = RouteServiceUtil.getDownloadService().getDownloadedTrackListInAlbum(album.getAlbumId());
					DownloadTools.sortByDownloadTime(downloadedTracks);
					if (downloadedTracks != null && downloadedTracks.size() > 0) {
						for (Track track : downloadedTracks) {
							track.setPlaySource(18);
						}
					    int index = downloadedTracks.indexOf(t);
					    if (index >= 0) {
							// 网络请求失败时，继续播放已下载的声音
							playList(activity, downloadedTracks, index, null);
							if(uiCallback != null) {
								uiCallback.onError(-1, "" + message);
							}
					    }
					    return;
					}
				}
				if(uiCallback != null) {
					uiCallback.onError(code, "" + message);
				}
			}
		});
	
	}

	public static void playPre(final Context ctx) {
		XmPlayerManager.getInstance(ctx).playPre();
	}

	public static void playNext(final Context ctx) {
		XmPlayerManager.getInstance(ctx).playNext();
	}



	public static int getPlayCurrentPosition(final Context mContext) {

		return XmPlayerManager.getInstance(mContext).getPlayCurrPositon();
	}

	/**
	 * 播放或者暂停
	 * @param ctx
	 */
	public static void playOrPause(Context ctx){
		// Pauses when the player is playing. Otherwise it resumes through play(ctx), which asks
		// for network confirmation first.
		XmPlayerManager mXmPlayerManager = XmPlayerManager.getInstance(ctx);
		if(mXmPlayerManager.isPlaying()){
			mXmPlayerManager.pause();
		}else{
			play(ctx);
		}
	}
	public static void pause(Context ctx) {
		XmPlayerManager.getInstance(ctx).pause();
	}

	public static void stop(Context ctx) {
		XmPlayerManager.getInstance(ctx).stop();
	}
	
	public static void setDLNAState(Context ctx, boolean isDlna) {
		XmPlayerManager.getInstance(ctx).setDLNAState(isDlna);
	}
	
	public static boolean isDLNAState(Context ctx) {
		return XmPlayerManager.getInstance(ctx).isDLNAState();
	}
	
	public static void needContinuePlay(Context ctx, boolean isDlna) {
		XmPlayerManager.getInstance(ctx).needContinuePlay(isDlna);
	}
	
	public static void setRecordModel(Context ctx, RecordModel model) {
		XmPlayerManager.getInstance(ctx).setRecordModel(model);
	}

	/**
	 * Matches the current sound by data id, whatever its kind.
	 */
	public static boolean isPlayCurrTrackById(Context ctx , long trackid) {
		PlayableModel currPlayModel = XmPlayerManager.getInstance(ctx).getCurrSound();
		if(currPlayModel != null && currPlayModel.getDataId() == trackid) {
			return true;
		}
		return false;
	}
	
	public static boolean isPlayCurrWeikeTrackById(Context ctx , String trackId) {
		XmPlayerManager xm = XmPlayerManager.getInstance(ctx);
		PlayableModel currPlayModel = xm.getCurrWeikeSound(true);
		if(currPlayModel != null && TextUtils.equals(trackId,
				currPlayModel.weikeTrackId)) {
			return true;
		}
		return false;
	}
	
	/**
	 * A schedule matches on its radio id and a radio on its data id. Any model, a schedule
	 * included, also matches when its own data id equals radiId.
	 */
	public static boolean isPlayCurrRadioById(Context ctx , long radiId) {
		PlayableModel currPlayModel = XmPlayerManager.getInstance(ctx).getCurrSound();
		if(currPlayModel == null) {
			return false;
		}
		if("schedule".equals(currPlayModel.getKind())){
			if(((Schedule)currPlayModel).getRadioId() == radiId){
				return true;
			}
		}
		if("radio".equals(currPlayModel.getKind())){
			if (((Radio) currPlayModel).getDataId() == radiId) {
				return true;
			}
		}
		if(currPlayModel != null && currPlayModel.getDataId() == radiId) {
			return true;
		}
		return false;
	}

	/**
	 * SharedPreferences key under which playLiveRadioFixForCloud saves the last radio as Gson
	 * JSON.
	 */
	private final static String PLAY_LAST_RADIO = "play_last_radio";

    /**
     * 根据liveid播放直播【只是跳转到直播页面】
     *
     */
    @Deprecated
	public static void playLiveAudioByLiveIdWithPlaySource(FragmentActivity activity,long liveId,int playSource) {
		playLiveAudioByLiveIdWithPlaySourceInternal(activity,liveId,playSource);
	}

    @Deprecated
	public static void playLiveAudioByLiveId(FragmentActivity activity,long liveId) {
		playLiveAudioByLiveIdWithPlaySourceInternal(activity,liveId,0);
	}

	/**
	 * In debug builds, a dialog asks the developer first. Its cancel button closes with no action,
	 * and its OK button opens the room by live id. Release builds open the room directly. Both
	 * paths finish the recommend state, open room type 1 with scrolling enabled, and catch any
	 * exception.
	 */
	private static void playLiveAudioByLiveIdWithPlaySourceInternal(FragmentActivity activity,long liveId, int playSource) {
		if(ConstantsOpenSdk.isDebug) {
			DialogBuilder builder=new DialogBuilder(activity);
			builder.setCancelBtn("有roomId，去改改", new DialogBuilder.DialogCallback() {
				@Override
				public void onExecute() {

				}
			});
			builder.setOkBtn("没有RoomId,继续跳转", new DialogBuilder.DialogCallback() {
				@Override
				public void onExecute() {
					try{
						PlayCompleteRecommendManager.getInstance().finishRecommend();
						StartRoomIntent  startRoomIntent=new StartRoomIntent()
								.setActivity(activity)
								.setLiveId(liveId)
								.setDisableScroll(false)
								.setRoomType(1)
								.setPlaySource(playSource);
							LiveActionRouter router = (LiveActionRouter) Router.getActionRouter("live");
							router.getFunctionAction().startLiveRoom(startRoomIntent);
					}catch(Exception e){
						e.printStackTrace();
					}

				}
			});

			// The dialog text points developers to playLiveAudioByRoomId whenever a room id is
			// available.
			String message = " 如果有 liveRoomId, 请使用 playLiveAudioByRoomId() 方法，传参 roomId ！！！！！！！";
			builder.setMessage(message);
			builder.showConfirm();
		}else {
			try{
				PlayCompleteRecommendManager.getInstance().finishRecommend();
				StartRoomIntent  startRoomIntent=new StartRoomIntent().setActivity(activity)
						.setLiveId(liveId)
						.setDisableScroll(false)
						.setRoomType(1)
						.setPlaySource(playSource);
				LiveActionRouter router = (LiveActionRouter) Router.getActionRouter("live");
				router.getFunctionAction().startLiveRoom(startRoomIntent);

			}catch(Exception e){
				e.printStackTrace();
			}


		}
	}

    /**
     * 根据roomid 播放直播
     *
     */
    public static void playLiveAudioByRoomIdWithPlaySource(final FragmentActivity activity, final long roomId, final boolean disableScroll
            , final int playSource, boolean isShowBack) {
		playLiveAudioByRoomIdWithPlaySourceInternal(activity,roomId, disableScroll, playSource, isShowBack);
	}

    public static void playLiveAudioByRoomIdWithPlaySource(final FragmentActivity activity, final long roomId, final boolean disableScroll
            , final int playSource, boolean isShowBack, boolean isOfficialAuthVoice, boolean autoChange, final int itemId) {
		playLiveAudioByRoomIdWithPlaySourceInternal(activity,roomId, disableScroll, playSource, isShowBack, isOfficialAuthVoice, autoChange, itemId);
	}

    @Deprecated
	public static void playLiveAudioByRoomIdWithPlaySource(final FragmentActivity activity, final long roomId, final int playSource) {
		playLiveAudioByRoomIdWithPlaySourceInternal(activity,roomId, false, playSource, false);
	}

    public static void playLiveAudioByRoomIdWithPlaySource(final FragmentActivity activity, final long roomId, final int playSource, Bundle bundle) {
        playLiveAudioByRoomIdWithPlaySourceInternal(activity, roomId, false, playSource, bundle);
	}

    @Deprecated
	public static void playLiveAudioByRoomId(final FragmentActivity activity, final long roomId) {
		playLiveAudioByRoomIdWithPlaySourceInternal(activity,roomId, false, 0, false);
	}

	public static void playLiveAudioByRoomId(final FragmentActivity activity, final long roomId , final boolean showBack) {
		playLiveAudioByRoomIdWithPlaySourceInternal(activity,roomId, false, 0, showBack);
	}

	public static void playLiveAudioByRoomId(final FragmentActivity activity, final long roomId , final int playSource , final boolean showBack) {
		playLiveAudioByRoomIdWithPlaySourceInternal(activity,roomId, false, playSource, showBack);
	}

    /**
     * Waits for the live bundle through Router.getActionByCallback. The room opens only when the
     * delivered bundle is Configure.liveBundleModel. A local install failure of that bundle shows
     * a toast, and a remote install failure takes no action.
     */
    private static void playLiveAudioByRoomIdWithPlaySourceInternal(final FragmentActivity activity, final long roomId, final boolean disableScroll
            , final int playSource, final boolean isShowBack) {
		Router.getActionByCallback("live", new Router.IBundleInstallCallback() {
			@Override
			public void onInstallSuccess(BundleModel bundleModel) {
				if(bundleModel != null&& bundleModel==Configure.liveBundleModel){
					try{
						PlayCompleteRecommendManager.getInstance().finishRecommend();
						StartRoomIntent  startRoomIntent=new StartRoomIntent().setActivity(activity)
								.setDisableScroll(disableScroll)
								.setRoomId(roomId)
								.setPlaySource(playSource);

						Bundle bundle = new Bundle();
						bundle.putBoolean("showBack" , isShowBack);
						startRoomIntent.setBundle(bundle);
						if(bundle.getInt("liveMediaType", 1) == 1){
							startRoomIntent.setRoomType(1);
						}else{
							startRoomIntent.setRoomType(4);
						}

						LiveActionRouter router = (LiveActionRouter) Router.getActionRouter("live");
						router.getFunctionAction().startLiveRoom(startRoomIntent);

					}catch(Exception e){
						e.printStackTrace();
					}

				}
			}

			@Override
			public void onRemoteInstallError(Throwable e, BundleModel bundleModel) {
			}

			@Override
			public void onLocalInstallError(Throwable e, BundleModel bundleModel) {
				if(bundleModel != null&& bundleModel==Configure.liveBundleModel){
					CustomToast.showFailToast("直播模块加载失败");
				}
			}
		});
	}

	/**
	 * Same flow as the five-argument form, with isOfficialSource, autoChange and itemId also put
	 * into the room bundle.
	 */
	private static void playLiveAudioByRoomIdWithPlaySourceInternal(final FragmentActivity activity, final long roomId, final boolean disableScroll
            , final int playSource, final boolean isShowBack, final boolean isOfficialAuthVoice, final boolean autoChange, final int itemId) {
		Router.getActionByCallback("live", new Router.IBundleInstallCallback() {
			@Override
			public void onInstallSuccess(BundleModel bundleModel) {
				if(bundleModel != null&& bundleModel==Configure.liveBundleModel){
					try{
						PlayCompleteRecommendManager.getInstance().finishRecommend();

						Bundle bundle = new Bundle();
						bundle.putBoolean("showBack" , isShowBack);
						bundle.putBoolean("isOfficialSource" , isOfficialAuthVoice);
						bundle.putBoolean("autoChange" , autoChange);
						bundle.putInt("itemId", itemId);

						StartRoomIntent  startRoomIntent=new StartRoomIntent().setActivity(activity)
								.setDisableScroll(disableScroll)
								.setRoomId(roomId)
                                .setBundle(bundle)
								.setPlaySource(playSource);


						if(bundle.getInt("liveMediaType", 1) == 1){
							startRoomIntent.setRoomType(1);
						}else{
							startRoomIntent.setRoomType(4);
						}

						LiveActionRouter router = (LiveActionRouter) Router.getActionRouter("live");
						router.getFunctionAction().startLiveRoom(startRoomIntent);

					}catch(Exception e){
						e.printStackTrace();
					}

				}
			}

			@Override
			public void onRemoteInstallError(Throwable e, BundleModel bundleModel) {
			}

			@Override
			public void onLocalInstallError(Throwable e, BundleModel bundleModel) {
				if(bundleModel != null&& bundleModel==Configure.liveBundleModel){
					CustomToast.showFailToast("直播模块加载失败");
				}
			}
		});
	}
	/**
     * 根据roomid播放直播间时，跳转直播间的接口
     *
     */
    public static void playLiveAudioByRoomIdAndPlaySource(final FragmentActivity activity, final long roomId, final int playSource, final boolean disableScroll, final Bundle bundle) {
        playLiveAudioByRoomIdWithPlaySourceInternal(activity, roomId, disableScroll, playSource, bundle);
	}

    /**
     * Same flow, but the caller's bundle is passed to the room unchanged.
     */
    private static void playLiveAudioByRoomIdWithPlaySourceInternal(final FragmentActivity activity, final long roomId, final boolean disableScroll
            , final int playSource, final Bundle bundle) {
		Router.getActionByCallback("live", new Router.IBundleInstallCallback() {
			@Override
			public void onInstallSuccess(BundleModel bundleModel) {
				if(bundleModel != null&& bundleModel==Configure.liveBundleModel){
					try{
						PlayCompleteRecommendManager.getInstance().finishRecommend();
						StartRoomIntent  startRoomIntent=new StartRoomIntent().setActivity(activity)
								.setBundle(bundle)
								.setDisableScroll(disableScroll)
								.setPlaySource(playSource)
								.setRoomId(roomId);


						// Reads liveMediaType from the caller's bundle, defaulting to 1. A value
						// of 1 gives room type 1, and any other value gives room type 4. A null
						// bundle throws here and the surrounding catch only prints it, so no room
						// opens.
						if(bundle.getInt("liveMediaType", 1) == 1){
							startRoomIntent.setRoomType(1);
						}else{
							startRoomIntent.setRoomType(4);
						}

						LiveActionRouter router = (LiveActionRouter) Router.getActionRouter("live");
						router.getFunctionAction().startLiveRoom(startRoomIntent);

					}catch(Exception e){
						e.printStackTrace();
					}

				}
			}

			@Override
			public void onRemoteInstallError(Throwable e, BundleModel bundleModel) {
			}

			@Override
			public void onLocalInstallError(Throwable e, BundleModel bundleModel) {
				if(bundleModel != null&& bundleModel==Configure.liveBundleModel){
					CustomToast.showFailToast("直播模块加载失败");
				}
			}
		});
	}

    /**
     * Plays an activity radio after network confirmation, using player type 0 for the page
     * routing. A null radio or a cancelled prompt does nothing.
     */
    public static void playRadio(final FragmentActivity activity, final Radio radio, final boolean isNeedShowPlayFragment,final View fromView) {
		if (radio == null) {
			return;
		}
		NetworkUtils.confirmNetwork(new NetworkUtils.ConfirmNetWorkClickCallBack() {
			@Override
			public void onOkCallBack() {
				if(isNeedShowPlayFragment) {
					XmPlayerManager.getInstance(activity).setPlayFragmentIsShowing(true);
				}
				PlayCompleteRecommendManager.getInstance().finishRecommend();
				XmPlayerManager.getInstance(activity).playActivityRadio(radio);

				checkToPlayFragmentAndSetPlayerType(activity, isNeedShowPlayFragment, fromView , 0);
			}

			@Override
			public void onCancleCallBack() {

			}
		}, false, 0);
	}

	public static void PlayLiveRadio(Context activity, Radio radio, boolean isShowPlayFragment, final View fromView) {
		PlayLiveRadio(activity, radio, isShowPlayFragment, fromView, false);
	}

	/**
	 * The history-page form sets isNoNeedCheckIsPlayed, so playLiveRadioFixForCloud skips the
	 * already-current shortcut and always requests schedules again.
	 */
	public static void PlayLiveRadioFromHistoryFragment(Context activity, Radio radio, boolean isShowPlayFragment, final View fromView) {
		PlayLiveRadio(activity, radio, isShowPlayFragment, fromView, true);
	}

	/**
	 * Rejects a null radio, a null context or a radio id of 0, and finishes the recommend state
	 * before the network prompt appears. Cancel does nothing.
	 */
	public static void PlayLiveRadio(final Context activity, final Radio radio, final boolean isNeedShowPlayFragment, final View fromView, final boolean isFromHistoryFragment) {
		if (radio == null || activity == null || radio.getDataId() == 0) {
			return;
		}
		PlayCompleteRecommendManager.getInstance().finishRecommend();

		NetworkUtils.confirmNetwork(new NetworkUtils.ConfirmNetWorkClickCallBack() {
			@Override
			public void onOkCallBack() {
				isRequestRadioInfo = true;
				// When all four stream URLs are present, the radio plays straight away. Otherwise
				// the current program is requested first, and playback goes ahead whichever way
				// that request ends.
				if(radio != null && !TextUtils.isEmpty(radio.getRate24AacUrl()) && !TextUtils.isEmpty(radio.getRate24TsUrl())
						&& !TextUtils.isEmpty(radio.getRate64AacUrl()) && !TextUtils.isEmpty(radio.getRate64TsUrl())){
					playLiveRadioFixForCloud(activity, radio, isNeedShowPlayFragment, fromView, isFromHistoryFragment);
				}else {
					Map<String , String> map = new HashMap<String, String>();
					map.put("radioId", String.valueOf(radio.getDataId()));
					CommonRequestM.getCurrentRadioProgram(map, new IDataCallBack<Program>(){
						@Override
						public void onSuccess(Program object) {
							playLiveRadioFixForCloud(activity, radio, isNeedShowPlayFragment, fromView, isFromHistoryFragment);
						}

						@Override
						public void onError(int code, String message) {
							playLiveRadioFixForCloud(activity, radio, isNeedShowPlayFragment, fromView, isFromHistoryFragment);
						}
						
					} , radio);
				}
			}

			@Override
			public void onCancleCallBack() {

			}
		}, false, 0);
	}

	/**
	 * Stops at once when a live stream is online. Otherwise it saves the radio as JSON and marks
	 * the page as showing if one is requested. It then either resumes a radio that is already
	 * current, or requests schedules and plays them as a schedule list.
	 */
	private static void playLiveRadioFixForCloud(Context activity, Radio radio
			, boolean isNeedShowPlayFragment, final View fromView, boolean isNoNeedCheckIsPlayed) {
		if (checkHasLiveOnline(activity)) {
			return;
		}
		SharedPreferencesUtil instance = SharedPreferencesUtil.getInstance(activity);

		try {
			instance.saveString(PLAY_LAST_RADIO, new Gson().toJson(radio));
		}catch (Exception e) {
			//捕获一下Gson.toJson可能出现的异常，防止线上代码因为这里导致崩溃
			e.printStackTrace();
			//debug模式下我就抛出一下异常
			if(ConstantsOpenSdk.isDebug) {
				throw new RuntimeException(e.toString());
			}
		}

		if(isNeedShowPlayFragment) {
			XmPlayerManager.getInstance(activity).setPlayFragmentIsShowing(true);
		}

		// When isNoNeedCheckIsPlayed is false and this radio is already current, a paused player
		// is resumed and the page routing runs with player type 1. No request is made in that
		// case.
		if (!isNoNeedCheckIsPlayed && isPlayCurrRadioById(activity, radio.getDataId())) {
			if (!XmPlayerManager.getInstance(activity).isPlaying()) {
				play(activity);
			}
			checkToPlayFragmentAndSetPlayerType(activity, isNeedShowPlayFragment, fromView, 1);
			return;
		}
		final Map<String, String> map = new HashMap<String, String>();
		map.put("radioId", radio.getDataId() + "");
		map.put("device", "android");
		map.put("statpage","tab@发现_广播");

		// The stat params come from the view's string form, so a null view becomes "null" and
		// matches none of the names. When several names match, the later block overwrites
		// statmodule and statposition.
		String viewName = fromView + "";
		if (viewName.contains("recommend_radio1")) {
			map.put("statEvent","pageview/radio@" + radio.getDataId());
			map.put("statmodule", "推荐电台");
			map.put("statposition", "1");
		}
		if (viewName.contains("recommend_radio2")) {
			map.put("statEvent","pageview/radio@" + radio.getDataId());
			map.put("statmodule", "推荐电台");
			map.put("statposition", "2");
		}
		if (viewName.contains("recommend_radio3")) {
			map.put("statEvent","pageview/radio@" + radio.getDataId());
			map.put("statmodule", "推荐电台");
			map.put("statposition", "3");
		}
		if (viewName.contains("top_radio1_holder")) {
			map.put("statEvent","pageview/radio@" + radio.getDataId());
			map.put("statmodule", "排行榜");
			map.put("statposition", "1");
		}
		if (viewName.contains("top_radio2_holder")) {
			map.put("statEvent","pageview/radio@" + radio.getDataId());
			map.put("statmodule", "排行榜");
			map.put("statposition", "2");
		}
		if (viewName.contains("top_radio3_holder")) {
			map.put("statEvent","pageview/radio@" + radio.getDataId());
			map.put("statmodule", "排行榜");
			map.put("statposition", "3");
		}
		CommonRequestM.getProgressSchedules(map, new IDataCallBack<Map<String, List<Schedule>>>() {
			@Override
			public void onSuccess(Map<String, List<Schedule>> map) {
				// A usable response has no "ret" key and does contain todaySchedules. Schedules
				// are joined in the order of AppConstants.DAY_TYPES, skipping days that are
				// absent. Each schedule receives the radio's channel id, name and picture when the
				// channel id is non-zero.
				if (!map.containsKey("ret") && !map.isEmpty() && map.containsKey("todaySchedules")) {
					List<Schedule> list = new ArrayList();
					for (int i = 0; i < AppConstants.DAY_TYPES.length; i ++) {
						if (map.containsKey(AppConstants.DAY_TYPES[i])) {
							list.addAll(map.get(AppConstants.DAY_TYPES[i]));
						}
					}
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i) != null && radio.getChannelId() != 0) {
							list.get(i).setChannelId(radio.getChannelId());
							list.get(i).setChannelName(radio.getChannelName());
							list.get(i).setChannelPic(radio.getChannelPic());
						}
					}
					// Start index -1 is passed to the player unchanged, and the page routing then
					// uses player type 1.
					playSchedule(activity, list, -1);
					isRequestRadioInfo = false;
					checkToPlayFragmentAndSetPlayerType(activity, isNeedShowPlayFragment, fromView, 1);
				} else {
					// Otherwise the radio itself is turned into a single schedule. If that
					// conversion returns null while the context is non-null, a network-error toast
					// is shown and nothing plays. In this branch no page routing runs.
					Schedule schedule = ModelUtil.radioToSchedule(radio);
					if (schedule == null) {
						if (activity != null) {
							ToastCompat.makeText(activity, R.string.host_net_error, 0).show();
							return;
						}
					}
					List<Schedule> list = new ArrayList();
					list.add(schedule);

					playSchedule(activity, list, -1);
					isRequestRadioInfo = false;
				}
			}

			@Override
			public void onError(int code, String message) {
				// Errors are shown as a toast only when the context is a MainActivity.
				if(activity instanceof MainActivity) {
					CustomToast.showFailToast(message);
				}
				
			}
		}, radio);
	}


	//radio转换成schedule后的播放跳转
	private static void playSchedule(final Context context, final List<Schedule> list, final int startIndex , boolean needNetWorkTips){
		// A null or empty list does nothing. The recommend state is finished before playback, and
		// needNetWorkTips decides whether the network prompt appears; its cancel does nothing.
		if (list == null || list.isEmpty() ) {
			return ;
		}
		PlayCompleteRecommendManager.getInstance().finishRecommend();
		if(needNetWorkTips){
			NetworkUtils.confirmNetwork(new NetworkUtils.ConfirmNetWorkClickCallBack() {

				@Override
				public void onOkCallBack() {
					XmPlayerManager.getInstance(context).playSchedule(list, startIndex);
				}

				@Override
				public void onCancleCallBack() {
				}
			}, false,0);
		}else{
			XmPlayerManager.getInstance(context).playSchedule(list, startIndex);
		}
		
		

	}
	
	/**
	 * The public form never shows the network prompt.
	 */
	public static void playSchedule(final Context context, final List<Schedule> list, final int startIndex ){
		playSchedule(context,list,startIndex,false);
	}
	


	
	
	/**
	 * Fetches full details for a track and plays it with the original play source. The progress
	 * dialog appears after a delay and is dismissed on both outcomes.
	 */
	public static void gotoPlayWithoutUrl(Track from,Context actContext, boolean isShowPlayActivity,
			View fromView) {
		if (null == from) {
			return;
		}
		UserTrackCookie.getInstance().setXmPlayResource();
		final MyProgressDialog dialog = new MyProgressDialog(actContext);
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.setMessage("加载声音详情中...");
		dialog.delayShow();

		Map<String, String> map = new HashMap<String, String>();
		map.put("device", "android");
		map.put("trackId", "" + from.getDataId());
		CommonRequestM.getTrackInfoDetail(map,new IDataCallBack<TrackM>() {
			
			@Override
			public void onSuccess(TrackM object) {
				if(dialog != null){
					dialog.dismiss();
				}
				// The fetched copy carries the caller's play source, not the one the server
				// returned.
				object.setPlaySource(from.getPlaySource());
				
				PlayCompleteRecommendManager.getInstance().finishRecommend();
				PlayTools.playTrack(actContext, object ,isShowPlayActivity,fromView);
				
			}

			@Override
			public void onError(int code, String message) {
				if(dialog != null){
					dialog.dismiss();
				}
			}
		});
	}
	
	/**
	 * Toggles play or pause when the radio is already current.
	 */
	public static void LivePlayBtnToClick(final FragmentActivity activity, final Radio info,final View fromView){
		if(null==activity||null==info){
			return;
		}
		PlayCompleteRecommendManager.getInstance().finishRecommend();
		XmPlayerManager mXmPlayerManager = XmPlayerManager.getInstance(activity);
		final boolean isPlaying = mXmPlayerManager.isPlaying();
		if (isPlayCurrRadioById(activity, info.getDataId())) {
			if (isPlaying) {
				XmPlayerManager.getInstance(activity).pause();
			} else {
				PlayTools.play(activity);
			}
		} else {
			// Otherwise only schedule kinds and radios that are not activity lives start, and
			// neither shows the play page. Any other kind is left alone.
			if("schedule".equals(info.getKind())){
				PlayLiveRadio(activity,info,false,fromView);
			}else if("radio".equals(info.getKind())&&!info.isActivityLive()){
				PlayLiveRadio(activity,info,false,fromView);
			}
		}
	} 
	
	
	/**
	 * Marks as authorized every track in the current list whose album id is in ids. If the current
	 * index is one of them, the list is played again from that index without a page. Otherwise it
	 * is reloaded at the same index with setPlayList.
	 */
	public static void updateTrackAuthorizedByAlbumIdsAndPlay(final Context ctx, final List<Long> ids){
		UserTrackCookie.getInstance().setXmPlayResource();
		XmPlayerManager playerManager = XmPlayerManager.getInstance(ctx);
		int index = playerManager.getCurrentIndex();
		boolean isPlayCurrent = false;
		CommonTrackList trackList = playerManager.getCommonTrackList();
		if(trackList == null || trackList.getTracks() == null || trackList.getTracks().isEmpty()){
			return;
		}
		for(int i =0; i<trackList.getTracks().size();i++) {
			Track track = (Track) trackList.getTracks().get(i);
            if(track.getAlbum()!=null){
            	if(ids.contains(track.getAlbum().getAlbumId())){
            		if(index == i){
            			isPlayCurrent = true;
            		}
					track.setAuthorized(true);
            	}
            }
		}
		PlayCompleteRecommendManager.getInstance().finishRecommend();
		if(isPlayCurrent){
			playCommonList(ctx, trackList, index, false, null);
		}else{
			playerManager.setPlayList(trackList, index);
		}
	}
	
	/**
	 * Collects the data ids of the non-null tracks and delegates. A null tracks list does nothing.
	 */
	public static void updateTrackAuthorizedByTracksAndPlay(Context ctx, List<Track> tracks){
		if(tracks != null){
			List<Long> longs = new ArrayList<>();
			for(Track item : tracks){
				if(item != null)
				longs.add(item.getDataId());
			}
			updateTrackAuthorizedByTrackIdsAndPlay(ctx,longs);
		}
	}
	
	/**
	 * Same as the album form, but matches on track data ids.
	 */
	public static void updateTrackAuthorizedByTrackIdsAndPlay(final Context ctx, final List<Long> ids){
		UserTrackCookie.getInstance().setXmPlayResource();
		XmPlayerManager playerManager = XmPlayerManager.getInstance(ctx);
		int index = playerManager.getCurrentIndex();
		boolean isPlayCurrent = false;
		CommonTrackList trackList = playerManager.getCommonTrackList();
		if(trackList == null || trackList.getTracks() == null || trackList.getTracks().isEmpty()){
			return;
		}
		// 空的track不计入位置
		int i = 0;
		// Example: for tracks [A, null, B], A is counted at position 0 and B at position 1.
		for(Track track : (List<Track>) trackList.getTracks()) {
			if(track == null){
				continue;
			}
			if(ids.contains(track.getDataId())){
				if(index == i){
					isPlayCurrent = true;
				}
				track.setAuthorized(true);
			}
			i++;
		}
		PlayCompleteRecommendManager.getInstance().finishRecommend();
		if(isPlayCurrent){
			playCommonList(ctx, trackList, index, false, null);
		}else{
			playerManager.setPlayList(trackList, index);
		}
	}


	public static void playTrackByCommonList(final Context context,long trackId,final int playSource,final View fromView) {
		playTrackByCommonList(context, trackId, playSource, fromView,true);
	}
	
	public static void playTrackByCommonList(final Context context,long trackId,final int playSource,final View fromView , final boolean isNeedShowPlayFragment) {
		playTrackByCommonList(context, trackId, playSource, fromView,isNeedShowPlayFragment,null);
	}
	
	public static void playTrackByCommonList(final Context context,long trackId,final int playSource,final View fromView , final boolean isNeedShowPlayFragment, final IDataCallBack callBack){
		playTrackByCommonList(context, trackId, playSource, fromView, isNeedShowPlayFragment, callBack, DEFAULT_CHANNEL);
	}
	
	public static void playTrackByCommonList(final Context context,long trackId,final int playSource,final View fromView , final boolean isNeedShowPlayFragment, final IDataCallBack callBack , final int channel){
		playTrackByCommonList(context, trackId, playSource, fromView, isNeedShowPlayFragment, callBack, channel, true);
	}
	
	public static void playTrackByCommonList(final Context context,long trackId,final int playSource,final View fromView ,final boolean isNeedShowPlayFragment, final IDataCallBack callBack ,final int channel , final boolean isWillPlay){
		playTrackByCommonList(context, trackId, playSource, fromView, isNeedShowPlayFragment, callBack, channel, isWillPlay, null);
	}
	
	/**
	 * Plays a track by id after fetching its details with extNeedType 1, and ignores ids of 0 or
	 * below. The result picks one of three paths by type. An error is passed to callBack, traced,
	 * and shown as a toast.
	 */
	public static void playTrackByCommonList(final Context context,long trackId,final int playSource,final View fromView , final boolean isNeedShowPlayFragment, final IDataCallBack callBack , final int channel , final boolean isWillPlay ,final IDataCallbackWithDriveMode dataCallback){
		if (trackId <= 0) {
			return;
		}
		Logger.logToFile("XiaoaiControl == playTrackByCommonList");
		Map<String, String> map = new HashMap<String, String>();
		map.put("device", "android");
		map.put("trackId", "" + trackId);
		map.put("extNeedType","1");

		CommonRequestM.getTrackInfoDetail(map, new IDataCallBack<TrackM>() {

			@Override
			public void onSuccess(TrackM object) {
				Logger.logToFile("XiaoaiControl == playTrackByCommonList 1");
				// 播放或者跳页面
				if(callBack != null){
					callBack.onSuccess(object);
				}
				PlayCompleteRecommendManager.getInstance().finishRecommend();
				// Type 4 opens the dub-show page, and type 15 goes back through goPlayByTrackId
				// with play source 99 and no list lookup. Anything else, a null result included,
				// goes to the history-based playTrackHistoy, which returns at once for null.
				if(object != null && object.getType() == 4){
					Bundle bundle = new Bundle();
					bundle.putLong("track_id" , object.getDataId());
					checkToDubShowPPTPlayFragment(context, bundle, isNeedShowPlayFragment, fromView);
					Logger.logToFile("XiaoaiControl == playTrackByCommonList 2");
				}else if(object != null && object.getType() == 15){
					PlayTools.goPlayByTrackId(context,object.getDataId(),fromView,99,isNeedShowPlayFragment,false);
					Logger.logToFile("XiaoaiControl == playTrackByCommonList 3");
				} else{

					Logger.logToFile("XiaoaiControl == playTrackByCommonList 4");
					PushArrivedTraceManager.INSTANCE.getInstance().statViaTraceBeforeLanding("4","after getTrackInfoDetail");

					playTrackHistoy(context, object, fromView, playSource, isNeedShowPlayFragment, null, channel, isWillPlay, dataCallback);
				}
			}

			@Override
			public void onError(int code, String message) {
				if(callBack != null){
					callBack.onError(code,message);
				}
				PushArrivedTraceManager.INSTANCE.getInstance().statErrorTrace("play getTrackInfoDetail error:"+message);
				Logger.logToFile("XiaoaiControl == playTrackByCommonList 5");
				// Shows the server message, or a fixed not-found text when the message is empty.
				CustomToast.showFailToast(TextUtils.isEmpty(message)?"声音不存在":message);
			}
		});
	
	}
	
	public static void playTrackWithAlbum(Context ctx, Track track, boolean isNeedShowPlayFragment) {
		playTrackWithAlbum(ctx, track, isNeedShowPlayFragment, true);
	}

	public static void playTrackWithAlbum(Context ctx, Track track, boolean isNeedShowPlayFragment, Bundle bundle) {
		playTrackWithAlbum(ctx, track, isNeedShowPlayFragment, true,bundle);
	}

	public static void playTrackWithAlbum(Context ctx, long trackId, boolean isNeedShowPlayFragment,boolean willPlay , int playSource) {
		playTrackWithAlbum(ctx, trackId, isNeedShowPlayFragment, willPlay, playSource, true);
	}

	/**
	 * Ids of 0 or below are ignored. Otherwise a bare Track is built with kind "track", the play
	 * source and the play-complete flag, and passed on.
	 */
	public static void playTrackWithAlbum(Context ctx, long trackId, boolean isNeedShowPlayFragment,boolean willPlay , int playSource,
			boolean isNeedLoadPlayCompleteData) {
		if(trackId <= 0) return;
		Track track = new Track();
		track.setDataId(trackId);
		track.setKind("track");
		track.setPlaySource(playSource);
		track.setNeedLoadPlayCompleteData(isNeedLoadPlayCompleteData);
		playTrackWithAlbum(ctx, track, isNeedShowPlayFragment, willPlay);
	}
	
	/**
	 * Overwrites the kind, play source and play-complete flag on the caller's own track object.
	 */
	public static void playTrackWithAlbum(Context ctx, Track track, boolean isNeedShowPlayFragment,boolean willPlay , int playSource, boolean isNeedLoadPlayCompleteData) {
		if(track == null || track.getDataId() <= 0) return;
		track.setKind("track");
		track.setPlaySource(playSource);
		track.setNeedLoadPlayCompleteData(isNeedLoadPlayCompleteData);
		playTrackWithAlbum(ctx, track, isNeedShowPlayFragment, willPlay);
	}
	
	public static void playTrackWithAlbum(Context ctx, Track track, boolean isNeedShowPlayFragment,boolean willPlay) {
		playTrackWithAlbum(ctx,track,isNeedShowPlayFragment,willPlay,null);
	}
	
	public static void playTrackWithAlbum(Context ctx, Track track, boolean isNeedShowPlayFragment,boolean willPlay ,Bundle bundle) {
        playTrackWithAlbum(ctx, track, isNeedShowPlayFragment, willPlay, bundle, false, false);
    }
    /**
     * Plays a track inside a one-entry CommonTrackList whose params tell the player where to load
     * the rest of the list from. A null track does nothing.
     */
    public static void playTrackWithAlbum(Context ctx, Track track, boolean isNeedShowPlayFragment,boolean willPlay ,Bundle bundle,boolean useLocalIsAsc,boolean localIsAsc) {
		if(track == null) return;
		CommonTrackList<Track> list = new CommonTrackList<Track>();
		List<Track> temp = new ArrayList<>();
		temp.add(track);
		list.setTracks(temp);

		Map<String, String> params;
		// Recommended sounds take their params from createCommonTrackListParams, keyed by track
		// id, album id (0 without an album) and the hot-pool flag.
		if (track.isRecommendSound()) {
			long albumId = 0;
			if (track != null && track.getAlbum() != null) {
				albumId = track.getAlbum().getAlbumId();
			}
            params = PlayListUtilForMainKt.createCommonTrackListParams(track.getDataId(),
            		albumId, track.isInHotPool());
		} else {
			params = new HashMap<>();
			String queryUrl = UrlConstants.getInstanse().getAlbumPlayList();
			params.put("track_base_url", queryUrl);
			params.put("load_play_list_by_track_id", "true"); // 请求跟当前track相关的一批track
			if (track.getAlbum() != null) {
                long albumId = track.getAlbum().getAlbumId();
			    params.put("albumId", String.valueOf(albumId));

			    // With useLocalIsAsc, the caller's order is sent together with use_album_sort.
			    // Otherwise local_is_asc is "true" when the history service reports sort 0 or is
			    // absent. Without an album, no order and no albumId are sent.
			    if (useLocalIsAsc) {
					params.put("use_album_sort", "true");
					params.put("local_is_asc", String.valueOf(localIsAsc));
				} else {
					int sort = 0;
					IHistoryManagerForMain service = RouterServiceManager.getInstance().getService(IHistoryManagerForMain.class);
					if (service != null) {
						sort = service.getAlbumSortByAlbumId(albumId);
					}
					params.put("local_is_asc", String.valueOf(sort == 0));
				}
			}
		}
		Logger.logToFile("PlayTools playTrackWithAlbum: " + params);
		list.setParams(params);
		// Plays from index 0, the only entry, with the default channel and the given bundle.
		playCommonList(ctx, list, 0, isNeedShowPlayFragment, null,DEFAULT_CHANNEL,willPlay,bundle);
	}
	
	/**
	 * Builds the same list shape as playTrackWithAlbum, but uses the caller's order directly and
	 * never takes the recommended-sound branch.
	 */
	public static void playTrackWithAlbumAndOrder(Context ctx, Track track, boolean isAsc, boolean isNeedShowPlayFragment,boolean willPlay) {
		if(track == null) return;
		CommonTrackList<Track> list = new CommonTrackList<>();
		List<Track> temp = new ArrayList<>();
		temp.add(track);
		list.setTracks(temp);
		Map<String, String> params = new HashMap<>();
		String queryUrl = UrlConstants.getInstanse().getAlbumPlayList();
		params.put("track_base_url", queryUrl);
		params.put("load_play_list_by_track_id", "true"); // 请求跟当前track相关的一批track
		if (track.getAlbum() != null) {
			params.put("albumId", String.valueOf(track.getAlbum().getAlbumId()));
			params.put("local_is_asc", String.valueOf(isAsc));
		}
		list.setParams(params);
		playCommonList(ctx, list, 0, isNeedShowPlayFragment, null,DEFAULT_CHANNEL,willPlay);
	}
	
	/**
	 * 播放训练营的声音，播放列表走训练营的接口
	 * @param ctx
	 * @param trackId
	 * @param campId
	 * @param isNeedShowPlayFragment
	 * @param willPlay
	 */
	public static void playTrainingCampTrack(Context ctx, long trackId,long campId, boolean isNeedShowPlayFragment,boolean willPlay) {
		// 拼成一个只有该track的列表
		Track track = new Track();
		// The track has only an id and kind "track", so the player has to load its details and
		// neighbours through the camp play list URL.
		track.setDataId(trackId);
		track.setKind("track");
		CommonTrackList<Track> list = new CommonTrackList<>();
		List<Track> temp = new ArrayList<>();
		temp.add(track);
		list.setTracks(temp);

		Map<String, String> params = new HashMap<>();
		String queryUrl = UrlConstants.getInstanse().getTrainingCampPlayList();
		params.put("track_base_url", queryUrl);
		params.put("load_play_list_by_track_id", "true"); 
		params.put("campId", String.valueOf(campId));
		
		// The sort order is looked up with the camp id in the same store that holds album sorts.
		// Sort 0 or a missing service gives "true".
		int sort = 0;
		IHistoryManagerForMain service = RouterServiceManager.getInstance().getService(IHistoryManagerForMain.class);
		if(service != null) {
			sort = service.getAlbumSortByAlbumId(campId);
		}
		
		params.put("local_is_asc", String.valueOf(sort == 0));
		
		list.setParams(params);
		playCommonList(ctx, list, 0, isNeedShowPlayFragment, null,DEFAULT_CHANNEL,willPlay);
	}
	
	/**
	 * 播放放某个专辑中的某个声音，优先走播放历史的排序
	 * @param context	Context，可能是Activity或者Application的Context
	 * @param trackId	Track的Id，根据Id构造了一个Track
	 * @param albumId	Track所属的ALbum，根据Id构造了一个Album
	 * @param fromView	来源View
	 * @param playSource	播放来源（PlaySource）
	 * @param isNeedShowPlayFragment	是否显示播放页
	 */
	public static void playTrackHistoy(Context context, long trackId, long albumId, View fromView, int playSource, boolean isNeedShowPlayFragment) {
		// Ids of 0 or below, for either the track or the album, are ignored. Otherwise a bare
		// track with an album holding only its id is built and passed to the history-based
		// playTrackHistoy.
		if(trackId <= 0 || albumId <= 0) {
			return;
		}
		PlayCompleteRecommendManager.getInstance().finishRecommend();
		Track track = new Track();
		track.setKind("track");
		track.setDataId(trackId);
		SubordinatedAlbum album = new SubordinatedAlbum();
		album.setAlbumId(albumId);
		track.setAlbum(album);
		
		playTrackHistoy(context, track, fromView, playSource, isNeedShowPlayFragment);
	}
	public static void playTrackHistoy(Context context, Track track, View fromView, int playSource, boolean isNeedShowPlayFragment){
		playTrackHistoy(context,track,fromView,playSource,isNeedShowPlayFragment,null);
	}
	public static void playTrackHistoy(Context context, Track track, View fromView, int playSource, boolean isNeedShowPlayFragment , IDataCallBack callBack){
		playTrackHistoy(context,track,fromView,playSource,isNeedShowPlayFragment,callBack,DEFAULT_CHANNEL);
	}
	
	public static void playTrackHistoy(Context context, Track track, View fromView, int playSource, boolean isNeedShowPlayFragment , IDataCallBack callBack , final int channel){
		playTrackHistoy(context, track, fromView, playSource, isNeedShowPlayFragment, callBack, channel, true);
	}
	
	public static void playTrackHistoy(Context context, Track track, View fromView, int playSource, boolean isNeedShowPlayFragment , IDataCallBack callBack ,final int channel , final boolean isWillPlay){
		playTrackHistoy(context, track, fromView, playSource, isNeedShowPlayFragment, callBack, channel, isWillPlay, null);
	}
	
	/**
	 * Requests play history for t's album and plays from t's place in the returned page. If the
	 * page lacks t, t is played alone through playTrack. On error, callBack is told and a toast is
	 * shown, but nothing is played.
	 */
	public static void playTrackHistoy(final Context context, final Track t, final View fromView, final int playSource, final boolean isNeedShowPlayFragment , final IDataCallBack callBack ,final int channel , final boolean isWillPlay , final IDataCallbackWithDriveMode dataCallback){
		if (t == null) {
			return;
		}
		HashMap<String, String> params = new HashMap<>();
		params.put("albumId", (t.getAlbum() != null ? "" + t.getAlbum().getAlbumId() : "0"));
		params.put("trackId", "" + t.getDataId());

		int sort = 0;
		IHistoryManagerForMain service = RouterServiceManager.getInstance().getService(IHistoryManagerForMain.class);
		if(service != null) {
			sort = service.getAlbumSortByAlbumId(t.getAlbum() != null ? t.getAlbum().getAlbumId() : 0);
		}
		
		params.put("asc", String.valueOf(sort == 0));

		CommonRequestM.getPlayHistory(params, new IDataCallBack<ListModeBase<TrackM>>() {

			@Override
			public void onSuccess(ListModeBase<TrackM> object) {
				PushArrivedTraceManager.INSTANCE.getInstance().statViaTraceBeforeLanding("5","after playTrackHistory");
				Logger.logToFile("XiaoaiControl == playTrackHistoy 1 " + object);
				if(object != null) {
					Logger.logToFile("XiaoaiControl == playTrackHistoy 2 ");
					if(object.getList() != null) {
						Logger.logToFile("XiaoaiControl == playTrackHistoy 3 ");
						int listSize = object.getList().size();
						// An empty page, or one without t, sends t itself through playTrack. The
						// drive-mode callback then gets index -1.
						if(listSize < 1 || object.getList().indexOf(t) < 0 || object.getList().indexOf(t) >= listSize) {
							Logger.logToFile("XiaoaiControl == playTrackHistoy 4 ");
							//服务器可能没返回该论播放所需track的信息，这里直接播放该t
							playTrack(context, t, isNeedShowPlayFragment, fromView, isWillPlay);
							if(dataCallback != null){
								dataCallback.getDataSuccess(ListModeBase.toCommonTrackList(object),-1);
								if(callBack instanceof IDataCallBackWithIndex){
									((IDataCallBackWithIndex) callBack).onSuccess(object,0,t);
								}
							}
						} else {
							Logger.logToFile("XiaoaiControl == playTrackHistoy 5 ");
							int playIndex = object.getList().indexOf(t);
							
							Track trackTemp = object.getList().get(playIndex);
							
							// The server's copy of the track receives t's seek target and pause
							// target when they are set, so those targets carry into the list that
							// is played.
							if(t.isNeedSeekToDesPos() && t.getStartPlayPos() >= 0){
								trackTemp.setNeedSeekToDesPos(true);
								trackTemp.setStartPlayPos(t.getStartPlayPos());
							}
							if(t.isNeedPauseAtDesPos() && t.getEndPlayPos() > 0){
								trackTemp.setNeedPauseAtDesPos(true);
								trackTemp.setEndPlayPos(t.getEndPlayPos());
							}
							
							if(MMKVUtil.getInstance().getBoolean("openPlaySortOptimization", false)) {
								playTrackWithAlbum(context, t, isNeedShowPlayFragment, isWillPlay);
							} else {
								loadAndPlay(context, ListModeBase.toCommonTrackList(object),
										(object.getList().indexOf(t)), fromView, playSource, isNeedShowPlayFragment, channel, isWillPlay);
							}
							
							if(dataCallback != null){
								dataCallback.getDataSuccess(ListModeBase.toCommonTrackList(object),object.getList().indexOf(t));
							}
							
							if(callBack instanceof IDataCallBackWithIndex){
								((IDataCallBackWithIndex) callBack).onSuccess(object, object.getList().indexOf(t), t);
							}
						}
						// callBack.onSuccess runs after both the found and not-found paths, after
						// the index-aware notice has fired.
						if(callBack != null){
							callBack.onSuccess(object);
						}
					} else {
						// A response without a list reports its own ret and msg to the callback
						// and shows the message as a toast.
						if(callBack != null){
							callBack.onError(object.getRet(),object.getMsg());
						}
						CustomToast.showFailToast(object.getMsg());
					}
				} else {
					// A null response reports BaseCall's default error code to both callbacks.
					if(callBack != null){
						callBack.onError(BaseCall.ERROR_CODE_DEFALUT,"服务端异常");
					}

					if(dataCallback != null){
						dataCallback.getDataFailed(BaseCall.ERROR_CODE_DEFALUT,"服务端异常");
					}
					CustomToast.showFailToast(R.string.host_network_error);
				}
			}

			@Override
			public void onError(int code, String message) {
				Logger.logToFile("XiaoaiControl == playTrackHistoy 2");
				if(callBack != null){
					callBack.onError(code,message);
				}
				PushArrivedTraceManager.INSTANCE.getInstance().statErrorTrace("play getPlayHistory error:"+message);
				if(TextUtils.isEmpty(message)) {
					CustomToast.showFailToast(R.string.host_network_error);
				} else {
					CustomToast.showFailToast(message);
				}
			}
		});
	}


    public static boolean isPlayModelSleepMode(PlayableModel playableModel) {
        return playableModel != null && "sleep_mode".equals(playableModel.getKind());
    }

    /**
     * Only live_flv counts here. The ent, UGC and course live kinds return false.
     */
    public static boolean isPlayModelLive(PlayableModel playableModel) {
        return getAnchorLiveId(playableModel) > 0 ;
    }

	public static  boolean isPlayModelEntLive(PlayableModel playableModel){
	    return playableModel!=null&& "ent_live_flv".equals(playableModel.getKind());
    }

    public static  boolean isPlayModelUGCLive(PlayableModel playableModel){
        return playableModel!=null&& "ugc_live_flv".equals(playableModel.getKind());
    }

    public static  boolean isPlayModelCourseLive(PlayableModel playableModel){
        return playableModel!=null&& "live_course".equals(playableModel.getKind());
    }
	public static boolean isPlayModelMyclubLive(PlayableModel playableModel) {
		return playableModel!=null&& "myclub_flv".equals(playableModel.getKind());
	}

	public static boolean isPlayModelMyclubReplay(PlayableModel playableModel) {
		return playableModel!=null&& "myclub_replay_track".equals(playableModel.getKind());
	}

    /**
     * 获取课程直播、主播直播和UGC直播的id
     *
     * @param playableModel
     * @return
     */
    public static long getLiveId(PlayableModel playableModel) {
        // Covers live_flv, ugc_live_flv and live_course; ent_live_flv is not included and gives
        // -1.
        if (isCourseOrAnchorOrUgcLiveMode(playableModel)) {
            return playableModel.getDataId();
        }
        return -1;
    }
	public static long getAnchorLiveId(PlayableModel playableModel){
		if (playableModel != null && "live_flv".equals(playableModel.getKind())) {
			return playableModel.getDataId();
		}
		return -1;
    }

    public static long getLiveRoomId(PlayableModel playableModel) {
        if (playableModel == null) {
            return -1;
        }
        // isLiveMode accepts four kinds, and the value is read only from a Track; any other model
        // gives -1.
        if (isLiveMode(playableModel) && playableModel instanceof Track) {
            return ((Track) playableModel).getLiveRoomId();
        }
        return -1;
    }

    public static long getLiveAnchorUid(PlayableModel playableModel) {
        if (playableModel == null) {
            return -1;
        }
        if (isLiveMode(playableModel) && playableModel instanceof Track) {
            return ((Track) playableModel).getAnchorUid();
        }
        return -1;
    }

    public static int getLiveType(PlayableModel playableModel) {
        if (playableModel == null) {
            return -1;
        }
        if (isLiveMode(playableModel) && playableModel instanceof Track) {
            return ((Track) playableModel).getLiveType();
        }
        return -1;
    }


    public static long getCourseLiveId(PlayableModel playableModel) {
        if (playableModel != null && "live_course".equals(playableModel.getKind())) {
            return playableModel.getDataId();
        }
        return -1;
    }

    public static boolean isLiveMode(PlayableModel playableModel) {
        if (playableModel == null) {
            return false;
        }
        return "live_flv".equals(playableModel.getKind()) || "ent_live_flv".equals(playableModel.getKind())
                || "ugc_live_flv".equals(playableModel.getKind()) || "live_course".equals(playableModel.getKind());
    }
	
	/**
	 * Reports whether the current list came from a ting list. A null list object gives false. A
	 * params marker whose key and value are both param_play_list_from gives true. Otherwise every
	 * track that does not ignore play source must have ting-list op type 2 or 3.
	 */
	public static boolean isPlayFromTingList() {
		XmPlayerManager mXmPlayerManager = XmPlayerManager.getInstance(ToolUtil.getCtx());
		CommonTrackList commonTrackList = mXmPlayerManager.getCommonTrackList();
		if(commonTrackList == null) {
			return false;
		}else {
			// The marker check needs the value to equal the key string itself; only the key being
			// present is not enough.
			if(commonTrackList.getParams() != null && commonTrackList.getParams().size() > 0 && commonTrackList.getParams().containsKey("param_play_list_from")){
				if("param_play_list_from".equals(commonTrackList.getParams().get("param_play_list_from"))){
					return true;
				}
			}
			List list = commonTrackList.getTracks();
			if(list == null) {
				return false;
			}
			
			// Example: op types [3, 2] give true, while [3, 1] give false at the second track. A
			// list whose tracks are all null or all ignore play source, or an empty list, gives
			// true.
			for(Track track : (List<Track>) list) {
				if(track != null && !track.isIgnorePlaySource()) {
					int tingListOpType = track.getTingListOpType();
					boolean fromTing = tingListOpType == 3 || tingListOpType == 2;
							
					if(!fromTing) {
						return false;
					}
				}
			}
		}
		return true;
	}

    public static boolean isCourseOrAnchorOrUgcLiveMode(PlayableModel playableModel) {
        if (playableModel == null) {
            return false;
        }
        return "live_flv".equals(playableModel.getKind()) || "ugc_live_flv".equals(playableModel.getKind())
                || "live_course".equals(playableModel.getKind());
    }

    public static boolean isPlayModeRadioOrSchedule(PlayableModel playableModel) {
        if (playableModel == null) {
            return false;
        }
        return "radio".equals(playableModel.getKind()) || "schedule".equals(playableModel.getKind());
    }

    /**
     * Returns an id only for a Radio marked as an activity live, and -1 otherwise.
     */
    public static long getActivityId(PlayableModel playableModel) {
        if (playableModel != null && playableModel instanceof Radio) {
            if (((Radio) playableModel).isActivityLive()) {
                return ((Radio) playableModel).getActivityId();
            }
        }
        return -1;
    }

	private static void loadAndPlay(final Context mContext,
			final CommonTrackList<TrackM> list, final int playIndex,final View fromView, int playSource , boolean isNeedShowPlayFragment) {
		loadAndPlay(mContext, list, playIndex, fromView, playSource, isNeedShowPlayFragment, DEFAULT_CHANNEL);
	}
	private static void loadAndPlay(final Context mContext,
			final CommonTrackList<TrackM> list, final int playIndex,final View fromView, int playSource , boolean isNeedShowPlayFragment , final int channel) {
		loadAndPlay(mContext, list, playIndex, fromView, playSource, isNeedShowPlayFragment, channel, true);
	}
	
	/**
	 * Sets the given play source on every track in the passed list, then plays through
	 * playCommonList with the channel and willPlay flag.
	 */
	private static void loadAndPlay(final Context mContext,
			final CommonTrackList<TrackM> list, final int playIndex,final View fromView, int playSource , boolean isNeedShowPlayFragment , final int channel ,final boolean isWillPlay) {

		for(Track t : list.getTracks()){
			t.setPlaySource(playSource);
		}
		playCommonList(mContext, list, playIndex, isNeedShowPlayFragment, fromView,channel ,isWillPlay);
	}

	/**
	 * Shows the toast only for a positive resource id and a non-null context.
	 */
	@Deprecated
	private static void showToast(Context ctx, int resId) {
		if (resId > 0 && ctx != null) {
			CustomToast.showToast(resId);
		}
	}
	
	@Deprecated
	private static void showToast(Context ctx, String resId) {
		if (!TextUtils.isEmpty(resId) && ctx != null) {
			CustomToast.showToast(resId);
		}
	}
	
	/**
	 * True only on the last index in list mode. Example: with 10 tracks, index 9 gives true in
	 * PLAY_MODEL_LIST, and false in any other play mode or at any other index.
	 */
	public static boolean isPlayListComplete(final Context context) {
		int index = XmPlayerManager.getInstance(context).getCurrentIndex();
		int total = XmPlayerManager.getInstance(context).getPlayListSize();
		XmPlayListControl.PlayMode mode = XmPlayerManager.getInstance(context).getPlayMode();
		return index == total -1 && mode == XmPlayListControl.PlayMode.PLAY_MODEL_LIST;
	}
	
	/**
	 * 开始微课播放	
	 * @param context
	 * @param roomId
	 * @param lessonId
	 * @param isNeedShowPlayFragment
	 * @param fromView
	 */
	public static void startWeikeLivePlay(Context context, long roomId, long lessonId ,boolean isNeedShowPlayFragment , final View fromView) {
		// Builds the room and lesson ids into a bundle for the weike routing. Without a page, that
		// routing sets player type 8.
		Bundle bundle = new Bundle();
		bundle.putLong("key_live_roomid", roomId);
		bundle.putLong("key_live_lessonid", lessonId);
		checkToWeikeLiveFragment(context, bundle, isNeedShowPlayFragment, fromView);
	}
	
	/**
	 * 开始微课播放（指定评论id)
	 * @param context
	 * @param roomId
	 * @param lessonId
	 * @param discussId
	 * @param isNeedShowPlayFragment
	 * @param fromView
	 */
	public static void startWeikeLivePlayWithDiscuss(Context context, long roomId, long lessonId , long discussId , boolean isNeedShowPlayFragment , final View fromView) {
		Bundle bundle = new Bundle();
		bundle.putLong("key_live_roomid", roomId);
		bundle.putLong("key_live_lessonid", lessonId);
		bundle.putBoolean("key_weike_open_discuss", true);
		bundle.putLong("key_weike_open_doscuss_id", discussId);
		
		checkToWeikeLiveFragment(context, bundle, isNeedShowPlayFragment, fromView);
	}
	
	
	/**
	 * 播放简版微课
	 * @param context
	 * @param roomId
	 * @param lessonId
	 * @param isNeedShowPlayFragment
	 * @param fromView
	 */
	public static void startWeikeSimplePlay(Context context, long roomId, long lessonId ,boolean isNeedShowPlayFragment , final View fromView) {
		Bundle bundle = new Bundle();
		bundle.putLong("key_live_roomid", roomId);
		bundle.putLong("key_live_lessonid", lessonId);
		bundle.putBoolean("key_is_weike_simpleplay", true);
		checkToWeikeSimplePlayFragment(context, bundle, isNeedShowPlayFragment, fromView);
	}

	
	/**
	 * Free tracks always pass. Authorized source 1 needs a VIP user, and source 2 needs a child
	 * VIP or shadow-child user. Any other source passes, and a null track or a logged-out user on
	 * a gated source fails.
	 */
	public static boolean checkVipCanPlayNew(Track track) {
		if (null == track) {
			return false;
		}
		
		LoginInfoModelNew loginInfoModelNew = UserInfoMannage.getInstance().getUser();
		Logger.i("checkVipCanPlayNew", "isFree=" + track.isFree() + ",authorizedSource="
				+ track.getAuthorizedSource() + ",vip=" + (loginInfoModelNew != null && loginInfoModelNew.isVip()) 
				+ ",childVip=" + (loginInfoModelNew != null && loginInfoModelNew.isChildVip()));
		
		if (track.isFree()) {
			return true;
		} else if (track.getAuthorizedSource() == 1) {// 会员
			return loginInfoModelNew != null && loginInfoModelNew.isVip();
		} else if (track.getAuthorizedSource() == 2) {
			return loginInfoModelNew != null && (loginInfoModelNew.isChildVip() || loginInfoModelNew.isShadowChild());
		} else {
			return true;
		}
	}

	/**
	 * Free tracks pass, authorized type 1 needs a VIP or child VIP user, and every other type
	 * fails.
	 */
	@Deprecated
	public static boolean checkVipCanPlay(Track track) {
		if (null == track) {
			return false;
		}
		
		LoginInfoModelNew loginInfoModelNew = UserInfoMannage.getInstance().getUser();
		Logger.d("zimotag", "PlayTools checkVipCanPlay free=" + track.isFree() + ",authorizedType=" + track.getAuthorizedType() + ",vip=" + (loginInfoModelNew != null && loginInfoModelNew.isVip()) + ",childVip=" + (loginInfoModelNew != null && loginInfoModelNew.isChildVip()) + ",user=" + loginInfoModelNew);
		if (track.isFree()) {
			return true;
		} else if (track.getAuthorizedType() == 1) {
			return loginInfoModelNew != null && (loginInfoModelNew.isVip() || loginInfoModelNew.isChildVip());
		} else {
			return false;
		}
	}

	/**
	 * 判断是否VIP免费或会员
	 * @param track
	 * @return
	 */
	@Deprecated
	public static boolean checkIsVipCanPlay(Track track) {
		if (null == track) {
			return false;
		}
		
		// Passes free tracks, or type 1 tracks for a VIP user; child VIP does not count here.
		LoginInfoModelNew loginInfoModelNew = UserInfoMannage.getInstance().getUser();
		return (track.getAuthorizedType() == 1 && loginInfoModelNew != null &&
				loginInfoModelNew.isVip()) || track.isFree();
	}

	/**
	 * Page size for the first page of album tracks requested when no history exists.
	 */
	private final static int PAGE_SIZE_20 = 20;

	/**
	 * 优先根据最后一次播放取，否则取该专辑的最新一期播放
	 * @param context 上下文
	 * @param albumId 专辑Id
	 * @param dataCallBack 回调
	 */
	public static void playByAlbumByIdIfHasHistoryUseHistory(Context context, long albumId, IDataCallBack dataCallBack){
		// A last-played track in the album goes through the history-based playTrackHistoy, with no
		// page and play source 0. Otherwise the first 20 tracks are fetched, and the first one
		// starts after the network prompt.
		Track lastPlayTrackbyAlbumId = XmPlayerManager.getInstance(context).getLastPlayTrackInAlbum(albumId);

		if(lastPlayTrackbyAlbumId != null) {
			playTrackHistoy(context, lastPlayTrackbyAlbumId, null, 0, false, dataCallBack);
		}else {
			HashMap<String, String> params = new HashMap<>();
			params.put("pageId", "1");
			params.put("pageSize", "" + PAGE_SIZE_20);
			params.put("albumId", "" + albumId);
			params.put("device", "android");

			CommonRequestM.getNewsTrackList(params, new IDataCallBack<ListModeBase<TrackM>>() {
				@Override
				public void onSuccess(ListModeBase<TrackM> object) {
					// An empty or null page leaves the player and dataCallBack untouched. With the
					// switch off, OK plays the page and cancel only loads it. The plain onSuccess
					// fires before the index-aware one.
					if(object != null && !ToolUtil.isEmptyCollects(object.getList())) {
						TrackM trackM = object.getList().get(0);
						int playType = NetworkUtils.getPlayType(trackM);
						boolean isDownloadedAndFileExist = RouteServiceUtil.getDownloadService().isDownloadedAndFileExist(trackM);
						NetworkUtils.confirmNetwork(new NetworkUtils.ConfirmNetWorkClickCallBack() {

							@Override
							public void onOkCallBack() {
								if(MMKVUtil.getInstance().getBoolean("openPlaySortOptimization", false)) {
									playTrackWithAlbum(context, trackM, false, true);
								} else {
									XmPlayerManager.getInstance(context).playList(TrackM.convertTrackMList(object.getList()), 0);
								}
								if(dataCallBack != null) {
									dataCallBack.onSuccess(object);
									if(dataCallBack instanceof IDataCallBackWithIndex){
										((IDataCallBackWithIndex) dataCallBack).onSuccess(object, 0, trackM);
									}
								}
							}

							@Override
							public void onCancleCallBack() {
								if(MMKVUtil.getInstance().getBoolean("openPlaySortOptimization", false)) {
									playTrackWithAlbum(context, trackM, false, true);
								} else {
									XmPlayerManager.getInstance(context).setPlayList(TrackM.convertTrackMList(object.getList()), 0);
								}
								if(dataCallBack != null) {
									dataCallBack.onSuccess(object);
									if(dataCallBack instanceof IDataCallBackWithIndex){
										((IDataCallBackWithIndex) dataCallBack).onSuccess(object, 0, trackM);
									}
								}
							}
						}, isDownloadedAndFileExist, playType);

					}
				}

				@Override
				public void onError(int code, String message) {
					if(dataCallBack != null) {
						dataCallBack.onError(code, message);
					}
				}
			});
		}
	}

	/**
	 * 根据上次点播记录播放
	 * @param context 上下文
	 * @param albumId 专辑Id
	 * @param dataCallBack 回调
	 */
	@SuppressWarnings("unchecked")
	public static void playByAlbumByIdIfHasHistoryUseHistoryStartPlayPage(Context context, long albumId, IDataCallBack dataCallBack){
		Track lastPlayTrackbyAlbumId = XmPlayerManager.getInstance(context).getLastPlayTrackInAlbum(albumId);
		// The last-played track plays through the history path with the page shown. Otherwise the
		// first page of 20 is wrapped in a list whose params let the player load more by track id.
		if(lastPlayTrackbyAlbumId != null) {
			playTrackHistoy(context, lastPlayTrackbyAlbumId, null, 0, true);
		}else {
			HashMap<String, String> params = new HashMap<>();
			params.put("pageId", "1");
			params.put("pageSize", "" + PAGE_SIZE_20);
			params.put("albumId", "" + albumId);
			params.put("device", "android");

			CommonRequestM.getNewsTrackList(params, new IDataCallBack<ListModeBase<TrackM>>() {
				@Override
				public void onSuccess(ListModeBase<TrackM> object) {
					if(object != null && !ToolUtil.isEmptyCollects(object.getList())) {
						TrackM trackM = object.getList().get(0);
						int playType = NetworkUtils.getPlayType(trackM);
						boolean isDownloadedAndFileExist = RouteServiceUtil.getDownloadService().isDownloadedAndFileExist(trackM);
						// The list starts from the fetched page and carries the album track-list
						// URL, the albumId and the history sort as its params.
						final CommonTrackList<TrackM> trackList  = new CommonTrackList<TrackM>();
						trackList.setTracks(object.getList());
						Map<String, String> params = new HashMap<>();
						String queryUrl = UrlConstants.getInstanse().getAlbumTrackList();
						params.put("track_base_url", queryUrl);
						params.put("load_play_list_by_track_id", "true"); // 请求跟当前track相关的一批track
						params.put("albumId", String.valueOf(albumId));
						
						int sort = 0;
						IHistoryManagerForMain service = RouterServiceManager.getInstance().getService(IHistoryManagerForMain.class);
						if(service != null) {
							sort = service.getAlbumSortByAlbumId(albumId);
						}
						
						params.put("local_is_asc", String.valueOf(sort == 0));
						trackList.setParams(params);
						NetworkUtils.confirmNetwork(new NetworkUtils.ConfirmNetWorkClickCallBack() {

							@Override
							public void onOkCallBack() {
								PlayTools.playCommonList(context, trackList, 0, true, null);
								if(dataCallBack != null) {
									dataCallBack.onSuccess(object);
								}
							}

							@Override
							public void onCancleCallBack() {
								// Cancel loads the list at index 0 without starting it, but the
								// page routing still runs with the page shown.
								PlayTools.playCommonList(context, trackList, 0, true, null,DEFAULT_CHANNEL,false);
								if(dataCallBack != null) {
									dataCallBack.onSuccess(object);
								}
							}
						}, isDownloadedAndFileExist, playType);

					}
				}

				@Override
				public void onError(int code, String message) {
					if(dataCallBack != null) {
						dataCallBack.onError(code, message);
					}
				}
			});
		}
	}

	/**
	 * 适配车载模式
	 * 优先根据最后一次播放取，否则取该专辑的最新一期播放
	 * @param context 上下文
	 * @param albumId 专辑Id
	 * @param forceNewList 是否强制拉取播放列表，不使用本地播放列表
	 * @param dataCallBack 回调
	 */
	public static void playByAlbumByIdIfHasHistoryUseHistoryForDriveMode(Context context, long albumId, boolean forceNewList, IDataCallBack dataCallBack) {
		Track lastPlayTrackbyAlbumId = XmPlayerManager.getInstance(context).getLastPlayTrackInAlbum(albumId);

		// Either no history or forceNewList fetches the first 20 tracks and plays them from index
		// 0. dataCallBack then receives the first track.
		if(lastPlayTrackbyAlbumId == null || forceNewList) {
			HashMap<String, String> params = new HashMap<>();
			params.put("pageId", "1");
			params.put("pageSize", "" + PAGE_SIZE_20);
			params.put("albumId", "" + albumId);
			params.put("device", "android");

			CommonRequestM.getNewsTrackList(params, new IDataCallBack<ListModeBase<TrackM>>() {
				@Override
				public void onSuccess(ListModeBase<TrackM> object) {
					if(object != null && !ToolUtil.isEmptyCollects(object.getList())) {
						XmPlayerManager.getInstance(context).playList(ListModeBase.toCommonTrackList(object), 0);
						if(dataCallBack != null) {
							dataCallBack.onSuccess(object.getList().get(0));
						}
					}
				}

				@Override
				public void onError(int code, String message) {
					if(dataCallBack != null) {
						dataCallBack.onError(code, message);
					}
				}
			});
		}else {
			playTrackHistoy(context, true, lastPlayTrackbyAlbumId,
					new IplayTrackHistoryCallback() {
						@Override
						public void onSuccess() {
							if(dataCallBack != null) {
								dataCallBack.onSuccess(lastPlayTrackbyAlbumId);
							}
						}

						@Override
						public void onError(int error, String message) {
							if(dataCallBack != null) {
								dataCallBack.onError(error, message);
							}
						}
					}, false, true);
		}
	}

    /**
     * 适配车载模式
     * 优先根据最后一次播放取，否则取该专辑的最新一期播放
     * @param context 上下文
     * @param albumId 专辑Id
     * @param forceNewList 是否强制拉取播放列表，不使用本地播放列表
     * @param dataCallBack 回调
     */
    public static void playByAlbumByIdIfHasHistoryUseHistoryForDriveMode(Context context, long albumId, boolean forceNewList, IDataCallBack dataCallBack, IDataCallbackWithDriveMode dataCallbackForDriveMode) {
        Track lastPlayTrackbyAlbumId = XmPlayerManager.getInstance(context).getLastPlayTrackInAlbum(albumId);

        // History is used only when a last track exists, forceNewList is off, and that track's
        // album matches albumId. Otherwise a fresh first page is played and both callbacks are
        // told.
        if((lastPlayTrackbyAlbumId == null || forceNewList)||(lastPlayTrackbyAlbumId.getAlbum()==null|| lastPlayTrackbyAlbumId.getAlbum().getAlbumId()!=albumId)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("pageId", "1");
            params.put("pageSize", "" + PAGE_SIZE_20);
            params.put("albumId", "" + albumId);
            params.put("device", "android");

            CommonRequestM.getNewsTrackList(params, new IDataCallBack<ListModeBase<TrackM>>() {
                @Override
                public void onSuccess(ListModeBase<TrackM> object) {
                    if(object != null && !ToolUtil.isEmptyCollects(object.getList())) {
                        XmPlayerManager.getInstance(context).playList(ListModeBase.toCommonTrackList(object), 0);
                        if(dataCallBack != null) {
                            dataCallBack.onSuccess(object.getList().get(0));
                        }
                        dataCallbackForDriveMode.getDataSuccess(ListModeBase.toCommonTrackList(object),0);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    if(dataCallBack != null) {
                        dataCallBack.onError(code, message);
                    }
                }
            });
        }else {
            playTrackHistoy(context, true, lastPlayTrackbyAlbumId,
                    new IplayTrackHistoryCallback() {
                        @Override
                        public void onSuccess() {
                            if(dataCallBack != null) {
                                dataCallBack.onSuccess(lastPlayTrackbyAlbumId);
                            }
                        }

                        @Override
                        public void onError(int error, String message) {
                            if(dataCallBack != null) {
                                dataCallBack.onError(error, message);
                            }
                        }
                    }, false, true, false, dataCallbackForDriveMode);
        }
    }

	/**
	 * Adds an index-aware onSuccess. The history and album methods call it with the list index and
	 * the track, in addition to the plain onSuccess.
	 */
	public interface IDataCallBackWithIndex<T> extends IDataCallBack<T>{
		void onSuccess(T object, int index, Track track);
	}
	
	/**
	 * Returns a room id only for an ent_live_flv Track, and -1 otherwise.
	 */
	public static long getEntRoomId(PlayableModel playableModel) {
		if (playableModel != null && "ent_live_flv".equals(playableModel.getKind()) && playableModel instanceof Track) {
			return ((Track) playableModel).getLiveRoomId();
		}
		
		return -1;
	}

	public static long getUGCRoomId(PlayableModel playableModel) {
		if (playableModel != null && "ugc_live_flv".equals(playableModel.getKind()) && playableModel instanceof Track) {
			return ((Track) playableModel).getLiveRoomId();
		}
		
		return -1;
	}

	/**
	 * 点击卡片跳转直播
	 * @param activity
	 * @param liveRoom
	 */
	public static void playCourseLiveByRoomId(final FragmentActivity activity, final long liveRoom, final long
			liveId, final int playSource, final boolean isShowBack) {
		// Opens room type 10000 with the room id, live id and showBack flag, once the live bundle
		// is ready. Unlike most room openers here, it does not finish the recommend state first.
		Router.getActionByCallback("live", new Router.IBundleInstallCallback() {
			@Override
			public void onInstallSuccess(BundleModel bundleModel) {
				if (bundleModel != null && bundleModel == Configure.liveBundleModel) {
					try {
						Bundle bundle = new Bundle();
						bundle.putBoolean("showBack", isShowBack);
						LiveActionRouter router = (LiveActionRouter) Router.getActionRouter
								("live");
						router.getFunctionAction().startLiveRoom(new StartRoomIntent()
								.setActivity(activity)
								.setRoomType(10000)
								.setRoomId(liveRoom)
								.setBundle(bundle)
								.setLiveId(liveId)
								.setPlaySource(playSource));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onRemoteInstallError(Throwable e, BundleModel bundleModel) {
			}

			@Override
			public void onLocalInstallError(Throwable e, BundleModel bundleModel) {
				if (bundleModel != null && bundleModel == Configure.liveBundleModel) {
					CustomToast.showFailToast("直播模块加载失败");
				}
			}
		});
	}
	/**
	 * 带新的bundle
	 * @param activity
	 * @param playSource
	 * @param bundle
	 */
	public static void playEntHallWithPlaySource(final FragmentActivity activity, final int playSource, Bundle bundle) {
		// Opens room type 5 with the caller's bundle and play source once the live bundle is
		// ready. Failures inside are caught and only printed.
		Router.getActionByCallback("live", new Router.IBundleInstallCallback() {
			@Override
			public void onInstallSuccess(BundleModel bundleModel) {
				if(bundleModel != null && bundleModel == Configure.liveBundleModel){
					try{
						PlayCompleteRecommendManager.getInstance().finishRecommend();
						LiveActionRouter router = (LiveActionRouter) Router.getActionRouter("live");
						router.getFunctionAction().startLiveRoom(new StartRoomIntent()
								.setActivity(activity)
								.setRoomType(5)
								.setPlaySource(playSource)
								.setBundle(bundle));
					}catch(Exception e){
						e.printStackTrace();
					}

				}
			}

			@Override
			public void onRemoteInstallError(Throwable e, BundleModel bundleModel) {
			}

			@Override
			public void onLocalInstallError(Throwable e, BundleModel bundleModel) {
				if(bundleModel != null && bundleModel == Configure.liveBundleModel){
					CustomToast.showFailToast("直播模块加载失败");
				}
			}
		});
	}


	public static void playEntHallWithPlaySource(final FragmentActivity activity, final long liveRoom, final int playSource , final boolean isShowBack) {
		Router.getActionByCallback("live", new Router.IBundleInstallCallback() {
			@Override
			public void onInstallSuccess(BundleModel bundleModel) {
				if(bundleModel != null && bundleModel == Configure.liveBundleModel){
					try{
						PlayCompleteRecommendManager.getInstance().finishRecommend();
						LiveActionRouter router = (LiveActionRouter) Router.getActionRouter("live");
						Bundle bundle = new Bundle();
						bundle.putBoolean("showBack" , isShowBack);
						bundle.putLong("roomId" , liveRoom);
						router.getFunctionAction().startLiveRoom(new StartRoomIntent()
								.setActivity(activity)
								.setRoomType(5)
								.setPlaySource(playSource)
								.setBundle(bundle));
					}catch(Exception e){
						e.printStackTrace();
					}

				}
			}

			@Override
			public void onRemoteInstallError(Throwable e, BundleModel bundleModel) {
			}

			@Override
			public void onLocalInstallError(Throwable e, BundleModel bundleModel) {
				if(bundleModel != null && bundleModel == Configure.liveBundleModel){
					CustomToast.showFailToast("直播模块加载失败");
				}
			}
		});
	}

	/**
	 * Opens room type 6. A null topic token is stored as an empty string, and the play source
	 * travels inside the bundle rather than through setPlaySource.
	 */
	public static void playUGCRoomByRoomId(final FragmentActivity activity, final long roomId , final String roomTopicStartToken , final int playsource){
		Router.getActionByCallback("live", new Router.IBundleInstallCallback() {
			@Override
			public void onInstallSuccess(BundleModel bundleModel) {
				if(bundleModel != null && bundleModel == Configure.liveBundleModel){
					try{
						PlayCompleteRecommendManager.getInstance().finishRecommend();
						LiveActionRouter router = (LiveActionRouter) Router.getActionRouter("live");
						Bundle bundle = new Bundle();
						bundle.putLong("roomId" , roomId);
						bundle.putString("roomTopicStartToken" , roomTopicStartToken == null ? "" : roomTopicStartToken);
						bundle.putInt("playSource" , playsource);
						router.getFunctionAction().startLiveRoom(new StartRoomIntent()
								.setActivity(activity)
								.setBundle(bundle)
								.setRoomType(6));
					}catch(Exception e){
						e.printStackTrace();
					}

				}
			}

			@Override
			public void onRemoteInstallError(Throwable e, BundleModel bundleModel) {
			}

			@Override
			public void onLocalInstallError(Throwable e, BundleModel bundleModel) {
				if(bundleModel != null && bundleModel == Configure.liveBundleModel){
					CustomToast.showFailToast("直播模块加载失败");
				}
			}
		});
	}

	public static void playUGCRoomWithPlaySource(final FragmentActivity activity, final long roomId, final int playSource , final boolean isShowBack) {
		Router.getActionByCallback("live", new Router.IBundleInstallCallback() {
			@Override
			public void onInstallSuccess(BundleModel bundleModel) {
				if(bundleModel != null && bundleModel == Configure.liveBundleModel){
					try{
						PlayCompleteRecommendManager.getInstance().finishRecommend();
						Bundle bundle = new Bundle();
						bundle.putBoolean("showBack" , isShowBack);
						bundle.putLong("roomId" , roomId);
						LiveActionRouter router = (LiveActionRouter) Router.getActionRouter("live");
						router.getFunctionAction().startLiveRoom(new StartRoomIntent()
								.setActivity(activity)
								.setBundle(bundle)
								.setPlaySource(playSource)
								.setRoomType(6));
					}catch(Exception e){
						e.printStackTrace();
					}

				}
			}

			@Override
			public void onRemoteInstallError(Throwable e, BundleModel bundleModel) {
			}

			@Override
			public void onLocalInstallError(Throwable e, BundleModel bundleModel) {
				if(bundleModel != null && bundleModel == Configure.liveBundleModel){
					CustomToast.showFailToast("直播模块加载失败");
				}
			}
		});
	}

	/**
	 * Reads playSource from the bundle as a string, defaulting to "0". A value that fails to parse
	 * leaves the intent's own playSource and only prints the exception.
	 */
	public static void playUGCRoom(final FragmentActivity activity, final Bundle bundle){
		Router.getActionByCallback("live", new Router.IBundleInstallCallback() {
			@Override
			public void onInstallSuccess(BundleModel bundleModel) {
				if(bundleModel != null && bundleModel == Configure.liveBundleModel){
					try{
						PlayCompleteRecommendManager.getInstance().finishRecommend();
						StartRoomIntent intent = new StartRoomIntent();
						try{
							intent.playSource = Integer.parseInt(bundle.getString("playSource" , "0"));
						}catch(Exception e){
							e.printStackTrace();
						}

						LiveActionRouter router = (LiveActionRouter) Router.getActionRouter("live");
						router.getFunctionAction().startLiveRoom(intent
								.setActivity(activity)
								.setBundle(bundle)
								.setRoomType(6));
					}catch(Exception e){
						e.printStackTrace();
					}

				}
			}

			@Override
			public void onRemoteInstallError(Throwable e, BundleModel bundleModel) {
			}

			@Override
			public void onLocalInstallError(Throwable e, BundleModel bundleModel) {
				if(bundleModel != null && bundleModel == Configure.liveBundleModel){
					CustomToast.showFailToast("直播模块加载失败");
				}
			}
		});
	}

	public static void playEntHallRoom(final FragmentActivity activity, final  Bundle bundle){
		Router.getActionByCallback("live", new Router.IBundleInstallCallback() {
			@Override
			public void onInstallSuccess(BundleModel bundleModel) {
				if(bundleModel != null && bundleModel == Configure.liveBundleModel){
					try{
						PlayCompleteRecommendManager.getInstance().finishRecommend();
						LiveActionRouter router = (LiveActionRouter) Router.getActionRouter("live");
						router.getFunctionAction().startLiveRoom(new StartRoomIntent()
								.setActivity(activity)
								.setRoomType(5)
								.setBundle(bundle));
					}catch(Exception e){
						e.printStackTrace();
					}

				}
			}

			@Override
			public void onRemoteInstallError(Throwable e, BundleModel bundleModel) {
			}

			@Override
			public void onLocalInstallError(Throwable e, BundleModel bundleModel) {
				if(bundleModel != null && bundleModel == Configure.liveBundleModel){
					CustomToast.showFailToast("直播模块加载失败");
				}
			}
		});
	}

	
	/**
	 * Always finishes the recommend state. When no page is wanted, PlayerManager is set to
	 * fragment-less playback with player type 8.
	 */
	private static void checkToWeikeLiveFragment(Context ctx, Bundle bundle, boolean isNeedShowPlayFragment, View fromView){
		PlayCompleteRecommendManager.getInstance().finishRecommend();
		if(isNeedShowPlayFragment) {
			if((ctx instanceof MainActivity)) {
			} else  if(MainApplication.getTopActivity() instanceof MainActivity){
			}
		}else {
			PlayerManager.getInstanse().setPlayWithNoFragment(8);
		}
	}
	
	/**
	 * Same as the full weike routing, except that player type 10 is used when no page is wanted.
	 */
	private static void checkToWeikeSimplePlayFragment(Context ctx, Bundle bundle, boolean isNeedShowPlayFragment, View fromView){
		PlayCompleteRecommendManager.getInstance().finishRecommend();
		if(isNeedShowPlayFragment) {
			if((ctx instanceof MainActivity)) {
			} else  if(MainApplication.getTopActivity() instanceof MainActivity){
				
			}
		}else {
			PlayerManager.getInstanse().setPlayWithNoFragment(10);
		}
	}
	
	/**
	 * Always finishes the recommend state. A page request stops when the B-side children mode
	 * check returns true, then passes through the live-online gate. When no page is wanted,
	 * nothing beyond the recommend finish happens.
	 */
	public static void checkToDubShowPPTPlayFragment(final Context ctx, final Bundle bundle, final boolean isNeedShowPlayFragment, View fromView){
		PlayCompleteRecommendManager.getInstance().finishRecommend();
		if(isNeedShowPlayFragment) {

			if (ChildProtectManager.checkChildrenModeOpenFromToB(ctx)) {
				return;
			}

			LiveActionCallbackSafe actionCallbackSafe=new LiveActionCallbackSafe() {
				@Override
				public void actionImpl() {
					if((ctx instanceof MainActivity)) {
					} else  if(MainApplication.getTopActivity() instanceof MainActivity){

					}
				}
			};

			if(checkHasLiveOnline(ctx,actionCallbackSafe)) {
				return;
			}

			actionCallbackSafe.action();

		}
	}
	
	private static void checkToPlayFragmentAndSetPlayerType(Context ctx, final boolean isNeedShowPlayFragment, View fromView, int playerType , final int channel){
		checkToPlayFragmentAndSetPlayerType(ctx, isNeedShowPlayFragment, fromView, playerType, channel , null);
	}
	
	/**
	 * A page request raises showPlayFragmentReq. Without a page, PlayerManager is set to
	 * fragment-less playback with the given player type.
	 */
	private static void checkToPlayFragmentAndSetPlayerType(Context ctx, final boolean isNeedShowPlayFragment, View fromView, int playerType , final int channel, Bundle playBundle){
		if(isNeedShowPlayFragment) {
			showPlayFragmentReq = true;
			if((ctx instanceof MainActivity)) {
			} else  if(MainApplication.getTopActivity() instanceof MainActivity){

			}
		}else {
			PlayerManager.getInstanse().setPlayWithNoFragment(playerType);
		}
	}

	public static  boolean canShowVolumBalance() {
		return false;
	}

	
	/**
	 * Listener used in driving mode. getDataSuccess receives the converted list and the index
	 * chosen to play, which is -1 when the requested track was not in the page. getDataFailed
	 * receives an error code and message.
	 */
	public interface IDataCallbackWithDriveMode {
		void getDataFailed(int code,String msg);
		void getDataSuccess(CommonTrackList data,int index);
	}
	
	public static int getSavedPlayMode(Context ctx) {
		return XmPlayerManager.getInstance(ctx).getSavedPlayMode(ctx);
	}
	/**
	 * Stores the mode under "play_mode" through PlayListMMKVUtil. getSavedPlayMode reads it
	 * through the player manager instead.
	 */
	public static void savePlayModeToMmkv(Context ctx,int mode) {
		PlayListMMKVUtil.getInstance(ctx).saveInt("play_mode", mode);
	}

	/**
	 * Sends the action_show_vip_benefit local broadcast with the URL after a one-second delay, on
	 * a one-shot Timer.
	 */
	public static void showVipBenefitDialog(Context context, String url) {
		final Context activity = context;
		Intent localIntent = new Intent();
		localIntent.setAction("action_show_vip_benefit");
		localIntent.putExtra("vip_extra_url", url);
		final Timer timer = new Timer();
		final Intent finalLocalIntent = localIntent;
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				LocalBroadcastManager.getInstance(activity).sendBroadcast(finalLocalIntent);
				timer.cancel();
			}
		}, 1000L);

	}

    /**
     * Adds the track to the play list and opens the player as the calvotix PlayTools.addTrack
     * does: expandPlayPage shows the play page, autoPlay starts playback.
     */
    public static void addTrack(Track track, boolean expandPlayPage, boolean autoPlay) {
        // Delegates unchanged to the same-named static method of the PlayTools class imported by
        // its full package name; nothing is checked here.
        com.calvotix.ting.android.host.util.server.PlayTools.addTrack(track, expandPlayPage, autoPlay);
    }

    /**
     * Opens the entertainment hall room through the live bundle (see the calvotix
     * PlayTools.playEntHallByRoomId).
     */
    public static void playEntHallByRoomId(FragmentActivity activity, long roomId) {
        // Delegates unchanged to the same-named static method of the PlayTools class imported by
        // its full package name.
        com.calvotix.ting.android.host.util.server.PlayTools.playEntHallByRoomId(activity, roomId);
    }
}
