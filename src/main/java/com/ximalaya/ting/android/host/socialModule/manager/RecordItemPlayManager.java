/*
 * Plays voice recordings attached to feed items and keeps one item view holder bound to the
 * playback state, so its UI shows play, stop and progress. playRecord picks a player by file
 * extension: m4a URLs go to a player from the "feed" router, and everything else goes to an AMR
 * player from the "chat" or "supportchat" router. Each player is created lazily and gets a single
 * shared listener once. A second tap on the same holder stops playback; a tap on another holder
 * stops the old UI first. Player callbacks run off the UI thread, set mPlaying, and post play,
 * stop and update calls to whichever holder is current. AMR progress is polled by a 200 ms timer,
 * while the m4a player reports progress itself.
 */
package com.ximalaya.ting.android.host.socialModule.manager;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.chat.IChatAmrPlayerAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.find.IFeedFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.ChatActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.ChatSupportActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.FeedActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.socialModule.util.SocialUtil;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 单例
 *
 * 注意：传入的holder不要重复，不要传入ListView类的holder，因为RecordItemPlayManager里会保留holder对象，存在ListView的情况下holder对象会重用
 */
public class RecordItemPlayManager {
    private static final String TAG = "ZoneRecordItemPlayManager";
    private IChatAmrPlayerAction mPlayer;
    private IChatAmrPlayerAction.PlayListener mPlayerListener;
    private IFeedFunctionAction.IDynamicVoicePlayer mDynamicVoicePlayer;
    private IFeedFunctionAction.IDynamicVoicePlayer.IPlayerCallBack mIPlayerCallBack;
    /**
     * URL of the last playback started. isPlayingRecord compares against it, and progress updates
     * pass it to the holder.
     */
    private String mPlayingUrl;
    /**
     * Static and overwritten on every getInstance call, so it holds whichever application context
     * was passed most recently.
     */
    private static Context mAppContext;
    /**
     * Only the start callbacks set this to true, and completion or stop callbacks set it to false.
     * Between a playRecord call and the player's start callback it is still false, so a repeat tap
     * in that window is not treated as a toggle.
     */
    private boolean mPlaying;
    //当前正在播放的录音动态的ItemViewHolder
    private IRecordItemViewHolder mCurrentPlayRecord;
    /**
     * Single worker thread that runs only the AMR progress polling task. The thread is named so it
     * can be found in logs and thread dumps.
     */
    private ScheduledExecutorService mScheduledExecutorService = new ScheduledThreadPoolExecutor(1,
        new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r);
                thread.setName("ZoneRecordItemPlayManager-Timer");
                return thread;
            }
    });
    /**
     * Handle of the current polling task. Completion and stop callbacks cancel it.
     */
    private ScheduledFuture mTimer;

    private RecordItemPlayManager() {

    }

    /**
     * A null context falls back to MainApplication.mAppInstance; any other context is reduced to
     * its application context. Every call returns the same instance.
     */
    public static RecordItemPlayManager getInstance(Context context) {
        if(context == null) {
            mAppContext = MainApplication.mAppInstance;
        } else {
            mAppContext = context.getApplicationContext();
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * The nested holder class creates the single instance the first time INSTANCE is read, without
     * explicit locking.
     */
    private static class SingletonHolder{
        private static final RecordItemPlayManager INSTANCE = new RecordItemPlayManager();
    }

    /**
     * A null or empty URL is ignored. For example, "voice/a.M4A" goes to playM4a, while
     * "voice/a.amr", or a URL with no extension, goes to playAmr.
     */
    public void playRecord(IRecordItemViewHolder holder, String url, int currentTime) {
        if(TextUtils.isEmpty(url)) {
            return;
        }
        if(isM4a(url)) {
            playM4a(holder, url, currentTime);
        } else {
            playAmr(holder, url, currentTime);
        }

    }

    private void playAmr(IRecordItemViewHolder holder, String url, int currentTime) {
        //创建播放器实例
        if (mPlayer == null) {
            // The "amrwb_support" preference defaults to true, which selects the chat router's
            // record player. After onUnSupport stores false, later creations use the supportchat
            // AMR player instead.
            boolean isSupportAmrWb = SharedPreferencesUtil.getInstance(mAppContext).getBoolean("amrwb_support", true);
            if(isSupportAmrWb) {
                try {
                    // Any exception from the router lookup or cast is printed and swallowed.
                    // mPlayer then stays null, and the check below shows a failure toast.
                    ChatActionRouter chatActionRouter = (ChatActionRouter) Router.getActionRouter("chat");
                    IChatAmrPlayerAction playerAction = chatActionRouter.getFunctionAction().getRecordPlayer(mAppContext);
                    if(playerAction != null) {
                        mPlayer = playerAction;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    ChatSupportActionRouter chatActionRouter = (ChatSupportActionRouter) Router.getActionRouter(
                        "supportchat");
                    IChatAmrPlayerAction playerAction = chatActionRouter.getFunctionAction().getAmrPlayerInstance(mAppContext);
                    if(playerAction != null) {
                        mPlayer = playerAction;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (mPlayer == null) {
            CustomToast.showFailToast("播放组件初始化失败！");
            return;
        }
        
        // Registers the listener on the first call only; later calls find it already set.
        setAmrPlayerListener();
        // The toggle logic applies only while a start callback has set mPlaying. For the same
        // holder, the player matching mPlayingUrl's extension is stopped, and its stop callback
        // resets the UI. For a different holder, the old UI is reset and only the m4a player is
        // stopped before the AMR player receives the new file.
        if(mCurrentPlayRecord != null && mPlaying) {
            //传入的ItemViewHolder就是当前播放的ItemViewHolder时停止播放
            if(mCurrentPlayRecord.equals(holder)) {
                if(isM4a(mPlayingUrl)) {
                    if(mDynamicVoicePlayer != null) {
                        mDynamicVoicePlayer.stop(false);
                    }
                } else {
                    mPlayer.stopPlay(false);
                }
                return;
            }
            //停止旧ItemViewHolder的UI
            mCurrentPlayRecord.stop();
            if(mDynamicVoicePlayer != null) {
                mDynamicVoicePlayer.stop(false);
            }
        }

        // The holder is bound before playback starts so the start callback finds it. init receives
        // currentTime * 1000, so 15 becomes 15000.
        this.mCurrentPlayRecord = holder;
        mCurrentPlayRecord.init(currentTime * 1000);

        //开始播放

        mPlayingUrl = url;
        String localPath = null;
        // The URL is first tried as a local file path. Otherwise SoundStoreManager's cached path
        // is used, and an empty result triggers a download that starts playback only on success.
        File playFile = new File(url);
        if (playFile.exists()) {
            localPath = url;
        } else {
            localPath = SoundStoreManager.getInstance().getChatSoundLocalPath(url);
        }
        if(!TextUtils.isEmpty(localPath)) {
            mPlayer.playRecord(localPath);
        } else {
            SoundStoreManager.getInstance().loadChatSoundFromServer(url, new SoundStoreManager.OnDownloadChatSoundListener() {
                @Override
                public void onDownloadSuccess(String localPath) {
                    mPlayer.playRecord(localPath);
                }

                @Override
                public void onDownloadFail() {
                    CustomToast.showFailToast("加载语音失败!");
                }
            });
        }
    }

    /**
     * Mirrors playAmr for m4a URLs, getting the player from the "feed" router's function action. A
     * missing function action, like an exception, leaves the player null and ends in the failure
     * toast.
     */
    private void playM4a(IRecordItemViewHolder holder, String url, int currentTime) {
        if(mDynamicVoicePlayer == null) {
            try {
                FeedActionRouter feedActionRouter =
                    (FeedActionRouter) Router.getActionRouter("feed");
                IFeedFunctionAction functionAction = feedActionRouter.getFunctionAction();
                if(functionAction != null) {
                    mDynamicVoicePlayer = functionAction.getDynamicVoicePlayer(mAppContext);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mDynamicVoicePlayer == null) {
            CustomToast.showFailToast("播放组件初始化失败！");
            return;
        }

        // The callback object is created and set on the player only once.
        setM4aPlayCallBack();

        // Same toggle as in playAmr. Here a different holder causes the AMR player to be stopped,
        // since the m4a player is about to start.
        if(mCurrentPlayRecord != null && mPlaying) {
            //传入的ViewHolder就是当前播放的ViewHolder时停止播放
            if(mCurrentPlayRecord.equals(holder)) {
                if(isM4a(mPlayingUrl)) {
                    mDynamicVoicePlayer.stop(false);
                } else {
                    if(mPlayer != null) {
                        mPlayer.stopPlay(false);
                    }
                }
                return;
            }
            //停止旧ViewHolder的UI
            mCurrentPlayRecord.stop();
            if(mPlayer != null) {
                mPlayer.stopPlay(false);
            }
        }

        this.mCurrentPlayRecord = holder;
        mCurrentPlayRecord.init(currentTime * 1000);

        //开始播放
        mPlayingUrl = url;
        // The URL goes straight to the m4a player, with no local-path or cache lookup.
        mDynamicVoicePlayer.play(url);
    }

    /**
     * 初始化AmrPlayer监听器
     */
    private void setAmrPlayerListener() {
        if(mPlayerListener == null) {
            mPlayerListener = new IChatAmrPlayerAction.PlayListener() {
                @Override
                public void onStart() {
                    // With no holder bound (for example after stopPlay), the start is ignored and
                    // mPlaying stays false.
                    if(mCurrentPlayRecord == null) {
                        return;
                    }
                    mPlaying = true;
                    HandlerManager.postOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if(mCurrentPlayRecord != null) {
                                mCurrentPlayRecord.play();
                            }
                        }
                    });
                    // Each start schedules a task every 200 ms beginning immediately. mPlayer is
                    // copied into a local first, because onUnSupport can set the field to null
                    // between checks. Ticks that read position 0 are logged and post no update.
                    mTimer = mScheduledExecutorService.scheduleAtFixedRate(new Runnable() {
                        @Override
                        public void run() {
                            IChatAmrPlayerAction player = mPlayer;
                            if(player != null && player.getCurrentPosition() == 0){
                                Logger.i(TAG, "player current position : 0");
                            }
                            if(mCurrentPlayRecord == null) {
                                return;
                            }
                            if(!mPlaying || player == null) {
                                return;
                            }

                            if(player.getCurrentPosition() == 0){
                                return;
                            }
                            
                            HandlerManager.postOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    // 定时监测播放进度回调
                                    if(mCurrentPlayRecord != null) {
                                        // getCurrentProgress reads the AMR player's position
                                        // again, this time on the UI thread.
                                        mCurrentPlayRecord.update(mPlayingUrl,getCurrentProgress());
                                    }
                                }
                            });
                        }
                    }, 0, 200, TimeUnit.MILLISECONDS);

                }

                @Override
                public void onComplete() {
                    mPlaying = false;
                    if(mTimer != null) {
                        // cancel(false) lets a tick that is already running finish, so one more
                        // update can still be posted.
                        mTimer.cancel(false);
                    }
                    HandlerManager.postOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if(mCurrentPlayRecord != null) {
                                mCurrentPlayRecord.stop();
                            }
                        }
                    });
                }

                @Override
                public void onStop(boolean byUser) {
                    mPlaying = false;
                    if(mTimer != null) {
                        mTimer.cancel(false);
                    }
                    HandlerManager.postOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if(mCurrentPlayRecord != null) {
                                mCurrentPlayRecord.stop();
                                Logger.i(TAG, "stop RecordViewHolder on player onStop, holder : " + mCurrentPlayRecord.toString());
                            }
                        }
                    });
                }

                @Override
                public void onError(int what, int extra) {

                }

                // Releases the current player and swaps in the supportchat AMR instance with the
                // same listener. The stored false makes later lazy creations skip the AMR-WB
                // player. The device brand and model are reported through SocialUtil.doXDCS.
                // Playback of the current file is not restarted here.
                @Override
                public void onUnSupport() {
                    if (mPlayer != null) {
                        mPlayer.stopPlay(false);
                        mPlayer.release();
                        mPlayer = null;
                        try {
                            ChatSupportActionRouter chatActionRouter = (ChatSupportActionRouter) Router.getActionRouter(
                                "supportchat");
                            IChatAmrPlayerAction playerAction = chatActionRouter.getFunctionAction().getAmrPlayerInstance(mAppContext);
                            if(playerAction != null) {
                                mPlayer = playerAction;
                                mPlayer.addPlayListener(mPlayerListener);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    SharedPreferencesUtil.getInstance(mAppContext).saveBoolean("amrwb_support", false);
                    // 上报不支持AMR-WB播放的设备信息
                    SocialUtil.doXDCS("NotSupportAmrWbPlayer", UserInfoMannage.getInstance()
                        .getUser(), 0, TAG + " :" + SocialUtil.getDeviceBrand() + ":" + SocialUtil.getDeviceModel() );
                }
            };
            // Runs only when the listener is first created.
            mPlayer.addPlayListener(mPlayerListener);
        }
    }

    /**
     * The m4a counterpart of setAmrPlayerListener. Its callbacks update the same mPlaying and
     * mCurrentPlayRecord fields, but no timer is used because the player reports progress through
     * onPlayProgress.
     */
    private void setM4aPlayCallBack() {
        if(mIPlayerCallBack == null) {
            mIPlayerCallBack = new IFeedFunctionAction.IDynamicVoicePlayer.IPlayerCallBack() {
                @Override
                public void onPlayStart() {
                    if(mCurrentPlayRecord == null) {
                        return;
                    }
                    mPlaying = true;
                    HandlerManager.postOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if(mCurrentPlayRecord != null) {
                                mCurrentPlayRecord.play();
                            }
                        }
                    });

                }

                @Override
                public void onPlayProgress(int currentTime) {
                    if(mCurrentPlayRecord == null) {
                        return;
                    }
                    HandlerManager.postOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // 播放进度回调
                            if(mCurrentPlayRecord != null) {
                                mCurrentPlayRecord.update(mPlayingUrl, currentTime);
                            }
                        }
                    });
                }

                @Override
                public void onPlayCompletion() {
                    // Unlike the AMR path, there is no timer to cancel here.
                    mPlaying = false;
                    HandlerManager.postOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if(mCurrentPlayRecord != null) {
                                mCurrentPlayRecord.stop();
                            }
                        }
                    });
                }

                @Override
                public void onPlayStop(boolean byUser) {
                    mPlaying = false;

                    HandlerManager.postOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if(mCurrentPlayRecord != null) {
                                mCurrentPlayRecord.stop();
                                Logger.i(TAG, "stop RecordViewHolder on player onStop, holder : " + mCurrentPlayRecord.toString());
                            }
                        }
                    });
                }

                @Override
                public void onPlayError() {

                }
            };
            mDynamicVoicePlayer.setPlayerCallBack(mIPlayerCallBack);
        }
    }

    /**
     * The extension comparison ignores case, so "a.M4A" and "a.m4a" both count as m4a.
     */
    private boolean isM4a(String url) {
        return "m4a".equalsIgnoreCase(SocialUtil.getExtensionName(url));
    }

    /**
     * 停止旧ViewHolder的UI，并把播放状态绑定到新的ViewHolder上
     */
    public void attach(IRecordItemViewHolder holder) {
        if(mCurrentPlayRecord != null) {
            mCurrentPlayRecord.stop();
        }
        mCurrentPlayRecord = holder;
        Logger.i(TAG, "attach to a new ViewHolder : " + (mCurrentPlayRecord == null ? "null" : mCurrentPlayRecord.toString()));
    }

    /**
     * Both players are stopped when mPlaying is true, whichever one is active. The holder's UI is
     * reset either way and then cleared, so callbacks that run afterwards find no holder to
     * update.
     */
    public void stopPlay() {
        if(mPlaying) {
            if(mPlayer != null) {
                mPlayer.stopPlay(false);
            }
            if(mDynamicVoicePlayer != null) {
                mDynamicVoicePlayer.stop(false);
            }
        }
        if(mCurrentPlayRecord != null) {
            mCurrentPlayRecord.stop();
            Logger.i(TAG, "stop RecordViewHolder on call stopPlay, holder : " + mCurrentPlayRecord.toString());
        }
        this.mCurrentPlayRecord = null;
    }

    /**
     * True only after a start callback with no stop or completion since, and when url equals the
     * last URL started. TextUtils.equals treats two nulls as equal.
     */
    public boolean isPlayingRecord(String url) {
        return (mPlaying && TextUtils.equals(mPlayingUrl, url));
    }

    /**
     * Reads only the AMR player and returns 0 when none exists. The m4a path gets its progress
     * from onPlayProgress instead.
     */
    private int getCurrentProgress() {
        if(mPlayer != null) {
            return mPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Contract the manager drives. In this class, init receives a single int (currentTime * 1000),
     * and update receives the playing URL with the current position.
     */
    public interface IRecordItemViewHolder {
        void init(Object...params);
        void play();
        void stop();
        void update(String playingUrl, int currentPosition);
    }

    /**
     * Click contract carrying a holder, a URL and a duration, the same three values playRecord
     * takes.
     */
    public interface IRecordPlayListener {
        void onRecordClick(IRecordItemViewHolder holder, String url, int duration);
    }



}
