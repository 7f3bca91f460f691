/*
 * Builds a cache file name for a url from ProxyCacheUtils.computeMD5 of the whole url, adding a
 * short trailing extension when the last path segment has one.
 */
package com.ximalaya.ting.android.localserver.file;

import android.text.TextUtils;

import com.ximalaya.ting.android.localserver.ProxyCacheUtils;

/**
 * Generates file name based on MD5 hash of source url.
 */
public class Md5FileNameGenerator implements FileNameGenerator {

    private static final int MAX_EXTENSION_LENGTH = 4;

    /**
     * 生成
     */
    @Override
    public String generate(String url) {
        String extension = getExtension(url);
        String name = ProxyCacheUtils.computeMD5(url);
        return TextUtils.isEmpty(extension) ? name : name + "." + extension;
    }

    /**
     * 获取扩展名
     */
    private String getExtension(String url) {
        int dotIndex = url.lastIndexOf('.');
        int slashIndex = url.lastIndexOf('/');
        // An extension is kept only if the last dot follows the last slash and leaves at most 4
        // characters: "a/b.mp3" has its dot at 3, and 3+2+4=9 > 7, so "mp3"; "a/b.mpeg4" gives 9 >
        // 9, false, so "".
        return dotIndex != -1 && dotIndex > slashIndex && dotIndex + 2 + MAX_EXTENSION_LENGTH > url.length() ?
                url.substring(dotIndex + 1, url.length()) : "";
    }
}
