package com.ximalaya.ting.android.localserver.file;

/**
 * Generator of file name for given url.
 */
public interface FileNameGenerator {

    /**
     * 生成
     */
    String generate(String url);
}
