/*
 * Holds the log keeper's settings as fixed values, created either directly or through Builder. The
 * constructor stores raw bytes and milliseconds, while the Builder setters for file length and
 * retention take megabytes and days and convert them; setMinSdCardLength is stored as given.
 * Nothing here validates or clamps the values.
 */
package com.ximalaya.ting.android.xmutil.logkeep;

public class LogConfig {

    private static final long BYTES_PER_MB = 1024L * 1024L;
    /**
     * Milliseconds in one day: 3600 * 24 * 1000 = 86,400,000.
     */
    private static final long DAYS = 3600 * 24 * 1000L;
    /**
     * 10 * 2 * 1,048,576 = 20,971,520 bytes, that is 20 MB.
     */
    private static final long DEFAULT_FILE_SIZE = 10 * 2 * BYTES_PER_MB;
    /**
     * Seven days in milliseconds, 604,800,000.
     */
    private static final long DEFAULT_DAY = 7 * DAYS;
    public static final long DEFAULT_MIN_SDCARD_SIZE = 300 * BYTES_PER_MB;

    private String mCacheFolderPath = null;
    private long mMaxFileLength = DEFAULT_FILE_SIZE;
    private int mMaxFileSize = 3;
    private long mMaxDay = DEFAULT_DAY;
    private long mMinSdCardLength = DEFAULT_MIN_SDCARD_SIZE;
    private boolean isDebug = false;
    private boolean enable = false;

    public LogConfig(String cacheFolderPath, long maxFileLength, int maxFileSize, long maxDay,
                     long minSdCardLength, boolean isDebug, boolean enable) {
        // Values are stored unchanged, so direct callers pass bytes and milliseconds, not the
        // megabytes and days that the Builder accepts.
        mCacheFolderPath = cacheFolderPath;
        mMaxFileLength = maxFileLength;
        mMaxFileSize = maxFileSize;
        mMaxDay = maxDay;
        mMinSdCardLength = minSdCardLength;
        this.isDebug = isDebug;
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }

    public String getCacheFolderPath() {
        return mCacheFolderPath;
    }

    public long getMaxFileLength() {
        return mMaxFileLength;
    }

    public int getMaxFileSize() {
        return mMaxFileSize;
    }

    public long getMaxDay() {
        return mMaxDay;
    }

    public long getMinSdCardLength() {
        return mMinSdCardLength;
    }

    public boolean isDebug() {
        return isDebug;
    }

    /**
     * Starts from the same defaults as LogConfig's fields, so options that are never set keep
     * those defaults.
     */
    public static final class Builder {
        String mCacheFolderPath = null;
        long mMaxFileLength = DEFAULT_FILE_SIZE;
        int mMaxFileSize = 3;
        long mMaxDay = DEFAULT_DAY;
        long mMinSdCardLength = DEFAULT_MIN_SDCARD_SIZE;
        boolean isDebug = false;
        boolean enable = false;

        public Builder() {

        }

        public Builder setCacheFolder(String cacheFolderPath) {
            mCacheFolderPath = cacheFolderPath;
            return this;
        }

        public Builder setMaxFileLength(long maxFileLength) {
            // Input is in megabytes: 5 becomes 5,242,880 bytes.
            mMaxFileLength = maxFileLength * BYTES_PER_MB;
            return this;
        }

        public Builder setMaxFileSize(int maxFileSize) {
            mMaxFileSize = maxFileSize;
            return this;
        }

        public Builder setMaxDay(long maxDay) {
            // Input is in days: 3 becomes 259,200,000 ms.
            mMaxDay = maxDay * DAYS;
            return this;
        }

        public Builder setMinSdCardLength(long minSdCardLength) {
            // Stored as bytes with no conversion, unlike the two setters above; the default is 300
            // MB.
            mMinSdCardLength = minSdCardLength;
            return this;
        }

        public Builder setDebug(boolean debug) {
            isDebug = debug;
            return this;
        }

        public Builder setEnable(boolean enable) {
            this.enable = enable;
            return this;
        }

        public LogConfig build() {
            // Each call creates a new LogConfig from the builder's current values, so the builder
            // can be changed and reused afterwards.
            return new LogConfig(mCacheFolderPath, mMaxFileLength, mMaxFileSize, mMaxDay,
                    mMinSdCardLength, isDebug, enable);
        }
    }
}
