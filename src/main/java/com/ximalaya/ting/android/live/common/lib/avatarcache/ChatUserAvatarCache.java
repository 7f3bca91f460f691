/*
 * Keeps one process-wide LRU cache from user id to avatar record and fills it through batched
 * network requests that are fed by three separate queues. The displayImage overloads tag each view
 * with its uid and queue the view in a list that a single main-looper message flushes 200 ms after
 * the first enqueue; the response is then drawn only into views whose tag still holds that uid.
 * getAvatarUrl queues bare uids in mWorkList, which a delayed runnable drains in chunks, and each
 * reply schedules the next round. The append methods collect uids in a sorted, size-capped pending
 * set that resumeRequest sends after 300 ms. Every path writes into mCache and then tells its own
 * listener set; the plain lists, the flags and the shared mStringBuilder carry no locking.
 */
package com.ximalaya.ting.android.live.common.lib.avatarcache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.calvotix.ting.android.host.common.logger.CommonLiveLogger;
import com.calvotix.ting.android.host.view.UserNameImageView;
import com.calvotix.ting.android.host.view.image.XmImageLoaderView;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.live.common.R;
import com.ximalaya.ting.android.live.common.lib.entity.ChatUserInfo;
import com.ximalaya.ting.android.live.common.lib.utils.LiveHelper;
import com.ximalaya.ting.android.live.common.lib.utils.LiveMathUtil;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Single shared instance handed out by self(); the constructor is private and the nested holder
 * builds the instance when it is first accessed.
 */
public class ChatUserAvatarCache {

    public static final String TAG = "LiveChatUserAvatarCache";
    public static final String TAG2 = "LiveChatUserListRequest";
    private static final boolean DEBUG = false;
    /**
     * Request parameter name under which every batch call sends its comma-separated uid string.
     */
    public static final String KEY_UID = "uids";

    /**
     * Type code passed to OnNotifyListener.notify; notifyAvatarListener is the only notifier here
     * and it always passes TYPE_AVATAR.
     */
    public static final int TYPE_AVATAR = 1;
    public static final int TYPE_GIFT = 2;

    public static final boolean SUCCESS = true;
    public static final boolean FAIL = false;

    /**
     * Milliseconds the display batch waits, so views bound within that window share one request.
     */
    private static final int BATCH_DELAY = 200;

    /**
     * Delay before mWorkList is drained, both on the first miss and between consecutive rounds.
     */
    private static final long ACQUIRE_INTERVAL = 300;

    /**
     * Bound on the uid loop in requestFromNet and realRequestAvatar.
     */
    private static final int MAX_UID_COUNT = 50;

    /**
     * Uids waiting for the getAvatarUrl path; addRequestList checks contains, so each uid appears
     * at most once.
     */
    private ArrayList<Long> mWorkList = new ArrayList<>();

    private Handler mHandler = HandlerManager.obtainMainHandler();
    /**
     * One builder shared by all three request builders, each of which resets it with setLength(0);
     * its text is turned into a String and put in the map before the call, so reusing it
     * afterwards does not change a request already sent.
     */
    private StringBuilder mStringBuilder = new StringBuilder();
    /**
     * True from requestFromNet until its callback runs; while it is set, addRequestList only
     * enqueues and leaves scheduling to the callback's post.
     */
    private boolean isRequesting = false;
    /**
     * True between post() scheduling acquireRunnable and that runnable running, so repeated misses
     * do not keep resetting the delay.
     */
    private boolean isPosting = false;

    /**
     * Copy-on-write list, so notifyAvatarListener iterates a snapshot and a listener may remove
     * itself while being notified.
     */
    private CopyOnWriteArrayList<OnNotifyListener> mAvatarNotifyListeners = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<OnNotifyListener> mGiftPathNotifyListeners = new CopyOnWriteArrayList<>();

    public interface OnLoadBitmapCallback {
        void onSuccess(Bitmap bitmap);

        void onError();
    }

    // uid 缓存
    private LruCache<Long, AvatarM> mCache = new LruCache<Long, AvatarM>(500 /* 用户头像缓存量 */) {
        // LruCache calls this on eviction, on remove and when a put replaces an entry; here it
        // only logs. With the default sizeOf each entry counts as one, so the limit is 500 uids.
        @Override
        protected void entryRemoved(boolean evicted, Long key, AvatarM oldValue, AvatarM newValue) {
            super.entryRemoved(evicted, key, oldValue, newValue);

            Logger.i(TAG, "entryRemoved key " + key + "  oldValue " + oldValue + "  newValue " + newValue);
        }
    };

    private static class CacheClass {
        private static ChatUserAvatarCache cache = new ChatUserAvatarCache();
    }

    /**
     * Variant that also carries a nickname. On a hit with a non-empty url the image loads straight
     * away; otherwise the placeholder is shown and the view is queued for the next batch. Unlike
     * the overload below, it does not check isDownload, so it queues every miss.
     */
    public void displayImage(ImageView target, long uid, String nick, int defaultRes) {
        if (target == null) {
            if (ConstantsOpenSdk.isDebug) {
                throw new NullPointerException("target == null");
            }
            return;
        }

        // The uid tag is set before any async work, so a later response can see whether this view
        // has been rebound to another user.
        target.setTag(R.id.live_display_image_request, uid);
        boolean isUserNameView = target instanceof UserNameImageView;

        AvatarM avatar = mCache.get(uid);
        if ((avatar != null && !TextUtils.isEmpty(avatar.avatar))) {
            ImageManager.from(target.getContext()).displayImage(target, avatar.avatar, defaultRes);
        } else {
            // A negative defaultRes means no placeholder is set.
            if (defaultRes >= 0) {
                target.setImageResource(defaultRes);
            }

            // The nickname rides in the bean so the batch response can call displayUserInfo on a
            // UserNameImageView.
            batch(new UidAvatarImageTargeBean(uid, target, nick, defaultRes));
        }
    }

    public void displayImage(ImageView target, long uid, int defaultRes) {
        if (target == null) {
            if (ConstantsOpenSdk.isDebug) {
                throw new NullPointerException("target == null");
            }
            return;
        }

        target.setTag(R.id.live_display_image_request, uid);
        AvatarM avatar = mCache.get(uid);
        if ((avatar != null && !TextUtils.isEmpty(avatar.avatar))) {
            // XmImageLoaderView loads the url itself; other views go through ImageManager with
            // defaultRes as the fallback.
            if (target instanceof XmImageLoaderView) {
                ((XmImageLoaderView) target).load(avatar.avatar);
            } else {
                ImageManager.from(target.getContext()).displayImage(target, avatar.avatar, defaultRes);
            }
        } else {
            // 首次默认头像
            if (defaultRes >= 0) {
                target.setImageResource(defaultRes);
            } else if (target instanceof XmImageLoaderView) {
                ((XmImageLoaderView) target).load("");
            }

            // 如果加载失败再进行批量加载
            if (avatar != null && avatar.isDownload) {
                return;
            }

            // Reached when nothing is cached, or when the cached entry has an empty url and
            // isDownload is false; an entry with isDownload set has already returned above and is
            // not queued again through this overload.
            batch(new UidAvatarImageTargeBean(uid, target, defaultRes));
        }
    }

    /**
     * Fetches a single uid right away instead of batching, and stores the reply as a MiddleAvatar
     * so that getLoadMiddleAvatarUrl can read it later. The uid tag is set only on the miss path,
     * where a request is made.
     */
    public void displayMiddleAvatar(ImageView target, final long uid, final int defaultRes) {
        if (target == null) {
            if (ConstantsOpenSdk.isDebug) {
                throw new NullPointerException("target == null");
            }
            return;
        }

        // Non-positive uids are rejected with a debug toast and nothing is shown.
        if (uid <= 0) {
            CustomToast.showDebugFailToast("displayMiddleAvatar uid < 0");
            return;
        }

        AvatarM avatar = mCache.get(uid);

        if (avatar != null && !TextUtils.isEmpty(avatar.avatar)) {
            ImageManager.from(target.getContext()).displayImage(target, avatar.avatar, defaultRes);
        } else {
            if (defaultRes >= 0) {
                target.setImageResource(defaultRes);
            }

            target.setTag(R.id.live_display_image_request, uid);

            final HashMap<String, String> map = new HashMap<>();
            map.put("uid", String.valueOf(uid));
            CommonRequestForUserAvatar.getMiddleAvatarBySingleUid(map, new IDataCallBack<MiddleAvatar>() {
                @Override
                public void onSuccess(MiddleAvatar avatars) {
                    if (avatars == null) {
                        return;
                    }

                    // MiddleAvatar is stored in a cache of AvatarM values, so it is an AvatarM
                    // subtype and replaces any batch-loaded record for this uid.
                    mCache.put(uid, avatars);

                    // If the view now carries a different uid, for example a recycled row, the
                    // reply is cached but not drawn.
                    Object tag = target.getTag(R.id.live_display_image_request);
                    if (tag instanceof Long && (long) tag == uid) {
                        ImageManager.from(target.getContext()).displayImage(target, avatars.getMiddleAvatar(), defaultRes);
                    }
                }

                @Override
                public void onError(int code, String message) {
                }
            });
        }
    }

    /**
     * Runs from HANDLER once the batch delay has passed. It sends the queued uids in one call; on
     * success it caches each record and draws it into every queued view for that uid that still
     * exists, is attached to a parent and is still tagged with that uid.
     */
    private void performBatchRequest() {

        // The list is copied and cleared first, so views queued while this request is in flight go
        // into the next batch rather than this one.
        final List<UidAvatarImageTargeBean> copy = new ArrayList<>(batch);
        batch.clear();

        final HashMap<String, String> map = new HashMap<>();
        mStringBuilder.setLength(0);

        int size = copy.size();

        int i = 0;
        // Null beans and uids <= 0 are skipped. Duplicates are not removed, so two views for uid
        // 11 plus one for 22 give "11,11,22", one entry per bean.
        for (UidAvatarImageTargeBean bean : copy) {

            if (bean == null || bean.uid <= 0) {
                continue;
            }
            mStringBuilder.append(bean.uid);
            if (i < size - 1) {
                mStringBuilder.append(",");
            }
            i++;
        }

        map.put(KEY_UID, mStringBuilder.toString());

        getAvatarBySplitUid(map, new IDataCallBack<ChatUserAvatarList>() {
            @Override
            public void onSuccess(ChatUserAvatarList chatUserAvatarList) {
                Logger.i(TAG, "getAvatarBySplitUid  onSuccess " + chatUserAvatarList);
                // A null or empty reply caches nothing, fires no listeners and leaves the queued
                // views on their placeholders.
                if (!ToolUtil.isEmptyCollects(chatUserAvatarList)) {
                    for (AvatarM avatarM : chatUserAvatarList) {
                        // Cached before the views are scanned, so a view that misses this pass
                        // still finds the record in the cache next time it binds.
                        mCache.put(avatarM.uid, avatarM);

                        for (UidAvatarImageTargeBean uidAvatarImageTargeBean : copy) {
                            if (avatarM == null || uidAvatarImageTargeBean == null) {
                                continue;
                            }

                            if (uidAvatarImageTargeBean.uid != avatarM.uid) {
                                continue;
                            }

                            // Beans hold their views through weak references; a view that was
                            // collected or has no parent is skipped.
                            if (uidAvatarImageTargeBean.mWeakReference == null
                                    || uidAvatarImageTargeBean.mWeakReference.get() == null
                                    || uidAvatarImageTargeBean.mWeakReference.get().getParent() == null) {
                                continue;
                            }

                            Object tag = uidAvatarImageTargeBean.mWeakReference.get().getTag(R.id.live_display_image_request);
                            if (!(tag instanceof Long) || (long) tag != avatarM.uid) {
                                continue;
                            }

                            // A UserNameImageView with a non-empty nickname gets the url and the
                            // nickname together and skips the plain image load; without a nickname
                            // it falls through to the normal load.
                            if (uidAvatarImageTargeBean.mWeakReference.get() instanceof UserNameImageView &&
                                    !TextUtils.isEmpty(uidAvatarImageTargeBean.nick)) {
                                ((UserNameImageView) uidAvatarImageTargeBean.mWeakReference.get()).displayUserInfo(avatarM.avatar, uidAvatarImageTargeBean.nick);
                                continue;
                            }

                            ImageView target = uidAvatarImageTargeBean.mWeakReference.get();
                            if (target instanceof XmImageLoaderView) {
                                ((XmImageLoaderView) target).load(avatarM.avatar);
                            } else {
                                ImageManager.from(target.getContext()).displayImage(target,
                                        avatarM.avatar, uidAvatarImageTargeBean.defaultRes);
                            }

                        }
                    }
                    // Fired once per successful non-empty batch, after all matching views have
                    // been updated.
                    notifyAvatarListener(ChatUserAvatarCache.SUCCESS);
                }
            }

            @Override
            public void onError(int code, String message) {
                Logger.i(TAG, "getAvatarBySplitUid  onError " + code + message);
            }
        });
    }

    /**
     * Views queued since the last flush; filled by batch() and emptied by performBatchRequest.
     */
    private List<UidAvatarImageTargeBean> batch = new ArrayList<>();

    /**
     * A delayed message is sent only when none is pending, so the first enqueue starts the 200 ms
     * timer and later ones join it; calls at 0, 50 and 150 ms give one request at about 200 ms
     * with three beans.
     */
    private void batch(UidAvatarImageTargeBean target) {
        batch.add(target);

        if (!HANDLER.hasMessages(DELAY_NEXT_BATCH)) {
            HANDLER.sendEmptyMessageDelayed(DELAY_NEXT_BATCH, BATCH_DELAY);
        }
    }

    /**
     * Main-looper handler whose only job is to run performBatchRequest for DELAY_NEXT_BATCH.
     */
    private final Handler HANDLER = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DELAY_NEXT_BATCH) {
                performBatchRequest();
            }
        }
    };

    public static final int DELAY_NEXT_BATCH = 1;


    /**
     * The contains check keeps a listener from being registered twice.
     */
    public void addAvatarNotifyListener(OnNotifyListener listener) {
        if (!mAvatarNotifyListeners.contains(listener)) {
            mAvatarNotifyListeners.add(listener);
        }
    }

    public void removeAvatarNotifyListener(OnNotifyListener listener) {
        mAvatarNotifyListeners.remove(listener);
    }

    private void notifyAvatarListener(boolean status) {
        for (OnNotifyListener listener : mAvatarNotifyListeners) {
            listener.notify(TYPE_AVATAR, status);
        }
    }

    public interface OnNotifyListener {
        public void notify(int type, boolean status);
    }

    private ChatUserAvatarCache() {

    }

    /**
     * Returns the first non-empty url in the order middle, small, large, avatar, or null when all
     * are empty; with middle "" and small "s" the result is "s".
     */
    public static String getMiddleFirst(ChatUserInfo info) {
        if (info == null) {
            return null;
        }
        return !(TextUtils.isEmpty(info.middleAvatar)) ? info.middleAvatar :
                !(TextUtils.isEmpty(info.smallAvatar)) ? info.smallAvatar :
                        !(TextUtils.isEmpty(info.largeAvatar)) ? info.largeAvatar :
                                !(TextUtils.isEmpty(info.avatar)) ? info.avatar :
                                        null;
    }

    /**
     * True for a null user or when all four urls are empty, which is exactly when getMiddleFirst
     * returns null.
     */
    public static boolean isAvatarEmpty(ChatUserInfo user) {
        return user == null ||
                (TextUtils.isEmpty(user.avatar)
                        && TextUtils.isEmpty(user.smallAvatar)
                        && TextUtils.isEmpty(user.middleAvatar)
                        && TextUtils.isEmpty(user.largeAvatar));
    }

    /**
     * Caches the url chosen by getMiddleFirst for this uid. A missing entry, or one with an empty
     * url, is replaced by a new AvatarM; a different url is written into the existing entry; an
     * equal url changes nothing. Only the avatar notify listeners fire, not the update listeners.
     */
    public void updateAvatar(long uid, ChatUserInfo user) {
        if (uid <= 0 || user == null || isAvatarEmpty(user)) {
            return;
        }
        String avatar = getMiddleFirst(user);

        AvatarM avatarM = mCache.get(uid);

        if (avatarM == null || TextUtils.isEmpty(avatarM.avatar)) {
            avatarM = new AvatarM(uid, avatar);
            mCache.put(uid, avatarM);
            notifyAvatarListener(SUCCESS);
        } else if (!TextUtils.equals(avatarM.avatar, avatar)) {
            avatarM.avatar = avatar;
            notifyAvatarListener(SUCCESS);
        }
    }

    /**
     * Sets or clears the url for a uid. An empty url with an entry present removes the entry and
     * passes the old url to the update listeners only. A non-null url equal to the cached one does
     * nothing. Otherwise the entry is created or changed and both listener sets fire; this
     * includes creating an entry with an empty url when none was cached.
     */
    public void updateAvatar(long uid, String avatar) {
        if (uid <= 0) {
            return;
        }

        AvatarM avatarM = mCache.get(uid);

        if (avatarM != null && TextUtils.isEmpty(avatar)) {
            mCache.remove(uid);
            notifyUpdateListener(uid, avatarM.avatar);
            return;
        }

        if (avatarM != null && avatarM.avatar != null && TextUtils.equals(avatar, avatarM.avatar)) {
            return;
        }

        if (avatarM == null) {
            avatarM = new AvatarM(uid, avatar);
            mCache.put(uid, avatarM);
        } else {
            avatarM.avatar = avatar;
        }

        notifyAvatarListener(SUCCESS);
        notifyUpdateListener(uid, avatarM.avatar);
    }

    public static ChatUserAvatarCache self() {
        return CacheClass.cache;
    }

    /**
     * On a hit with a non-empty url, the bitmap is downloaded and passed to onSuccess as it
     * arrives, even if it is null. On a miss, DisplayRequest fetches the uid, caches it, and turns
     * a null bitmap into onError.
     */
    public void loadImageBitmap(Context context, long uid, final OnLoadBitmapCallback callback) {
        AvatarM avatarM = mCache.get(uid);
        if (avatarM != null && !TextUtils.isEmpty(avatarM.avatar)) {
            ImageManager.from(context).downloadBitmap(
                    avatarM.avatar,
                    new ImageManager.DisplayCallback() {
                        @Override
                        public void onCompleteDisplay(String s, Bitmap bitmap) {
                            callback.onSuccess(bitmap);
                        }
                    }
            );
        } else {
            // 网络请求数据
            new DisplayRequest(context, uid, callback).run();
        }
    }

    /**
     * ========================================= Http Request
     */

    public String getAvatarUrl(Long uid) {
        // Delegates with immediately false, so a miss schedules the delayed drain.
        return getAvatarUrl(LiveMathUtil.getLongValueSafe(uid), false);
    }

    /**
     * Returns the cached url, which can itself be null. When no entry exists, the uid is queued
     * and null is returned; with immediately true the uid is only queued, and the caller flushes
     * the queue through doRequest.
     */
    public String getAvatarUrl(long uid, boolean immediately) {
        AvatarM uidAvatar = getFromLocal(uid);
        if (uidAvatar == null) {
            Logger.i(TAG, "could not find  " + uid + " avatar from cache");
            addRequestList(uid, immediately);
            return null;
        }
        return uidAvatar.avatar;
    }

    /**
     * Uids already queued are ignored. Scheduling is skipped while a request is in flight, because
     * that request's callback calls post and picks up the new uid.
     */
    private void addRequestList(long uid, boolean immediately) {
        if (mWorkList.contains(uid)) {
            return;
        }
        mWorkList.add(uid);
        if (!isRequesting && !immediately) {
            post(ACQUIRE_INTERVAL);
        }
    }

    /**
     * Sends with no delay, but still does nothing if a post is already pending or mWorkList is
     * empty.
     */
    public void doRequest() {
        post(0/* immediately */);
    }

    private AvatarM getFromLocal(long uid) {
        return mCache.get(uid);
    }

    /**
     * The guard allows one scheduled drain at a time; a uid queued at t0 is sent at about t0+300
     * ms.
     */
    private void post(long delay) {
        if (isPosting || mWorkList.isEmpty()) {
            Logger.i(TAG, "doRequest but isPost " + isPosting + "  mWorkList " + mWorkList);
            return;
        }
        isPosting = true;
        mHandler.removeCallbacks(acquireRunnable);
        mHandler.postDelayed(acquireRunnable, delay);
    }

    /**
     * isPosting is cleared before the request, so the post made from the request callback can
     * schedule the next round.
     */
    private Runnable acquireRunnable = new Runnable() {
        @Override
        public void run() {
            isPosting = false;
            requestFromNet();
        }
    };

    /**
     * Removes each uid from mWorkList as it is appended, taking ids while i <= MAX_UID_COUNT;
     * anything left over stays queued for the round that the callback schedules.
     */
    private void requestFromNet() {
        isRequesting = true;
        Logger.i(TAG, "requestFromNet " + mWorkList);
        final HashMap<String, String> map = new HashMap<>();
        mStringBuilder.setLength(0);
        int size = mWorkList.size();
        int i = 0;
        for (Iterator<Long> iterator = mWorkList.iterator(); iterator.hasNext() && i <= MAX_UID_COUNT; i++) {
            Long uid = iterator.next();
            iterator.remove();
            if (uid != null) {
                mStringBuilder.append(uid);
            }
            if (i < size - 1) {
                mStringBuilder.append(",");
            }
        }

        if (mStringBuilder.length() <= 0) {
            return;
        }

        map.put(KEY_UID, mStringBuilder.toString());
        getAvatarBySplitUid(map, new IDataCallBack<ChatUserAvatarList>() {
            @Override
            public void onSuccess(ChatUserAvatarList chatUserAvatarList) {
                Logger.i(TAG, "getAvatarBySplitUid  onSuccess " + chatUserAvatarList);
                if (!ToolUtil.isEmptyCollects(chatUserAvatarList)) {
                    for (AvatarM avatarM : chatUserAvatarList) {
                        mCache.put(avatarM.uid, avatarM);
                    }
                    notifyAvatarListener(ChatUserAvatarCache.SUCCESS);
                }
                // Reset on success and on error, then schedule any uids still queued.
                isRequesting = false;
                post(ACQUIRE_INTERVAL);
            }

            @Override
            public void onError(int code, String message) {
                Logger.i(TAG, "getAvatarBySplitUid  onError " + code + message);
                isRequesting = false;
                post(ACQUIRE_INTERVAL);
            }
        });
    }

    /**
     * Thin wrapper over CommonRequestForUserAvatar that adds logging and tolerates a null
     * callBack; all three batch paths here, and DisplayRequest, pass their maps through it.
     */
    public void getAvatarBySplitUid(HashMap<String, String> map, final IDataCallBack<ChatUserAvatarList> callBack) {
        LiveHelper.Log.i(TAG + ", getAvatarBySplitUid");
        CommonRequestForUserAvatar.getAvatarBySplitUid(map, new IDataCallBack<ChatUserAvatarList>() {
            @Override
            public void onSuccess(ChatUserAvatarList avatars) {
                LiveHelper.Log.i(TAG + ", onSuccess " + avatars);
                if (callBack != null) {
                    callBack.onSuccess(avatars);
                }
            }

            @Override
            public void onError(int code, String message) {
                LiveHelper.Log.i(TAG + ", onError " + message);
                if (callBack != null) {
                    callBack.onError(code, message);
                }
            }
        });
    }

    /**
     * One-shot single-uid fetch for loadImageBitmap; run() is called directly, not posted, so the
     * request starts on the caller's thread.
     */
    private class DisplayRequest implements Runnable {

        Context mContext;
        long uid;
        OnLoadBitmapCallback mLoadBitmapCallback;
        AvatarM mAvatarM;

        private DisplayRequest(Context context, long uid, OnLoadBitmapCallback callback) {
            this.mContext = context;
            this.uid = uid;
            this.mLoadBitmapCallback = callback;
        }


        /**
         * Reports an error when no record was fetched; otherwise it downloads the record's url and
         * maps a null bitmap to onError.
         */
        private void updateCallBack() {
            if (mAvatarM == null) {
                if (mLoadBitmapCallback != null) {
                    mLoadBitmapCallback.onError();
                }
                return;
            }

            ImageManager.from(mContext).downloadBitmap(
                    mAvatarM.avatar,
                    new ImageManager.DisplayCallback() {
                        @Override
                        public void onCompleteDisplay(String s, Bitmap bitmap) {

                            if (mLoadBitmapCallback != null) {
                                if (bitmap != null) {
                                    mLoadBitmapCallback.onSuccess(bitmap);
                                } else {
                                    mLoadBitmapCallback.onError();
                                }

                            }
                        }
                    }
            );
        }

        @Override
        public void run() {
            HashMap<String, String> map = new HashMap<>();
            map.put(KEY_UID, String.valueOf(uid));
            getAvatarBySplitUid(map, new IDataCallBack<ChatUserAvatarList>() {
                @Override
                public void onSuccess(ChatUserAvatarList avatars) {
                    Logger.i(TAG, "DisplayRequest  onSuccess " + avatars);
                    if (!ToolUtil.isEmptyCollects(avatars)) {
                        // Only the first record is used, and it is cached under its own uid field
                        // rather than the requested uid.
                        mAvatarM = avatars.get(0);
                        mCache.put(mAvatarM.uid, mAvatarM);
                        updateCallBack();
                    } else {
                        if (mLoadBitmapCallback != null) {
                            mLoadBitmapCallback.onError();
                        }
                    }
                }

                @Override
                public void onError(int code, String message) {
                    Logger.i(TAG, "DisplayRequest  onError " + code + message);
                    if (mLoadBitmapCallback != null) {
                        mLoadBitmapCallback.onError();
                    }
                }
            });
        }
    }


    /**
     * ==================================  新的 List请求用户头像逻辑
     */
    public interface LisAvatarRequestListener {
        /**
         * Called after a list-path request returns a non-empty result, once the records are in the
         * cache.
         */
        void onListAvatarRequestSuccess();
    }

    /**
     * Cap on pending uids; when the set grows past it, the smallest uid is dropped.
     */
    private static final int MAX_PENDING_SIZE = 15;
    /**
     * Quiet period resumeRequest waits before sending the pending set.
     */
    private static final long ACQUIRE_LIST_INTERVAL = 300;

    /**
     * Listeners are held in a HashSet, so registering one twice keeps a single copy and the call
     * order is not defined.
     */
    private HashSet<LisAvatarRequestListener> mListAvatarListeners = new HashSet<>();
    /**
     * Sorted ascending by uid and free of duplicates, so pollFirst always removes the smallest
     * uid.
     */
    private TreeSet<Long> mPendingList = new TreeSet<>();
    /**
     * Uids in the list request currently in flight; appendInner ignores them, and both callbacks
     * clear the whole set.
     */
    private HashSet<Long> mRequestUidList = new HashSet<>();
    /**
     * Clears mListRequestPosted after sending, so a later pauseRequest does not try to cancel a
     * runnable that has already run.
     */
    private Runnable mListRequestRunnable = new Runnable() {
        @Override
        public void run() {
            //真实请求接口
            realRequestAvatar();
            mListRequestPosted = false;
        }
    };
    private boolean mListRequestPosted;

    public void addListAvatarListener(LisAvatarRequestListener listener) {
        mListAvatarListeners.add(listener);
    }

    public void removeListAvatarListener(LisAvatarRequestListener listener) {
        mListAvatarListeners.remove(listener);
    }

    private void avatarListUpdate() {
        for (LisAvatarRequestListener listener : mListAvatarListeners) {
            listener.onListAvatarRequestSuccess();
        }
    }

    /**
     * Only queues the uid; nothing is sent until resumeRequest or appendUidWhenListIdle schedules
     * the runnable.
     */
    public void appendUiWhenListNotIdle(long uid) {
        appendInner(uid);
    }

    /**
     * Each call restarts the 300 ms timer, so calls at 0, 100 and 200 ms give a single request at
     * about 500 ms.
     */
    public void appendUidWhenListIdle(long uid) {
        appendInner(uid);
        resumeRequest();
    }


    /**
     * Skips uids that are already cached with a non-empty url or are in flight. With {1..15}
     * pending, adding 20 drops 1; if the new uid is the smallest, it is the one removed.
     */
    private void appendInner(long uid) {
        // 本地缓存已有，无功跳过
        if (!TextUtils.isEmpty(getLoadedAvatarUrl(uid))) {
            return;
        }

        if (mRequestUidList.contains(uid)) {
            Logger.i(TAG2, "appendUid " + uid + ", but mRequestUidList contains it ");
            return;
        }

        mPendingList.add(uid);
        Logger.i(TAG2, "appendUid " + uid + " treeSize " + mPendingList.size());

        // 超过最大重置
        if (mPendingList.size() > MAX_PENDING_SIZE) {
            mPendingList.pollFirst();
            Logger.i(TAG2, "appendUid " + uid + " but mPendingList over max size " + MAX_PENDING_SIZE);
        }
    }

    /**
     * Cancels the scheduled send but keeps the pending uids for the next resumeRequest.
     */
    public void pauseRequest() {
        if (mListRequestPosted) {
            HandlerManager.removeCallbacks(mListRequestRunnable);
        }
        mListRequestPosted = false;
    }

    public void resumeRequest() {
        if (mListRequestPosted) {
            HandlerManager.removeCallbacks(mListRequestRunnable);
        }

        HandlerManager.postOnUIThreadDelay(mListRequestRunnable, ACQUIRE_LIST_INTERVAL);
        mListRequestPosted = true;
    }

    /**
     * Sends the pending uids in ascending order, marking each as in flight, then clears the set.
     * Here a cached entry counts as loaded even if its url is empty, whereas appendInner requires
     * a non-empty url. Because appendInner caps the set at 15, the MAX_UID_COUNT break is not
     * reached.
     */
    private void realRequestAvatar() {
        if (mPendingList.isEmpty()) {
            return;
        }

        final HashMap<String, String> map = new HashMap<>();
        mStringBuilder.setLength(0);
        int size = mPendingList.size();
        int i = 0;
        CommonLiveLogger.i(TAG2, "realRequestAvatar start size " + mPendingList.size() + " , list\n " + mPendingList);
        for (Long uid : mPendingList) {
            if (i > MAX_UID_COUNT) {
                break;
            }
            if (getLoadedAvatarUrl(uid) != null) {
                continue;
            }
            mRequestUidList.add(uid);
            mStringBuilder.append(uid);
            if (i < size - 1) {
                mStringBuilder.append(",");
            }
            i++;
        }

        mPendingList.clear();

        if (mStringBuilder.length() <= 0) {
            return;
        }

        map.put(KEY_UID, mStringBuilder.toString());
        CommonRequestForUserAvatar.getAvatarBySplitUid(map, new IDataCallBack<ChatUserAvatarList>() {
            @Override
            public void onSuccess(ChatUserAvatarList chatUserAvatarList) {
                CommonLiveLogger.i(TAG2, "realRequestAvatar  onSuccess ");
                if (!ToolUtil.isEmptyCollects(chatUserAvatarList)) {
                    for (AvatarM avatarM : chatUserAvatarList) {
                        mCache.put(avatarM.uid, avatarM);
                    }
                    // Listeners are told only when records arrived; an empty reply still clears
                    // the in-flight set below.
                    avatarListUpdate();
                }
                //清理掉请求缓存
                mRequestUidList.clear();
            }

            @Override
            public void onError(int code, String message) {
                CommonLiveLogger.i(TAG2, "realRequestAvatar onError " + message);
                //清理掉请求缓存
                mRequestUidList.clear();
            }
        });
    }

    /**
     * Lookup only; it never queues a request, though the get refreshes the entry's LRU position.
     */
    public String getLoadedAvatarUrl(long uid) {
        AvatarM uidAvatar = getFromLocal(uid);
        if (uidAvatar == null) {
            return null;
        }
        return uidAvatar.avatar;
    }

    /**
     * Returns a url only for entries stored as MiddleAvatar, such as those put by
     * displayMiddleAvatar; batch-loaded records yield null.
     */
    public String getLoadMiddleAvatarUrl(long uid) {
        AvatarM uidAvatar = getFromLocal(uid);
        if (uidAvatar == null) {
            return null;
        }
        if (!(uidAvatar instanceof MiddleAvatar)) {
            return null;
        }
        return ((MiddleAvatar) uidAvatar).getMiddleAvatar();
    }

    /**
     * Removes the entry without notifying any listener.
     */
    public void removeAvatar(long uid) {
        mCache.remove(uid);
    }

    //===== 监听更新数据
    public interface IAvatrUpdateListener {
        void onAvatarUpdate(long uid, String avatr);
    }

    /**
     * Fed by updateAvatar(long, String) and by any outside caller of notifyUpdateListener.
     */
    protected HashSet<IAvatrUpdateListener> mUpdateListener = new HashSet();

    public void addUpdateListener(IAvatrUpdateListener listener) {
        mUpdateListener.add(listener);
    }

    public void removeUpdateListener(IAvatrUpdateListener listener) {
        mUpdateListener.remove(listener);
    }

    /**
     * Public, so other code can broadcast a url change without touching the cache.
     */
    public void notifyUpdateListener(long uid, String newAvatar) {
        for (IAvatrUpdateListener listener : mUpdateListener) {
            listener.onAvatarUpdate(uid, newAvatar);
        }
    }
}
