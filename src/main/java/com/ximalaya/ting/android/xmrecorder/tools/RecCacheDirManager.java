/*
 * Works out and creates the folders a recorder writes to: raw PCM, AAC output, native logs, and a
 * voice morph config file, all under "ting/record/". A lazily created singleton runs initCacheDirs
 * in its constructor, first under the app's external Documents folder. If any folder step fails,
 * it runs again under the app's external files root. initRootPath falls back to internal storage
 * when no external path is available, and it also sets the internal data root. The getters only
 * join strings, so getInstance(Context) must run before the no-argument getInstance or any path is
 * used.
 */
package com.ximalaya.ting.android.xmrecorder.tools;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.io.IOException;

public class RecCacheDirManager {
    private final Context mContext;
    /**
     * Relative paths that end in a separator, so the getters can join root, base and subfolder
     * directly.
     */
    private final String mBasePath = "ting" + File.separator + "record" + File.separator;
    private final String mRecFilePath = "rec_pcm" + File.separator;
    private final String mRecOutPath = "rec_aac" + File.separator;
    private final String mRecNativeLogPath = "log" + File.separator;
    private final String mVoiceMorphPath = "voice_morph" + File.separator;
    private String mRootPath;
    private String mRootDataPath;
    /**
     * Volatile so that the double-checked locking in getInstance(Context) publishes a fully built
     * instance.
     */
    private static volatile RecCacheDirManager sInstance;

    private RecCacheDirManager(Context context) {
        mContext = context;
        // The second call uses forceRoot false, which switches the root to getExternalFilesDir("")
        // when that is available.
        boolean result = initCacheDirs(true);
        if (!result) {
            Logger.w("lwb_test", "在doc下初始化路径失败，使用files目录再次初始化 ret = " + initCacheDirs(false));
        }
    }

    /**
     * Only the context from the first call is kept; contexts passed later are ignored.
     */
    public static RecCacheDirManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (RecCacheDirManager.class) {
                if (sInstance == null) {
                    sInstance = new RecCacheDirManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns null until getInstance(Context) has created the instance.
     */
    public static RecCacheDirManager getInstance(){
        return sInstance;
    }

    /**
     * Returns false if any delete or mkdirs fails. The non-short-circuit & lets all three folders
     * still be tried after a failure. A path that exists as a plain file is deleted but not
     * recreated as a folder in this pass, while an existing folder is left alone and counts as
     * success.
     */
    private boolean initCacheDirs(boolean forceRoot) {

        boolean result = true;

        initRootPath(forceRoot);

        // rec pcm
        File recFilePathDir = new File(mRootPath + File.separator + mBasePath, mRecFilePath);
        if (recFilePathDir.exists() && recFilePathDir.isFile()) {
            result = result & recFilePathDir.delete();
        } else if (!recFilePathDir.exists()) {
            result = result & recFilePathDir.mkdirs();
            Logger.v("lwb_test", String.format("initCacheDirs mkdirs:%s ret:%s ", recFilePathDir.getAbsolutePath(), Boolean.toString(result)));
        }

        // rec aac
        File recOutPathDir = new File(mRootPath + File.separator + mBasePath, mRecOutPath);
        if (recOutPathDir.exists() && recOutPathDir.isFile()) {
            result = result & recOutPathDir.delete();
        } else if (!recOutPathDir.exists()) {
            result = result & recOutPathDir.mkdirs();
            Logger.v("lwb_test", String.format("initCacheDirs mkdirs:%s ret:%s ", recOutPathDir.getAbsolutePath(), Boolean.toString(result)));
        }

        // native 日志
        File recNativeLogDir = new File(mRootPath + File.separator + mBasePath, mRecNativeLogPath);
        if (recNativeLogDir.exists() && recNativeLogDir.isFile()) {
            result = result & recNativeLogDir.delete();
        } else if (!recNativeLogDir.exists()) {
            result = result & recNativeLogDir.mkdirs();
            Logger.v("lwb_test", String.format("initCacheDirs mkdirs:%s ret:%s ", recNativeLogDir.getAbsolutePath(), Boolean.toString(result)));
        }

        return result;
    }

    private void initRootPath(boolean forceRoot) {
        // Order of choice: Documents under app external files (only when forceRoot), then the app
        // external files root, then the public external storage root when there is no context or
        // the API is below KITKAT.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (null != mContext) {
                    // 如果是音频应该在文件夹 Environment.DIRECTORY_DOCUMENTS
                    if (null != mContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) && forceRoot) {
                        mRootPath = mContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
                    } else {
                        // 安卓系统在卸载应用程序时，会删除 getExternalFilesDir 和 getCacheDir 目录下的所有文件
                        if (null != mContext.getExternalFilesDir("")) {
                            mRootPath = mContext.getExternalFilesDir("").getAbsolutePath();
                        }
                    }
                } else {
                    mRootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                }
            } else {
                mRootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
        } else {
            Logger.d("lwb_test", "异常的ExternalStorageState = " + Environment.getExternalStorageState());
        }

        // Covers the case where storage is not mounted or getExternalFilesDir returned null, and
        // also treats the literal text "null" as empty.
        if (TextUtils.isEmpty(mRootPath) || mRootPath.equals("null")) {
            mRootPath = mContext.getFilesDir().getAbsolutePath();
            Logger.w("lwb_test", "外置存储为空，使用内置存储 = " + mRootPath);
        }

        // The trailing separator lets getters append mBasePath, e.g. "/a/files/" + "ting/record/"
        // + "rec_pcm/".
        mRootPath = mRootPath + File.separator;
        Logger.v("lwb_test", "initRootPath = " + mRootPath);
        // 初始化内置存储路径
        initRootDataPath();
    }

    private void initRootDataPath() {
        if (mContext != null) {
            mRootDataPath = mContext.getFilesDir().getAbsolutePath() + File.separator;
        } else {
            // With no context the internal root is empty, so getRecOutPath(false) would give the
            // relative "ting/record/rec_aac/".
            mRootDataPath = "";
        }
        Logger.d("lwb_test", "内置存储初始化完成 = " + mRootDataPath);
    }

    /**
     * 获取音频变声的配置文件目录
     *
     * @return 如果本地没有，重新生成一份
     */
    public String getVoiceMorphFile() {
        // E.g. root "/a/files/" gives "/a/files/ting/record/voice_morph/voice_morph.txt", a folder
        // that initCacheDirs does not create.
        String voiceFile = mRootPath + mBasePath + mVoiceMorphPath + "voice_morph.txt";
        File file = new File(voiceFile);
        if (file.exists()) {
            return voiceFile;
        }

        // 没有生成一份
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            // Creates an empty file. Errors are only printed, and the path is returned either way,
            // so it may not exist.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return voiceFile;
    }

    public String getRecFilePath() {
        return mRootPath + mBasePath + mRecFilePath;
    }

    public String getLogDir() {
        return mRootPath + mBasePath + mRecNativeLogPath;
    }

    public String getRecOutPath() {
        return mRootPath + mBasePath + mRecOutPath;
    }

    /**
     * When out is false, the path points under internal storage, and initCacheDirs never creates
     * that folder.
     */
    public String getRecOutPath(boolean out) {
        if (out) {
            return getRecOutPath();
        }
        return mRootDataPath + mBasePath + mRecOutPath;
    }
}
