/*
 * Holds the process-wide APM state that init sets: the application, the upload config and an
 * optional HTTP client factory. These fields are volatile, so other threads read the latest
 * values. init also starts LocalFileManager when it is given an application. Before init, getEnv
 * falls back to env 1 and saveLastTimestamp writes nothing. uploadZipFile builds an UploadTask
 * from the current config and a client and queues it on one background thread, so uploads run one
 * at a time in the order they were submitted. The task's result is passed on to the caller's
 * listener.
 */
package com.ximalaya.ting.android.apm;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.ximalaya.ting.android.apm.data.ApmInitConfig;
import com.ximalaya.ting.android.apm.stat.LocalFileManager;
import com.ximalaya.ting.android.apm.upload.UploadTask;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

/**
 * The APM module: keeps the records of the APM modules in local files (LocalFileManager) and
 * uploads zipped record files when asked.
 */
public class XmApm {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final XmApm INSTANCE = new XmApm();
    private static final String SP = "xm_apm";

    private volatile Application mApplication;
    private volatile ApmInitConfig mConfig;
    private volatile ICustomOkhttpFactory mOkhttpFactory;
    /**
     * A single worker thread, so a second uploadZipFile call waits until the first task has
     * finished.
     */
    private final ExecutorService mUploadExecutor = Executors.newSingleThreadExecutor();

    /** Told how an upload of a dump ended. */
    public interface IDumpFileListener {
        void onSuccess();

        void onError(String msg);
    }

    public static XmApm getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two concurrent init calls cannot mix their three field writes; a null
     * application still stores the config and factory but skips LocalFileManager.
     */
    public synchronized void init(Application application, boolean isDebug, ApmInitConfig config,
                                  ICustomOkhttpFactory okhttpFactory) {
        mApplication = application;
        mConfig = config;
        mOkhttpFactory = okhttpFactory;
        if (application != null) {
            LocalFileManager.getInstance().init(application, isDebug);
        }
    }

    public ApmInitConfig getConfig() {
        return mConfig;
    }

    public int getEnv() {
        // Reads the field once into a local, so the null check and the env read see the same
        // object even if init runs at the same time.
        ApmInitConfig config = mConfig;
        return config == null ? 1 : config.env;
    }

    /** Keeps the time bucket and session of the file being written, for the next start. */
    public void saveLastTimestamp(long timestamp, long sessionId) {
        Context context = mApplication;
        // Before init there is no context, so nothing is saved.
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(SP, Context.MODE_PRIVATE);
        sp.edit().putLong("last_timestamp", timestamp).putLong("last_session", sessionId).apply();
    }

    /** Uploads the zip in the background; the listener is told the end. */
    public void uploadZipFile(String uploadKey, boolean isForceUpload, File zipFile, final IDumpFileListener listener) {
        ApmInitConfig config = mConfig;
        // Fails at once, without queuing a task: "apm not initialised" wins when both the config
        // and the file are missing.
        if (config == null || zipFile == null) {
            if (listener != null) {
                listener.onError(config == null ? "apm not initialised" : "no file");
            }
            return;
        }
        ICustomOkhttpFactory factory = mOkhttpFactory;
        // A fresh default client is used when there is no factory or the factory returns null.
        OkHttpClient client = factory == null ? null : factory.getCustomOkhttpClient();
        if (client == null) {
            client = new OkHttpClient();
        }
        // An upload is new when forced or when there is no key to resume; for example, a key of ""
        // with isForceUpload false still counts as new.
        boolean newUpload = isForceUpload || uploadKey == null || uploadKey.isEmpty();
        UploadTask task = new UploadTask(client, uploadKey, newUpload, zipFile, config);
        // The caller's listener may be null, so each relayed callback checks it before use.
        task.setResultListener(new UploadTask.UploadResultListener() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onError(String msg) {
                if (listener != null) {
                    listener.onError(msg);
                }
            }
        });
        mUploadExecutor.execute(task);
    }
}
