/*
 * open checks the arguments, then compares the folder's cache.version line with
 * "appVersion,valueCount" (5 and 2 give "5,2"). When the file is missing or the line differs,
 * every regular file in the folder is deleted before the new line is written, so a change in
 * valueCount also clears the cache. An edit goes: edit, newOutputStream per value, close each
 * stream, then commit or abort. get stamps the committed files with the current time, and flush,
 * which runs only when called, deletes by those times. get, edit, flush, commit and abort all lock
 * on the cache object.
 */
package com.ximalaya.ting.android.xmutil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

/**
 * A size-bounded file cache in one folder. Value i of key k is the file "k.i"; an edit writes
 * "k.i.tmp" files that commit renames into place. When the folder grows past maxSize, the least
 * recently used entries are deleted. A change of appVersion clears the cache.
 */
public final class DiskLruCache {

    private static final String VERSION_FILE = "cache.version";

    private final File mDirectory;
    private final int mValueCount;
    private final long mMaxSize;
    /**
     * Keys with an open Editor; a key leaves only through commit or abort, so an editor dropped
     * without either blocks its key for the life of this object.
     */
    private final Set<String> mEditing = new HashSet<>();

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        mDirectory = directory;
        mValueCount = valueCount;
        mMaxSize = maxSize;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize and valueCount must be > 0");
        }
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("can't create " + directory);
        }
        File versionFile = new File(directory, VERSION_FILE);
        String stored = null;
        if (versionFile.exists()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(versionFile))) {
                stored = reader.readLine();
            }
        }
        String version = appVersion + "," + valueCount;
        if (!version.equals(stored)) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.isFile()) {
                        f.delete();
                    }
                }
            }
            try (FileWriter writer = new FileWriter(versionFile)) {
                writer.write(version);
            }
        }
        return new DiskLruCache(directory, valueCount, maxSize);
    }

    /** A committed entry's files. */
    public final class Snapshot {
        private final String key;

        private Snapshot(String key) {
            this.key = key;
        }

        public File getFile(int index) {
            return new File(mDirectory, key + "." + index);
        }
    }

    /** The entry when all its values are committed, else null. Reading marks it used. */
    public synchronized Snapshot get(String key) throws IOException {
        // Every value file must exist: with valueCount 2, key "a" needs "a.0" and "a.1", and one
        // missing file, such as one deleted by flush, makes the whole entry absent.
        for (int i = 0; i < mValueCount; i++) {
            File file = new File(mDirectory, key + "." + i);
            if (!file.exists()) {
                return null;
            }
        }
        // Giving all values the same time keeps them together in flush's oldest-first order.
        long now = System.currentTimeMillis();
        for (int i = 0; i < mValueCount; i++) {
            new File(mDirectory, key + "." + i).setLastModified(now);
        }
        return new Snapshot(key);
    }

    /** An editor of the entry, or null while another edit of it is open. */
    public synchronized Editor edit(String key) throws IOException {
        if (mEditing.contains(key)) {
            return null;
        }
        mEditing.add(key);
        return new Editor(key);
    }

    /** Deletes the least recently used entries while the folder is bigger than maxSize. */
    public synchronized void flush() throws IOException {
        File[] files = mDirectory.listFiles();
        if (files == null) {
            return;
        }
        // The total counts .tmp files but not the version file, and .tmp files are skipped when
        // deleting, so open edits add to the size but are never removed here.
        long total = 0;
        for (File f : files) {
            if (f.isFile() && !f.getName().equals(VERSION_FILE)) {
                total += f.length();
            }
        }
        if (total <= mMaxSize) {
            return;
        }
        // Oldest modification first; with maxSize 100 and files of 60 (oldest), 50 and 30 bytes,
        // the total is 140, the 60-byte file is deleted, 80 fits and the loop stops. Files go one
        // by one, so an entry can lose only some of its values.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            if (total <= mMaxSize) {
                break;
            }
            if (!f.isFile() || f.getName().equals(VERSION_FILE) || f.getName().endsWith(".tmp")) {
                continue;
            }
            total -= f.length();
            f.delete();
        }
    }

    public File getDirectory() {
        return mDirectory;
    }

    /** Writes the values of one entry. */
    public final class Editor {
        private final String key;
        private boolean done;

        private Editor(String key) {
            this.key = key;
        }

        /**
         * Each call opens the index's .tmp file afresh, truncating anything written to it before.
         */
        public OutputStream newOutputStream(int index) throws IOException {
            if (index < 0 || index >= mValueCount) {
                throw new IllegalArgumentException("index " + index);
            }
            return new FileOutputStream(new File(mDirectory, key + "." + index + ".tmp"));
        }

        /** Makes the written values the entry's values. */
        public void commit() throws IOException {
            synchronized (DiskLruCache.this) {
                // A second commit, or a commit after abort, does nothing.
                if (done) {
                    return;
                }
                for (int i = 0; i < mValueCount; i++) {
                    File tmp = new File(mDirectory, key + "." + i + ".tmp");
                    File clean = new File(mDirectory, key + "." + i);
                    // Only indexes with a .tmp file are replaced; the others keep their committed
                    // file, or stay missing so that get still reports the entry as absent.
                    if (tmp.exists()) {
                        clean.delete();
                        // A failed rename throws before done and mEditing change, so the key stays
                        // locked and commit may be called again.
                        if (!tmp.renameTo(clean)) {
                            throw new IOException("can't commit " + clean);
                        }
                    }
                }
                done = true;
                mEditing.remove(key);
            }
        }

        /** Drops the written values. */
        public void abort() throws IOException {
            synchronized (DiskLruCache.this) {
                for (int i = 0; i < mValueCount; i++) {
                    new File(mDirectory, key + "." + i + ".tmp").delete();
                }
                done = true;
                mEditing.remove(key);
            }
        }
    }
}
