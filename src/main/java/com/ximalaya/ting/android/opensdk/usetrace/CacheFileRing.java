/*
 * One node in a circular, doubly linked chain of numbered cache files that are written in turn.
 * Each node owns a file named by its directory prefix plus its index, opened with a
 * RandomAccessFile positioned at the end so writes append. setNextCacheFileRing links both
 * directions, and getCacheFileRingByIndex walks forward around the ring. resetCache empties the
 * file and reopens it; release closes the stream and marks the node released.
 */
package com.ximalaya.ting.android.opensdk.usetrace;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 文件环
 */
class CacheFileRing {
    private CacheFileRing mPreCacheFileRing;//上一个缓存文件对象
    private CacheFileRing mNextCacheFileRing;//下一个缓存文件对象
    private int mIndex;//文件下标
    private File mFile;//文件对象
    private RandomAccessFile mRandomAccessFile;

    public CacheFileRing(String dir, int index) {
        mIndex = index;
        // dir is used as a plain prefix, so it must end with a separator: index 0 under "a/" gives
        // "a/0".
        mFile = new File(dir + mIndex);

        try {
            mFile.getParentFile().mkdirs();
            mFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            mRandomAccessFile = new RandomAccessFile(mFile, "rw");
            // Seeking to the end makes later writes append after whatever an earlier run left in
            // the file.
            if (mRandomAccessFile.length() > 0) {
                mRandomAccessFile.seek(mRandomAccessFile.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    int getSize() {
        // This is the on-disk length, so it includes bytes already written through
        // mRandomAccessFile.
        return (int) mFile.length();
    }

    public CacheFileRing getNextCacheFileRing() {
        return mNextCacheFileRing;
    }

    public void setNextCacheFileRing(CacheFileRing nextCacheFileRing) {
        mNextCacheFileRing = nextCacheFileRing;
        // Also sets the back link on the new neighbour, so linking a→b→c→a fills in every previous
        // pointer as well.
        mNextCacheFileRing.setPreCacheFileRing(this);
    }

    File getFile() {
        return mFile;
    }

    void setFile(File file) {
        mFile = file;
    }

    CacheFileRing getPreCacheFileRing() {
        return mPreCacheFileRing;
    }

    void setPreCacheFileRing(CacheFileRing preCacheFileRing) {
        mPreCacheFileRing = preCacheFileRing;
    }

    int getIndex() {
        return mIndex;
    }

    /**
     * 根据index查找位于本环的fileCache对象
     *
     * @param index FileCache文件下标
     * @return 若成功查找则返回fileCache否则返回null
     */
    CacheFileRing getCacheFileRingByIndex(int index) {
        CacheFileRing curFileCache = this;
        // The search starts at this node, so a matching own index returns at once; after a full
        // lap back to this node it gives null. It requires a closed ring in which every next link
        // is set.
        while (curFileCache.mIndex != index) {
            curFileCache = curFileCache.mNextCacheFileRing;
            if (curFileCache == this) {
                return null;
            }
        }
        return curFileCache;
    }

    RandomAccessFile getRandomAccessFile() {
        return mRandomAccessFile;
    }

    /**
     * 重置缓存文件
     */
    void resetCache() {
        // Deleting and recreating the file empties it; the old stream is then closed and a new one
        // is opened on the empty file.
        mFile.delete();
        try {
            mFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            mRandomAccessFile.close();

            mRandomAccessFile = new RandomAccessFile(mFile, "rw");
            if (mRandomAccessFile.length() > 0) {
                mRandomAccessFile.seek(mRandomAccessFile.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //关闭io流
    void release() {
        try {
            mRandomAccessFile.close();
            // isReleased tests for this null; if close throws, the field stays set and the node
            // still counts as open.
            mRandomAccessFile = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    boolean isReleased() {
        return mRandomAccessFile == null;
    }

}
