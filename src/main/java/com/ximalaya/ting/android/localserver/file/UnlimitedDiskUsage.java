/*
 * DiskUsage whose touch ignores the file and never throws.
 */
package com.ximalaya.ting.android.localserver.file;

import java.io.File;
import java.io.IOException;

public class UnlimitedDiskUsage implements DiskUsage {

    @Override
    public void touch(File file) throws IOException {

    }
}
