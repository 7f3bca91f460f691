/*
 * Appends each record as one line to a file chosen at construction. Each write reopens the file in
 * append mode, so nothing stays open between writes and close has nothing to release.
 */
package com.ximalaya.ting.android.apm.stat;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends records, one per line, to "<path>.0" (or "<path>.0a" for network captures, which are kept
 * apart).
 */
class MmapFileWriter {

    private final File mFile;

    MmapFileWriter(String path, String subCategory) {
        mFile = new File(path + ("network_capture".equals(subCategory) ? ".0a" : ".0"));
        File parent = mFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // A creation failure is ignored here and only shows up later, when write throws an
        // IOException.
        try {
            mFile.createNewFile();
        } catch (IOException ignored) {
        }
    }

    /**
     * Synchronized so that lines from concurrent callers on the same writer do not interleave.
     */
    synchronized void write(String content) throws IOException {
        if (content == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(mFile, true)) {
            writer.write(content);
            writer.write('\n');
        }
    }

    void close() {
    }
}
