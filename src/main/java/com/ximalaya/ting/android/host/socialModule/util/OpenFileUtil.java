package com.ximalaya.ting.android.host.socialModule.util;

import android.content.Intent;

import com.ximalaya.ting.android.framework.util.FileProviderUtil;

import java.io.File;

/**
 * Builds VIEW intents that open a downloaded office file (pdf, txt, word, excel, ppt) in another
 * app. The file Uri goes through FileProviderUtil, so it is a content Uri with a read grant on
 * Android 7.0 and later.
 */
public class OpenFileUtil {

    public static Intent getPdfFileIntent(String path) {
        return getViewIntent(path, "application/pdf");
    }

    public static Intent getTextFileIntent(String path) {
        return getViewIntent(path, "text/plain");
    }

    public static Intent getWordFileIntent(String path) {
        return getViewIntent(path, "application/msword");
    }

    public static Intent getExcelFileIntent(String path) {
        return getViewIntent(path, "application/vnd.ms-excel");
    }

    public static Intent getPPTFileIntent(String path) {
        return getViewIntent(path, "application/vnd.ms-powerpoint");
    }

    private static Intent getViewIntent(String path, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FileProviderUtil.setIntentDataAndType(intent, mimeType, new File(path), false);
        return intent;
    }
}
