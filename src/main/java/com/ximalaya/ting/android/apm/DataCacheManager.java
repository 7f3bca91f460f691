/*
 * Stores APM personal events and other key-value maps in a pluggable string cache, and keeps each
 * event's list of entries bounded. DataCacheManager is a lazily created singleton with its own
 * background HandlerThread. init (or registerCache) obtains an ObservableCache through
 * ServiceManager, and it must run first: until then saveData only logs and returns, and
 * handleEvent drops events. saveData sends "appData" maps to handleEvent, which by event type
 * either stores only the latest value at once or posts trimCache to the background thread; other
 * maps are written as Gson JSON on that thread. SPCache backs the cache with SharedPreferences,
 * and the CacheEntry subclasses encode entries as delimited strings.
 */
package com.ximalaya.ting.android.apm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.ximalaya.ting.android.apm.data.PersonalEvent;
import com.ximalaya.ting.android.apmbase.service.ICache;
import com.ximalaya.ting.android.apmbase.service.ObservableCache;
import com.ximalaya.ting.android.apmbase.service.ServiceManager;
import com.ximalaya.ting.android.xmutil.LogUtil;
import com.ximalaya.ting.android.xmutil.ProcessUtil;

import java.lang.ref.WeakReference;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class DataCacheManager {

    static {

        // Runs when the class loads, so the provider is registered before init asks ServiceManager
        // for the ObservableCache named CACHE_NAME.
        ServiceManager.getInstance().registerProvider(ObservableCache.class,
                new ServiceManager.Provider<>(DataCacheManager.CACHE_NAME, DefaultPersonalCache.class));
    }

    /**
     * Null until init or registerCache succeeds; saveData and saveLatest check for null, and
     * trimCache returns early on null.
     */
    private ObservableCache cache;
    /**
     * Lets the body of init run only once; later calls return after refreshing playerMode.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Held weakly so the singleton does not keep the context alive; registerCache reads it back.
     */
    private WeakReference<Context> contextRef;
    /**
     * Reused across saveData posts, but the Gson can be collected, so the run method creates a new
     * one when the reference is cleared.
     */
    private WeakReference<Gson> gsonRef;
    /**
     * Stays false until init runs; while it is false, handleEvent drops every event.
     */
    private boolean playerMode = false;

    /**
     * Runs on the single apm_data_manager looper, so posted trims and map writes run one at a time
     * in the order they were posted.
     */
    private Handler handler;

    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    private static volatile DataCacheManager instance;
    private static final String TAG = "APM: DataCacheManager";
    private static final String CACHE_NAME = "apm_data_cache";

    private DataCacheManager() {

        HandlerThread thread = new HandlerThread("apm_data_manager");
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static DataCacheManager getInstance() {

        if (instance == null) {
            synchronized (DataCacheManager.class) {
                if (instance == null) {
                    instance = new DataCacheManager();
                }
            }
        }
        return instance;
    }

    private boolean isPlayerMode(Context context) {

        // True in the main process or in any process whose name contains "player"; only these
        // processes record events.
        return ProcessUtil.isMainProcess(context) || isPlayerProcess(context);
    }

    private static boolean isPlayerProcess(final Context context) {

        final String processName = ProcessUtil.getProcessName(context);
        // An empty or null process name counts as not a player process.
        return !TextUtils.isEmpty(processName) && processName.contains("player");
    }

    /**
     * Adds latest to the string set under key and evicts the oldest entries so that at most max
     * remain. parser is a scratch entry: parse fills its fields and returns it, so after each
     * parse it holds the values of the string just read.
     */
    void trimCache(String key, int max, CacheEntry latest, final CacheEntry parser) {

        if (cache == null || latest == null || latest.value == null || latest.value.isEmpty()) {
            return;
        }
        // The copy is needed because the set that getStringSet returns may be the cache's own
        // instance and must not be changed.
        Set<String> jsonSet = new HashSet<>(cache.getStringSet(key));
        if (jsonSet.contains(latest.toString())) { // 如果包含直接返回，防止触发更新
            return;
        }
        Set<String> needRemoved = new HashSet<>();
        CacheEntry tmp;
        for (String json : jsonSet) {
            tmp = parser.parse(json);
            // Strings that do not parse are always removed from the cache.
            if (tmp == CacheEntry.EMPTY) {
                needRemoved.add(json);
                continue;
            }
            if (latest.equals(parser)) {
                needRemoved.add(json);
                latest.mergeWith(parser);
            }
        }

        // Taken after the merges, so the stored string carries the merged timestamps or lists.
        String insertKey = latest.toString(); // 新的要插入的key
        jsonSet.removeAll(needRemoved);
        jsonSet.add(insertKey); // 去掉曾经出现并且增加最新
        if (jsonSet.size() <= max) {
            // Removes the stale strings first and then appends the new one, so an entry that was
            // merged is replaced rather than duplicated.
            cache.clearStringSet(key, needRemoved);
            cache.appendStringSet(key, insertKey);
            return;
        }
        // For example, with max 3 and four strings after the insert, removeCount is 1.
        final int removeCount = jsonSet.size() - max;
        // The reversed comparator puts the newest timestamp at the head, so the queue keeps the
        // removeCount oldest entries seen so far.
        final PriorityQueue<CacheEntry> keyQueue = new PriorityQueue<>(removeCount, new Comparator<CacheEntry>() {

            @Override
            public int compare(CacheEntry o1, CacheEntry o2) {

                return o2.compareTo(o1);
            }
        });

        CacheEntry last;
        for (String json : jsonSet) {
            if (keyQueue.size() < removeCount) {
                last = parser.parse(json).copy();
                keyQueue.offer(last);
                continue;
            }
            last = keyQueue.peek();
            if (last == null) {
                keyQueue.poll();
                continue;
            }
            tmp = parser.parse(json).copy();
            // An entry that is newer than the newest one kept is skipped; otherwise it takes the
            // head's place. Trace with one slot and timestamps 50, 10, 40, 30: the queue goes 50,
            // then 10, and 40 and 30 are skipped, so 10 is evicted. HashSet order is arbitrary, so
            // equal timestamps are broken by iteration order.
            if (last.getTimestamp() < parser.getTimestamp()) continue;
            keyQueue.poll();
            keyQueue.offer(tmp);
        }
        for (int i = 0; i < removeCount; i++) {
            last = keyQueue.poll();
            if (last != null) needRemoved.add(last.toString());
        }
        // insertKey is appended after the removal, so it ends up stored even if it was among the
        // evicted strings.
        cache.clearStringSet(key, needRemoved);
        cache.appendStringSet(key, insertKey);
    }

    /**
     * playerMode is set before the once-only check, so every call refreshes it for the given
     * context.
     */
    void init(final Context context) {

        synchronized (this) {
            playerMode = isPlayerMode(context);
            if (!initialized.get()) {
                initialized.set(true);
            } else return;
            contextRef = new WeakReference<>(context);

            if (cache == null) {
                // Uses the provider registered in the static block; if that yields nothing, a
                // plain ObservableCache is built and stored under the same name.
                cache = ServiceManager.getInstance().getService(ObservableCache.class, CACHE_NAME, context);
            }
            if (cache == null) {
                cache = new ObservableCache(context);
                ServiceManager.getInstance().putService(ObservableCache.class, CACHE_NAME, cache);
            }
        }
    }

    /**
     * Only String data and Long time are accepted. A String extra goes straight to dispatchEvent,
     * which is the only way a type 2 event is stored.
     */
    void handleEvent(PersonalEvent event, Object dataObj, Object timeObj, Object extra) {

        if (!playerMode) {
            return;
        }

        if (event == null
                || dataObj == null
                || timeObj == null
                || !(dataObj instanceof String)
                || !(timeObj instanceof Long)) return;
        if (extra instanceof String) {
            dispatchEvent(event, (String) dataObj, (Long) timeObj, (String) extra);
        } else {
            recordEvent(event, (String) dataObj, (Long) timeObj);
        }
    }

    void recordEvent(PersonalEvent event, final String data,
            long time) {

        // Type 2 entries need an extra, so without one they are dropped here.
        if (event.getType() == 2) {
            return;
        }
        dispatchEvent(event, data, time, "");
    }

    /**
     * Type 0 keeps only the latest value and is written on the caller's thread. Types 1 and 2
     * append to a bounded list on the background thread. Any other type is ignored.
     */
    void dispatchEvent(final PersonalEvent event, final String data,
            final long time, final String extra) {

        if (event == null) return;

        switch (event.getType()) {
            case 0:
                try {
                    saveLatest(event.name(), data, time);
                } catch (Exception e) {
                    // If saving fails, the key is cleared rather than left half-written.
                    cache.clearString(event.name());
                }
                break;
            case 1:
            case 2:
                if (handler == null) return;
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            if (event.getType() == 1) {
                                trimCache(event.name(), event.getMaxCacheSize(),
                                        new TimeEntry(time, data), new TimeEntry());
                            }
                            if (event.getType() == 2) {
                                trimCache(event.name(), event.getMaxCacheSize(),
                                        new SetEntry(time, data, extra == null ? "" : extra),
                                        new SetEntry());
                            }
                        } catch (Exception e) {

                        }
                    }
                });
                break;
        }
    }

    /**
     * An "appData" map must carry "key" (a PersonalEvent name), "data", "time" and optionally
     * "extra". Any other key has its whole map stored as JSON, overwriting the previous value.
     */
    void saveData(final String key, final Map<String, Object> data) {

        if (cache == null) {
            LogUtil.log(TAG, "the apm cache is empty, please initialize!");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (data == null || data.size() <= 0) return;

        if ("appData".equalsIgnoreCase(key)) {

            try {
                // valueOf throws for an unknown name, and the cast throws for a non-String key;
                // both land in the catch, which logs the map.
                handleEvent(PersonalEvent.valueOf((String) data.get("key")),
                        data.get("data"), data.get("time"), data.get("extra"));
            } catch (Exception e) {
                LogUtil.log(TAG, String.format("don't support this data: %s", data.toString()));
            }
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {

                if (gsonRef == null || gsonRef.get() == null) {
                    gsonRef = new WeakReference<>(new Gson());
                }
                try {
                    cache.putString(key, gsonRef.get().toJson(data));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stores "timestamp:value" under key, replacing any earlier value.
     */
    void saveLatest(final String key, final String value, final long timestamp) {

        if (cache == null || value == null || value.isEmpty()) return;
        String last = cache.getString(key);
        CacheEntry cacheEntry = new TimeEntry(timestamp, value);
        // Skips the write when the stored string is identical, so an unchanged value does not
        // trigger an update.
        if (!last.isEmpty() && last.equals(cacheEntry.toString()))
            return; // 如果上一条记录和这条记录相同就不记录了
        cache.putString(key, cacheEntry.toString());
    }

    /**
     * Synchronized on the instance, like the block inside init, which can therefore run here
     * without blocking. The given cache is attached to the ObservableCache.
     */
    public synchronized <T extends ICache> void registerCache(final T cache, final Context context) {

        init(context);
        if (this.cache == null) {
            this.cache = ServiceManager.getInstance().getService(ObservableCache.class, CACHE_NAME, this.contextRef.get());
        }
        if (this.cache != null) {
            this.cache.addCache(cache);
        }
    }

    /**
     * The ObservableCache that the static block registers. Its default backing cache comes from
     * ServiceManager under DEFAULT_CACHE_NAME, and SPCache is registered as that provider.
     */
    public static class DefaultPersonalCache extends ObservableCache {

        private static final String DEFAULT_CACHE_NAME = "apm_personal_data_cache_default";

        static {

            ServiceManager.getInstance().registerProvider(ICache.class,
                    new ServiceManager.Provider<>(DEFAULT_CACHE_NAME, SPCache.class));
        }

        public DefaultPersonalCache() {

            this(null);
        }

        @Override
        public void addCache(ICache cache) {

            // Re-registers the provider with the added cache's class and stores the instance, so
            // later lookups of the default name return this cache instead of SPCache.
            super.addCache(cache);
            ServiceManager.getInstance().registerProvider(ICache.class,
                    new ServiceManager.Provider<>(DEFAULT_CACHE_NAME, cache.getClass()));

            ServiceManager.getInstance().putService(ICache.class, DEFAULT_CACHE_NAME, cache);
        }

        public DefaultPersonalCache(Context context) {

            // A null result, for example with no context, leaves this ObservableCache with no
            // backing cache added here.
            ICache cache = ServiceManager.getInstance().getService(ICache.class, DEFAULT_CACHE_NAME, context);
            if (cache != null) {
                addCache(cache);
            }
        }
    }

    @Keep
    public static class SPCache implements ICache {

        private SharedPreferences sharedPreferences;
        /**
         * Static, so all SPCache instances share one lock per key name, whichever preferences file
         * they use.
         */
        private static final Map<String, Object> LOCKS = new ConcurrentHashMap<>();

        public SPCache() {

        }

        /**
         * Hands out one lock object per key name, created on first use and kept for the life of
         * the process.
         */
        private Object getLock(String name) {

            Object lock = LOCKS.get(name);
            if (lock == null) {
                lock = new Object();
                LOCKS.put(name, lock);
            }
            return lock;
        }

        public SPCache(Context context) {

            // With a null context, sharedPreferences stays null and every method becomes a no-op
            // or returns an empty value.
            if (context == null) return;
            String cacheName = CACHE_NAME;
            // Player processes write to a separate file with the "_player" suffix, so processes do
            // not share one preferences file.
            if (isPlayerProcess(context)) {
                cacheName = CACHE_NAME + "_player";
            }
            sharedPreferences = context.getSharedPreferences(cacheName, Context.MODE_PRIVATE);
        }

        @Override
        public void clearStringSet(String key) {

            clearStringSet(key, null);
        }

        @Override
        public void appendStringSet(String key, String value) {

            if (sharedPreferences == null) {
                return;
            }
            try {
                Set<String> array;
                synchronized (getLock(key)) {
                    array = sharedPreferences.getStringSet(key, new HashSet<String>());
                    // 返回的集合不能直接修改，复制后再写回
                    if (array == null) array = new HashSet<>();
                    else array = new HashSet<>(array);
                    array.add(value);
                    // apply writes to disk asynchronously; holding the lock keeps the
                    // read-copy-write from interleaving with other set edits on the same key.
                    sharedPreferences.edit().putStringSet(key, array).apply();
                }
            } catch (Exception ex) {
                // On failure the whole key is dropped instead of keeping a possibly broken set.
                sharedPreferences.edit().remove(key).apply();
            }
        }

        @Override
        public void clearString(String key) {

            if (sharedPreferences == null) {
                return;
            }
            try {
                sharedPreferences.edit().remove(key).apply();
            } catch (Exception ex) {
            }
        }

        @Override
        public String getString(String key) {

            if (sharedPreferences == null) {
                return "";
            }
            try {
                return sharedPreferences.getString(key, "");
            } catch (Exception ex) {
            }
            return "";
        }

        @Override
        public Set<String> getStringSet(String key) {

            if (sharedPreferences == null) {
                return new HashSet<>();
            }
            try {
                synchronized (getLock(key)) {
                    // Returns the preferences' own set rather than a copy, so callers must copy it
                    // before changing it, as trimCache does.
                    return sharedPreferences.getStringSet(key, new HashSet<String>());
                }
            } catch (Exception ex) {
            }
            return new HashSet<>();
        }

        @Override
        public void putString(String key, String value) {

            if (sharedPreferences == null) {
                return;
            }
            try {
                sharedPreferences.edit().putString(key, value).apply();
            } catch (Exception ex) {
                sharedPreferences.edit().remove(key).apply();
            }
        }

        @Override
        public void putStringSet(String key, Set<String> value) {

            if (sharedPreferences == null) {
                return;
            }
            try {
                synchronized (getLock(key)) {
                    sharedPreferences.edit().putStringSet(key, value).apply();
                }
            } catch (Exception ex) {
                sharedPreferences.edit().remove(key).apply();
            }
        }

        /**
         * A null value removes the key; otherwise only the given strings are removed from a copy
         * of the stored set.
         */
        @Override
        public void clearStringSet(String key, Set<String> value) {

            if (sharedPreferences == null) {
                return;
            }
            try {
                synchronized (getLock(key)) {
                    if (value == null) {
                        sharedPreferences.edit().remove(key).apply();
                        return;
                    }
                    Set<String> array = sharedPreferences.getStringSet(key, new HashSet<String>());
                    if (array != null) {
                        array = new HashSet<>(array);
                        array.removeAll(value);
                        sharedPreferences.edit().putStringSet(key, array).apply();
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Base for encoded entries. Equality and hash use only value, while ordering uses only
     * timestamp, so two entries with the same value but different times are equal; trimCache
     * relies on this to merge them.
     */
    private static abstract class CacheEntry implements Comparable<CacheEntry> {

        static final String SEPARATOR = ":";
        long timestamp;
        String value;

        /**
         * Sentinel that parse returns for unreadable strings; trimCache detects it by identity.
         * Its timestamp is 0 and its string is empty.
         */
        static final CacheEntry EMPTY = new CacheEntry() {

            @Override
            void mergeWith(CacheEntry entry) {

            }

            @Override
            CacheEntry copy() {

                return this;
            }

            @Override
            long getTimestamp() {

                return 0;
            }

            @Override
            CacheEntry parse(String raw) {

                return this;
            }

            @Override
            public String toString() {

                return "";
            }
        };

        abstract void mergeWith(CacheEntry entry);

        abstract CacheEntry copy();

        abstract CacheEntry parse(String raw);

        @Override
        public abstract String toString();

        @Override
        public int compareTo(CacheEntry o) {

            // Orders by timestamp only; for example, 10 compared with 40 gives -1.
            return getTimestamp() < o.getTimestamp()
                    ? -1 : getTimestamp() == o.getTimestamp() ? 0 : 1;
        }

        long getTimestamp() {

            return timestamp;
        }

        @Override
        public boolean equals(Object o) {

            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            CacheEntry that = (CacheEntry) o;

            return value != null ? value.equals(that.value) : that.value == null;
        }

        @Override
        public int hashCode() {

            return value != null ? value.hashCode() : 0;
        }
    }

    // 格式：timestamp:value
    private static class TimeEntry extends CacheEntry {

        /**
         * Because the separator is the first colon, the value may itself contain colons: "42:a:b"
         * parses to timestamp 42 and value "a:b".
         */
        private static final String SEPARATOR2 = ":";
        /**
         * The exact string read from the cache; toString returns it unchanged so the stored string
         * can be matched for removal.
         */
        private transient String raw;

        @Override
        void mergeWith(CacheEntry entry) {

            // Merging keeps the later timestamp, for example 30 and 45 give 45.
            if (entry.getTimestamp() > timestamp) {
                timestamp = entry.getTimestamp();
            }
        }

        @Override
        CacheEntry copy() {

            // Copies only timestamp and raw, which is all that trimCache's eviction queue uses,
            // for ordering and toString.
            TimeEntry entry = new TimeEntry();
            entry.timestamp = timestamp;
            entry.raw = raw;
            return entry;
        }

        @Override
        CacheEntry parse(String raw) {

            if (raw == null || raw.isEmpty()) {
                return EMPTY;
            }
            this.raw = raw;
            final int index, index2;
            if ((index = raw.indexOf(SEPARATOR)) == -1) {
                return EMPTY;
            }
            try {
                timestamp = Long.parseLong(raw.substring(0, index));
                index2 = index + SEPARATOR2.length();
                value = raw.substring(index2);
            } catch (Exception ex) {
                return EMPTY;
            }
            return this;
        }

        @Override
        public boolean equals(Object o) {

            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            CacheEntry entry = (TimeEntry) o;

            return value != null ? value.equals(entry.value) : entry.value == null;
        }

        @Override
        public int hashCode() {

            return value != null ? value.hashCode() : 0;
        }

        @Override
        public String toString() {

            if (raw != null) {
                return raw;
            }
            if (value == null) {
                return "";
            }
            return timestamp + SEPARATOR + value;
        }

        private TimeEntry() {

            this(0, "");
        }

        private TimeEntry(long timestamp, String value) {

            this.value = value;
            this.timestamp = timestamp;
        }
    }

    // 格式：time1,time2;extra1,extra2:value
    private static class SetEntry extends CacheEntry {

        /**
         * Splits the time list from the extra list; the first ":" after it begins the value.
         */
        private static final String SEPARATOR2 = ";";
        private static final String COMMA = ",";
        private transient String raw;
        /**
         * The extra of the newest record, which is also the first element of valueList.
         */
        private String firstValue;
        private String valueList;
        private String timeList;

        public SetEntry() {

        }

        @Override
        synchronized void mergeWith(CacheEntry entry) {

            // Merges only a non-empty SetEntry with an equal value, putting the newer record's
            // time and extra first. For example, "20;b:v" merged with "10;a:v" becomes
            // "20,10;b,a:v" with timestamp 20.
            if (!(entry instanceof SetEntry)) return;
            if (entry.toString().isEmpty()) return;
            if (!equals(entry)) return;
            if (timeList == null) {
                timeList = timestamp + "";
            }
            if (valueList == null) {
                valueList = firstValue == null ? "" : firstValue;
            }
            boolean entryInit = true;
            // An entry with no time list gets empty lists, and nothing is merged from it.
            if (((SetEntry) entry).timeList == null) {
                ((SetEntry) entry).timeList = "";
                entryInit = false;
            }
            if (!entryInit || ((SetEntry) entry).valueList == null) {
                ((SetEntry) entry).valueList = "";
            }
            if (!entryInit) {
                return;
            }
            if (timestamp > ((SetEntry) entry).timestamp) {
                timeList = timeList + COMMA + ((SetEntry) entry).timeList;
                valueList = valueList + COMMA + ((SetEntry) entry).valueList;
            } else {
                timestamp = ((SetEntry) entry).timestamp;
                timeList = ((SetEntry) entry).timeList + COMMA + timeList;
                valueList = ((SetEntry) entry).valueList + COMMA + valueList;
            }
            // Rebuilds raw because toString returns raw whenever it is set.
            this.raw = timeList + SEPARATOR2 + valueList + SEPARATOR + value;
        }

        @Override
        CacheEntry copy() {

            SetEntry entry = new SetEntry();
            entry.timestamp = timestamp;
            entry.raw = raw;
            return entry;
        }

        /**
         * Synchronized like mergeWith and toString, because all three change the same shared
         * fields.
         */
        @Override
        synchronized CacheEntry parse(String raw) {

            if (raw == null || raw.isEmpty()) {
                return EMPTY;
            }
            this.raw = raw;
            final int index, index2;
            if ((index = raw.indexOf(SEPARATOR2)) == -1) {
                return EMPTY;
            }
            try {
                timeList = raw.substring(0, index);
                index2 = index + 1;
                // The extra list runs from after ";" to the first ":" after it, and the value
                // follows the first ":" in the string. "20,10;b,a:v" gives times "20,10", extras
                // "b,a" and value "v".
                valueList = raw.substring(index2, raw.indexOf(SEPARATOR, index));
                value = raw.substring(raw.indexOf(SEPARATOR) + 1);
                if (!timeList.contains(COMMA)) {
                    timestamp = Long.parseLong(timeList);
                    firstValue = valueList;
                } else {
                    // The leading time is the newest, so it becomes the timestamp, and the extra
                    // before the first comma after ";" becomes firstValue: 20 and "b" in the
                    // example.
                    timestamp = Long.parseLong(timeList.substring(0, timeList.indexOf(COMMA)));
                    firstValue = raw.substring(index2, raw.indexOf(COMMA, index));
                }
                // A non-positive timestamp or an empty value makes the string count as unreadable.
                if (timestamp <= 0 || value == null || value.isEmpty()) {
                    return EMPTY;
                }
            } catch (Exception ex) {
                return EMPTY;
            }
            return this;
        }

        @Override
        public boolean equals(Object o) {

            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            CacheEntry entry = (SetEntry) o;

            return value != null ? value.equals(entry.value) : entry.value == null;
        }

        @Override
        public int hashCode() {

            return value != null ? value.hashCode() : 0;
        }

        @Override
        public synchronized String toString() {

            if (raw != null) {
                return raw;
            }
            // An entry missing any part encodes as "", which trimCache's EMPTY check treats as
            // unreadable. Otherwise the string is built once and cached in raw.
            if (firstValue == null || timestamp <= 0 || value == null || value.isEmpty()) return "";
            if (timeList == null) {
                timeList = timestamp + "";
            }
            if (valueList == null) {
                valueList = firstValue;
            }
            return raw = timeList + SEPARATOR2 + valueList + SEPARATOR + value;
        }

        /**
         * firstValue is the event's extra; a new entry starts with one-element lists, such as
         * "20;b:v".
         */
        public SetEntry(long timestamp, String value, String firstValue) {

            this.value = value;
            this.timestamp = timestamp;
            this.firstValue = firstValue;
            timeList = timestamp + "";
            valueList = firstValue;
        }
    }
}
