/*
 * Runs a timed automatic purchase of the current paid track when the player reaches one that is
 * neither free nor authorized and has auto buy set. Player and login callbacks feed autoBuy, which
 * hands the track to one reused AutoBuyTask. The task counts down on the main looper, sends a buy
 * request, polls the order status, and on a 413 error tries an auto recharge and then buys again.
 * Progress and outcomes go out as local broadcasts. The latest outcome is kept in mBuyResult,
 * which UI code can read or clear.
 */
package com.ximalaya.ting.android.host.manager.play;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.listener.ILoginStatusChangeListener;
import com.ximalaya.ting.android.host.manager.PlanTerminateManager;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.autoRecharge.AutoRechargeCaller;
import com.ximalaya.ting.android.host.manager.autoRecharge.AutoRechargeManager;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.host.manager.pay.AutoRechargeABManager;
import com.ximalaya.ting.android.host.manager.pay.PaySignatureUtil;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.track.TrackM;
import com.ximalaya.ting.android.host.util.server.PlayTools;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerTrackInfoListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

import org.json.JSONObject;

/*
 * being responsible for managing auto buying track when track is playing;
 */
@SuppressWarnings("unused")
public class PlayAutoBuyTrackActionManager implements IXmPlayerTrackInfoListener, IXmPlayerStatusListener, ILoginStatusChangeListener {

    /**
     * The normal order is NONE, then COUNT_DOWN, then REQUESTING, then REQUESTED. CANCEL is set
     * only by manualCancel. The current value is read through getAutoBuyStatus.
     */
    public final static int REQUEST_STATUS_NONE = 0; // request scheme not start, default;
    public final static int REQUEST_STATUS_COUNT_DOWN = 1; // count down;
    public final static int REQUEST_STATUS_REQUESTING = 2; // request buy;
    public final static int REQUEST_STATUS_REQUESTED = 3; // request buy done;
    public final static int REQUEST_STATUS_CANCEL = -1; // user canceled;

    /**
     * Values put under ARGS_BUY_RESULT in the ACTION_BUY_RESULT broadcast.
     */
    public final static int BUY_RESULT_SUCCESS = 1;
    public final static int BUY_RESULT_ERROR = 2;
    public final static int COUNT_DOWN = 3;

    /**
     * The count down broadcast carries the remaining seconds under VALUE_COUNT_DOWN. The buying
     * broadcast has no extras. The result broadcast carries ARGS_BUY_RESULT and ARGS_TRACK_ID.
     */
    public final static String ACTION_COUNT_DOWN = "PlayAutoBuyTrackActionManager.PLAY_AUTO_BUY_COUNT_DOWN";
    public final static String ACTION_BUYING = "PlayAutoBuyTrackActionManager.PLAY_AUTO_BUY_BUYING";
    public final static String ACTION_BUY_RESULT = "PlayAutoBuyTrackActionManager.PLAY_AUTO_BUY_RESULT";

    public final static String ARGS_TRACK_ID = "PlayAutoBuyTrackActionManager.PLAY_AUTO_BUY_ARGS_TRACK_ID";
    public final static String ARGS_BUY_RESULT = "PlayAutoBuyTrackActionManager.PLAY_AUTO_BUY_ARGS_BUY_RESULT";
    public final static String VALUE_COUNT_DOWN = "PlayAutoBuyTrackActionManager.VALUE_COUNT_DOWN";

    public final static String TAG = "PlayAutoBuyTrackActionManager";

   /**
    * Result message used when the buy response is null or has no merchantOrderNo.
    */
   private final String MSG_AUTO_BUY_FAILED = "购买失败";

    /**
     * Set only by init. It is used for the player, for broadcasts and for the signature, so init
     * must run before any auto buy.
     */
    private Context mContext;

    /**
     * Becomes true on the first play start and is reset by any login, logout or user change. The
     * two player callbacks only trigger autoBuy while it is true.
     */
    private boolean mHasStarted = false;

    private PlayAutoBuyTrackActionManager() {
    }

    /**
     * The holder class creates the singleton on the first getInstance call.
     */
    private static class SingleManagerHolder {
        public static PlayAutoBuyTrackActionManager INSTANCE = new PlayAutoBuyTrackActionManager();
    }

    public static PlayAutoBuyTrackActionManager getInstance() {
        return SingleManagerHolder.INSTANCE;
    }

    /**
     * Registers this object for player status, track info and login callbacks. Calling it again
     * registers the listeners again.
     */
    public void init(Context context) {
        mContext = context;
        XmPlayerManager.getInstance(context).addPlayerStatusListener(this);
        XmPlayerManager.getInstance(context).addPlayerTrackInfoListener(this);
        UserInfoMannage.getInstance().addLoginStatusChangeListener(this);
    }

    // -------------------- auto buy scheme --------------------

    public boolean autoBuy(PlayableModel playableModel) {
        // A null argument means the current sound. The method returns true when a count down or
        // request for this track is already running or has just been started. It returns false
        // when the track needs no purchase, has auto buy off, was cancelled or already finished,
        // or the plan terminate timer has stopped.
        if (playableModel == null) {
            playableModel = XmPlayerManager.getInstance(mContext).getCurrSound();
        }
        if (!(playableModel instanceof Track)) {
            return false;
        }
        Track curTrack = (Track) playableModel;
        if (curTrack.isFree() || !curTrack.isPaid() || curTrack.isAuthorized()) {
            return false;
        }
        if (!curTrack.isAutoBuy()) {
            return false;
        }
        // This block only applies when the task still holds the same track id. Calling
        // onSoundSwitch or buyTrack for another track resets it, so the same track can be bought
        // automatically again later.
        if (mAutoBuyTask != null && curTrack.getDataId() == mAutoBuyTask.getTrackId()) {
            // track request has been cancelled;
            if (mAutoBuyTask.requestStatus == REQUEST_STATUS_CANCEL)
                return false;
            // track has execute request tasks;
            if (mAutoBuyTask.requestStatus == REQUEST_STATUS_REQUESTED)
                return false;
            // track is requesting and count down tasks;
            if (mAutoBuyTask.requestStatus == REQUEST_STATUS_COUNT_DOWN || mAutoBuyTask.requestStatus == REQUEST_STATUS_REQUESTING)
                return true;
        }
        // the time point of request need check whather the timing stopping request is not under timing;
        if (PlanTerminateManager.isTimerStopped()) {
            return false;
        }
        // One task is reused for every track. buyTrack resets its state before each run.
        if (mAutoBuyTask == null) {
            mAutoBuyTask = new AutoBuyTask();
        }
        mAutoBuyTask.buyTrack(curTrack);
        return true;
    }

    /**
     * Applies the same gating as autoBuy without starting anything. Unlike autoBuy, a task that is
     * already REQUESTED does not make this return false.
     */
    public boolean isAutoBuyOpen(TrackM track) {
        if (track.isFree() || !track.isPaid() || track.isAuthorized()) {
            return false;
        }
        if (!track.isAutoBuy()) {
            return false;
        }
        // Only a manual cancel of this exact track turns auto buy off here.
        if (mAutoBuyTask != null && track.getDataId() == mAutoBuyTask.getTrackId()) {
            if (mAutoBuyTask.requestStatus == REQUEST_STATUS_CANCEL)
                return false;
        }
        // the time point of request need check whather the timing stopping request is not under timing;
        return !PlanTerminateManager.isTimerStopped();
    }

    /**
     * Returns 0 when there is no album. run then skips the request, because it needs both ids to
     * be positive.
     */
    private long getAlbumId(Track curTrack) {
        if (curTrack != null && curTrack.getAlbum() != null)
            return curTrack.getAlbum().getAlbumId();
        return 0;
    }

    /**
     * Holds only the most recent outcome. Each setAutoBuyResult replaces it, whichever track it
     * was for.
     */
    private AutoBuyResult mBuyResult;

    /**
     * Returns false for any track id other than the one stored, even when a stored result exists.
     */
    public boolean isAutoBuySuccess(long trackId) {
        return mBuyResult != null && mBuyResult.trackId == trackId && mBuyResult.isBuySuccess;
    }

    public boolean isAutoBuyFailed(long trackId) {
        return mBuyResult != null && mBuyResult.trackId == trackId && !mBuyResult.isBuySuccess;
    }

    /**
     * Every outcome of the task ends here. showAutoRecharge is true only on the recharge failure
     * path.
     */
    private void setAutoBuyResult(long trackId, boolean isBuySuccess, String resultMsg, boolean showAutoRecharge) {
        mBuyResult = new AutoBuyResult();
        mBuyResult.trackId = trackId;
        mBuyResult.isBuySuccess = isBuySuccess;
        mBuyResult.resultMsg = resultMsg;
        mBuyResult.showAutoRecharge = showAutoRecharge;
    }

    public AutoBuyResult getBuyResult() {
        return mBuyResult;
    }

    /**
     * After clearing, both isAutoBuySuccess and isAutoBuyFailed return false until the next
     * result.
     */
    public void clearBuyResult() {
        mBuyResult = null;
    }

    /**
     * Stops a pending count down step and marks the task CANCEL, so autoBuy refuses this track
     * until the task is reset.
     */
    public void cancelAutoBuy() {
        if (mAutoBuyTask != null) {
            mAutoBuyTask.manualCancel();
        }
    }

    /**
     * Drives one purchase at a time. The count down is done by reposting itself, and network
     * callbacks drop their results once mTrackId no longer matches the id they were started with.
     */
    private class AutoBuyTask implements Runnable {

        /**
         * Count down steps and status polls all run on the main thread through this handler, and
         * cancel removes them from it.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        private Track mTrack;

        private long mAlbumId = 0;
        private long mTrackId = 0;

        /**
         * Counts down from 3 seconds. run broadcasts 3, 2 and 1, and the request starts on the
         * step where it reaches 0.
         */
        private int countDownSec = 3;
        /**
         * The number of status queries made for the current order. It is capped at 5 in
         * requestBuyStatus.
         */
        private int queryBuyStatusTimes = 0;
        private int requestStatus = REQUEST_STATUS_NONE;
        private Runnable mQueryBuyStatusTask;

        /**
         * The track id for which a recharge was last tried. It stops a second recharge for the
         * same track, and -1 means none was tried.
         */
        private long mLastAutoRecharge = -1;

        /**
         * Resets everything except the order status poll. Because mTrackId becomes 0, callbacks
         * still in flight see a mismatch and return early.
         */
        private void init() {
            mTrack = null;
            mAlbumId = 0;
            mTrackId = 0;
            requestStatus = REQUEST_STATUS_NONE;
            countDownSec = 3;
            mLastAutoRecharge = -1;
            cancel();
        }

        /**
         * The first run is posted at once, so the first count down broadcast goes out on the next
         * main loop pass.
         */
        private void buyTrack(@Nonnull Track track) {
            init();
            mTrack = track;
            mAlbumId = getAlbumId(track);
            mTrackId = track.getDataId();
            handler.post(this);
        }

        @Override
        public void run() {
            // For example, a post at time 0 runs with 3 and then with 2 after 1 s and 1 after 2 s.
            // At about 3 s it sees 0 and moves to the request branch.
            if (countDownSec > 0) {
                requestStatus = REQUEST_STATUS_COUNT_DOWN;
                if (PlayerManager.getInstanse().isPlayFragmentVisable()) {
                    Intent intent = new Intent(ACTION_COUNT_DOWN);
                    intent.putExtra(VALUE_COUNT_DOWN, countDownSec);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                }
                handler.postDelayed(this, 1000);
                countDownSec--;
            } else if (mAlbumId > 0 && mTrackId > 0) {
                requestStatus = REQUEST_STATUS_REQUESTING;
                if (PlayerManager.getInstanse().isPlayFragmentVisable()) {
                    Intent intent = new Intent(ACTION_BUYING);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                }
                requestBuyTrack(mAlbumId, mTrackId);
            }
        }

        /**
         * Removes only the count down runnable. Polls are removed separately by
         * cancelQueryBuyStatus.
         */
        private void cancel() {
            handler.removeCallbacks(this);
        }

        /**
         * A request that has already been sent keeps running, because mTrackId is left unchanged.
         */
        private void manualCancel() {
            requestStatus = REQUEST_STATUS_CANCEL;
            cancel();
        }

        private long getTrackId() {
            return mTrackId;
        }

        /**
         * Removes the most recently posted poll, whether it was delayed by querySince or was a one
         * second retry.
         */
        private void cancelQueryBuyStatus() {
            handler.removeCallbacks(mQueryBuyStatusTask);
        }

        private void sendBuyResultBroadcast(final int result, final long trackId) {
            Intent intent = new Intent(ACTION_BUY_RESULT);
            intent.putExtra(ARGS_BUY_RESULT, result);
            intent.putExtra(ARGS_TRACK_ID, trackId);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }

        /**
         * Sends the buy request and routes its outcome. An order number starts status polling, a
         * 413 error goes to recharge, and any other failure ends the task as failed.
         */
        private void requestBuyTrack(long albumId, final long trackId) {
            Logger.logToFile(TAG + "----requestBuyTrack---ti:" + trackId);
            // A single id in array form. For example, 123 becomes "[123]".
            final String trackIds = "[" + trackId + "]";
            Map<String, String> params = new HashMap<>();
            params.put("isAutoBuy", String.valueOf(true));
            params.put("trackIds", trackIds);
            params.put("albumId", String.valueOf(albumId));
            // The signature is put last, so the map given to getSignature holds only the three buy
            // fields.
            params.put("signature", PaySignatureUtil.getSignature(mContext, params));

            CommonRequestM.buyTrack(params, new IDataCallBack<JSONObject>() {

                @Override
                public void onSuccess(JSONObject response) {
                    Logger.logToFile(TAG + "----requestBuyTrack-onSuccess-1---ti:" + trackId);
                    // A mismatch means the task was reset or moved on to another track while this
                    // request was in flight.
                    if (mTrackId != trackId) {
                        // track has canceled;
                        return;
                    }
                    Logger.logToFile(TAG + "----requestBuyTrack-onSuccess-2---ti:" + trackId);
                    // Both a null response and an empty order number end the task as failed with
                    // the same message.
                    if (response == null) {
                        Logger.logToFile(TAG + "----requestBuyTrack-onSuccess-3---ti:" + trackId);
                        requestStatus = REQUEST_STATUS_REQUESTED;
                        setAutoBuyResult(trackId, false, MSG_AUTO_BUY_FAILED, false);
                        sendBuyResultBroadcast(BUY_RESULT_ERROR, trackId);
                    } else {
                        Logger.logToFile(TAG + "----requestBuyTrack-onSuccess-4---ti:" + trackId);
                        final String merchantOrderNo = response.optString("merchantOrderNo");
                        // querySince is read as a time in milliseconds. A missing value gives 0,
                        // which makes the delay negative.
                        long delay = response.optLong("querySince") - System.currentTimeMillis();
                        if (TextUtils.isEmpty(merchantOrderNo)) {
                            Logger.logToFile(TAG + "----requestBuyTrack-onSuccess-5---ti:" + trackId);
                            requestStatus = REQUEST_STATUS_REQUESTED;
                            setAutoBuyResult(trackId, false, MSG_AUTO_BUY_FAILED, false);
                            sendBuyResultBroadcast(BUY_RESULT_ERROR, trackId);
                        } else {
                            Logger.logToFile(TAG + "----requestBuyTrack-onSuccess-6---ti:" + trackId);
                            // Each new order starts polling with a fresh count.
                            queryBuyStatusTimes = 0;
                            // For example, querySince 2500 ms ahead waits 2500 ms before the first
                            // poll. A value 8000 ms ahead, or one already past, polls at once.
                            if (delay > 0 && delay <= 1000 * 5) {
                                handler.postDelayed(mQueryBuyStatusTask = new Runnable() {
                                    @Override
                                    public void run() {
                                        requestBuyStatus(trackId, merchantOrderNo);
                                    }
                                }, delay);
                            } else {
                                requestBuyStatus(trackId, merchantOrderNo);
                            }
                        }
                    }
                }

                @Override
                public void onError(int code, String message) {
                    Logger.logToFile(TAG + "----requestBuyTrack-onError---ti:" + trackId);
                    // Stale errors are ignored in the same way as stale successes.
                    if (mTrackId != trackId) {
                        // track has canceled;
                        return;
                    }
                    Logger.logToFile(TAG + "----requestBuyTrack-onError-1---ti:" + trackId);
                    requestStatus = REQUEST_STATUS_REQUESTED;
                    // A 413 error leads to one recharge attempt for this track. Every other code
                    // ends the task with a generic failure.
                    if (code == 413) {
                        Logger.logToFile(TAG + "----requestBuyTrack-onError-2---ti:" + trackId);
                        tryToAutoRechargeAndBuy(albumId, trackId, params);
                    } else {
                        Logger.logToFile(TAG + "----requestBuyTrack-onError-3---ti:" + trackId);
                        setAutoBuyResult(trackId, false, "自动购买失败，请稍后再试试～", false);
                        sendBuyResultBroadcast(BUY_RESULT_ERROR, trackId);
                    }
                }
            });
        }

        /**
         * Polls the order status. Status 1 means retry, 2 means bought, and anything else, or
         * running out of retries, counts as failure.
         */
        private void requestBuyStatus(final long trackId, final String orderNumb) {
            Logger.logToFile(TAG + "----requestBuyStatus---ti:" + trackId);
            // The count goes up before the query, so it equals the number of queries sent so far.
            queryBuyStatusTimes++;
            final Map<String, String> params = new HashMap<String, String>();
            params.put("orderno", orderNumb);
            CommonRequestM.queryOrderStatus(params, new IDataCallBack<JSONObject>() {
                @Override
                public void onSuccess(JSONObject object) {
                    Logger.logToFile(TAG + "----requestBuyStatus-onSuccess-1---ti:" + trackId);
                    if (mTrackId != trackId) {
                        // track has canceled;
                        return;
                    }
                    Logger.logToFile(TAG + "----requestBuyStatus-onSuccess-2---ti:" + trackId);
                    // A null response or a missing status is treated as 1, which triggers another
                    // poll.
                    int buyStatus = 1;
                    if (object != null)
                        buyStatus = object.optInt("status", 1);
                    // The retries are 1 s apart. Queries 1 to 4 can retry, and if query 5 still
                    // returns 1 it falls through to the failure branch.
                    if (buyStatus == 1 && queryBuyStatusTimes < 5) { // request repeat query;
                        Logger.logToFile(TAG + "----requestBuyStatus-onSuccess-3---ti:" + trackId);
                        handler.postDelayed(mQueryBuyStatusTask = new Runnable() {
                            @Override
                            public void run() {
                                requestBuyStatus(trackId, orderNumb);
                            }

                        }, 1000);
                    } else if (buyStatus == 2) { // buy track success;
                        Logger.logToFile(TAG + "----requestBuyStatus-onSuccess-4---ti:" + trackId);
                        // When mTrack is null, status 2 leaves the task REQUESTING and records no
                        // result.
                        if (mTrack != null) {
                            Logger.logToFile(TAG + "----requestBuyStatus-onSuccess-5---ti:" + trackId);
                            requestStatus = REQUEST_STATUS_REQUESTED;
                            // The track is marked authorized before updateAndPlay, so it is played
                            // again as a bought track.
                            mTrack.setAuthorized(true);
                            setAutoBuyResult(trackId, true, null, false);
                            sendBuyResultBroadcast(BUY_RESULT_SUCCESS, trackId);
                            updateAndPlay(mTrack);
                        }
                    } else {
                        // This covers any status other than 1 or 2, and also status 1 after the
                        // fifth query.
                        Logger.logToFile(TAG + "----requestBuyStatus-onSuccess-6---ti:" + trackId);
                        requestStatus = REQUEST_STATUS_REQUESTED;
                        setAutoBuyResult(trackId, false, "获取订单状态失败", false);
                        sendBuyResultBroadcast(BUY_RESULT_ERROR, trackId);
                    }
                }

                @Override
                public void onError(int code, final String message) {
                    Logger.logToFile(TAG + "----requestBuyStatus-onError---ti:" + trackId);
                    if (mTrackId != trackId) {
                        // track has canceled;
                        return;
                    }
                    Logger.logToFile(TAG + "----requestBuyStatus-onError-1---ti:" + trackId);
                    requestStatus = REQUEST_STATUS_REQUESTED;
                    setAutoBuyResult(trackId, false, "获取订单状态失败", false);
                    sendBuyResultBroadcast(BUY_RESULT_ERROR, trackId);
                }
            });
        }

        /**
         * Runs at most one recharge per track until buyTrack resets mLastAutoRecharge. A second
         * 413 error for the same track only records a failure, and no broadcast is sent.
         */
        private void tryToAutoRechargeAndBuy(final long albumId, final long trackId, final Map<String, String> params) {
            if (mLastAutoRecharge == trackId) {
                setAutoBuyResult(trackId, false, "余额不足，自动购买未成功", false);
                return;
            } else {
                mLastAutoRecharge = trackId;
            }
            Map<String, Object> optionArgs = new HashMap<>();
            optionArgs.put("params", params);
            // The original buy params are passed along under "params". A successful recharge then
            // calls requestBuyTrack again for the same album and track.
            AutoRechargeCaller caller = new AutoRechargeCaller(0, 0, optionArgs);
            caller.setResultCallBack(new AutoRechargeCaller.RechargeCallBack() {
                @Override
                public void onSuccess(Object optionInfo) {
                    requestBuyTrack(albumId, trackId);
                }

                @Override
                public void onFail(int errorCode, String errorMsg, Object optionInfo) {
                    // The auto recharge button is offered only when recharge reported this exact
                    // marker string and the AB manager includes the button.
                    if (optionInfo instanceof String && "AutoRechargeManager.OPTIONAL_INFO_HAS_NO_RECHARGE".equals(optionInfo)) {
                        if (AutoRechargeABManager.getInstance().containsRechargeButton()) {
                            setAutoBuyResult(trackId, false, "余额不足，自动购买未成功", true);
                        } else {
                            setAutoBuyResult(trackId, false, "余额不足，自动购买未成功", false);
                        }
                    } else {
                        setAutoBuyResult(trackId, false, "余额不足，自动购买未成功", false);
                    }
                    sendBuyResultBroadcast(BUY_RESULT_ERROR, trackId);
                }
            });
            // The result arrives through the callback set above.
            AutoRechargeManager.getInstance().checkAndTryToRecharge(caller);
        }
    }

    private AutoBuyTask mAutoBuyTask;

    /**
     * A read-only snapshot of one outcome. Its fields are set only inside this manager.
     */
    public static class AutoBuyResult {
        private long trackId;
        private boolean isBuySuccess;
        private String resultMsg;
        private boolean showAutoRecharge;

        public long getTrackId() {
            return trackId;
        }

        public boolean isBuySuccess() {
            return isBuySuccess;
        }

        public String getResultMsg() {
            return resultMsg;
        }

        public boolean isShowAutoRecharge() {
            return showAutoRecharge;
        }
    }

    // update track status and then play;
    public void updateAndPlay(final Track track) {
        // Playback stops first, and then the single bought track is handed to PlayTools to refresh
        // its authorization and play it.
        XmPlayerManager.getInstance(mContext).stop();
        // A one-element list built with an anonymous ArrayList subclass.
        List<Track> newTracks = new ArrayList<Track>() {
            {
                add(track);
            }
        };
        PlayTools.updateTrackAuthorizedByTracksAndPlay(mContext, newTracks);
    }

    // -------------------- track player status listener --------------------

    @Override
    public void onPlayStart() {
        // Marks that playback has begun since the last login change, which enables autoBuy from
        // the callbacks.
        mHasStarted = true;
    }

    @Override
    public void onPlayPause() {
    }

    @Override
    public void onPlayStop() {
    }

    @Override
    public void onSoundPlayComplete() {
    }

    @Override
    public void onSoundPrepared() {
    }

    @Override
    public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
        // Only tracks are handled. Other playable models leave the task untouched.
        if (!(curModel instanceof Track)) {
            return;
        }
        // Moving to a different track resets the task and stops polling, so no result from the
        // previous track is applied.
        if (mAutoBuyTask != null && mAutoBuyTask.mTrackId != curModel.getDataId()) {
            mAutoBuyTask.init();
            mAutoBuyTask.cancelQueryBuyStatus();
        }
        // While the play page is really visible, these callbacks do not start autoBuy.
        if (isPlayPageRealVisible())
            return;
        // Without a play start since the last login change, switching tracks does not trigger a
        // purchase.
        if (!mHasStarted)
            return;
        Logger.logToFile(TAG + "---onSoundSwitch-autoBuy");
        autoBuy(null);
    }

    @Override
    public void onBufferingStart() {
    }

    @Override
    public void onBufferingStop() {
    }

    @Override
    public void onBufferProgress(int percent) {
    }

    @Override
    public void onPlayProgress(int currPos, int duration) {
    }

    @Override
    public boolean onError(XmPlayerException e) {
        return false;
    }

    @Override
    public void onLogout(LoginInfoModelNew loginInfo) {
        // Login changes require a new play start before the callbacks buy automatically again.
        mHasStarted = false;
    }

    @Override
    public void onLogin(LoginInfoModelNew loginInfo) {
        mHasStarted = false;
    }

    @Override
    public void onUserChange(LoginInfoModelNew oldLoginInfo, LoginInfoModelNew newLoginInfo) {
        mHasStarted = false;
    }


    // -------------------- track info listener --------------------

    @Override
    public void onXmPlayerObtainTrackInfo(Track curTrack) {
        // Uses the same gating as onSoundSwitch, but does not reset the task first.
        if (isPlayPageRealVisible())
            return;
        if (!mHasStarted) {
            return;
        }
        Logger.logToFile(TAG + "---onXmPlayerObtainTrackInfo-autoBuy");
        autoBuy(null);
    }

    /**
     * Returns REQUEST_STATUS_NONE when no task has been created yet.
     */
    public int getAutoBuyStatus() {
        if (mAutoBuyTask != null) {
            return mAutoBuyTask.requestStatus;
        }
        return 0;
    }

    /**
     * Returns the seconds left. It is 0 before any task exists and after the count down has
     * finished.
     */
    public int getAutoBuyCountDown() {
        if (mAutoBuyTask != null) {
            return mAutoBuyTask.countDownSec;
        }
        return 0;
    }

    /**
     * Checks the fragment held by PlayerManager rather than an Activity state, and returns false
     * when there is none.
     */
    private boolean isPlayPageRealVisible() {
        BaseFragment playFragment = PlayerManager.getInstanse().getCurrentFragment();
        return playFragment != null && playFragment.isRealVisable();
    }

}
