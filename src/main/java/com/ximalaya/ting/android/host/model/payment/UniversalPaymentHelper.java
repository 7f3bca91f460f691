/*
 * Source-specific rules that UniversalPayment delegates to: trimming the parsed behavior list, and
 * deciding whether the first behavior may be triggered automatically. prepareBySource edits
 * payment.localBehaviors in place, so it runs only after parsing has filled that list. The
 * auto-engage checks need a logged-in user and branch on which free-listen unlock mode is active,
 * with track-based taking priority over time-based. The time-based ad rule compares a weekly
 * repeat count against a threshold that is cached in a static field after the first config lookup.
 */
package com.ximalaya.ting.android.host.model.payment;

import static com.ximalaya.ting.android.host.model.payment.UniversalPayment.SOURCE_ALBUM_TRACK_LIST;
import static com.ximalaya.ting.android.host.model.payment.UniversalPayment.SOURCE_NEW_PLAY_AFTER_SAMPLE;
import static com.ximalaya.ting.android.host.model.payment.UniversalPayment.SOURCE_NEW_PLAY_AFTER_SAMPLE_V2;
import static com.ximalaya.ting.android.host.model.payment.UniversalPayment.SOURCE_PLAY_AFTER_SAMPLE;
import static com.ximalaya.ting.android.host.model.payment.UniversalPayment.SOURCE_PRODUCT;
import static com.ximalaya.ting.android.host.model.payment.UniversalPayment.SOURCE_PRODUCT_MIDDLE_BAR;
import static com.ximalaya.ting.android.host.model.payment.UniversalPayment.SOURCE_PRODUCT_TRACK_LIST;
import static com.ximalaya.ting.android.host.model.payment.UniversalPayment.SOURCE_VIDEO_PLAY_AFTER_SAMPLE;

import android.text.TextUtils;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.freeListen.FreeListenHostManager;
import com.ximalaya.ting.android.host.manager.freeunlock.PlayAutoUnlockTrackActionManager;
import com.ximalaya.ting.android.host.model.payment.behavior.CommonBehavior;
import com.ximalaya.ting.android.host.model.payment.commerial.DisableBehaviorAction;
import com.ximalaya.ting.android.host.model.payment.commerial.PurchaseBehaviorAction;
import com.ximalaya.ting.android.host.model.payment.commerial.VipBehaviorAction;
import com.ximalaya.ting.android.host.model.payment.unlock.UnlockBehaviorAction;
import com.ximalaya.ting.android.host.util.other.FrequencyUtil;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

class UniversalPaymentHelper {

    /**
     * 按弹窗来源对 behaviors 做兼容处理
     */
    public static void prepareBySource(boolean notPrepareBySource, UniversalPayment payment) {
        // The flag lets a caller keep the server list untouched; only the two after-sample sources
        // below are trimmed, and any other source leaves the list as parsed.
        if (notPrepareBySource) {
            return;
        }

        if (SOURCE_NEW_PLAY_AFTER_SAMPLE_V2.equals(payment.localDialogSource)
                || SOURCE_VIDEO_PLAY_AFTER_SAMPLE.equals(payment.localDialogSource)) {
            syncAfterSampleBehavior(payment);
        }
    }

    /**
     * dialogSource == newPlayAfterSampleV2 或 videoPlayAfterSample 时执行以下操作
     *
     * 1. 试听中购买 按钮文案不为空 才保留 purchase 按钮
     * 2. unLock 只展示第一个；disable 全部移除
     * 3. 超过两个时只保留前两个
     */
    private static void syncAfterSampleBehavior(UniversalPayment payment) {
        if (payment.localBehaviors == null	) {
            return;
        }

        // Lists of two or fewer behaviors are kept whole, even when they hold disable behaviors or
        // a purchase without after-sample text.
        if (2 >= payment.localBehaviors.size()) {
            return;
        }

        // 常规流程
        int unLockCount = 1;
        // Removals are collected during the loop and applied afterwards, so the list is never
        // changed while the iterator walks it.
        List<CommonBehavior> needRemove = new ArrayList<>();
        Iterator<CommonBehavior> iterator = payment.localBehaviors.iterator();
        while (iterator.hasNext()) {
            CommonBehavior behavior = iterator.next();
            if (behavior == null) {
                continue;
            }

            // 需要移除的情况 1: 试听中购买 按钮文案为空
            if (behavior instanceof PurchaseBehaviorAction) {
                if (TextUtils.isEmpty(((PurchaseBehaviorAction) behavior).afterSampleButtonText)) {
                    needRemove.add(behavior);
                }
            }

            // 需要移除的情况 2: unLock 只展示第一个
            if ((behavior instanceof UnlockBehaviorAction)) {
                // The counter starts at 1, so for unlock behaviors U1, U2, U3, U1 is kept, the
                // counter drops to 0, and U2 and U3 are marked for removal.
                if (unLockCount == 0) {
                    needRemove.add(behavior);
                }
                unLockCount = 0;
            }

            if (behavior instanceof DisableBehaviorAction) {
                needRemove.add(behavior);
            }
        }

        payment.localBehaviors.removeAll(needRemove);
        needRemove.clear();

        // 需要移除的情况 3: 最多展示两个
        if (2 < payment.localBehaviors.size()) {
            for (int i = 0; i < payment.localBehaviors.size(); i++) {
                if (i >= 2) {
                    needRemove.add(payment.localBehaviors.get(i));
                }
            }
        }
        payment.localBehaviors.removeAll(needRemove);
    }

    /**
     * With this as the threshold, the weekly repeat count would have to reach Integer.MAX_VALUE
     * before an ad behavior auto-engages.
     */
    private static final int DEFAULT_THRESHOLD = Integer.MAX_VALUE;

    /**
     * -1 marks the config value as not loaded yet; once loaded it stays positive and is reused for
     * the rest of the process, so later config changes are not read again.
     */
    private static int sThreshold = -1;

    public static CommonBehavior isPossibleAutoEngage(String source, Track track, CommonBehavior mAction) {
        // Without a login nothing auto-engages; track-based unlock is checked first, so when both
        // modes are available the time-based rules are never used.
        if (!UserInfoMannage.hasLogined()) { // 无账号
            return null;
        }

        if (FreeListenHostManager.getInstance().canUnlockWithTrack()) {
            return isPossibleAutoEngageForUnlockWithTrack(source, track, mAction);
        }

        if (FreeListenHostManager.getInstance().canUnlockWithTime()) {
            return isPossibleAutoEngageForUnlockWithTime(source, track, mAction);
        }

        return null;
    }

    private static CommonBehavior isPossibleAutoEngageForUnlockWithTrack(String source, Track track, CommonBehavior mAction) {
        // Two source groups apply: locked tracks in album or product lists, and the after-sample
        // sources (without videoPlayAfterSample) whatever the track's playable state. In either
        // group a FREE_AD behavior is returned outright and a vip behavior only when
        // VipBehaviorAction.checkVipPeriod(true) passes; any other type gives null.
        if (!track.canPlayTrack() // 不可以播放
                && (SOURCE_PRODUCT.equals(source)
                || SOURCE_PRODUCT_TRACK_LIST.equals(source)
                || SOURCE_PRODUCT_MIDDLE_BAR.equals(source)
                || SOURCE_ALBUM_TRACK_LIST.equals(source))) {

            if ("FREE_AD".equals(mAction.type)) { // 是否支持广告解锁
                return mAction;
            } else if ("vip".equals(mAction.type)) {
                if (VipBehaviorAction.checkVipPeriod(true)) {
                    return mAction;
                }
            }
        } else if (SOURCE_NEW_PLAY_AFTER_SAMPLE.equals(source)
                || SOURCE_PLAY_AFTER_SAMPLE.equals(source)
                || SOURCE_NEW_PLAY_AFTER_SAMPLE_V2.equals(source)
        ) {
            if ("FREE_AD".equals(mAction.type)) { // 是否支持广告解锁
                return mAction;
            } else if ("vip".equals(mAction.type)) {
                if (VipBehaviorAction.checkVipPeriod(true)) {
                    return mAction;
                }
            }
        }

        PlayAutoUnlockTrackActionManager.debugLog("isPossibleAutoEngage return null, source: " + source);
        return null;
    }


    private static CommonBehavior isPossibleAutoEngageForUnlockWithTime(String source, Track track, CommonBehavior mAction) {
        // Same source groups as the track-based rule, but a FREE_AD behavior also needs the weekly
        // count of ad choices to meet the threshold. List sources accept count >= threshold, while
        // after-sample sources need count > threshold, so with threshold 3 a count of 3 passes on
        // a product list but not after a sample.
        if (!track.canPlayTrack() // 不可以播放
                && (SOURCE_PRODUCT.equals(source)
                || SOURCE_PRODUCT_TRACK_LIST.equals(source)
                || SOURCE_PRODUCT_MIDDLE_BAR.equals(source)
                || SOURCE_ALBUM_TRACK_LIST.equals(source))) {

            if ("FREE_AD".equals(mAction.type)) { // 是否支持广告解锁
                // The frequency key embeds the user id, giving each account its own count.
                int repeatTime = FrequencyUtil.OneWeek.getRepeatTime("OneWeek.KEY_UNIVERSAL_PAYMENT_CHOOSE_AD_" + UserInfoMannage.getUid());
                int threshold = getThresholdForAdAutoEngage(mAction);
                if (threshold <= repeatTime) {
                    return mAction;
                }
            } else if ("vip".equals(mAction.type)) {
                if (VipBehaviorAction.checkVipPeriod(true)) {
                    return mAction;
                }
            }
        } else if (SOURCE_NEW_PLAY_AFTER_SAMPLE.equals(source)
                || SOURCE_PLAY_AFTER_SAMPLE.equals(source)
                || SOURCE_NEW_PLAY_AFTER_SAMPLE_V2.equals(source)) {
            if ("FREE_AD".equals(mAction.type)) { // 是否支持广告解锁
                int repeatTime = FrequencyUtil.OneWeek.getRepeatTime("OneWeek.KEY_UNIVERSAL_PAYMENT_CHOOSE_AD_" + UserInfoMannage.getUid());
                int threshold = getThresholdForAdAutoEngage(mAction);
                if (threshold < repeatTime) {
                    return mAction;
                }
            } else if ("vip".equals(mAction.type)) {
                if (VipBehaviorAction.checkVipPeriod(true)) {
                    return mAction;
                }
            }
        }

        PlayAutoUnlockTrackActionManager.debugLog("isPossibleAutoEngage return null, source: " + source);
        return null;
    }



    /**
     * 获取广告自动触发的次数阈值：优先使用 behavior 下发的值，其次读取配置中心
     */
    private static int getThresholdForAdAutoEngage(CommonBehavior mAction) {
        // A positive autoAdLimit on an unlock behavior overrides the config and is not cached;
        // zero, a negative value or a missing extension falls through to the shared config value.
        if (mAction instanceof UnlockBehaviorAction) {
            UnlockBehaviorAction unlockBehaviorAction = (UnlockBehaviorAction) mAction;
            if (unlockBehaviorAction.localActionUnlockExtension != null) {
                if (unlockBehaviorAction.localActionUnlockExtension.autoAdLimit > 0) {
                    return unlockBehaviorAction.localActionUnlockExtension.autoAdLimit;
                }
            }
        }

        if (sThreshold > 0) {
            return sThreshold;
        }
        // Reads NEW_UNLOCK.auto_advideo_count from the free-listen config JSON. A missing object
        // or key falls back to Integer.MAX_VALUE, and so does any thrown exception, including one
        // from a null config result.
        try {
            JSONObject jsonObject = ConfigureCenter.getInstance().getJson(FreeListenHostManager.getInstance().getConfigGroupName(), FreeListenHostManager.getInstance().getDemonstrationConfigItemName());
            if (jsonObject.has("NEW_UNLOCK")) {
                JSONObject newUnLockDemonstrationJs = jsonObject.optJSONObject("NEW_UNLOCK");
                if (newUnLockDemonstrationJs.has("auto_advideo_count")) {
                    sThreshold = newUnLockDemonstrationJs.optInt("auto_advideo_count", DEFAULT_THRESHOLD);
                } else {
                    sThreshold = DEFAULT_THRESHOLD;
                }
            } else {
                sThreshold = DEFAULT_THRESHOLD;
            }
        } catch (Exception e) {
            e.printStackTrace();
            sThreshold = DEFAULT_THRESHOLD;
        }

        // A configured zero or negative count is replaced as well, so the cached value is always
        // positive and the early return above serves every later call.
        if (sThreshold <= 0) {
            sThreshold = DEFAULT_THRESHOLD;
        }

        return sThreshold;
    }
}
