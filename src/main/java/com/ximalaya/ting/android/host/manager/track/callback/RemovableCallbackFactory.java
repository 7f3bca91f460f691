/*
 * Hands out preset RemovableCallback instances by type string, reusing a cached one while it is
 * still reachable. The only preset builds a callback whose success handler shows a toast about
 * unlocking or subscribing to membership for the loaded track.
 */
package com.ximalaya.ting.android.host.manager.track.callback;

import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.manager.play.AdMakeVipLocalManager;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class RemovableCallbackFactory {

    public static final String TYPE_VIP_FRA_SIMPLE = "TYPE_VIP_FRA_SIMPLE";
    /**
     * Weak values mean a cached callback is reused only while some caller still holds it; once it
     * is collected, a fresh one is built.
     */
    private static final Map<String, WeakReference<RemovableCallback>> INSTANCE_MAP = new HashMap<>();

    /**
     * Unknown types return null; a null type passes the cache check but then reaches the string
     * switch, which throws NullPointerException.
     */
    public static RemovableCallback buildPresetRemovableCallback(String type) {
        RemovableCallback removableCallback = checkInMap(type);
        if (removableCallback != null) {
            return removableCallback;
        }
        switch (type) {
            case TYPE_VIP_FRA_SIMPLE:
                return buildVipFraSimpleCallBack();
            default:
                break;
        }
        return null;
    }


    private static RemovableCallback checkInMap(String type) {
        if (type == null) {
            return null;
        }
        WeakReference<RemovableCallback> removableCallbackWeakReference = INSTANCE_MAP.get(type);
        if (removableCallbackWeakReference != null) {
            return removableCallbackWeakReference.get();
        }
        return null;
    }


    /**
     * 构建 TYPE_VIP_FRA_SIMPLE 类型的回调，并缓存其弱引用
     */
    private static RemovableCallback buildVipFraSimpleCallBack() {
        RemovableCallback vipFloatCallback = new RemovableCallback.Builder()
                .setBaseInfoBackSuccessProcessor(new RemovableCallback.IBaseInfoBackSuccessProcessor() {
                    @Override
                    public void process(long dataId, Track track) {
                        if (track == null) {
                            return;
                        }
                        // The unlock-by-video hint takes priority; otherwise the membership prompt
                        // appears only for a paid track that is neither authorized nor an
                        // audition, and any other track gets no toast.
                        if (AdMakeVipLocalManager.getInstance().canShowUnlockAd(track)) {
                            CustomToast.showToast("打开播放页看短视频可解锁会员声音");
                        } else if (track.isPayTrack() && !track.isAuthorized() && !track.isAudition()) {
                            CustomToast.showToast("开通会员畅听：" + track.getTrackTitle());
                        }
                    }
                }).build();

        // Only a weak reference is cached, replacing any earlier entry for this type.
        INSTANCE_MAP.put(TYPE_VIP_FRA_SIMPLE, new WeakReference<RemovableCallback>(vipFloatCallback));
        return vipFloatCallback;
    }
}
