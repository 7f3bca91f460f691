/*
 * Keeps an in-memory log for a debug viewer: each message goes into a per-tag list and one list of
 * all messages, gets a color fixed per tag, and is pushed to registered listeners. Listeners live
 * in a Notifier set and are always notified through a copy of it, so they can be added or removed
 * while a notification runs. Each message is announced twice, under level 0 for any level and
 * under its own log level; listeners with a filter tag hear only that tag.
 */
package com.calvotix.ting.android.host.common.logger;

import android.graphics.Color;
import android.util.Log;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CommonLiveLoggerCache {
    private int index;
    private static volatile CommonLiveLoggerCache mLiveLoggerCache;
    /**
     * The map itself is guarded by its own monitor, while appends to the lists inside it are
     * guarded by lock.
     */
    private final ArrayMap<String, ArrayList<LoggerMessage>> mLogsByTag = new ArrayMap();
    private final ArrayList<LoggerMessage> mAllMessages = new ArrayList();
    private final Object lock = new Object();
    private Notifier mMessageUpdateListeners = new Notifier();
    private ArrayMap<String, Integer> mColorsByTag = new ArrayMap();
    private ArrayList<Integer> mColors = new ArrayList();


    /**
     * Synchronized lazy creation, so concurrent first calls still share one instance.
     */
    public synchronized static CommonLiveLoggerCache getInstance() {
        if (mLiveLoggerCache == null) {
            mLiveLoggerCache = new CommonLiveLoggerCache();
        }
        return mLiveLoggerCache;
    }

    public CommonLiveLoggerCache() {
        mColors.add(Color.BLUE);
        mColors.add(Color.YELLOW);
        mColors.add(Color.RED);
        mColors.add(Color.WHITE);
        mColors.add(Color.GRAY);
        mColors.add(Color.GREEN);
        mColors.add(Color.DKGRAY);
    }

    /**
     * clear takes mLogsByTag before lock, so new code holding both should keep that order. Tags
     * stay in the map with empty lists, so the tag count seen by notifyTagSizeChange does not
     * drop.
     */
    public void clear() {
        synchronized (mAllMessages) {
            mAllMessages.clear();
        }
        synchronized (mLogsByTag) {
            synchronized (lock) {
                for (ArrayList<LoggerMessage> list : mLogsByTag.values()) {
                    list.clear();
                }
            }
        }
        mMessageUpdateListeners.notifyMessageUpdate(0, mAllMessages);
    }


    /**
     * Finds or creates the tag's list under the map monitor, then appends the message under lock
     * and to the full list; d and e repeat these steps with their own levels.
     */
    public void i(String tag, String message) {
        ArrayList<LoggerMessage> arr;
        synchronized (mLogsByTag) {
            arr = mLogsByTag.get(tag);
            if (arr == null) {
                arr = new ArrayList<>();
                mLogsByTag.put(tag, arr);
            }
        }
        LoggerMessage msg = new LoggerMessage(message, Log.INFO);
        msg.tag = tag;
        msg.color = getColor(tag);
        synchronized (lock) {
            arr.add(msg);
        }
        synchronized (mAllMessages) {
            mAllMessages.add(msg);
        }
        mMessageUpdateListeners.notifyMessageUpdate(tag, 0, msg);
        mMessageUpdateListeners.notifyMessageUpdate(tag, Log.INFO, msg);
        // The live key set is passed, and listeners hear of it only when its size differs from the
        // last call, which happens the first time a tag appears.
        mMessageUpdateListeners.notifyTagSizeChange(mLogsByTag.keySet());
    }

    public void d(String tag, String message) {
        ArrayList<LoggerMessage> arr;
        synchronized (mLogsByTag) {
            arr = mLogsByTag.get(tag);
            if (arr == null) {
                arr = new ArrayList<>();
                mLogsByTag.put(tag, arr);
            }
        }
        LoggerMessage msg = new LoggerMessage(message, Log.DEBUG);
        msg.tag = tag;
        msg.color = getColor(tag);
        synchronized (lock) {
            arr.add(msg);
        }
        synchronized (mAllMessages) {
            mAllMessages.add(msg);
        }
        mMessageUpdateListeners.notifyMessageUpdate(tag, 0, msg);
        mMessageUpdateListeners.notifyMessageUpdate(tag, Log.DEBUG, msg);
        mMessageUpdateListeners.notifyTagSizeChange(mLogsByTag.keySet());
    }

    public void e(String tag, String message) {
        ArrayList<LoggerMessage> arr;
        synchronized (mLogsByTag) {
            arr = mLogsByTag.get(tag);
            if (arr == null) {
                arr = new ArrayList<>();
                mLogsByTag.put(tag, arr);
            }
        }
        LoggerMessage msg = new LoggerMessage(message, Log.ERROR);
        msg.tag = tag;
        msg.color = getColor(tag);
        synchronized (lock) {
            arr.add(msg);
        }
        synchronized (mAllMessages) {
            mAllMessages.add(msg);
        }

        mMessageUpdateListeners.notifyMessageUpdate(tag, 0, msg);
        mMessageUpdateListeners.notifyMessageUpdate(tag, Log.ERROR, msg);
        mMessageUpdateListeners.notifyTagSizeChange(mLogsByTag.keySet());
    }

    /**
     * The new listener is at once handed every message under level 0 and the current tags, so a
     * newly opened view starts filled.
     */
    public void addNotify(ILogMessageUpdateListener notify) {
        synchronized (mMessageUpdateListeners) {
            mMessageUpdateListeners.add(notify);
        }
        if (notify != null) {
            notify.onLevelMessageUpdate(0, mAllMessages);
            notify.onTagUpdate(mLogsByTag.keySet());
        }
    }

    /**
     * An unknown or empty tag falls back to every message, sent without copying, and the list goes
     * to all listeners whatever their filter tag.
     */
    public void updateListByTag(String tag) {
        List<LoggerMessage> msgs = mLogsByTag.get(tag);
        if (msgs == null || msgs.size() <= 0) {
            msgs = mAllMessages;
        } else {
            // Per-tag lists are added to under lock, so listeners get a copy taken under it.
            synchronized (lock) {
                msgs = new ArrayList<>(msgs);
            }
        }
        mMessageUpdateListeners.notifyMessageUpdate(0, msgs);
    }

    public void removeNotify(ILogMessageUpdateListener notify) {
        synchronized (mMessageUpdateListeners) {
            mMessageUpdateListeners.remove(notify);
        }
    }

    /**
     * Each unseen tag advances index and picks mColors at index modulo six (size minus one): the
     * first new tag gets 1 % 6 = 1, yellow, and the seventh gets 7 % 6 = 1 again. The choice is
     * stored, so a tag keeps its color.
     */
    public synchronized int getColor(String tag) {
        Integer color = mColorsByTag.get(tag);
        if (color == null) {
            int i = index + 1;
            index = i;
            color = mColors.get(i % (mColors.size() - 1));
            mColorsByTag.put(tag, color);
        }
        return color.intValue();
    }

    private static class Notifier extends HashSet<CommonLiveLoggerCache.ILogMessageUpdateListener> {
        private int mCurrentTagSize;

        private Notifier() {
        }

        /**
         * Synchronized on the set itself, the same monitor addNotify and removeNotify hold, so the
         * copy is never taken mid-change.
         */
        private synchronized ArrayList<CommonLiveLoggerCache.ILogMessageUpdateListener> snapshot() {
            return new ArrayList<>(this);
        }

        private void notifyMessageUpdate(String tag, int logLevel, LoggerMessage message) {
            for (CommonLiveLoggerCache.ILogMessageUpdateListener l : snapshot()) {
                // A null filter tag receives everything; otherwise only an exactly equal tag
                // passes.
                if ((l.getFilterTag() != null) && (!l.getFilterTag().equals(tag))) {
                    continue;
                }
                l.onLevelMessageUpdate(logLevel, message);
            }
        }

        private void notifyMessageUpdate(int logLevel, List<LoggerMessage> messages) {
            for (CommonLiveLoggerCache.ILogMessageUpdateListener l : snapshot()) {
                l.onLevelMessageUpdate(logLevel, messages);
            }
        }

        private void notifyTagSizeChange(Set<String> tags) {
            int size = tags.size();
            if (this.mCurrentTagSize != size) {
                for (CommonLiveLoggerCache.ILogMessageUpdateListener l : snapshot()) {
                    l.onTagUpdate(tags);
                }
            }
            // The count is updated even with no listeners, so later calls compare against the
            // latest size.
            this.mCurrentTagSize = size;
        }
    }

    /**
     * The int argument is 0 for messages of any level, or an android.util.Log level.
     */
    public static abstract interface ILogMessageUpdateListener {
        public abstract void onLevelMessageUpdate(int i, LoggerMessage loggerMessage);

        public abstract void onLevelMessageUpdate(int i, List<LoggerMessage> list);

        public abstract void onTagUpdate(Set<String> set);

        public abstract String getFilterTag();
    }
}
