/*
 * Keeps every log message in memory twice, once in a per-tag list and once in a list of all
 * messages, and pushes changes to registered listeners. Each log call finds or creates the tag's
 * list, stamps the message with the tag and a per-tag color, and appends it to both lists. It then
 * notifies listeners once at level 0 and once at the message's own level, and reports the tag set
 * if its size changed. A new listener gets the full list and the tag set at once, and filterByTag
 * and clearLogs push a whole list at level 0. Separate monitors guard the tag map, the per-tag
 * lists, the global list, the color map and the listener set.
 */
package com.ximalaya.ting.android.host.common.logger;

import android.graphics.Color;
import android.util.Log;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/***
 * 日志缓存类
 */
public class CommonLiveLoggerCache {
    // 按tag分开存放
    private final ArrayMap<String, ArrayList<LoggerMessage>> messagesByTag = new ArrayMap<>();
    // 全部存放与ArrayList
    private final ArrayList<LoggerMessage> allMessages = new ArrayList<>();
    private final Object lock = new Object();
    private ListenerSet listeners = new ListenerSet();
    /**
     * Tag-to-color entries are never removed, so a tag keeps its first color for the life of the
     * cache.
     */
    private ArrayMap<String, Integer> tagColors = new ArrayMap<>();
    /**
     * Order matters because getTagColor picks from this list by index.
     */
    private ArrayList<Integer> palette = new ArrayList<>();
    private int colorIndex;

    private static volatile CommonLiveLoggerCache instance;

    /**
     * Synchronized, so concurrent first calls share one instance.
     */
    public synchronized static CommonLiveLoggerCache getInstance() {
        if (instance == null) {
            instance = new CommonLiveLoggerCache();
        }
        return instance;
    }

    public CommonLiveLoggerCache() {
        palette.add(Color.BLUE);
        palette.add(Color.YELLOW);
        palette.add(Color.RED);
        palette.add(Color.WHITE);
        palette.add(Color.GRAY);
        palette.add(Color.GREEN);
        palette.add(Color.DKGRAY);
    }

    public void addListener(ILogMessageUpdateListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
        // Sends the current state right away, so a page added after logging has begun starts with
        // every message and every tag.
        if(listener != null){
            // level 0 表示全部日志
            listener.onLevelMessageUpdate(0, allMessages);
            listener.onTagUpdate(messagesByTag.keySet());
        }
    }

    public void clearLogs() {

        // Per-tag lists are emptied but their keys stay, so the tag set and its count do not
        // change.
        allMessages.clear();
        for (ArrayList<LoggerMessage> value : messagesByTag.values()) {
            value.clear();
        }

        // Pushes the now-empty list so that level-0 listeners clear their rows.
        listeners.notifyLevelUpdate(0, allMessages);
    }

    public void logDebug(String tag, String message) {
        ArrayList<LoggerMessage> logMessages;
        //获取日志的集合
        synchronized (messagesByTag) {
            logMessages = messagesByTag.get(tag);
            if (logMessages == null) {
                logMessages = new ArrayList<>();
                // Entries are only ever added, never removed, so the tag count only grows.
                messagesByTag.put(tag, logMessages);
            }
        }

        LoggerMessage logMessage = new LoggerMessage(message, Log.DEBUG);
        logMessage.tag = tag;
        logMessage.color = getTagColor(tag);

        //加入到指定的TAG集合中
        synchronized (lock) {
            logMessages.add(logMessage);
        }
        //加入到全局的集合中
        synchronized (allMessages) {
            allMessages.add(logMessage);
        }
        // Sent twice: level 0 reaches pages that show every level, and Log.DEBUG reaches pages
        // that show only debug messages.
        listeners.notifyMessage(tag, 0, logMessage);
        listeners.notifyMessage(tag, Log.DEBUG, logMessage);
        // Listeners hear about tags only when the count changed, that is, when this call created a
        // new tag.
        listeners.notifyTagUpdate(messagesByTag.keySet());
    }

    public void logError(String tag, String message) {
        ArrayList<LoggerMessage> logMessages;
        //获取日志的集合
        synchronized (messagesByTag) {
            logMessages = messagesByTag.get(tag);
            if (logMessages == null) {
                logMessages = new ArrayList<>();
                messagesByTag.put(tag, logMessages);
            }
        }

        // Same steps as logDebug, with Log.ERROR as the level.
        LoggerMessage logMessage = new LoggerMessage(message, Log.ERROR);
        logMessage.tag = tag;
        logMessage.color = getTagColor(tag);

        //加入到指定的TAG集合中
        synchronized (lock) {
            logMessages.add(logMessage);
        }
        //加入到全局的集合中
        synchronized (allMessages) {
            allMessages.add(logMessage);
        }
        listeners.notifyMessage(tag, 0, logMessage);
        listeners.notifyMessage(tag, Log.ERROR, logMessage);
        listeners.notifyTagUpdate(messagesByTag.keySet());
    }

    public int getTagColor(String tag) {
        synchronized (tagColors) {
            Integer color = tagColors.get(tag);
            if (color == null) {
                // The index goes up before use and is taken modulo size - 1, which is 6 here. The
                // first new tag gets index 1 (yellow), the fifth gets 5 (green), the sixth wraps
                // to 0 (blue), and the seventh gets yellow again.
                color = palette.get(++colorIndex % (palette.size() - 1));
                tagColors.put(tag, color);
            }
            return color;
        }
    }

    public void logInfo(String tag, String message) {
        ArrayList<LoggerMessage> logMessages;
        //获取日志的集合
        synchronized (messagesByTag) {
            logMessages = messagesByTag.get(tag);
            if (logMessages == null) {
                logMessages = new ArrayList<>();
                messagesByTag.put(tag, logMessages);
            }
        }

        // Same steps as logDebug, with Log.INFO as the level.
        LoggerMessage logMessage = new LoggerMessage(message, Log.INFO);
        logMessage.tag = tag;
        logMessage.color = getTagColor(tag);

        //加入到指定的TAG集合中
        synchronized (lock) {
            logMessages.add(logMessage);
        }
        //加入到全局的集合中
        synchronized (allMessages) {
            allMessages.add(logMessage);
        }
        listeners.notifyMessage(tag, 0, logMessage);
        listeners.notifyMessage(tag, Log.INFO, logMessage);
        listeners.notifyTagUpdate(messagesByTag.keySet());
    }

    public void removeListener(ILogMessageUpdateListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private static class ListenerSet extends HashSet<ILogMessageUpdateListener> {
        private int lastTagCount;

        /**
         * Copies under the set's own monitor, the one addListener and removeListener also hold.
         * Callbacks then run outside it, so a listener may register or unregister during dispatch.
         */
        private synchronized ArrayList<ILogMessageUpdateListener> snapshot() {
            return new ArrayList<>(this);
        }

        private void notifyLevelUpdate(int level, List<LoggerMessage> messages) {
            Iterator<ILogMessageUpdateListener> iterator = snapshot().iterator();
            while (iterator.hasNext()) {
                ILogMessageUpdateListener listener = iterator.next();
                listener.onLevelMessageUpdate(level, messages);
            }
        }

        private void notifyMessage(String tag, int level, LoggerMessage placeholderLogMessage) {
            for (ILogMessageUpdateListener iLogMessageUpdateListener : snapshot()) {
                // A listener with a filter tag receives only messages of that tag; a null filter
                // receives all.
                if (iLogMessageUpdateListener.getFilterTag() != null && !iLogMessageUpdateListener.getFilterTag().equals(tag)) {
                    continue;
                }
                iLogMessageUpdateListener.onLevelMessageUpdate(level, placeholderLogMessage);
            }
        }

        private void notifyTagUpdate(Set<String> tags) {
            int size = tags.size();
            // lastTagCount starts at 0, so the first message of the first tag triggers a tag
            // update.
            if (this.lastTagCount != size) {
                Iterator<ILogMessageUpdateListener> iterator = snapshot().iterator();
                while (iterator.hasNext()) {
                    ILogMessageUpdateListener listener = iterator.next();
                    listener.onTagUpdate(tags);
                }
            }
            this.lastTagCount = size;
        }
    }

    public void filterByTag(String tag) {
        // A tag with no list or an empty list falls back to the full list of all messages.
        List<LoggerMessage> temp = messagesByTag.get(tag);
        if (temp == null || temp.size()<=0) {
            temp = allMessages;
        } else {
            // Per-tag lists are added to under lock, so listeners get a copy taken under it.
            synchronized (lock) {
                temp = new ArrayList<>(temp);
            }
        }
        // Sent at level 0, so only pages that show every level take the filtered list.
        listeners.notifyLevelUpdate(0, temp);
    }

    /**
     * Callbacks arrive on whichever thread logged or called. The list overload replaces a
     * listener's rows, and the single-message overload appends one.
     */
    public interface ILogMessageUpdateListener {
        void onLevelMessageUpdate(int level, List<LoggerMessage> messages);

        void onLevelMessageUpdate(int level, LoggerMessage message);

        void onTagUpdate(Set<String> tags);

        /**
         * Null means all tags; any other value limits single-message updates to that tag.
         */
        String getFilterTag();
    }
}
