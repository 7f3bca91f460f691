/*
 * Tracks how many seconds the user listens per day inside the player process and keeps a running
 * daily total. Player callbacks open a timing span in onPlayStart and close it in
 * saveDurationOnStateChange, which adds the whole seconds to the stored total through
 * saveDuration. onPlayProgress, at the interval in CrossProcessTransferValueManager, and the local
 * "ACTION_GET_LISTEN_TIME" broadcast both flush the open span through updateOnGet and reopen it if
 * playback continues. The day comes from a stored server-time snapshot rather than the device
 * clock. init must run for the callbacks to arrive.
 */
package com.ximalaya.ting.android.host.manager.statistic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.util.EncryptProxy;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.player.manager.CrossProcessTransferValueManager;
import com.ximalaya.ting.android.opensdk.player.service.IServiceLifeCallBack;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.xmutil.Logger;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ListenTaskUtilForPlayProcess implements IXmPlayerStatusListener {
    /**
     * Separator between the date and the seconds in the stored value. "@" has no special meaning
     * in a regex, so split treats it literally.
     */
    public static final String  REGEX = "@";

    /**
     * Turns a millisecond timestamp into a day key such as 20181203, which decides whether a
     * stored total belongs to today.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    public static final int INTERVAL_TIME = 10000;

    /**
     * Static, so the missing-clock error is sent at most once per process, however often
     * getCurrentTimeMillis fails.
     */
    private static boolean hasRecordNoTimeMills = false;
    /**
     * elapsedRealtime at which the current unsaved span began. A value of 0 means no span is open,
     * and the save path then does nothing.
     */
    private long            mLastStartTime;
    /**
     * elapsedRealtime of the last periodic flush from onPlayProgress. It starts at 0, so the first
     * progress callback flushes at once.
     */
    private long mLastSaveTime;

    /**
     * Holder idiom: the instance, and with it the broadcast registration in the constructor, is
     * created on the first getInstance call. JVM class initialisation runs this only once.
     */
    private static class Holder {
        private static final ListenTaskUtilForPlayProcess instance = new ListenTaskUtilForPlayProcess();
    }

    public static ListenTaskUtilForPlayProcess getInstance() {
        return Holder.instance;
    }

    private ListenTaskUtilForPlayProcess() {
        LocalBroadcastManager.getInstance(MainApplication.getMyApplicationContext()).registerReceiver(new MyBroadCast(), new IntentFilter("ACTION_GET_LISTEN_TIME"));
    }

    /**
     * Adds this listener each time the player service is created and removes it when the service
     * is destroyed. It also adds the listener straight away when a service instance already
     * exists.
     */
    public void init(Context context) {
        XmPlayerService.addServiceLife(new IServiceLifeCallBack() {
            @Override
            public void onServiceCreate() {
                XmPlayerService.addPlayerStatusListenerOnPlayProcees(ListenTaskUtilForPlayProcess.this);
            }

            @Override
            public void onServiceDestory() {
                release(context);
            }
        });
        if (XmPlayerService.getPlayerSrvice() != null) {
            XmPlayerService.addPlayerStatusListenerOnPlayProcees(this);
        }
    }

    public void release(Context context) {
        XmPlayerService.removePlayerStatusListenerOnPlayProcess(this);
    }


    @Override
    public void onPlayStart() {
        // Overwrites any span still open, so time from an earlier unclosed start is dropped rather
        // than counted.
        mLastStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onPlayPause() {
        saveDurationOnStateChange();
    }

    @Override
    public void onPlayStop() {
        saveDurationOnStateChange();
    }

    @Override
    public void onSoundPlayComplete() {
        saveDurationOnStateChange();
    }

    @Override
    public void onSoundPrepared() {
        saveDurationOnStateChange();
    }

    @Override
    public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
        saveDurationOnStateChange();
    }

    @Override
    public void onBufferingStart() {
        // While the player is still playing, buffering does not close the span, so stalled time
        // inside playback stays counted.
        if (XmPlayerService.getPlayerSrvice() != null && !XmPlayerService.getPlayerSrvice().isPlaying()) {
            saveDurationOnStateChange();
        }
    }


    public void saveDuration(Context context, int duartion) {
        saveDuration(context, duartion, false);
    }

    /**
     * Read-modify-write of the day total. When the stored value's date equals today and isNew is
     * false, the stored seconds are added. For example, stored "20181203@120" plus 30 saves
     * "20181203@150". A stored date of the day before, or isNew true, saves "20181203@30".
     * Synchronized so that periodic and callback saves cannot interleave and lose seconds. When no
     * date can be found, nothing is saved.
     */
    public synchronized void saveDuration(Context context, int duartion, boolean isNew) {
        String date = getCurrentDate(context);
        if (date == null) {
            return;
        }
        try {
            // Used only to skip rewriting the date key when it already holds today, and for the
            // log.
            String localSaveTime = UserOneDateMMKV.getOneDateValue(context, "listen_task_record_local_date", "");
            String localDurationTime = null;
            try {
                // If this read fails, the value stays null and is treated as no earlier total, so
                // only this call's seconds are saved.
                localDurationTime = UserOneDateMMKV.getListenerTime(context, "disposed_listen_task_" + UserInfoMannage.getUid(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            ListenTaskUtil.logHasTime("saveDuration  localSaveTime=" + localSaveTime + " ;localDuration=" + localDurationTime + "   ;duartion=" + duartion);

            if (!TextUtils.isEmpty(localDurationTime) && localDurationTime.contains(REGEX)) {
                String[] all = localDurationTime.split(REGEX);
                // A value without a second part keeps the old total out of the sum. A non-numeric
                // part adds 0 through intStringToint.
                if (all.length >= 2) {
                    if (date.equals(all[0])) {
                        if (!isNew) {
                            duartion += intStringToint(all[1]);
                        }
                    }
                }
            }
            if (!TextUtils.equals(date, localSaveTime)) {
                UserOneDateMMKV.saveOneDateValue(context, "listen_task_record_local_date", date);
            }
            // Encryption and the write run on the calling thread, so the next call reads this total.
            try {
                UserOneDateMMKV.saveOneDateValue(context, "disposed_listen_task_" + UserInfoMannage.getUid(),
                        EncryptProxy.encryptByPublicKeyNative(context, date + REGEX + duartion));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 for null or non-numeric text instead of throwing, so one bad stored value cannot
     * stop a save.
     */
    public static int intStringToint(String strInt) {
        try {
            return Integer.valueOf(strInt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 类似 20181203 的数字
     * @param context
     * @return
     */
    public String getCurrentDate(Context context) {
        // A timestamp of 0 means the clock is unknown. Returning null makes saveDuration skip the
        // write.
        try {
            long realCurTime = getCurrentTimeMillis(context);
            if (realCurTime == 0) {
                return null;
            }
            return sdf.format(realCurTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取当前时间
     * @param context
     * @return
     */
    public long getCurrentTimeMillis(Context context) {
        // Current time = stored server time + (elapsedRealtime now − elapsedRealtime when that was
        // stored). For example, 1,000,000 stored at 5,000, read at 65,000, gives 1,060,000. It
        // returns 0 when either snapshot is missing, or when elapsedRealtime is below the
        // snapshot; the boot clock resets on reboot.
        try {
            long tempServiceTime = UserOneDateMMKV.getOneDateValue(context, "listen_task_service_time", 0L);
            long tempDeviceTime = UserOneDateMMKV.getOneDateValue(context, "listen_task_elapsedrealtime", 0L);
            ListenTaskUtil.logHasTime("getCurrentDate " + " " + tempServiceTime + "  " + tempDeviceTime + "   " + SystemClock.elapsedRealtime());
            if (tempServiceTime == 0 || tempDeviceTime == 0 || SystemClock.elapsedRealtime() < tempDeviceTime) {
                if (!hasRecordNoTimeMills) {
                    hasRecordNoTimeMills = true;
                    XDCSCollectUtil.statErrorToXDCS("listenTaskNoCurTime", "serviceTime=" + tempServiceTime + "   elapsedRealtime=" + tempDeviceTime + "   SystemClock.elapsedRealtime()="
                            + SystemClock.elapsedRealtime() + "   " + (SystemClock.elapsedRealtime() < tempDeviceTime) + "   applicationStartTime=" + (System.currentTimeMillis() - MainApplication.sApplication_start_time));
                }
                return 0;
            }
            return tempServiceTime + (SystemClock.elapsedRealtime() - tempDeviceTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Closes the open span. Spans under 1,000 ms are discarded. Longer ones are floored to
     * seconds, so 2,900 ms saves 2 s and the remainder is lost. Resetting to 0 keeps a following
     * callback from counting the same span twice.
     */
    private void saveDurationOnStateChange() {
        if (mLastStartTime > 0) {
            long totalProgess = SystemClock.elapsedRealtime() - mLastStartTime;
            if (totalProgess < 1000) {
                mLastStartTime = 0;
                return;
            }
            int totalTime = (int) (totalProgess / 1000);
            saveDuration(MainApplication.getMyApplicationContext(), totalTime);
            mLastStartTime = 0;
        }
    }

    @Override
    public void onPlayProgress(int currPos, int duration) {
        if (ConstantsOpenSdk.isDebug) {
            Logger.log("ListenTaskUtilForPlayProcess : intervalTime = " + CrossProcessTransferValueManager.listenTaskSaveIntervalTime);
        }
        // Compares only against elapsed time, so the flush rate follows the cross-process interval
        // value, whatever it currently holds.
        if (SystemClock.elapsedRealtime() - mLastSaveTime > CrossProcessTransferValueManager.listenTaskSaveIntervalTime) {
            mLastSaveTime = SystemClock.elapsedRealtime();
            updateOnGet();
        }
    }

    @Override
    public void onBufferProgress(int position) {
    }

    @Override
    public void onBufferingStop() {
    }

    /**
     * Flush then reopen: the saved total stays current while the span keeps running, and no time
     * is counted twice.
     */
    public void updateOnGet() {
        saveDurationOnStateChange();
        if (XmPlayerService.getPlayerSrvice() != null && XmPlayerService.getPlayerSrvice().isPlaying()) {
            mLastStartTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public boolean onError(XmPlayerException exception) {
        saveDurationOnStateChange();
        return false;
    }


    /**
     * Any local broadcast with this action flushes the open span, so a reader of the stored total
     * sees the time played so far.
     */
    class MyBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateOnGet();
        }
    }
}
