/*
 * Lazily builds and caches the PendingIntents behind the player notification's buttons.
 * Play/pause, next, previous, close, like and the timer plus/minus buttons send broadcasts to
 * PlayerReceiver, do-nothing sends an empty broadcast, and list and sign-in open activities of
 * mTargetClass. initPendingAsync stores the package name and target class, then pre-builds every
 * intent on a background task so later getters return cached objects. Each getter uses a check,
 * then a lock on XmPlayerService.class, then a second check, so the background task and a caller
 * racing it build only one instance. Flags come from getPendingIntentFlag, which reads an MMKV
 * switch.
 */
package com.ximalaya.ting.android.opensdk.player.appnotification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ximalaya.ting.android.opensdk.player.receive.PlayerReceiver;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;

public class XmNotificationPendingIntentCreateUtils {

    /**
     * MMKV key read by getPendingIntentFlag; when absent it counts as true, which enables
     * FLAG_IMMUTABLE on API 23 and above.
     */
    public static final String ITEM_NOTIFICATION_FLAG_IMMUTABLE_FIX = "item_notification_flag_immutable_fix";

    /**
     * Each PendingIntent field is assigned only inside its getter's lock and is never cleared in
     * this class, so a cached value keeps the flags and action it was built with.
     */
    private PendingIntent mStartOrPauseIntent;//play or pause
    private PendingIntent mNextIntent;//next
    private PendingIntent mPreIntent;//pre
    private PendingIntent mCloseIntent;//close
    private PendingIntent mLikeIntent;//like
    private PendingIntent mDoNothingIntent;//donothing
    private PendingIntent mListIntent;//list
    private PendingIntent mSignIntent;//签到
    private PendingIntent mPlusTimeIntent;
    private PendingIntent mLessTimeIntent;
    private Context mContext;
    /**
     * Activity class opened by the list and sign-in intents; while it is null those two getters
     * return null and cache nothing.
     */
    private Class mTargetClass = null;
    /**
     * Only used to decide whether broadcast actions get the _MAIN suffix.
     */
    private String packageName;

    /**
     * Stores only the context; packageName and mTargetClass stay null until initPendingAsync runs.
     */
    public XmNotificationPendingIntentCreateUtils(Context context) {
        this.mContext = context;
    }

    /**
     * 异步创建pandingintent，减少主线程耗时
     */
    void initPendingAsync(Context context 
            , String packageName
            , Class targetClass) {
        // Assigned before the task is started so the getters it calls build intents with these
        // values.
        this.mContext = context;
        this.packageName = packageName;
        this.mTargetClass = targetClass;
        // The getters do not depend on each other, so their order here does not matter; any that
        // returns null, such as list or sign-in without a target class, is simply tried again on
        // its next call.
        MyAsyncTask.execute(() -> {
            getStartOrPausePendingIntent();
            getNextPendingIntent();
            getPrePendingIntent();
            getClosePendingIntent();
            getLikePendingIntent();
            getListPendingIntent();
            getSignPendingIntent();
            getPlusTimePendingIntent();
            getLessTimePendingIntent();
            getDoNothingPendingIntent();
        });
    }

    /**
     * Falls back to the running player service's application context when none was given; returns
     * null if both are absent.
     */
    private Context getContext() {
        if (mContext == null) {
            if (XmPlayerService.getPlayerSrvice() != null) {
                mContext = XmPlayerService.getPlayerSrvice().getApplicationContext();
            }
        }
        return mContext;
    }

    /**
     * start/pause pendingIntent
     *
     * @return pending
     */
    public PendingIntent getStartOrPausePendingIntent() {
        // Lock-free fast path once the intent has been built.
        if (mStartOrPauseIntent != null) {
            return mStartOrPauseIntent;
        }
        // Every getter in every instance locks the same class object, so builds are serialized;
        // the second check stops a thread that waited on the lock from creating a duplicate.
        synchronized (XmPlayerService.class) {
            if (mStartOrPauseIntent != null) {
                return mStartOrPauseIntent;
            }
            String action = "com.ximalaya.ting.android.ACTION_CONTROL_START_PAUSE";
            // With packageName "com.ximalaya.ting.android" the action becomes
            // ".._CONTROL_START_PAUSE_MAIN"; any other package, or null before initPendingAsync,
            // keeps the plain action, and comparing against the literal avoids a null dereference.
            if ("com.ximalaya.ting.android".equals(packageName) || "com.ximalaya.chitchat".equals(packageName)) {
                action += "_MAIN";
            }
            Intent intent = new Intent(action);
            // Lets PlayerReceiver tell notification taps apart from other senders of the same
            // action.
            intent.putExtra("from_notification", true);
            // Explicit component, so the broadcast is delivered to PlayerReceiver rather than
            // resolved by action alone.
            intent.setClass(getContext(), PlayerReceiver.class);
            // A distinct request code per button keeps each PendingIntent separate;
            // FLAG_UPDATE_CURRENT refreshes extras of a matching existing one instead of creating
            // another.
            mStartOrPauseIntent = PendingIntent.getBroadcast(getContext(), PendingIntentRequestConstants.NOTIFICATION_REQUEST_PLAY, intent, getPendingIntentFlag());
            return mStartOrPauseIntent;
        }
    }

    /**
     * next pendingIntent
     *
     * @return pending
     */
    PendingIntent getNextPendingIntent() {
        if (mNextIntent != null) {
            return mNextIntent;
        }

        synchronized (XmPlayerService.class) {
            if (mNextIntent != null) {
                return mNextIntent;
            }
            String action = "com.ximalaya.ting.android.ACTION_CONTROL_PLAY_NEXT";
            if ("com.ximalaya.ting.android".equals(packageName) || "com.ximalaya.chitchat".equals(packageName)) {
                action += "_MAIN";
            }
            Intent intent = new Intent(action);
            intent.putExtra("from_notification", true);
            intent.setClass(getContext(), PlayerReceiver.class);
            mNextIntent = PendingIntent.getBroadcast(getContext(), PendingIntentRequestConstants.NOTIFICATION_REQUEST_NEXT, intent, getPendingIntentFlag());
            return mNextIntent;
        }
    }

    /**
     * pre pendingIntent
     *
     * @return pending
     */
    PendingIntent getPrePendingIntent() {
        if (mPreIntent != null) {
            return mPreIntent;
        }


        synchronized (XmPlayerService.class) {
            if (mPreIntent != null) {
                return mPreIntent;
            }
            String action = "com.ximalaya.ting.android.ACTION_CONTROL_PLAY_PRE";
            if ("com.ximalaya.ting.android".equals(packageName) || "com.ximalaya.chitchat".equals(packageName)) {
                action += "_MAIN";
            }
            Intent intent = new Intent(action);
            intent.putExtra("from_notification", true);
            intent.setClass(getContext(), PlayerReceiver.class);
            mPreIntent = PendingIntent.getBroadcast(getContext(), PendingIntentRequestConstants.NOTIFICATION_REQUEST_PRE, intent, getPendingIntentFlag());
            return mPreIntent;
        }
    }

    PendingIntent getDoNothingPendingIntent() {
        if (mDoNothingIntent != null) {
            return mDoNothingIntent;
        }

        synchronized (XmPlayerService.class) {
            if (mDoNothingIntent != null) {
                return mDoNothingIntent;
            }
            // Empty Intent with no action or component, giving the notification a PendingIntent
            // whose broadcast carries nothing for a receiver to act on.
            mDoNothingIntent = PendingIntent.getBroadcast(getContext(), PendingIntentRequestConstants.NOTIFICATION_REQUEST_NOTHING, new Intent(), getPendingIntentFlag());
            return mDoNothingIntent;
        }
    }

    /**
     * close pendingIntent
     *
     * @return pending
     */
    PendingIntent getClosePendingIntent() {
        if (mCloseIntent != null) {
            return mCloseIntent;
        }


        synchronized (XmPlayerService.class) {

            if (mCloseIntent != null) {
                return mCloseIntent;
            }
            String action = "com.ximalaya.ting.android.ACTION_CLOSE";
            if ("com.ximalaya.ting.android".equals(packageName) || "com.ximalaya.chitchat".equals(packageName)) {
                action += "_MAIN";
            }
            Intent intent = new Intent(action);
            intent.setClass(getContext(), PlayerReceiver.class);
            intent.putExtra("from_notification", true);
            mCloseIntent = PendingIntent.getBroadcast(getContext(), PendingIntentRequestConstants.NOTIFICATION_REQUEST_CLOSE, intent, getPendingIntentFlag());
            return mCloseIntent;
        }
    }

    /**
     * like pendingIntent
     */
    PendingIntent getLikePendingIntent() {
        if (mLikeIntent != null) {
            return mLikeIntent;
        }

        synchronized (XmPlayerService.class) {

            if (mLikeIntent != null) {
                return mLikeIntent;
            }
            // Unlike the other broadcast actions, like never gets the _MAIN suffix, whatever
            // packageName is.
            String action = "com.ximalaya.ting.android.ACTION_LIKE";
            Intent intent = new Intent(action);
            intent.setClass(getContext(), PlayerReceiver.class);
            intent.putExtra("from_notification", true);
            mLikeIntent = PendingIntent.getBroadcast(getContext(), PendingIntentRequestConstants.NOTIFICATION_REQUEST_LIKE, intent, getPendingIntentFlag());
            return mLikeIntent;
        }
    }

    /**
     * 列表pendingintent
     */
    PendingIntent getListPendingIntent() {
        // Checked before the cache, so a missing target class yields null without caching.
        if (mTargetClass == null) {
            return null;
        }
        if (mListIntent != null) {
            return mListIntent;
        }

        synchronized (XmPlayerService.class) {
            if (mListIntent != null) {
                return mListIntent;
            }
            // Opens the app's target activity; the notification_entry extra marks the notification
            // as the entry point.
            Intent intent = new Intent(getContext(), mTargetClass);
            intent.setAction("com.ximalaya.ting.android.ACTION_SHOW_LIST");
            intent.putExtra("notification_entry",
                    "com.ximalaya.ting.android.EXTRY_NOTIFICATION_TO_MAINACTIVITY");
            // getActivity rather than getBroadcast, so a tap launches UI instead of reaching
            // PlayerReceiver.
            mListIntent = PendingIntent.getActivity(getContext(), PendingIntentRequestConstants.NOTIFICATION_REQUEST_LIST,
                    intent, getPendingIntentFlag());
            return mListIntent;
        }
    }

    /**
     * 签到pendingintent
     */
    PendingIntent getSignPendingIntent() {
        if (mTargetClass == null) {
            return null;
        }
        if (mSignIntent != null) {
            return mSignIntent;
        }

        synchronized (XmPlayerService.class) {
            if (mSignIntent != null) {
                return mSignIntent;
            }
            // Same shape as the list intent, differing only in action and request code.
            Intent intent = new Intent(getContext(), mTargetClass);
            intent.setAction("com.ximalaya.ting.android.ACTION_SHOW_SIGNIN");
            intent.putExtra("notification_entry",
                    "com.ximalaya.ting.android.EXTRY_NOTIFICATION_TO_MAINACTIVITY");
            mSignIntent = PendingIntent.getActivity(getContext(), PendingIntentRequestConstants.NOTIFICATION_REQUEST_SIGN,
                    intent, getPendingIntentFlag());
            return mSignIntent;
        }
    }

    /**
     * 定时器加时
     */
    PendingIntent getPlusTimePendingIntent() {
        if (mPlusTimeIntent != null) {
            return mPlusTimeIntent;
        }

        synchronized (XmPlayerService.class) {
            if (mPlusTimeIntent != null) {
                return mPlusTimeIntent;
            }
            String action = "com.ximalaya.ting.android.ACTION_PLUS_TIME";
            if ("com.ximalaya.ting.android".equals(packageName) || "com.ximalaya.chitchat".equals(packageName)) {
                action += "_MAIN";
            }
            Intent intent = new Intent(action);
            intent.putExtra("from_notification", true);
            intent.setClass(getContext(), PlayerReceiver.class);
            // If creation throws, the field stays null and null is returned; the next call retries
            // since the cache check fails.
            try {
                mPlusTimeIntent = PendingIntent.getBroadcast(getContext(), PendingIntentRequestConstants.NOTIFICATION_REQUEST_PLUS, intent, getPendingIntentFlag());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mPlusTimeIntent;
        }
    }

    /**
     * 定时器减时
     */
    PendingIntent getLessTimePendingIntent() {
        if (mLessTimeIntent != null) {
            return mLessTimeIntent;
        }

        synchronized (XmPlayerService.class) {
            if (mLessTimeIntent != null) {
                return mLessTimeIntent;
            }
            String action = "com.ximalaya.ting.android.ACTION_LESS_TIME";
            if ("com.ximalaya.ting.android".equals(packageName) || "com.ximalaya.chitchat".equals(packageName)) {
                action += "_MAIN";
            }
            Intent intent = new Intent(action);
            intent.putExtra("from_notification", true);
            // Here setClass is inside the try as well, so a failure in it also just leaves the
            // field null.
            try {
                intent.setClass(getContext(), PlayerReceiver.class);
                mLessTimeIntent = PendingIntent.getBroadcast(getContext(), PendingIntentRequestConstants.NOTIFICATION_REQUEST_LESS, intent, getPendingIntentFlag());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mLessTimeIntent;
        }
    }

    /**
     * Static so code outside this class can build PendingIntents with the same flags.
     * FLAG_IMMUTABLE exists from API 23. Example: API 30 with the key unset gives FLAG_IMMUTABLE |
     * FLAG_UPDATE_CURRENT; the key set to false, or API 22, gives FLAG_UPDATE_CURRENT alone.
     */
    public static int getPendingIntentFlag() {
        // Read on every call, so a changed switch affects intents built afterwards but not ones
        // already cached.
        boolean isNewPendingFlag = MMKVUtil.getInstance().getBoolean(
                ITEM_NOTIFICATION_FLAG_IMMUTABLE_FIX, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isNewPendingFlag) {
            return PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        }
        return PendingIntent.FLAG_UPDATE_CURRENT;
    }
}
