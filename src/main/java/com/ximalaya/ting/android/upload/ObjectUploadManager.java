/*
 * Singleton that queues upload jobs and runs them one at a time. upload wraps each object in an
 * ObjectUploadTaskNew and puts it on a blocking queue; a dedicated thread takes tasks from that
 * queue and submits them to a single-thread executor, so at most one task body runs at once. Tasks
 * report back through the IObjectUploadListener methods here, which track the current object and
 * fan each event out to the registered listeners. The manager also holds the default progress,
 * cancellation and network-wait handlers and the Configuration that each task reads when it is
 * built. The instance must be created with a context before getConfiguration is used, because that
 * static method passes the stored mContext back into getSingleInstance.
 */
package com.ximalaya.ting.android.upload;

import android.content.Context;

import com.ximalaya.ting.android.upload.listener.IObjectUploadListener;
import com.ximalaya.ting.android.upload.listener.IUpProgressHandler;
import com.ximalaya.ting.android.upload.model.IToUploadObject;
import com.ximalaya.ting.android.upload.model.UploadItem;
import com.ximalaya.ting.android.upload.storage.Configuration;
import com.ximalaya.ting.android.upload.utils.AndroidNetwork;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class ObjectUploadManager implements IObjectUploadListener {
    /**
     * volatile so the double-checked creation in getSingleInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile ObjectUploadManager mObjectUploadManager;
    /**
     * Set to the application context in the constructor, so this static field does not hold a
     * shorter-lived context; getConfiguration relies on it being set.
     */
    public static Context mContext;
    /**
     * Created without a capacity, so its bound is Integer.MAX_VALUE and put in practice does not
     * block. It only holds tasks the task thread has not yet taken; tasks already handed to the
     * executor are not in it.
     */
    private LinkedBlockingQueue<ObjectUploadTask> mObjectUploadTaskQueue;
    /**
     * Copy-on-write so the callback loops can iterate while listeners are added or removed from
     * other threads; stays null until the first addUploadListener call.
     */
    private CopyOnWriteArrayList<IObjectUploadListener> mUploadListeners;
    private IToUploadObject mCurUploadingObject;
    private boolean mIsRunning = true;
    private Configuration mConfiguration;
    /**
     * Runs submitted tasks one at a time in submission order; submitRunnable work shares this
     * thread with the upload tasks.
     */
    private final ExecutorService mSingleExecutorService;
    private TaskThread mTaskThread;


    /**
     * Double-checked locking; the context argument only matters on the first call, later calls
     * return the existing instance and ignore it.
     */
    public static ObjectUploadManager getSingleInstance(Context context) {
        if (mObjectUploadManager == null) {
            synchronized (ObjectUploadManager.class) {
                if (mObjectUploadManager == null) {
                    mObjectUploadManager = new ObjectUploadManager(context);
                }
            }
        }
        return mObjectUploadManager;
    }

    private ObjectUploadManager(Context context) {
        mContext = context.getApplicationContext();
        // Default configuration; tasks copy it in their constructor, so setConfiguration only
        // affects tasks created afterwards.
        mConfiguration = new Configuration.Builder().build();
        mSingleExecutorService = Executors.newSingleThreadExecutor();

        mObjectUploadTaskQueue = new LinkedBlockingQueue<>();
        mTaskThread = new TaskThread();
        mTaskThread.setName("object_upload_thread");
        // Started in the constructor, so the consumer loop is running before any upload call can
        // enqueue work.
        mTaskThread.start();
    }

    @Override
    public void onUploadStart(IToUploadObject toUpload) {
        // Cleared by onUploadFinish and onUploadError.
        mCurUploadingObject = toUpload;
        if (mUploadListeners != null && mUploadListeners.size() != 0) {
            for (IObjectUploadListener uploadListener : mUploadListeners) {
                uploadListener.onUploadStart(toUpload);
            }
        }
    }

    @Override
    public void onUploadProgress(IToUploadObject toUpload, int percent) {
        if (mUploadListeners != null && mUploadListeners.size() != 0) {
            for (IObjectUploadListener uploadListener : mUploadListeners) {
                uploadListener.onUploadProgress(toUpload, percent);
            }
        }
    }

    @Override
    public void onUploadFinish(IToUploadObject toUpload) {
        // Clearing the current object and resetting its uploaded-size counter lets a later upload
        // of the same object compute its percentage from zero.
        mCurUploadingObject = null;
        if (toUpload != null) {
            toUpload.resetHadUploadedSize();
        }
        if (mUploadListeners != null && mUploadListeners.size() != 0) {
            for (IObjectUploadListener uploadListener : mUploadListeners) {
                uploadListener.onUploadFinish(toUpload);
            }
        }
    }

    @Override
    public void onUploadError(IToUploadObject toUpload, int errorCode, String errorMsg) {
        mCurUploadingObject = null;
        if (toUpload != null) {
            toUpload.resetHadUploadedSize();
        }
        if (mUploadListeners != null && mUploadListeners.size() != 0) {
            for (IObjectUploadListener uploadListener : mUploadListeners) {
                uploadListener.onUploadError(toUpload, errorCode, errorMsg);
            }
        }
    }

    @Override
    public void onItemUploadFinish(IToUploadObject toUpload, UploadItem uploadItem) {
        if (mUploadListeners != null && mUploadListeners.size() != 0) {
            for (IObjectUploadListener uploadListener : mUploadListeners) {
                uploadListener.onItemUploadFinish(toUpload, uploadItem);
            }
        }
    }

    /**
     * No-op default; tasks fetch the handler through getUpProgressHandler on every progress event,
     * so a handler set mid-upload receives the remaining events.
     */
    private IUpProgressHandler mUpProgressHandler = new IUpProgressHandler() {
        @Override
        public void progress(String key, long percent, long total) {
        }
    };

    public IUpProgressHandler getUpProgressHandler() {
        return mUpProgressHandler;
    }

    public void setUpProgressHandler(IUpProgressHandler upProgressHandler) {
        this.mUpProgressHandler = upProgressHandler;
    }

    /**
     * Default that never cancels; a task uses it only when its upload object returns no signal of
     * its own.
     */
    private IUpCancellationSignal mUpCancellationSignal = new IUpCancellationSignal() {
        @Override
        public boolean isCancelled() {
            return false;
        }
    };

    public IUpCancellationSignal getUpCancellationSignal() {
        return mUpCancellationSignal;
    }

    public void setUpCancellationSignal(IUpCancellationSignal upCancellationSignal) {
        this.mUpCancellationSignal = upCancellationSignal;
    }

    private com.ximalaya.ting.android.upload.listener.INetReadyHandler mNetReadyHandler = new com.ximalaya.ting.android.upload.listener.INetReadyHandler() {

        @Override
        public void waitReady() {
            // Sleeps up to three times for 500 ms, checking the network after each sleep. For
            // example, if the network never becomes ready, this returns after about 1.5 s anyway.
            // An interrupt is printed and the loop continues.
            int retryCount = 3;
            retry:
            while (retryCount-- > 0) {
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (AndroidNetwork.isNetWorkReady())
                    break retry;
            }
        }
    };

    public com.ximalaya.ting.android.upload.listener.INetReadyHandler getNetReadyHandler() {
        return mNetReadyHandler;
    }

    /**
     * If no instance exists yet, mContext is still null and the constructor fails on
     * context.getApplicationContext(), so the manager must be created first.
     */
    public static Configuration getConfiguration() {
        return ObjectUploadManager.getSingleInstance(mContext).mConfiguration;
    }

    public void setConfiguration(Configuration mConfiguration) {
        this.mConfiguration = mConfiguration;
    }


    /**
     * Builds a new task on every call with no duplicate check; callers can use isHadAdded first.
     * If put is interrupted, the task is dropped after the trace is printed.
     */
    public void upload(IToUploadObject uploadObject) {
        ObjectUploadTask objectUploadTask = new ObjectUploadTaskNew(uploadObject, this);
        try {
            mObjectUploadTaskQueue.put(objectUploadTask); // 如果队列满,等待可用空闲空间
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adding the same listener twice is ignored through the contains check.
     */
    public void addUploadListener(IObjectUploadListener uploadListener) {
        if (mUploadListeners == null) {
            mUploadListeners = new CopyOnWriteArrayList<>();
        }
        if (!mUploadListeners.contains(uploadListener)) {
            mUploadListeners.add(uploadListener);
        }
    }

    public void removeUploadListener(IObjectUploadListener uploadListener) {
        if (mUploadListeners == null) {
            return;
        }
        if (mUploadListeners.contains(uploadListener)) {
            mUploadListeners.remove(uploadListener);
        }
    }

    public IToUploadObject getCurUploadObject() {
        return mCurUploadingObject;
    }

    /**
     * The first element is always mCurUploadingObject, even when it is null, so the list is never
     * empty. Tasks already passed to the executor but not started are not listed.
     */
    public List<IToUploadObject> getAddedUploadObjects(){
        List<IToUploadObject> iToUploadObjectList = new ArrayList<>();
        iToUploadObjectList.add(mCurUploadingObject);
        for (ObjectUploadTask objectUploadTask : mObjectUploadTaskQueue) {
            iToUploadObjectList.add(objectUploadTask.getObjectToUpload());
        }
        return  iToUploadObjectList;
    }

    /**
     * Re-queues the same task instance; when it runs again, its run method skips the items that
     * already have an id or URL and uploads the next one.
     */
    void uploadNextFile(ObjectUploadTask uploadTask) {
        if (uploadTask != null){
            try {
                mObjectUploadTaskQueue.put(uploadTask); // 如果队列满,等待可用空闲空间
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The runnable waits behind any upload task already on the executor; it is dropped silently if
     * the manager has not been created.
     */
    static void submitRunnable(Runnable runnable){
        Logger.e("cf_test","___submitRunnable___");
        if (mObjectUploadManager != null && mObjectUploadManager.mSingleExecutorService != null){
            mObjectUploadManager.mSingleExecutorService.execute(runnable);
        }
    }

    public boolean isHadAdded(IToUploadObject toUpload){
        // With an empty queue and nothing uploading this returns false at once.
        if (mObjectUploadTaskQueue.size() == 0 && mCurUploadingObject == null){
            return false;
        }

        // Matching uses the upload object's equals, against the current object and then each task
        // still waiting in the queue.
        if (mCurUploadingObject != null && mCurUploadingObject.equals(toUpload)){
            return true;
        }

        for (ObjectUploadTask objectUploadTask : mObjectUploadTaskQueue) {
            if (objectUploadTask.getObjectToUpload().equals(toUpload)){
                return true;
            }
        }
        return false;
    }

    private class TaskThread extends Thread {

        @Override
        public void run() {
            super.run();
            while (mIsRunning) {
                try {
                    // take blocks until a task arrives; submit returns immediately, so this thread
                    // only moves tasks from the queue onto the executor. An interrupt is printed
                    // and the loop keeps going.
                    ObjectUploadTask objectUploadTask = mObjectUploadTaskQueue.take();
                    mSingleExecutorService.submit(objectUploadTask);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
