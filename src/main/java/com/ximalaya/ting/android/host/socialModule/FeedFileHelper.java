package com.ximalaya.ting.android.host.socialModule;

import android.os.AsyncTask;
import android.support.rastermill.FrameSequence;
import android.support.rastermill.FrameSequenceDrawable;
import android.support.rastermill.Helper;

import com.ximalaya.ting.android.host.manager.handler.HandlerManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Clients can construct one of these for a given {@link InputStream}
 * using one of the static {@code fromStream()} methods, then bind it to an
 * ImageView instance via ImageView#setImageDrawable(Drawable); i.e.:
 *
 * <pre>
 *    FeedFileHelper.fromStream(blah, new Helper.LoadCallback() {
 *          @Override
 *          public void onLoaded(final FrameSequenceDrawable drawable) {
 *              if(drawable != null)mImageView.setImageDrawable(drawable);
 *          }
 *      });
 * </pre>
 */
public class FeedFileHelper {

    public static void fromPath(String sources, Helper.LoadCallback loadCallback) {
        File file = new File(sources);
        fromFile(file, loadCallback);
    }

    public static void fromFile(File sources, Helper.LoadCallback loadCallback) {
        // A null or missing file reports null at once, on the calling thread, not posted to the UI
        // thread.
        if ((sources == null) || !sources.exists()) {
            if (loadCallback != null) {
                loadCallback.onLoaded(null);
            }
        } else {
            // If opening the file throws, the exception is printed and null is reported at once.
            try {
                fromStream(new FileInputStream(sources), loadCallback);
            } catch (Exception e) {
                e.printStackTrace();
                if (loadCallback != null) {
                    loadCallback.onLoaded(null);
                }
            }
        }
    }

    /**
     * Reads and manages the given {@link InputStream}.
     */
    public static void fromStream(final InputStream sources,
                                  Helper.LoadCallback callback) {
        // Decoding runs on AsyncTask's serial executor. The task takes over the stream and closes
        // it after decoding.
        AsyncTask.execute(new LoadTask(callback, sources));
    }

    private static class LoadTask implements Runnable {

        private Helper.LoadCallback mLoadCallback;
        private final InputStream mSources;

        public LoadTask(Helper.LoadCallback loadCallback, InputStream sources) {
            mLoadCallback = loadCallback;
            mSources = sources;
        }

        @Override
        public void run() {
            // With no callback the task closes the stream and returns before decoding.
            if(mLoadCallback == null){
                if (mSources != null) {
                    try {
                        mSources.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            if (mSources == null) {
                callbackOnUiThread(null);
                return;
            }

            try {
                final FrameSequence fs = FrameSequence.decodeStream(mSources);
                final FrameSequenceDrawable drawable = new FrameSequenceDrawable(fs);
                // The drawable is posted first, then start() is called on this worker thread,
                // possibly before the UI post runs.
                callbackOnUiThread(drawable);
                drawable.start();
            } catch (Exception e) {
                // Any decode failure is delivered as null, so callers must handle a null drawable.
                e.printStackTrace();
                callbackOnUiThread(null);
            } finally {
                try {
                    // Closes the stream after both a successful and a failed decode.
                    mSources.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        private void callbackOnUiThread(final FrameSequenceDrawable drawable) {
            HandlerManager.postOnUIThread(new Runnable() {
                @Override
                public void run() {
                    if (null != mLoadCallback) {
                        mLoadCallback.onLoaded(drawable);
                    }
                    // Clearing the callback after the first delivery means any later post from
                    // this task delivers nothing.
                    mLoadCallback = null;
                }
            });
        }
    }
}
