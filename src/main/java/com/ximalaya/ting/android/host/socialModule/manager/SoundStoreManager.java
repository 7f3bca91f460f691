/*
 * Keeps voice clips in a disk LRU cache under the app's internal files directory and moves them to
 * and from the server. uploadTopicSoundFile registers a listener on the shared object upload
 * manager and uploads the local file. When the upload of that same path finishes, it queues a
 * CacheSoundTask that copies the file into the cache under the MD5 of the returned remote URL,
 * then reports success. loadChatSoundFromServer queues a DownloadChatSoundTask that streams a URL
 * into the cache under the same kind of key, and getChatSoundLocalPath maps a URL back to its
 * cached file. Both tasks run on one work pool and share the DiskLruCache opened in the private
 * constructor.
 */
package com.ximalaya.ting.android.host.socialModule.manager;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.downloadservice.WorkThreadPool;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.zone.IZoneFunctionAction;
import com.ximalaya.ting.android.host.util.ObjectUploaderUtil;
import com.ximalaya.ting.android.host.util.RiskManageUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.opensdk.httputil.IHttpCallBack;
import com.ximalaya.ting.android.upload.ObjectUploadManager;
import com.ximalaya.ting.android.upload.common.UploadType;
import com.ximalaya.ting.android.upload.listener.IObjectUploadListener;
import com.ximalaya.ting.android.upload.model.IToUploadObject;
import com.ximalaya.ting.android.upload.model.ToUploadObject;
import com.ximalaya.ting.android.upload.model.UploadItem;
import com.ximalaya.ting.android.xmutil.DiskLruCache;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class SoundStoreManager {

    private static final String TAG = "ZoneSoundStoreManager";
    private final static String VOICE_CACHE_PATH = "xzone_sound_msg";
    /**
     * Directory of the cache entries. Every path handed out is this directory, the hashed key and
     * ".0", which is value index 0, the only value the tasks write for a key.
     */
    public String mCacheFilepath;
    private WorkThreadPool mWorkThreadPool;
    /**
     * Stays null when opening in the constructor throws IOException.
     */
    private DiskLruCache mDiskLruCache;
    /**
     * Filled lazily by getObjectUploadManager.
     */
    private ObjectUploadManager mObjectUploadManager;

    // 单例
    public synchronized static SoundStoreManager getInstance() {
        return SoundStoreManagerHolder.sManager;
    }

    /**
     * Holder class: the single instance is built when getInstance first touches this class and the
     * JVM initialises it.
     */
    private static class SoundStoreManagerHolder {
        private static SoundStoreManager sManager = new SoundStoreManager();
    }

    /**
     * Copies a local file that was just uploaded into the cache under the hash of its remote URL,
     * so a later getChatSoundLocalPath for that URL finds it without a download. The callback's
     * onSuccess runs after the copy attempt whether it stored, skipped or failed, because the
     * upload itself has already finished.
     */
    public class CacheSoundTask implements Runnable {
        private String remoteUrl;
        private String filePath;
        private long trackId;
        private int duration;
        IZoneFunctionAction.IUploadSoundCallback callback;
        public CacheSoundTask(String remoteUrl, String filePath, long trackId, int duration, IZoneFunctionAction.IUploadSoundCallback callback) {
            this.remoteUrl = remoteUrl;
            this.filePath = filePath;
            this.trackId = trackId;
            this.duration = duration;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                String key = hashKeyForDisk(remoteUrl);
                // edit() gives null while another edit of the same key is open; the file is then
                // not cached, but the callback below still reports the upload.
                DiskLruCache.Editor editor = mDiskLruCache.edit(key);
                if (editor != null) {
                    BufferedOutputStream bufferedOutputStream = null;
                    BufferedInputStream bufferedInputStream = null;
                    int len;
                    try {
                        OutputStream outputStream = editor.newOutputStream(0);
                        // read() below takes one byte per call, so the 4 KB buffers keep the copy
                        // from touching the file for each byte.
                        bufferedInputStream = new BufferedInputStream(new FileInputStream(filePath), 4 * 1024);
                        bufferedOutputStream = new BufferedOutputStream(outputStream, 4 * 1024);
                        while((len = bufferedInputStream.read()) != -1)
                            bufferedOutputStream.write(len);
                        bufferedOutputStream.flush();
                        // commit publishes the entry under the key, and the flush after it writes
                        // the cache journal so the entry is known after a restart.
                        editor.commit();
                        mDiskLruCache.flush();
                        File file = new File(filePath);
                        // The source recording is only marked for deletion when the JVM exits, so
                        // it stays readable for the rest of the process.
                        file.deleteOnExit();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // abort drops the partly written value so nothing is published under the
                        // key.
                        editor.abort();
                        mDiskLruCache.flush();
                    }finally {
                        try {
                            if(bufferedInputStream != null){
                                bufferedInputStream.close();
                            }
                            if(bufferedOutputStream != null){
                                bufferedOutputStream.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached after every outcome of the copy, including an exception from hashing or from
            // edit.
            if(callback != null){
                callback.onSuccess(trackId, remoteUrl, duration);
            }
        }
    }

    /**
     * Downloads a sound URL straight into a cache entry. The editor is opened on the pool thread
     * and the HTTP call then runs asynchronously, so the key stays open for editing until
     * onFailure or onResponse commits or aborts it. The listener is told from those HTTP
     * callbacks.
     */
    public class DownloadChatSoundTask implements Runnable {
        private String mSoundUrl;
        private OnDownloadChatSoundListener mListener;
        public DownloadChatSoundTask(String soundUrl, OnDownloadChatSoundListener listener) {
            mSoundUrl = soundUrl;
            mListener = listener;
        }
        @Override
        public void run() {
            try {
                String key = hashKeyForDisk(mSoundUrl);
                // A null editor means this key is already being written, for example a download of
                // the same URL still in flight. It reports a failure to the listener and returns.
                DiskLruCache.Editor editor = mDiskLruCache.edit(key);
                if (editor == null) {
                    if (mListener != null) {
                        mListener.onDownloadFail();
                    }
                    return;
                }
                OutputStream outputStream = editor.newOutputStream(0);
                Request request = new Request.Builder().url(mSoundUrl).build();
                BaseCall.getInstanse().doAsync(request, new IHttpCallBack() {
                    @Override
                    public void onFailure(int code, String err) {
                        try {
                            outputStream.close();
                            // abort releases the key, so a later download of the same URL can
                            // obtain an editor again.
                            editor.abort();
                            mDiskLruCache.flush();
                            if (mListener != null) {
                                mListener.onDownloadFail();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponse(Response httpResponse) {
                        BufferedInputStream bufferedInputStream = null;
                        try {
                            bufferedInputStream =
                                    new BufferedInputStream(httpResponse.body().byteStream(), 4 * 1024);
                            BufferedOutputStream bufferedOutputStream =
                                    new BufferedOutputStream(outputStream, 4 * 1024);
                            byte[] buffer = new byte[512];
                            int len;
                            // Copies in 512-byte chunks; read returns -1 at the end of the
                            // response body.
                            while ((len = bufferedInputStream.read(buffer)) != -1) {
                                bufferedOutputStream.write(buffer, 0, len);
                            }
                            bufferedOutputStream.flush();
                            bufferedOutputStream.close();
                            editor.commit();
                            mDiskLruCache.flush();
                            if (mListener != null) {
                                // Built the same way as in getChatSoundLocalPath: for example the
                                // cache directory, then the 32-character MD5 hex of the URL, then
                                // ".0".
                                mListener.onDownloadSuccess(mCacheFilepath + File.separator + key + "." + 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                // A failure mid-copy discards the entry so a half-written file is
                                // not served later.
                                editor.abort();
                                mDiskLruCache.flush();
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                            if (mListener != null) {
                                mListener.onDownloadFail();
                            }
                        }finally {
                            if(bufferedInputStream != null){
                                try {
                                    bufferedInputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            try {
                                // Runs on success and failure alike, after the buffered stream
                                // above may already have closed it.
                                outputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the work pool over an unbounded LinkedBlockingQueue, then opens the cache with a
     * budget of 5 * 1024 * 1024 = 5,242,880 bytes.
     */
    private SoundStoreManager() {
        Context context= MainApplication.getMyApplicationContext();
        LinkedBlockingQueue<Runnable> infQueue = new LinkedBlockingQueue<Runnable>();
        // 初始化线程池
        mWorkThreadPool = new WorkThreadPool(infQueue);

        try {
            // 获取语音缓存路径
            mCacheFilepath = getDiskCacheDir(context, VOICE_CACHE_PATH);
            // 检查是否存在缓存路径
            File diskCacheDir = new File(mCacheFilepath);
            if (!diskCacheDir.exists()) {
                diskCacheDir.mkdirs();
            }
            // 创建DiskLruCache实例，初始化缓存数据
            mDiskLruCache = DiskLruCache
                    .open(diskCacheDir, getAppVersion(context), 1, 5 * 1024 * 1024);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据传入的uniqueName获取硬盘缓存的路径地址。
     *
     * @param context
     * @param uniqueName
     * @return 缓存路径
     */
    public String getDiskCacheDir(Context context, String uniqueName) {
        // Internal files storage rather than the cache directory, so the system does not clear it
        // on its own when storage runs low.
        String cachePath = context.getFilesDir().getAbsolutePath() + File.separator + uniqueName;
        return cachePath;
    }

    /**
     * 缓存使用的版本号，固定为1
     *
     * @param context
     * @return 版本号
     */
    public int getAppVersion(Context context) {
        return 1;
    }

    /**
     * 使用MD5算法对传入的key进行加密并返回。
     *
     * @param key 加密的key
     * @return 加密后的key
     */
    public String hashKeyForDisk(String key) {
        String cacheKey;
        try {
            // MD5 gives 16 bytes, which become 32 hex characters whatever characters the URL
            // holds. getBytes uses the platform charset. Without MD5, the key falls back to the
            // decimal String hash, which may be negative.
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(key.getBytes());
            cacheKey = bytesToHexString(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    /**
     * 将字节数组转换为十六进制字符串。
     */
    private String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns the signed byte into 0..255. For example, byte -1 gives
            // "ff", and byte 10 gives "a", which is padded to "0a" so each byte takes two
            // characters.
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * 如果对应语音已经被下载，返回语音地址，否则返回null
     */
    public String getChatSoundLocalPath(String url) {
        try {
            String key = hashKeyForDisk(url);
            // get finds only committed entries, so a URL whose download is still being written
            // reads as not cached.
            if (mDiskLruCache.get(key) != null) {
                return mCacheFilepath + File.separator + key + "." + 0;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns at once, and the result arrives through the listener. A URL that is already cached
     * is downloaded again unless the caller first checks getChatSoundLocalPath.
     */
    public void loadChatSoundFromServer(String soundUrl, OnDownloadChatSoundListener onDownloadChatSoundListener) {
        DownloadChatSoundTask downloadChatSoundTask = new DownloadChatSoundTask(soundUrl, onDownloadChatSoundListener);
        mWorkThreadPool.executor(downloadChatSoundTask);
    }

    public interface OnDownloadChatSoundListener {
        void onDownloadSuccess(String path);

        void onDownloadFail();
    }

    /**
     * Errors reach callback with -101 for a missing file, or with the upload manager's code. The
     * listener below ignores events for other objects through isUploadOf and removes itself after
     * the final result of this upload.
     */
    public void uploadTopicSoundFile(final String filePath, final IZoneFunctionAction.IUploadSoundCallback callback) {
        File soundFile = new File(filePath);
        if(!soundFile.exists()){
            if(callback != null) {
                callback.onError(-101, "文件不存在！");
            }
            return;
        }

        IObjectUploadListener uploadListener = new IObjectUploadListener() {
            @Override
            public void onUploadStart(IToUploadObject objectToUpload) {

            }

            @Override
            public void onUploadProgress(IToUploadObject objectToUpload, int progress) {

            }

            @Override
            public void onUploadError(IToUploadObject objectToUpload, int errorCode, String errorMsg) {
                // 50001 carries a JSON errorMsg with captcha fields. The listener stays
                // registered, so after a passed check the re-upload of the same object still
                // reports here. An errorMsg that is not JSON goes on to the error branch below.
                if (errorCode == 50001 && isUploadOf(objectToUpload, filePath)) {
                    try {
                        JSONObject object = new JSONObject(errorMsg);
                        Map<String, String> params = new HashMap<>();
                        params.put("captchaId", object.optString("captchaId"));
                        params.put("version", object.optString("version"));
                        params.put("captchaInfo", object.optString("captchaInfo"));
                        RiskManageUtil.RiskManageVerifyListener listener = new RiskManageUtil.RiskManageVerifyListener() {
                            @Override
                            public void onVerifySuccess() {
                                if(objectToUpload instanceof ToUploadVoice) {
                                    getObjectUploadManager().upload(objectToUpload);
                                }
                            }

                            @Override
                            public void onVerifyFail(int bizErrorCode, String errorInfo) {
                                // Only a failure that RiskManageUtil judges final becomes an
                                // upload error; other failures make no call here.
                                if (RiskManageUtil.isFinalVerifyFail(bizErrorCode, errorInfo)) {
                                    onUploadError(objectToUpload, bizErrorCode, errorInfo);
                                }
                            }

                            @Override
                            public void onVerifyCancle(int bizErrorCode, String errorInfo) {
                                // A cancel becomes error code -2. Since that is not 50001, it
                                // takes the branch below, reaches callback and unregisters the
                                // listener.
                                onUploadError(objectToUpload, -2, "取消上传");
                            }
                        };
                        // The upload stays paused until the captcha result arrives in listener.
                        new RiskManageUtil(listener).picIdentifyCodeVerify(params);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if(isUploadOf(objectToUpload, filePath)) {
                    Logger.i(TAG, "uploadTopicSoundFile, onUploadError:errorCode = " + errorCode
                            + ", errorMsg = " + errorMsg);
                    if(callback != null) {
                        callback.onError(errorCode, errorMsg);
                    }
                    // Removing itself after the final error keeps this listener from reacting to
                    // later uploads of the same path.
                    getObjectUploadManager().removeUploadListener(this);
                }
            }

            @Override
            public void onItemUploadFinish(IToUploadObject objectToUpload, UploadItem item) {

            }

            @Override
            public void onUploadFinish(IToUploadObject objectToUpload) {
                if(isUploadOf(objectToUpload, filePath)) {

                    // The first item is the voice file; the server id, URL and duration come from
                    // it, and the duration is narrowed from long to int.
                    final long trackId = objectToUpload.getUploadItems().get(0).getUploadId();
                    final String remoteUrl = objectToUpload.getUploadItems().get(0).getFileUrl();
                    final int duration = (int)objectToUpload.getUploadItems().get(0).getDuration();
                    // Caching runs on the work pool, and callback.onSuccess fires from
                    // CacheSoundTask after the copy, not here.
                    CacheSoundTask cacheSoundTask = new CacheSoundTask(remoteUrl, filePath, trackId, duration, callback);
                    mWorkThreadPool.executor(cacheSoundTask);
                    Logger.i(TAG, "uploadTopicSoundFile, onUploadFinish:objectToUpload = "
                            + objectToUpload.toString());
                    getObjectUploadManager().removeUploadListener(this);
                }
            }
        };

        // Registered before upload starts, so it is in place for every event of this upload.
        getObjectUploadManager().addUploadListener(uploadListener);
        IToUploadObject audioToUpload = new ToUploadVoice(filePath);
        getObjectUploadManager().upload(audioToUpload);
    }

    /**
     * True when objectToUpload is a ToUploadVoice whose single item has filePath.
     */
    private static boolean isUploadOf(IToUploadObject objectToUpload, String filePath) {
        // Matches by the first item's local path only, so if two uploads of the same path run at
        // once, each listener matches events from both.
        return objectToUpload instanceof ToUploadVoice
                && !ToolUtil.isEmptyCollects(objectToUpload.getUploadItems())
                && objectToUpload.getUploadItems().get(0) != null
                && TextUtils.equals(filePath, objectToUpload.getUploadItems().get(0).getFilePath());
    }

    private ObjectUploadManager getObjectUploadManager() {
        if(mObjectUploadManager == null) {
            // Created on first use and then reused, so adding listeners, uploading and removing
            // listeners all act on one manager instance.
            mObjectUploadManager = ObjectUploaderUtil.getObjectUploadManager(MainApplication.getMyApplicationContext());
        }
        return mObjectUploadManager;
    }

    static class ToUploadVoice extends ToUploadObject {
        public ToUploadVoice(String filePath) {
            // One item per voice upload, which isUploadOf and onUploadFinish read at index 0.
            addUploadItem(new UploadItem(filePath, UploadType.audioDefault.getName(), "audioId", "chaos"));
        }
    }
}
