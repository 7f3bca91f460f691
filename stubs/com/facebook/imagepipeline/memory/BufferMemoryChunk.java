package com.facebook.imagepipeline.memory;

import java.nio.ByteBuffer;

/**
 * Stand-in for Fresco's memory-type-java module (see BufferMemoryChunkPool): a memory chunk kept in a direct
 * ByteBuffer on the Java side.
 */
public class BufferMemoryChunk implements MemoryChunk {
    private ByteBuffer mBuffer;
    private final int mSize;
    private final long mId;

    public BufferMemoryChunk(int size) {
        mBuffer = ByteBuffer.allocateDirect(size);
        mSize = size;
        mId = System.identityHashCode(this);
    }

    @Override
    public synchronized void close() {
        mBuffer = null;
    }

    @Override
    public synchronized boolean isClosed() {
        return mBuffer == null;
    }

    @Override
    public int getSize() {
        return mSize;
    }

    @Override
    public synchronized int write(int memoryOffset, byte[] byteArray, int byteArrayOffset, int count) {
        checkOpen();
        int n = Math.min(Math.max(0, mSize - memoryOffset), count);
        check(memoryOffset, byteArray.length, byteArrayOffset, n);
        mBuffer.position(memoryOffset);
        mBuffer.put(byteArray, byteArrayOffset, n);
        return n;
    }

    @Override
    public synchronized int read(int memoryOffset, byte[] byteArray, int byteArrayOffset, int count) {
        checkOpen();
        int n = Math.min(Math.max(0, mSize - memoryOffset), count);
        check(memoryOffset, byteArray.length, byteArrayOffset, n);
        mBuffer.position(memoryOffset);
        mBuffer.get(byteArray, byteArrayOffset, n);
        return n;
    }

    @Override
    public synchronized byte read(int offset) {
        checkOpen();
        if (offset < 0 || offset >= mSize) {
            throw new IllegalArgumentException("offset " + offset + " out of 0.." + mSize);
        }
        return mBuffer.get(offset);
    }

    @Override
    public void copy(int offset, MemoryChunk other, int otherOffset, int count) {
        if (other.getUniqueId() == getUniqueId()) {
            throw new IllegalArgumentException("copy to the same chunk");
        }
        // lock in a fixed order so two copies between the same chunks cannot deadlock
        MemoryChunk first = other.getUniqueId() < getUniqueId() ? other : this;
        MemoryChunk second = first == this ? other : this;
        synchronized (first) {
            synchronized (second) {
                byte[] bytes = new byte[count];
                int n = read(offset, bytes, 0, count);
                other.write(otherOffset, bytes, 0, n);
            }
        }
    }

    @Override
    public long getNativePtr() {
        throw new UnsupportedOperationException("no native pointer for a Java buffer");
    }

    @Override
    public synchronized ByteBuffer getByteBuffer() {
        return mBuffer;
    }

    @Override
    public long getUniqueId() {
        return mId;
    }

    private void checkOpen() {
        if (mBuffer == null) {
            throw new IllegalStateException("chunk closed");
        }
    }

    private void check(int memoryOffset, int arrayLength, int arrayOffset, int count) {
        if (count < 0 || memoryOffset < 0 || arrayOffset < 0 || arrayOffset + count > arrayLength
                || memoryOffset + count > mSize) {
            throw new IllegalArgumentException("bad range");
        }
    }
}
