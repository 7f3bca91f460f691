package com.ximalaya.ting.android.live.common.lib.utils;

/**
 * Helper for statically managing a pool of objects. These can help with performance
 * by pre-allocating space or re-using objects.
 */
public class Pools {

    // Not instantiable.
    private Pools() { }

    /**
     * Interface for managing a pool of objects.
     *
     * @param <T> The pooled type.
     */
    public interface Pool<T> {

        /**
         * @return An instance from the pool if such, null otherwise.
         */
        T acquire();

        /**
         * Release an instance to the pool.
         *
         * @param instance The instance to release.
         * @return Whether the instance was put in the pool.
         * @throws IllegalStateException If the instance is already in the pool.
         */
        boolean release(T instance);
    }

    /**
     * Simple (non-synchronized) pool of objects.
     *
     * @param <T> The pooled type.
     */
    public static class SimplePool<T> implements androidx.core.util.Pools.Pool<T> {
        /**
         * Slots 0 to mPoolSize-1 hold pooled instances and the slots above are null. The pool acts
         * as a stack, so the last released is the first acquired.
         */
        private final Object[] mPool;

        private int mPoolSize;

        /**
         * Creates a new instance.
         *
         * @param maxPoolSize The max pool size.
         * @throws IllegalArgumentException If the max pool size is not greater than zero.
         */
        public SimplePool(int maxPoolSize) {
            // A zero or negative size is rejected, because the array needs at least one slot.
            if (maxPoolSize <= 0) {
                throw new IllegalArgumentException("The max pool size must be > 0");
            }
            mPool = new Object[maxPoolSize];
        }

        @Override
        @SuppressWarnings("unchecked")
        public T acquire() {
            if (mPoolSize > 0) {
                final int lastPooledIndex = mPoolSize - 1;
                T instance = (T) mPool[lastPooledIndex];
                // Clearing the slot stops the pool from holding a reference to an instance it has
                // handed out.
                mPool[lastPooledIndex] = null;
                mPoolSize--;
                return instance;
            }
            return null;
        }

        @Override
        public boolean release(T instance) {
            // Identity check, linear in pool size. Releasing the same instance twice throws, so
            // two acquirers never share one object.
            if (isInPool(instance)) {
                throw new IllegalStateException("Already in the pool!");
            }
            // When full, the instance is not stored and false is returned.
            if (mPoolSize < mPool.length) {
                mPool[mPoolSize] = instance;
                mPoolSize++;
                return true;
            }
            return false;
        }

        private boolean isInPool(T instance) {
            for (int i = 0; i < mPoolSize; i++) {
                if (mPool[i] == instance) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Returns the backing array itself, so writes to it change the pool.
         */
        public Object[] getPool() {
            return mPool;
        }

        public int getPoolSize() {
            return mPoolSize;
        }

        public int getPoolLength() {
            return mPool.length;
        }

        /**
         * When full, the next release returns false.
         */
        public boolean isPoolFull() {
            return getPoolSize() == getPoolLength();
        }
    }

    /**
     * Synchronized pool of objects.
     *
     * @param <T> The pooled type.
     */
    public static class SynchronizedPool<T> extends androidx.core.util.Pools.SimplePool<T> {
        /**
         * Extends androidx.core.util.Pools.SimplePool, not the SimplePool above. One private lock
         * guards both acquire and release.
         */
        private final Object mLock = new Object();

        /**
         * Creates a new instance.
         *
         * @param maxPoolSize The max pool size.
         */
        public SynchronizedPool(int maxPoolSize) {
            super(maxPoolSize);
        }

        @Override
        public T acquire() {
            synchronized (mLock) {
                return super.acquire();
            }
        }

        @Override
        public boolean release(T element) {
            synchronized (mLock) {
                return super.release(element);
            }
        }
    }

}
