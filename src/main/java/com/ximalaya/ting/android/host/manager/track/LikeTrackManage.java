/*
 * Sends like and unlike requests for tracks and passes the outcome on to registered listeners. The
 * track-based public entry points check the activity, track and login, then hand off to a private
 * loader that builds the request parameters, shows a progress dialog and calls
 * CommonRequestM.likeSoundNew. On a response with ret 0 those loaders tell the listeners in the
 * static set the new state. The caller's callback then gets the result; without a callback,
 * doSomeThingAfterToLike flips the track flag, updates the like-count view and shows a toast. Two
 * more entry points, one keyed by track ID alone and one for RN callers, skip the dialog and login
 * checks.
 */
package com.ximalaya.ting.android.host.manager.track;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.view.dialog.MyProgressDialog;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.PlayCompleteRecommendManager;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.LikeModel;
import com.ximalaya.ting.android.host.util.RouteServiceUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class LikeTrackManage {

    public interface TrackLikeStatusListener {
        void onTrackLikeChanged(boolean like, long trackId);
    }

    /**
     * Created lazily by the first addListener, so null means no listener has registered yet; the
     * copy-on-write set ignores duplicate registrations and lets a listener remove itself while
     * notifyListener iterates.
     */
    private static Set<TrackLikeStatusListener> mListeners;

    public static void addListener(TrackLikeStatusListener listener) {
        if (mListeners == null) {
            mListeners = new CopyOnWriteArraySet<>();
        }
        mListeners.add(listener);
    }

    public static void removeListener(TrackLikeStatusListener listener) {
        if (mListeners == null) {
            return;
        }
        mListeners.remove(listener);
    }

    /**
     * Calls each registered listener in turn on the caller's thread; does nothing when none are
     * registered.
     */
    public static void notifyListener(boolean like, long trackId) {
        if (mListeners == null || mListeners.size() == 0) {
            return;
        }
        for (TrackLikeStatusListener listener : mListeners) {
            listener.onTrackLikeChanged(like, trackId);
        }
    }

    /**
     * 点赞或取消点赞
     *
     * @param track
     * @param likesNumTV
     * @param activity
     * @param dataCallBack
     */
    public static void toLikeOrUnLike(final Track track, final TextView likesNumTV, final Activity activity,
                                      IDataCallBack<Boolean> dataCallBack) {
        // Delegates with isPushedByPlayer false, so no playTime parameter is sent.
        toLikeOrUnLike(track, false, likesNumTV, activity, dataCallBack);
    }

    /**
     * 锁屏界面点赞或取消点赞
     *
     * @param track
     * @param likesNumTV
     * @param activity
     * @param dataCallBack
     */
    public static void toLikeOrUnLikeFromLock(final Track track, final TextView likesNumTV, final Activity activity,
                                      IDataCallBack<Boolean> dataCallBack) {
        // Also passes isPushedByPlayer false, leaving playTime out of the lock-screen request.
        toLikeOrUnLikeFromLock(track, false, likesNumTV, activity, dataCallBack);
    }

    /**
     * @param track
     * @param likesNumTV
     * @param activity
     * @param dataCallBack IDataCallBack<Boolean>中boolean成功
     */
    public static void toLikeOrUnLike(final Track track, boolean isPushedByPlayer, final TextView likesNumTV, final Activity activity,
                                      IDataCallBack<Boolean> dataCallBack) {
        if (activity == null) {
            return;
        }
        if (track == null) {
            return;
        }

        // When not logged in the login screen is opened; the request goes ahead only if a user
        // object exists when the next check runs.
        if (!UserInfoMannage.hasLogined()) {
            UserInfoMannage.gotoLogin(activity, 4);
        }
        if (UserInfoMannage.getInstance().getUser() == null) {
            return;
        }
        loadLikeOrUnLike(track, isPushedByPlayer, likesNumTV, activity, dataCallBack);
    }

    /**
     * 锁屏界面点赞或取消点赞
     *
     * @param track
     * @param likesNumTV
     * @param activity
     * @param dataCallBack IDataCallBack<Boolean>中boolean成功
     */
    public static void toLikeOrUnLikeFromLock(final Track track, boolean isPushedByPlayer, final TextView likesNumTV, final Activity activity,
                                      IDataCallBack<Boolean> dataCallBack) {
        if (activity == null) {
            return;
        }
        if (track == null) {
            return;
        }

        // Same login gate as toLikeOrUnLike, after which the lock-screen loader runs instead.
        if (!UserInfoMannage.hasLogined()) {
            UserInfoMannage.gotoLogin(activity, 4);
        }
        if (UserInfoMannage.getInstance().getUser() == null) {
            return;
        }
        loadLikeOrUnLikeFromLock(track, isPushedByPlayer, likesNumTV, activity, dataCallBack);
    }


    /**
     * RN专用点赞声音
     *
     * @param trackId      声音ID
     * @param isLiked      当前是否喜欢
     * @param activity
     * @param dataCallBack
     */
    public static void loadLikeOrUnLikeRn(long trackId, boolean isLiked, final Activity activity,
                                          IDataCallBack<Boolean> dataCallBack) {
        // The request asks for the opposite of isLiked: favorite is "true" when the track is
        // currently not liked.
        Map<String, String> param = new HashMap<>();
        param.put("trackId", String.valueOf(trackId));
        param.put("favorite", String.valueOf(!isLiked));
        try {
            // playTime is always attempted here, as the progress value integer-divided by 1000, so
            // 65432 becomes 65; if the main router action is unavailable the exception is caught
            // and the request goes out without playTime.
            param.put("playTime", String.valueOf(((MainActionRouter) Router.getActionRouter("main")).getFunctionAction()
                    .getRealPlayProgress() / 1000));
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Cleared before the request so that afterwards the key holds only a popCopy returned by
        // this request, or nothing.
        MmkvCommonUtil.getInstance(activity).removeKey("key_like_reply_text");

        // With a null callback this method sends no request at all.
        if (dataCallBack != null) {
            CommonRequestM.likeSoundNew(param, new IDataCallBack<LikeModel>() {
                @Override
                public void onSuccess(LikeModel model) {
                    // Only ret 0 counts as success; listeners then hear the new state, which is
                    // !isLiked.
                    if (model.ret == 0) {
                        notifyListener(!isLiked, trackId);
                    }
                    // A non-empty popCopy is stored under two keys in two separate MMKV stores.
                    if (!TextUtils.isEmpty(model.popCopy)) {
                        MMKVUtil.getInstance().saveString("key_like_prompt_str", model.popCopy);
                        MmkvCommonUtil.getInstance(activity).saveString("key_like_reply_text", model.popCopy);
                    }
                    dataCallBack.onSuccess(model.ret != 0 ? false : true);

                    // Reported only when this request was a like, not an unlike.
                    if (!isLiked) {
                        PlayCompleteRecommendManager.getInstance().reportOnCollect();
                    }
                }

                @Override
                public void onError(int code, String message) {
                    dataCallBack.onError(code, message);
                }
            });
        }
    }


    /**
     * @param track
     * @param likesNumTV
     * @param activity
     * @param dataCallBack IDataCallBack<Boolean>中boolean成功
     */
    private static void loadLikeOrUnLike(final Track track, boolean isPushedByPlayer, final TextView likesNumTV, final Activity activity,
                                         IDataCallBack<Boolean> dataCallBack) {
        if (track == null) {
            return;
        }
        // The dialog is dismissed on every response path below, success or error, before the
        // result is handed on.
        final MyProgressDialog pd = new MyProgressDialog(activity, 0);
        pd.setTitle(R.string.host_sending_please_waiting);
        pd.setMessage(activity.getResources().getString(R.string.host_loading_data));
        pd.delayShow();

        Map<String, String> param = new HashMap<>();
        param.put("trackId", String.valueOf(track.getDataId()));
        // track.isLike() is still the old state here, so favorite carries the requested new state.
        param.put("favorite", String.valueOf(!track.isLike()));
        // playTime is sent only when the request is marked as pushed by the player, computed as in
        // loadLikeOrUnLikeRn.
        if (isPushedByPlayer) {
            try {
                param.put("playTime", String.valueOf(((MainActionRouter) Router.getActionRouter("main")).getFunctionAction()
                        .getRealPlayProgress() / 1000));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        MmkvCommonUtil.getInstance(activity).removeKey("key_like_reply_text");

        // With a callback the caller owns the result: this branch never changes the track's like
        // flag or touches likesNumTV.
        if (dataCallBack != null) {
            CommonRequestM.likeSoundNew(param, new IDataCallBack<LikeModel>() {
                @Override
                public void onSuccess(LikeModel model) {
                    if (model.ret == 0) {
                        // The track has not been flipped on this path, so !track.isLike() is the
                        // new state.
                        notifyListener(!track.isLike(), track.getDataId());
                    }
                    if (!TextUtils.isEmpty(model.popCopy)) {
                        MMKVUtil.getInstance().saveString("key_like_prompt_str", model.popCopy);
                        MmkvCommonUtil.getInstance(activity).saveString("key_like_reply_text", model.popCopy);
                    }
                    pd.dismiss();
                    dataCallBack.onSuccess(model.ret != 0 ? false : true);

                    if (track.isLike()) {
                        PlayCompleteRecommendManager.getInstance().reportOnCollect();
                    }
                }

                @Override
                public void onError(int code, String message) {
                    pd.dismiss();
                    dataCallBack.onError(code, message);
                }
            });
        } else {
            // Without a callback the default UI handling runs in doSomeThingAfterToLike.
            CommonRequestM.likeSoundNew(param, new IDataCallBack<LikeModel>() {
                @Override
                public void onSuccess(LikeModel model) {
                    if (model.ret == 0) {
                        // Listeners must be told before doSomeThingAfterToLike flips the flag;
                        // afterwards !track.isLike() would give the old state.
                        notifyListener(!track.isLike(), track.getDataId());
                    }
                    pd.dismiss();
                    // A ret other than 0 arrives as success false, which shows the network error
                    // toast.
                    doSomeThingAfterToLike(track, model.ret == 0, likesNumTV, activity);

                    // After a successful response the flag has already been flipped, so this reads
                    // the new state and reports only when the track ended up liked.
                    if (track.isLike()) {
                        PlayCompleteRecommendManager.getInstance().reportOnCollect();
                    }
                }

                @Override
                public void onError(int code, String message) {
                    pd.dismiss();
                    // An error without a message ends silently once the dialog is closed.
                    if (TextUtils.isEmpty(message)) {
                        return;
                    }
                    CustomToast.showFailToast(message);
                }
            });
        }
    }

    /**
     * 锁屏界面点赞或取消点赞
     *
     * @param track
     * @param likesNumTV
     * @param activity
     * @param dataCallBack IDataCallBack<Boolean>中boolean成功
     */
    private static void loadLikeOrUnLikeFromLock(final Track track, boolean isPushedByPlayer, final TextView likesNumTV, final Activity activity,
                                         IDataCallBack<Boolean> dataCallBack) {
        // Each step mirrors loadLikeOrUnLike, with the same parameters, storage keys, listener
        // notification and result handling, so the notes there apply here.
        if (track == null) {
            return;
        }
        final MyProgressDialog pd = new MyProgressDialog(activity, 0);
        pd.setTitle(R.string.host_sending_please_waiting);
        pd.setMessage(activity.getResources().getString(R.string.host_loading_data));
        pd.delayShow();

        Map<String, String> param = new HashMap<>();
        param.put("trackId", String.valueOf(track.getDataId()));
        param.put("favorite", String.valueOf(!track.isLike()));
        if (isPushedByPlayer) {
            try {
                param.put("playTime", String.valueOf(((MainActionRouter) Router.getActionRouter("main")).getFunctionAction()
                        .getRealPlayProgress() / 1000));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        MmkvCommonUtil.getInstance(activity).removeKey("key_like_reply_text");

        if (dataCallBack != null) {
            CommonRequestM.likeSoundNew(param, new IDataCallBack<LikeModel>() {
                @Override
                public void onSuccess(LikeModel model) {
                    if (model.ret == 0) {
                        // As in loadLikeOrUnLike, the flag still holds the old state, so its
                        // negation is the new one.
                        notifyListener(!track.isLike(), track.getDataId());
                    }
                    if (!TextUtils.isEmpty(model.popCopy)) {
                        MMKVUtil.getInstance().saveString("key_like_prompt_str", model.popCopy);
                        MmkvCommonUtil.getInstance(activity).saveString("key_like_reply_text", model.popCopy);
                    }
                    pd.dismiss();
                    dataCallBack.onSuccess(model.ret != 0 ? false : true);

                    if (track.isLike()) {
                        PlayCompleteRecommendManager.getInstance().reportOnCollect();
                    }
                }

                @Override
                public void onError(int code, String message) {
                    pd.dismiss();
                    dataCallBack.onError(code, message);
                }
            });
        } else {
            CommonRequestM.likeSoundNew(param, new IDataCallBack<LikeModel>() {
                @Override
                public void onSuccess(LikeModel model) {
                    if (model.ret == 0) {
                        // Notified before doSomeThingAfterToLike flips the track's flag, so the
                        // negation still gives the new state.
                        notifyListener(!track.isLike(), track.getDataId());
                    }
                    pd.dismiss();
                    doSomeThingAfterToLike(track, model.ret == 0, likesNumTV, activity);

                    if (track.isLike()) {
                        PlayCompleteRecommendManager.getInstance().reportOnCollect();
                    }
                }

                @Override
                public void onError(int code, String message) {
                    pd.dismiss();
                    if (TextUtils.isEmpty(message)) {
                        return;
                    }
                    CustomToast.showFailToast(message);
                }
            });
        }
    }

    private static boolean isFirstLike(Context context) {
        return SharedPreferencesUtil.getInstance(context.getApplicationContext()).getBoolean("isFirstLike", true);
    }

    private static void saveFirstLike(Context context) {
        SharedPreferencesUtil.getInstance(context.getApplicationContext()).saveBoolean("isFirstLike", false);
    }

    private static void doSomeThingAfterToLike(Track track, boolean success, TextView likesNumTV, Activity activity) {

        // A failed request with an activity shows the network error toast and leaves the track
        // unchanged.
        if (!success && activity != null) {
            CustomToast.showFailToast(activity.getString(R.string.host_net_error));
            return;
        }

        // The new state is the inverse of the flag before this call; the download service and the
        // track are both set to it.
        boolean isLikeNow = !track.isLike();
        RouteServiceUtil.getDownloadService().updateFavorState(track.getDataId(), isLikeNow, true);
        track.setLike(isLikeNow);
        if (likesNumTV != null) {
            likesNumTV.setVisibility(View.VISIBLE);
            // Adjusts the shown count by one: "12" becomes "13" on like, and "0" on unlike gives
            // -1, clamped to 0; text that is not a plain integer makes parsing throw, which is
            // caught and leaves the text as it was.
            String likesCount = (String) likesNumTV.getText();
            try {
                int count = Integer.valueOf(likesCount).intValue();
                count = isLikeNow ? count + 1 : count - 1;
                if (count < 0) {
                    count = 0;
                }
                likesCount = String.valueOf(count);
                likesNumTV.setText(likesCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Switches the left drawable between the liked and not-liked icons, which needs the
            // activity for resources.
            if (activity != null) {
                likesNumTV.setCompoundDrawablesWithIntrinsicBounds(
                        activity.getResources().getDrawable(isLikeNow ? R.drawable.host_bg_myitem_islike_new
                                : R.drawable.host_bg_myitem_like_new), null, null, null);
            }
        }
        // The toast text also needs the activity, so without one the method ends after the view
        // update.
        if (activity == null) {
            return;
        }
        if (isLikeNow) {
            CustomToast.showSuccessToast(activity.getString(R.string.host_like_success));
        } else {
            CustomToast.showSuccessToast(activity.getString(R.string.host_unlike_success));
        }
    }


    /**
     * 更新喜欢状态
     *
     * @param trackId      被喜欢资源Id
     * @param isLike       最新状态 是否喜欢
     * @param dataCallBack
     */
    public static void toLikeOrUnLike(final long trackId, boolean isLike, final IDataCallBack<Boolean> dataCallBack) {
        // Unlike the other paths, isLike here is the target state and is sent as is, with no login
        // check or dialog.
        Map<String, String> param = new HashMap<>();
        param.put("trackId", String.valueOf(trackId));
        param.put("favorite", String.valueOf(isLike));
        CommonRequestM.likeSoundNew(param, new IDataCallBack<LikeModel>() {
            @Override
            public void onSuccess(LikeModel model) {
                if (dataCallBack != null) {
                    dataCallBack.onSuccess(model.ret == 0);
                }
                // Listeners hear isLike on every successful response, whatever model.ret is, and
                // only after the callback has run.
                notifyListener(isLike, trackId);
            }

            @Override
            public void onError(int code, String message) {
                if (dataCallBack != null) {
                    dataCallBack.onError(code, message);
                }
            }
        });
    }
}
