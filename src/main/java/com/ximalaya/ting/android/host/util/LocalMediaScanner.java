/*
 * Scans external storage for audio files and hands each match to the system media scanner, and
 * also launches picker intents for choosing an image or a video from the gallery. startScan runs
 * once per instance: it checks the read permission, picks a root directory, then on a background
 * thread walks it through refreshDir, which passes every non-directory entry to notifyFileCreated
 * for the extension check and scan request. notifyFileDeleted sends the matching notification for
 * a removed file. The two gallery methods share one pattern: request permissions through the
 * fragment, build either a GET_CONTENT or a PICK intent, launch it, and report the outcome to the
 * optional watcher.
 */
package com.ximalaya.ting.android.host.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description : 用于扫描本地音频库
 */
public class LocalMediaScanner {
    private static LocalMediaScanner ourInstance;
    /**
     * Lowercase extensions accepted as audio; the lookup in notifyFileCreated is an exact,
     * case-sensitive match, so "song.MP3" is not picked up.
     */
    private static final List<String> VALID_AUDIO_PREFIX = new ArrayList<>(Arrays.asList("mp3", "m4a", "wav", "aac", "aif", "ape", "ogg", "flac"));

    /**
     * Returns the shared scanner built from the first context passed in; once it exists, later
     * calls ignore their context argument.
     */
    public static LocalMediaScanner getInstance(Context context) {
        if (ourInstance == null) {
            synchronized (LocalMediaScanner.class) {
                ourInstance = new LocalMediaScanner(context);
            }
        }
        return ourInstance;
    }

    private static final String TAG = "LocalMediaScanner";
    private Context mContext;
    private volatile boolean mHaveScan; //是否扫描过，过了一次就不扫描了

    private LocalMediaScanner(Context context) {
        mContext = context;
    }

    /**
     * 根据当前程序的沙卡目录，开始扫描本地音频库
     */
    public void startScan(IHandleOk iHandleOk) {
        // When a scan has already been started, the callback fires synchronously on the caller's
        // thread instead of after scanning.
        if (mHaveScan) {
            Logger.d(TAG, "startScan返回，已经扫描过了");
            if (iHandleOk != null)
                iHandleOk.onReady();
            return;
        }
        int iHasReadPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Without the read permission the flag is left unset, so a later call made after the
        // permission is granted still scans.
        if (iHasReadPermission != PackageManager.PERMISSION_GRANTED) {
            Logger.w(TAG, "没有存储卡权限，返回");
            if (iHandleOk != null)
                iHandleOk.onReady();
            return;
        }
        // Set before the background work begins, so a second startScan made while this scan is
        // still running returns at once and calls onReady before the scan has finished.
        mHaveScan = true;
        HandlerManager.postOnBackgroundThread(() -> {
            long timeS = System.currentTimeMillis();
            File dir = null;
            // From Android 10 the scan covers only this app's own external files directory,
            // falling back to the storage root only when that directory is unavailable.
            if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.Q){
                dir=mContext.getExternalFilesDir(null);
                if (dir==null){//若获取目录失败，只能去sd卡根目录
                    dir=Environment.getExternalStorageDirectory();
                }
            }else{
                dir = Environment.getExternalStorageDirectory();
            }
            refreshDir(mContext, dir);
            long costTime = System.currentTimeMillis() - timeS;
            Logger.d(TAG, "扫描本地音频库耗时 = " + costTime + "ms");
            // In this path onReady runs on the background thread, not on the thread that called
            // startScan.
            if (iHandleOk != null)
                iHandleOk.onReady();
        });
    }

    /**
     * Depth-first walk that recurses into every subdirectory and sends each other entry to
     * notifyFileCreated; listFiles returns null for an unreadable path or a non-directory, and
     * that case is simply skipped.
     */
    public static void refreshDir(Context context, File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    refreshDir(context, file);
                } else {
                    notifyFileCreated(context, file);
                }
            }
        }
    }

    public static void notifyFileCreated(Context context, File file) {
        String fileName = file.getName();
        // The extension is everything after the last dot: "track.flac" gives "flac"; a name
        // without a dot makes lastIndexOf return -1, so the whole name is used, and "README"
        // matches nothing.
        String extension = fileName.substring(fileName.lastIndexOf(".") + 1);
        boolean isMedia = file.exists() && file.isFile() && !TextUtils.isEmpty(extension) && VALID_AUDIO_PREFIX.contains(extension);
        if (isMedia) {
            Logger.d(TAG, "发现 = [" + file.getAbsolutePath() + "]");
            // Each matching file is both handed to MediaScannerConnection and announced by a
            // scan-file broadcast.
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
            //发广播告知系统和其它应用
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
    }

    /**
     * 通知系统和其它应用文件删除了
     */
    public static void notifyFileDeleted(Context context, File file) {
        // Below API 19 a media-mounted broadcast with the file URI is sent through the application
        // context; from 19 on, a scan-file broadcast for that single file is sent instead.
        if (Build.VERSION.SDK_INT < 19) {
            context.getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file)));
        } else {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            context.sendBroadcast(intent);
        }
    }

    public static void fetchPicFromGalleryCompat(BaseFragment2 fragment, int requestCode, WebUtil.IActionWatcher actionWatcher) {
        // Nothing happens, and the watcher is not called, if the fragment is null or can no longer
        // update its UI.
        if (fragment == null || !fragment.canUpdateUi()) {
            return;
        }
        // Maps each required permission to the string resource shown when it is denied; both read
        // and write storage are requested here.
        fragment.checkPermission(new HashMap<String, Integer>() {
            {
                put(Manifest.permission.READ_EXTERNAL_STORAGE, R.string.host_deny_perm_read_sdcard);
                put(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.host_deny_perm_write_sdcard);
            }
        }, new IMainFunctionAction.IPermissionListener() {
            @Override
            public void havedPermissionOrUseAgree() {
                try {
                    boolean forceCompat=ConfigureCenter.getInstance().getBool("android","force_compat_android13_pick_video",false);
                    Intent it;
                    // On Android 13 and later, when the device check passes or the remote config
                    // flag is on, ACTION_GET_CONTENT is used; otherwise ACTION_PICK against the
                    // MediaStore images collection. The video method reads the same flag key.
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU&&(DeviceUtil.isOppoDevice()||forceCompat)){
                        it =new Intent(Intent.ACTION_GET_CONTENT);
                        it.setType("image/*");
                    }else{
                        it = new Intent(Intent.ACTION_PICK, null);
                        it.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    }
                    // The watcher gets true only after the picker activity launched; a launch
                    // failure shows a toast and reports false.
                    try {
                        fragment.startActivityForResult(it, requestCode);
                        if (actionWatcher != null) {
                            actionWatcher.actionState(true);
                        }
                    } catch (Throwable r) {
                        CustomToast.showFailToast("选择图片失败，请检查相册是否能正常使用");
                        if (actionWatcher != null) {
                            actionWatcher.actionState(false);
                        }
                    }
                } catch (Exception e) {
                    // Failures before the launch, such as reading the config, land here and also
                    // report false.
                    e.printStackTrace();
                    CustomToast.showFailToast("发生异常:" + e.getMessage());
                    if (actionWatcher != null) {
                        actionWatcher.actionState(false);
                    }
                }
            }

            @Override
            public void userReject(Map<String, Integer> noPermission) {
                // A denied permission reports false without a toast.
                if (actionWatcher != null) {
                    actionWatcher.actionState(false);
                }
            }
        });
    }

    public static void fetchVideoFromGalleryCompat(BaseFragment2 fragment, int actionId, WebUtil.IActionWatcher actionWatcher) {
        fragment.checkPermission(new HashMap<String, Integer>() {
            {
                // Only the read permission is requested for picking video.
                put(Manifest.permission.READ_EXTERNAL_STORAGE, R.string.host_deny_perm_read_sdcard);
            }
        }, new IMainFunctionAction.IPermissionListener() {
            @Override
            public void havedPermissionOrUseAgree() {
                try {
                    Logger.i("LocalMediaScanner", "startFetchVideo");
                    boolean forceCompat=ConfigureCenter.getInstance().getBool("android","force_compat_android13_pick_video",false);
                    Intent intent;
                    // Same selection rule as the image picker, with the video MIME type and the
                    // MediaStore video collection.
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU&&(DeviceUtil.isOppoDevice()||forceCompat)){
                        intent =new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("video/*");
                    }else{
                        intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                    }
                    try {
                        // The chosen video comes back through the fragment's activity result with
                        // actionId as the request code.
                        fragment.startActivityForResult(intent, actionId);
                        if (actionWatcher != null) {
                            actionWatcher.actionState(true);
                        }
                    } catch (Throwable r) {
                        CustomToast.showFailToast("选择视频失败，请检查相册是否能正常使用");
                        if (actionWatcher != null) {
                            actionWatcher.actionState(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CustomToast.showFailToast("发生未知异常:" + e.getMessage());
                    if (actionWatcher != null) {
                        actionWatcher.actionState(false);
                    }
                }
            }

            @Override
            public void userReject(Map<String, Integer> noPermission) {
                if (actionWatcher != null) {
                    actionWatcher.actionState(false);
                }
            }
        });
    }

}
