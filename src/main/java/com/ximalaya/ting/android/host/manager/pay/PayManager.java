/*
 * Process-wide hub for payment outcomes. A lazily created singleton keeps four copy-on-write
 * listener lists, and each success or failure method passes its result to the matching list in
 * registration order. The track, batch, album and bundle success paths also report -1 to
 * PayStatusUtil after their listeners run. sendPayBroadcast instead reports its own flag there,
 * then packs its arguments into an Intent sent both system-wide and through LocalBroadcastManager.
 * toAction sends batch-buy and recharge requests to every registered PayCallback.
 */
package com.ximalaya.ting.android.host.manager.pay;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ximalaya.ting.android.host.model.ad.VideoUnLockResult;
import com.ximalaya.ting.android.host.util.PayStatusUtil;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PayManager {
    /**
     * Intent action used by sendPayBroadcast for both broadcasts; receivers read the "flag" extra
     * to tell cases apart.
     */
    public static final String ACTION = "com.ximalaya.ting.android.host.manager.pay.PayManager";
    /**
     * sendPayBroadcast compares its flag with PAY_ALBUM_MEMBER_PART and PAY_ALBUM_MEMBER_WHOLE by
     * value, so any flag with the same number takes that branch, such as TYPE_WHOLE_ALBUM, which
     * is also 5.
     */
    public static final int PAY_ALBUM_FREE = 0;
    public static final int PAY_ALBUM_PART = 1;
    public static final int PAY_ALBUM_WHOLE = 2;
    public static final int PAY_ALBUM_MEMBER = 4; // 会员全集,每一集都是会员专属付费
    public static final int PAY_ALBUM_MEMBER_PART = 5; // 付费和会员部分试听
    public static final int PAY_ALBUM_MEMBER_WHOLE = 6; // 付费和会员全集,部分试听

    /**
     * Of these kinds, toAction acts only on TYPE_BUY_BATCH and TYPE_RECHARGE and ignores the rest.
     */
    public static final int TYPE_WHOLE_ALBUM = 5;
    public static final int TYPE_ALBUM_WHOLE_MEMBER = 6;
    public static final int TYPE_RECHARGE = 4;
    public static final int TYPE_BUY_ALBUM = 2;
    public static final int TYPE_BUY_BATCH = 3; // 批量购买
    public static final int TYPE_BUY_SINGLE = 1;
    public static final int TYPE_BUY_PROMOTION = 8;//专辑通过优惠券（券码）购买
    public static final int TYPE_FROM_H5 = 7; //H5交易后成功回调

    public static final int TO_PAY = 1;
    public static final int TO_RECHARGE = 0;
    public static final int TO_RECHARGE_CHOOSE = 0;

    public static final int TYPE_PAY_DIALOG_DEFAULT = 0;
    public static final int TYPE_PAY_DIALOG_BUNDLE_BUY = 1;

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed object.
     */
    private static volatile PayManager instance;
    /**
     * Copy-on-write lists let the dispatch loops iterate over a snapshot, so a listener may add or
     * remove itself while being notified without a ConcurrentModificationException.
     */
    private List<RechargeCallback> rechargeCallbacks = new CopyOnWriteArrayList<>();
    private List<PayCallback> payCallbacks = new CopyOnWriteArrayList<>();
    private List<BatchPayCallback> batchPayCallbacks = new CopyOnWriteArrayList<>();
    private List<BundlePayCallback> bundlePayCallbacks = new CopyOnWriteArrayList<>();

    private PayManager() {
    }

    public static PayManager getInstance() {
        // The outer check skips locking once the instance exists; the inner one, under the lock,
        // stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    public void addRechargeCallback(RechargeCallback callback) {
        // Null and already-registered listeners are skipped, so adding the same listener twice in
        // a row keeps a single entry.
        if (callback != null && !rechargeCallbacks.contains(callback)) {
            rechargeCallbacks.add(callback);
        }
    }

    public void removeRechargeCallback(RechargeCallback callback) {
        if (callback != null && rechargeCallbacks.contains(callback)) {
            rechargeCallbacks.remove(callback);
        }
    }

    public void addPayCallback(PayCallback callback) {
        if (callback != null && !payCallbacks.contains(callback)) {
            payCallbacks.add(callback);
        }
    }

    public void removePayCallback(PayCallback callback) {
        if (callback != null && payCallbacks.contains(callback)) {
            payCallbacks.remove(callback);
        }
    }

    public void addBatchPayCallback(BatchPayCallback callback) {
        if (callback != null && !batchPayCallbacks.contains(callback)) {
            batchPayCallbacks.add(callback);
        }
    }

    public void removeBatchPayCallback(BatchPayCallback callback) {
        if (callback != null && batchPayCallbacks.contains(callback)) {
            batchPayCallbacks.remove(callback);
        }
    }

    public void addBundlePayCallback(BundlePayCallback callback) {
        if (callback != null && !bundlePayCallbacks.contains(callback)) {
            bundlePayCallbacks.add(callback);
        }
    }

    public void removeBundlePayCallback(BundlePayCallback callback) {
        if (callback != null && bundlePayCallbacks.contains(callback)) {
            bundlePayCallbacks.remove(callback);
        }
    }

    /**
     * Only rechargeSuccess is sent from this class; nothing here calls rechargeFail.
     */
    public void rechargeSuccess(double balance) {
        for (RechargeCallback callback : rechargeCallbacks) {
            callback.rechargeSuccess(balance);
        }
    }

    /**
     * Listeners receive the purchased track first; the -1 passed to PayStatusUtil afterwards
     * carries no arguments.
     */
    public void paySuccess(Track track) {
        for (PayCallback callback : payCallbacks) {
            callback.paySuccess(track);
        }
        PayStatusUtil.getInstance().onPayResult(-1, (Object[]) null);
    }

    public void batchPaySuccess(List<Track> uncachedTracks) {
        for (BatchPayCallback callback : batchPayCallbacks) {
            callback.batchPaySuccess(uncachedTracks);
        }
        PayStatusUtil.getInstance().onPayResult(-1, (Object[]) null);
    }

    /**
     * Album purchases go to the BatchPayCallback list, the same one used for batch purchases, not
     * to PayCallback listeners.
     */
    public void albumPaySuccess(long albumId) {
        for (BatchPayCallback callback : batchPayCallbacks) {
            callback.albumPaySuccess(albumId);
        }
        PayStatusUtil.getInstance().onPayResult(-1, (Object[]) null);
    }

    public void bundlePaySuccess(List<Long> albumIds) {
        for (BundlePayCallback callback : bundlePayCallbacks) {
            callback.bundlePaySuccess(albumIds);
        }
        PayStatusUtil.getInstance().onPayResult(-1, (Object[]) null);
    }

    /**
     * Failures reach only PayCallback listeners and, unlike the success paths, are not reported to
     * PayStatusUtil.
     */
    public void payFail(String msg) {
        for (PayCallback callback : payCallbacks) {
            callback.payFail(msg);
        }
    }

    public void sendPayBroadcast(Context context, int flag, Object... args) {
        PayStatusUtil.getInstance().onPayResult(flag, args);
        Intent intent = new Intent(ACTION);
        intent.putExtra("flag", flag);
        // The extras depend on the flag and the shape of the arguments; arguments that match no
        // case are dropped, and the Intent then carries only "flag".
        if (args != null) {
            if (flag == PayManager.PAY_ALBUM_MEMBER_PART) {
                // This branch casts args[0] to Long and args[1] to Boolean, so it needs two
                // arguments of exactly those types.
                intent.putExtra("album_id", (Long) args[0]);
                intent.putExtra("success", (Boolean) args[1]);
            } else if (flag == PayManager.PAY_ALBUM_MEMBER_WHOLE) {
                // Only a single List argument is passed on, and it is cast to ArrayList.
                if (args.length == 1 && args[0] != null && args[0] instanceof List) {
                    intent.putExtra("album_id_list", (ArrayList) args[0]);
                }
            } else {
                // Example: flag 1 with (123L, trackList) yields "track" plus "album_id" 123, while
                // flag 1 with just (123L) yields "album_id" only.
                if (args.length == 2 && args[1] != null && args[1] instanceof List) {
                    intent.putParcelableArrayListExtra("track", (ArrayList) args[1]);
                    intent.putExtra("album_id", (Long) args[0]);
                } else if (args.length == 1 && args[0] != null && args[0] instanceof Long) {
                    intent.putExtra("album_id", (Long) args[0]);
                }
            }
        }
        // The same Intent goes to system-wide receivers and, through LocalBroadcastManager, to
        // receivers registered inside the app.
        context.sendBroadcast(intent);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void toAction(int toType, Object... args) {
        // The type is checked inside the loop, so with no registered listeners nothing happens.
        for (PayCallback callback : payCallbacks) {
            if (toType == TYPE_BUY_BATCH) {
                // Batch buy reads args[0] as the album id and args[1] as the track id, so it needs
                // at least two arguments. A Boolean args[2] is optional and sets original
                // download, which defaults to false.
                if (args != null) {
                    Object albumId = args[0];
                    Object trackId = args[1];
                    boolean originalDownload = false;
                    if (args.length > 2 && args[2] instanceof Boolean) {
                        originalDownload = (boolean) args[2];
                    }
                    if (albumId != null && albumId instanceof Long
                            && trackId != null && trackId instanceof Long) {
                        callback.toBatchBuy((long) albumId, (long) trackId, originalDownload);
                    }
                }
            } else if (toType == TYPE_RECHARGE) {
                if (args != null) {
                    Object balance = args[0];
                    // The balance is passed on only when it is a Double; an Integer or Float
                    // balance is skipped without notice.
                    if (balance != null && balance instanceof Double) {
                        callback.toRecharge((double) balance);
                    }
                }
            }
        }
    }

    public interface RechargeCallback {
        void rechargeSuccess(double balance);

        void rechargeFail(String msg);
    }

    public interface PayCallback {
        void paySuccess(Track track);

        void payFail(String msg);

        void toRecharge(double balance);

        void toBatchBuy(long albumId, long trackId, boolean originalDownload);

        void unLockTrackSuccess(Track track, VideoUnLockResult videoUnLockResult);
    }

    /**
     * Receives both batch track purchases and whole-album purchases.
     */
    public interface BatchPayCallback {
        void batchPaySuccess(List<Track> uncachedTrackList);

        void albumPaySuccess(long albumId);
    }

    public interface BundlePayCallback {
        void bundlePaySuccess(List<Long> albumIds);
    }
}
