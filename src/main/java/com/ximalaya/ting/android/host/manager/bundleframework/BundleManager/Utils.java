/*
 * Static helpers for the plugin framework: record a downloaded bundle and its file version in the
 * multi-process "plugin_share_file" preferences, check the platform API level while optionally
 * accepting a preview of the next level, create an empty placeholder odex file and its
 * directories, test that a file is readable and non-empty, and write formatted debug logs.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.BundleManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.calvotix.ting.android.host.manager.bundleframework.constant.SpConstants;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

import java.io.File;
import java.util.Locale;

public class Utils {
    public static void saveBundleDownloaded(Context context, BundleModel bundleModel, boolean resident) {
        SharedPreferences sp = context.getSharedPreferences("plugin_share_file", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = sp.edit();
        // A Gson serialization failure is caught so the exit flags below are still written and
        // applied.
        try {
            edit.putString(SpConstants.KEY_DOWNLOAD_BUNDLE_MODEL(bundleModel), new Gson().toJson(bundleModel));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Non-resident bundles also set both exit flags to true; resident ones leave the flags
        // unchanged.
        if (!resident) {
            edit.putBoolean("need_exit_process_main", true);
            edit.putBoolean("need_exit_process_play", true);
        }
        edit.apply();
    }

    public static boolean isNewerOrEqualThanVersion(int apiLevel, boolean allowPreview) {
        boolean isNewer = false;
        // Because && binds tighter than ||, a preview counts only when SDK_INT is exactly one
        // below the target; for apiLevel 29 on SDK 28 with PREVIEW_SDK_INT 1 the result is true.
        if (allowPreview && Build.VERSION.SDK_INT >= 23) {
            isNewer = Build.VERSION.SDK_INT >= apiLevel || Build.VERSION.SDK_INT == apiLevel - 1 && Build.VERSION.PREVIEW_SDK_INT > 0;
        } else {
            isNewer = Build.VERSION.SDK_INT >= apiLevel;
        }
        return isNewer;
    }

    public static void createFakeODexPathStructureOnDemand(String odexPath) {
        // Below API 29, and not on a preview of 29, nothing is created.
        if (isNewerOrEqualThanVersion(29, true)) {
            if (ConstantsOpenSdk.isDebug) {
                Log.w("Tinker", "Creating fake odex path structure:" + odexPath);
            }
            File odexFile = new File(odexPath);
            // An existing file is left untouched; otherwise parent directories and an empty file
            // are created, and failure to create the file is ignored.
            if (!odexFile.exists()) {
                File odexDir = odexFile.getParentFile();
                if (!odexDir.exists()) {
                    odexDir.mkdirs();
                }

                try {
                    odexFile.createNewFile();
                } catch (Throwable ignored) {
                    // best effort: a missing placeholder file is tolerated
                }

            }
        }
    }

    public static final boolean isLegalFile(File file) {
        // A directory, a missing or unreadable path, or a zero-length file all return false.
        return file != null && file.exists() && file.canRead() && file.isFile() && file.length() > 0L;
    }


    public static void printErrStackTrace(String tag, Throwable tr, String format, Object... args) {
        if (tag == null) {
            tag = "z_test";
        }
        // Zero varargs still give a non-null empty array, so format is always passed through
        // String.format unless null is passed explicitly.
        if (args != null) {
            format = String.format(Locale.getDefault(), format, args);
        }
        if (tr != null) {
            // The exception message is appended directly to the text with no separator, and only
            // the message, not the stack, is logged.
            Log.d(tag, format + tr.getMessage());
        } else {
            Log.d(tag, format);
        }
    }

    public static String getBundleDownloadedVersion(Context context, BundleModel bundleModel) {
        SharedPreferences sp = context.getSharedPreferences("plugin_share_file", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        // Returns an empty string when no version has been saved for this bundle.
        return sp.getString(SpConstants.KEY_PLUGIN_DOWNLOAD_STATISTIC_VERSION(bundleModel), "");
    }

    public static void saveBundleDownloadedVersion(Context context, BundleModel bundleModel) {
        SharedPreferences sp = context.getSharedPreferences("plugin_share_file", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = sp.edit();
        // Stores the file version of the bundle's pluginInfoModel, which must already be set,
        // under the same key getBundleDownloadedVersion reads.
        edit.putString(SpConstants.KEY_PLUGIN_DOWNLOAD_STATISTIC_VERSION(bundleModel), bundleModel.pluginInfoModel.getFileVersion());
        edit.apply();
    }
}
