/*
 * Keeps the user's chosen playback quality level as a process-wide singleton. The level is saved
 * in MMKV under "track_play_quality_level" and pushed to XmPlayerManager each time it changes.
 * init must run first: it stores the context that later writes use, loads the saved level (100
 * when none is stored) and registers a local broadcast receiver that drops the level to 1. As a
 * login listener it moves non-VIP users off levels 2 and 3 on login, logout or user change.
 * Choosing level 10 or 11 clears sound effects, while refreshQualityList brings the saved level in
 * line with what the server allows for the current track.
 */
package com.ximalaya.ting.android.host.manager.play;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Gravity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.toast.ToastOption;
import com.ximalaya.ting.android.host.listener.ILoginStatusChangeListener;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.host.manager.play.soundEffect.TrackPlaySoundEffectManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.play.PlayingSoundInfo;
import com.ximalaya.ting.android.host.model.play.TrackQualities;
import com.ximalaya.ting.android.host.model.play.TrackQualityAndEffectInfo;
import com.ximalaya.ting.android.host.model.play.TrackQualityInfoList;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.PlayUrlInfo;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.util.OsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 声音播放质量管理类
 */
public class TrackPlayQualityManager implements ILoginStatusChangeListener {

	/**
	 * volatile is needed by the double-checked locking in getInstance, so another thread never
	 * sees a half-built instance.
	 */
	private volatile static TrackPlayQualityManager instance;

	/**
	 * Registered in init and removed in release. On "action_hightplus_no_authorized" it goes
	 * through setTrackPlayQualityLevel(1), so the new level is saved and sent to the player;
	 * because 1 is neither 10 nor 11, no effect reset or toast follows.
	 */
	private BroadcastReceiver mResetTrackPlayQualityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	if (intent == null) {
        		return;
			}

            if ("action_hightplus_no_authorized".equals(intent.getAction())) {
                setTrackPlayQualityLevel(1);
            }
        }
    };

	/**
	 * The outer check skips locking once the instance exists; the inner check stops two threads
	 * that both saw null from each building one.
	 */
	public static TrackPlayQualityManager getInstance() {
		if(instance == null) {
			synchronized (TrackPlayQualityManager.class) {
				if(instance == null) {
					instance = new TrackPlayQualityManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Because this runs only when getInstance first builds the singleton, the login listener is
	 * added exactly once.
	 */
	private TrackPlayQualityManager() {
		UserInfoMannage.getInstance().addLoginStatusChangeListener(this);
	}

	/**
	 * Null until init runs; setTrackPlayQualityLevel and refreshQualityList hand it to MMKV and
	 * the player, so they depend on init having been called.
	 */
	private Context mContext;

	private int mTrackPlayQualityLevel;

	public void init(Context context) {
		mContext = context;
		// When nothing is saved the default is 100, which getQualityStatName reports as "智能".
		mTrackPlayQualityLevel = MmkvCommonUtil.getInstance(context).getIntCompat("track_play_quality_level", 100);
		XmPlayerManager.getInstance(context).setTrackPlayQuality(mTrackPlayQualityLevel);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_hightplus_no_authorized");
		LocalBroadcastManager.getInstance(BaseApplication.getMyApplicationContext()).registerReceiver(mResetTrackPlayQualityReceiver, intentFilter);
	}

	public void release() {
		LocalBroadcastManager.getInstance(BaseApplication.getMyApplicationContext()).unregisterReceiver(mResetTrackPlayQualityReceiver);
	}

	public boolean isFullDepth() {
		// Reads the saved value instead of mTrackPlayQualityLevel, so it needs no init-provided
		// context; it agrees with the field as long as every change is saved.
		int mCurTrackPlayQualityLevel = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getIntCompat("track_play_quality_level", 100);
		return mCurTrackPlayQualityLevel == 10 || mCurTrackPlayQualityLevel == 11;
	}

	/**
	 * 是否有全景声音质提供
	 */
	public boolean hasFullDepSoundQuality(Track track) {
	    // A null track, or a track with no URL list, counts as having no level 10/11 stream.
	    if (track == null) {
	        return false;
        }
        boolean hasFullDepthQuality = false;
	    List<PlayUrlInfo> playUrlList = track.getPlayUrlInfoList();
	    if (playUrlList != null) {
	        // Stops at the first entry whose level is 10 or 11.
	        for (PlayUrlInfo playUrlInfo : playUrlList) {
	            int level = playUrlInfo.getQualityLevel();
	            if (level == 10 || level == 11) {
	                hasFullDepthQuality = true;
	                break;
                }
            }
        }
        return hasFullDepthQuality;
    }
	public int getTrackPlayQualityLevel() {
		return mTrackPlayQualityLevel;
	}

	/**
	 * Steps run in order: field, saved value, then player. Example: setting 10 saves it, sets the
	 * player, resets sound effects to none, forces tempo 1 on Harmony 3+ and shows a toast 2000 ms
	 * later.
	 */
	public void setTrackPlayQualityLevel(int trackPlayQualityLevel) {
		mTrackPlayQualityLevel = trackPlayQualityLevel;
		MmkvCommonUtil.getInstance(mContext).saveInt("track_play_quality_level", mTrackPlayQualityLevel);
		XmPlayerManager.getInstance(mContext).setTrackPlayQuality(mTrackPlayQualityLevel);
		if (getInstance().isFullDepth(trackPlayQualityLevel)) {
			TrackPlaySoundEffectManager.getInstance().resetToNoneSoundEffect();
			if (OsUtil.isHarmonyVersionOver3()) {
				try {
					// The main bundle's router or action may be absent, hence the null checks; any
					// exception is printed so the quality change and toast still go ahead.
					MainActionRouter mainActionRouter = (MainActionRouter) Router.getActionRouter("main");
					if (mainActionRouter != null) {
						IMainFunctionAction mainFunctionAction = mainActionRouter.getFunctionAction();
						if (mainFunctionAction != null && mainFunctionAction.getTempo() != 1) {
							mainFunctionAction.setTempoByNum(1);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			//为保证最佳全景声体验，已为您关闭其他音效或倍速状态
			HandlerManager.postOnUIThreadDelay(new Runnable() {
				@Override
				public void run() {
					ToastOption toastOption = new ToastOption();
					toastOption.textGravity = Gravity.CENTER;
					// The toast mentions speed only under the same Harmony check that guards the
					// tempo reset.
					CustomToast.showToast(OsUtil.isHarmonyVersionOver3() ? "为保证最佳全景声体验，\n已为您关闭其他音效或倍速状态" : "为保证最佳全景声体验，\n已为您关闭其他音效",
							1L, toastOption);
				}
			}, 2000);
		}
	}

	public String getTrackPlayQualityStatName() {
		return getQualityStatName(getTrackPlayQualityLevel());
	}

	public String getQualityStatName(int trackPlayQualityLevel) {
		// Any level not listed, including the default 100, maps to "智能"; 10 and 11 share one
		// label.
		switch (trackPlayQualityLevel) {
			case 0:
				return "标准";
			case 1:
				return "高清";
			case 2:
				return "超高";
			case 3:
				return "无损";
			case 10:
			case 11:
				return "全景声";
			default:
				return "智能";
		}
	}

	/**
	 * 非VIP用户处于超高或无损音质时，在登录、退出、更换用户时将播放质量恢复成高清
	 */
	public boolean resetQualityOnUserIsNotVip() {
		// Example: a non-VIP user at level 3 is set to 1 (saved and sent to the player) and true
		// is returned; VIP users, or levels other than 2 and 3, are left alone and false is
		// returned.
		if (!UserInfoMannage.isVipUser() && (getTrackPlayQualityLevel() == 2 || getTrackPlayQualityLevel() == 3)) {
			getInstance().setTrackPlayQualityLevel(1);
			return true;
		}
		return false;
	}

	@Override
	public void onLogout(LoginInfoModelNew loginInfoModelNew) {
		resetQualityOnUserIsNotVip();
	}

	@Override
	public void onLogin(LoginInfoModelNew loginInfoModelNew) {
		resetQualityOnUserIsNotVip();
	}

	@Override
	public void onUserChange(LoginInfoModelNew oldModel, LoginInfoModelNew newModel) {
		resetQualityOnUserIsNotVip();
	}

	public void refreshSoundQualityReq(PlayingSoundInfo playingSoundInfo) {
		if (playingSoundInfo == null || playingSoundInfo.albumInfo == null || playingSoundInfo.trackInfo == null) {
			return;
		}
		// Asks for the track's quality list only when the saved level is 10 or 11 on Harmony 3+; a
		// request error is ignored, so the level stays as it was.
		if (isFullDepth() && OsUtil.isHarmonyVersionOver3()) {
			CommonRequestM.getPlayPageQualityAndEffectList(playingSoundInfo.albumInfo.albumId, playingSoundInfo.trackInfo.trackId,
					new IDataCallBack<TrackQualityAndEffectInfo>() {
						@Override
						public void onSuccess(TrackQualityAndEffectInfo object) {
							if (object == null) {
								return;
							}
							refreshQualityList(object);
						}

						@Override
						public void onError(int code, String message) {
						}
					});
		}

	}

	private void refreshQualityList(TrackQualityAndEffectInfo trackQuliatyInfo) {
		TrackQualityInfoList trackQualityInfoList = trackQuliatyInfo.getTrackQuliatyInfo();
		if (trackQuliatyInfo == null || trackQualityInfoList == null) {
			return;
		}
		// Example: local level 11 with choosable levels [2, 0, 10] has no match; sorted to [0, 2,
		// 10] and scanned from the top, 10 is the first value not above 11, so 10 is used.
		int localTrackQualityLevel = getInstance().getTrackPlayQualityLevel();
		List<TrackQualities> trackQualities = trackQualityInfoList.getTrackQualities();
		if (!ToolUtil.isEmptyCollects(trackQualities)) {
			boolean canUseLocalQuality = false;
			List<Integer> qualityLevelList = new ArrayList<>();
			for (TrackQualities quality : trackQualities) {
				// Only non-null, valid and choosable entries count, both for matching the local
				// level and as fallback candidates.
				if (quality != null && quality.isValid() && quality.getCanChoose()) {
					if (!canUseLocalQuality) {
						canUseLocalQuality = quality.getQualityLevel() == localTrackQualityLevel;
					}
					qualityLevelList.add(quality.getQualityLevel());
				}
			}
			if (!canUseLocalQuality) {
				// If every candidate is above the local level, or none are choosable, levelFinal
				// stays the local level and is saved again unchanged.
				int levelFinal = localTrackQualityLevel;
				if (!qualityLevelList.isEmpty()) {
					Collections.sort(qualityLevelList);
					for (int i = qualityLevelList.size() - 1; i >= 0; i--) {
						int qualityLevel = qualityLevelList.get(i);
						if (qualityLevel <= localTrackQualityLevel) {
							levelFinal = qualityLevel;
							break;
						}
					}
				}
				// Writes the field, store and player directly instead of calling
				// setTrackPlayQualityLevel, so no sound effect reset, tempo change or toast
				// happens on this path.
				mTrackPlayQualityLevel = levelFinal;
				MmkvCommonUtil.getInstance(mContext).saveInt("track_play_quality_level", mTrackPlayQualityLevel);
				XmPlayerManager.getInstance(mContext).setTrackPlayQuality(mTrackPlayQualityLevel);
			}
		}
	}

	/**
	 * Tests the given value rather than the saved level, unlike the no-argument overload.
	 */
	public boolean isFullDepth(int qualityLevel) {
		return 10 == qualityLevel || 11 == qualityLevel;
	}

}
