/*
 * Single hook, touch, that receives a file and may throw IOException.
 */
package com.ximalaya.ting.android.localserver.file;

import java.io.File;
import java.io.IOException;

public interface DiskUsage {

    /**
     * 触摸
     */
    void touch(File file) throws IOException;
}
