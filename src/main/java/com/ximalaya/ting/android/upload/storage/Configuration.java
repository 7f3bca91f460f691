/*
 * Collects the uploader's settings through a Builder into an immutable Configuration whose fields
 * are public and final. When the builder gives no Recorder or KeyGenerator, the constructor fills
 * in the defaults. The default Recorder keeps each record as a Gson json file under the cache
 * directory of ObjectUploadManager.mContext. The default KeyGenerator puts the path, modification
 * time and length into the key, so a changed file gets a new key. The UploadClient is built from
 * the same client, timeout and header adder.
 */
package com.ximalaya.ting.android.upload.storage;

import com.google.gson.Gson;
import com.ximalaya.ting.android.upload.ObjectUploadManager;
import com.ximalaya.ting.android.upload.collect.ILocationFetcher;
import com.ximalaya.ting.android.upload.common.BaseNeedFileUrlStrategy;
import com.ximalaya.ting.android.upload.http.ITokenFetcher;
import com.ximalaya.ting.android.upload.http.UploadClient;
import com.ximalaya.ting.android.upload.listener.IUploadErrorHandler;
import com.ximalaya.ting.android.upload.model.UploadFileRecord;
import com.ximalaya.ting.android.xdcs.upload.IAddOkHttpHeader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import okhttp3.OkHttpClient;

/**
 * The uploader's settings: the http client, the upload host, block size and retries, where the
 * resume records are kept, and the app's hooks (headers, token, stats).
 */
public final class Configuration {
    /**
     * 1024 * 1024 = 1048576 bytes per block. The Builder has no setter for the block size, so
     * every Configuration built here uses this value.
     */
    public static final int DEFAULT_BLOCK_SIZE = 1024 * 1024;

    /**
     * Built in the constructor, so each Configuration owns its own UploadClient.
     */
    public final UploadClient mUploadClient;
    public final String mUploadHost;
    public final int mBlockSize;
    public final int mRetryMaxTime;
    public final int mResponseTimeout;
    public final Recorder mRecorder;
    public final KeyGenerator mKeyGenerator;
    public final IAddOkHttpHeader mHeaderAdder;
    public final ITokenFetcher mTokenFetcher;
    public final IUploadErrorHandler mUploadErrorHandler;
    public final BaseNeedFileUrlStrategy mNeedFileUrlStrategy;
    public final ILocationFetcher mLocationFetcher;

    /** Keeps the resume record of a file's upload under a key. */
    public interface Recorder {
        void set(String key, UploadFileRecord record);

        UploadFileRecord get(String key);

        void del(String key);
    }

    /** The key a file's resume record is kept under. */
    public interface KeyGenerator {
        String gen(String path, File file);
    }

    private Configuration(Builder builder) {
        mUploadHost = builder.uploadHost;
        mBlockSize = builder.blockSize;
        // Taken from the builder's retryMax, which is 3 unless set.
        mRetryMaxTime = builder.retryMax;
        mResponseTimeout = builder.responseTimeout;
        mHeaderAdder = builder.headerAdder;
        mTokenFetcher = builder.tokenFetcher;
        mUploadErrorHandler = builder.uploadErrorHandler;
        mNeedFileUrlStrategy = builder.needFileUrlStrategy;
        mLocationFetcher = builder.locationFetcher;
        mRecorder = builder.recorder != null ? builder.recorder : new FileRecorder();
        // Without a generator from the builder, "/x.mp3" last modified at 1000 with 2048 bytes
        // gives "/x.mp3_1000_2048". A null file gives "/x.mp3_".
        mKeyGenerator = builder.keyGenerator != null ? builder.keyGenerator
                : (path, file) -> path + "_" + (file != null ? file.lastModified() + "_" + file.length() : "");
        mUploadClient = new UploadClient(builder.okHttpClient, builder.responseTimeout, builder.headerAdder);
    }

    public static class Builder {
        private OkHttpClient okHttpClient;
        private String uploadHost;
        private int blockSize = DEFAULT_BLOCK_SIZE;
        private int retryMax = 3;
        /**
         * Passed on as seconds, as the responseTimeout setter's comment says.
         */
        private int responseTimeout = 60;
        private Recorder recorder;
        private KeyGenerator keyGenerator;
        private IAddOkHttpHeader headerAdder;
        private ITokenFetcher tokenFetcher;
        private IUploadErrorHandler uploadErrorHandler;
        private BaseNeedFileUrlStrategy needFileUrlStrategy;
        private ILocationFetcher locationFetcher;

        public Builder okHttpClient(OkHttpClient client) {
            this.okHttpClient = client;
            return this;
        }

        public Builder uploadHost(String host) {
            this.uploadHost = host;
            return this;
        }

        /** Seconds to wait for an answer. */
        public Builder responseTimeout(int seconds) {
            this.responseTimeout = seconds;
            return this;
        }

        public Builder retryMax(int retryMax) {
            this.retryMax = retryMax;
            return this;
        }

        public Builder headerAdder(IAddOkHttpHeader headerAdder) {
            this.headerAdder = headerAdder;
            return this;
        }

        public Builder tokenFetcher(ITokenFetcher tokenFetcher) {
            this.tokenFetcher = tokenFetcher;
            return this;
        }

        public Builder uploadErrorHandler(IUploadErrorHandler handler) {
            this.uploadErrorHandler = handler;
            return this;
        }

        public Builder mNeedFileUrlStrategy(BaseNeedFileUrlStrategy strategy) {
            this.needFileUrlStrategy = strategy;
            return this;
        }

        public Builder locationFetcher(ILocationFetcher locationFetcher) {
            this.locationFetcher = locationFetcher;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }

    /** Keeps the records as json files in the app's cache ("upload_record"). */
    private static final class FileRecorder implements Recorder {
        private final Gson gson = new Gson();

        /**
         * Returns null when there is no context or key; set and get then do nothing and return
         * null. The directory is created on first use.
         */
        private File fileOf(String key) {
            if (ObjectUploadManager.mContext == null || key == null) {
                return null;
            }
            File dir = new File(ObjectUploadManager.mContext.getCacheDir(), "upload_record");
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            // The name is the key's hashCode in hex plus its length. For example, the key "a"
            // (hashCode 97) maps to "61_1".
            return new File(dir, Integer.toHexString(key.hashCode()) + "_" + key.length());
        }

        @Override
        public synchronized void set(String key, UploadFileRecord record) {
            File file = fileOf(key);
            if (file == null || record == null) {
                return;
            }
            // Opening the stream truncates the old record. If the write fails, the file is deleted
            // so that get finds nothing instead of broken json.
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(gson.toJson(record).getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            }
        }

        @Override
        public synchronized UploadFileRecord get(String key) {
            File file = fileOf(key);
            if (file == null || !file.exists()) {
                return null;
            }
            try (FileInputStream in = new FileInputStream(file)) {
                // Sizes the buffer from the file length. This assumes a record smaller than 2 GB.
                byte[] bytes = new byte[(int) file.length()];
                int read = 0;
                // Reads in a loop because one read may return fewer bytes than asked. If the
                // stream ends early, only the bytes read so far are parsed.
                while (read < bytes.length) {
                    int n = in.read(bytes, read, bytes.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                return gson.fromJson(new String(bytes, 0, read, StandardCharsets.UTF_8), UploadFileRecord.class);
            } catch (Exception e) {
                // Any read or parse error is treated as having no record, so the upload starts
                // over instead of failing.
                return null;
            }
        }

        @Override
        public synchronized void del(String key) {
            File file = fileOf(key);
            if (file != null) {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            }
        }
    }
}
