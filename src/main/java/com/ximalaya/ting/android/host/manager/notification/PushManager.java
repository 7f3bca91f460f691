package com.ximalaya.ting.android.host.manager.notification;

import android.app.Activity;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.view.snackbar.Snackbar;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.DelayQueue;

/**
 * The in-app push bar queue. Tasks go through {@link PushRuleManager} (which gives them their
 * expiry, priority and interval) into a delay queue; one consumer thread ({@link PushTaskComSumer})
 * takes them in priority order and shows each task's snackbar on the top activity. Listeners hear
 * each task's state (queued, shown, dismissed, discarded, expired, clicked).
 */
public class PushManager {

    private static volatile PushManager sInstance;
    private static volatile boolean sGroupExistence;

    private final DelayQueue<PushTask> mQueue = new DelayQueue<>();
    private PushTaskComSumer mConsumer;
    private final List<IPushStateListener> mListeners = new CopyOnWriteArrayList<>();
    private volatile PushTask mShowingTask;

    private PushManager() {
    }

    public static PushManager getInstance() {
        if (sInstance == null) {
            synchronized (PushManager.class) {
                if (sInstance == null) {
                    sInstance = new PushManager();
                }
            }
        }
        return sInstance;
    }

    /** Whether the user has an IM group to share into. */
    public static boolean getGroupExistence() {
        return sGroupExistence;
    }

    public static void setGroupExistence(boolean groupExistence) {
        sGroupExistence = groupExistence;
    }

    public void addPushStateListener(IPushStateListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removePushStateListener(IPushStateListener listener) {
        mListeners.remove(listener);
    }

    private void notifyAction(int code, PushTask task, String message) {
        for (IPushStateListener listener : mListeners) {
            listener.onPushAction(code, task, message);
        }
    }

    /** Hands a task to the rules, which queue it when a rule matches its type. */
    public void showPush(PushTask task) {
        if (task == null) {
            return;
        }
        PushRuleManager.initPushTask(task);
    }

    /** Queues a task whose rule has been applied, starting the consumer on first use. */
    public synchronized void addPushTask(PushTask task) {
        if (task == null) {
            return;
        }
        if (mConsumer == null) {
            mConsumer = new PushTaskComSumer(mQueue);
            mConsumer.setDaemon(true);
            mConsumer.start();
        }
        mQueue.offer(task);
        notifyAction(IPushStateListener.PUSH_MSG_CODE_QUEUED, task, null);
    }

    /**
     * Shows the task's snackbar on the top activity (on the main thread). A task without a
     * snackbar, or with no activity to show it on, is discarded; returns whether it is shown.
     */
    public boolean execTask(final PushTask task) {
        final Snackbar snackbar = task != null && task.snackbar != null ? task.snackbar.get() : null;
        final Activity activity = BaseApplication.getTopActivity();
        if (snackbar == null || activity == null || activity.isFinishing()) {
            notifyAction(IPushStateListener.PUSH_MSG_CODE_DISCARDED, task, "no view");
            return false;
        }
        mShowingTask = task;
        HandlerManager.postOnMainAuto(new Runnable() {
            @Override
            public void run() {
                snackbar.show(activity);
                notifyAction(IPushStateListener.PUSH_MSG_CODE_DISPLAYED, task, null);
            }
        });
        return true;
    }

    /** A task dropped before it was shown (e.g. expired in the queue). */
    public void traceErrorOrReceive(PushTask task, String reason) {
        notifyAction(IPushStateListener.PUSH_REJECT_REASON_EXPIRED.equals(reason)
                ? IPushStateListener.PUSH_MSG_CODE_EXPIRED : IPushStateListener.PUSH_MSG_CODE_DISCARDED, task, reason);
    }

    /** The chat push bar was shown or clicked; sessionType 2 is a group chat. */
    public void traceChatShow(boolean clicked, int sessionType) {
        PushTask task = mShowingTask;
        notifyAction(clicked ? IPushStateListener.PUSH_MSG_CODE_CLICKED : IPushStateListener.PUSH_MSG_CODE_DISPLAYED,
                task, sessionType == 2 ? "group" : "single");
    }

    /** Hides the bar on screen, if any. */
    public void dismiss() {
        final PushTask task = mShowingTask;
        mShowingTask = null;
        final Snackbar snackbar = task != null && task.snackbar != null ? task.snackbar.get() : null;
        if (snackbar == null) {
            return;
        }
        HandlerManager.postOnMainAuto(new Runnable() {
            @Override
            public void run() {
                snackbar.dismiss();
                notifyAction(IPushStateListener.PUSH_MSG_CODE_DISMISSED, task, null);
            }
        });
    }

    /** Playback started: tasks of the listen-time list wait until enough has been played. */
    public synchronized void onPlayStart() {
        if (mConsumer != null) {
            mConsumer.onPlayStart();
        }
    }

    public synchronized void onPlayOverThreshold() {
        if (mConsumer != null) {
            mConsumer.onPlayOverThreshold();
        }
    }

    /** The app came to the foreground or went to the background; queued tasks wait while it is in the background. */
    public synchronized void onAppResumeState(boolean resume) {
        if (mConsumer != null) {
            if (resume) {
                mConsumer.onResumeTask();
            } else {
                mConsumer.onPauseTask();
            }
        }
        for (IPushStateListener listener : mListeners) {
            listener.onAppResumeState(resume);
        }
    }
}
