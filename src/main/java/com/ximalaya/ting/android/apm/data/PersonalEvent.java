/*
 * Defines the personal event kinds, each with a storage type code from Type and a maximum cache
 * size. Every event uses the default of 6 except listen, which is set to 30.
 */
package com.ximalaya.ting.android.apm.data;

public enum  PersonalEvent {
    crash(Type.REPLACE),
    payInfo(Type.REPLACE),
    playError(Type.REPLACE),
    freeflow(Type.REPLACE),
    downloadable(Type.REPLACE),
    startTime(Type.REPLACE),
    behavior(Type.APPEND),
    listen(Type.EXTRA, 30),
    search(Type.APPEND),
    location(Type.REPLACE),
    fingerprint(Type.REPLACE);

    private static final int DEFAULT_MAX_CACHE_SIZE = 6;

    private int type;
    private int maxCacheSize;

    PersonalEvent(int type) {
        this(type, DEFAULT_MAX_CACHE_SIZE);
    }

    PersonalEvent(int type, int size) {
        this.type = type;
        this.maxCacheSize = size;
    }

    public int getMaxCacheSize() {
        return maxCacheSize;
    }

    public int getType() {
        return type;
    }

    /**
     * Only APPEND returns true, so listen, whose type is EXTRA, returns false here.
     */
    public boolean isAppend() {
        return type == Type.APPEND;
    }

    /**
     * Enum constants are single shared instances, so a new size applies everywhere the event is
     * used.
     */
    public void setMaxCacheSize(int maxCacheSize) {
        this.maxCacheSize = maxCacheSize;
    }

    public interface Type {
        int REPLACE = 0;
        int APPEND = 1;
        int EXTRA = 2;
    }
}
