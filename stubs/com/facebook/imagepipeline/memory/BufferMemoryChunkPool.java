package com.facebook.imagepipeline.memory;

import com.facebook.common.memory.MemoryTrimmableRegistry;

/**
 * Stand-in for Fresco's memory-type-java module (com.facebook.fresco:memory-type-java, not in the local Maven
 * repository): the pool of Java heap buffers that PoolFactory looks up by name for memory chunk type 1, which
 * MainApplicationInit sets. Without it Fresco.initialize fails and no drawee view can be built.
 */
public class BufferMemoryChunkPool extends MemoryChunkPool {

    public BufferMemoryChunkPool(MemoryTrimmableRegistry memoryTrimmableRegistry, PoolParams poolParams,
            PoolStatsTracker bufferMemoryChunkPoolStatsTracker) {
        super(memoryTrimmableRegistry, poolParams, bufferMemoryChunkPoolStatsTracker);
    }

    @Override
    protected BufferMemoryChunk alloc(int bucketedSize) {
        return new BufferMemoryChunk(bucketedSize);
    }
}
