package com.ximalaya.ting.android.host.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.framework.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the list of this app's directories on the mounted external storage volumes
 * (".../Android/data/&lt;package&gt;", primary volume first). While watching, a mount, eject or
 * removal broadcast refreshes the list.
 */
public class ExternalStorageWatcher {

    private static final ExternalStorageWatcher INSTANCE = new ExternalStorageWatcher();

    private volatile List<String> mVoldFilePaths;
    private BroadcastReceiver mReceiver;

    private ExternalStorageWatcher() {
    }

    public static ExternalStorageWatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void startWatchingExternalStorage() {
        Context context = BaseApplication.getMyApplicationContext();
        if (context == null) {
            return;
        }
        updateVoldFilePaths(context);
        if (mReceiver != null) {
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                updateVoldFilePaths(ctx);
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addDataScheme("file");
        try {
            context.registerReceiver(mReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
            mReceiver = null;
        }
    }

    public synchronized void stopWatchingExternalStorage() {
        Context context = BaseApplication.getMyApplicationContext();
        if (mReceiver != null && context != null) {
            try {
                context.unregisterReceiver(mReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mReceiver = null;
    }

    /**
     * The app directories on the mounted volumes, read now if watching has not filled the list
     * yet. Empty when no volume is mounted.
     */
    public List<String> getVoldFilePaths() {
        if (mVoldFilePaths == null) {
            Context context = BaseApplication.getMyApplicationContext();
            if (context != null) {
                updateVoldFilePaths(context);
            }
        }
        return mVoldFilePaths;
    }

    private void updateVoldFilePaths(Context context) {
        List<String> paths = new ArrayList<>();
        try {
            File[] dirs = ContextCompat.getExternalFilesDirs(context.getApplicationContext(), null);
            if (dirs != null) {
                for (File dir : dirs) {
                    // getExternalFilesDirs gives ".../Android/data/<package>/files"; callers append
                    // "/files/..." themselves, so the parent is kept.
                    if (dir != null && dir.getParentFile() != null) {
                        paths.add(dir.getParentFile().getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mVoldFilePaths = paths;
    }
}
