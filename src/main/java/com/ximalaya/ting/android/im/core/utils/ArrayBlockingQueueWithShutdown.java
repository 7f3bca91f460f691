/*
 * Guards an ArrayDeque with one ReentrantLock and two conditions. Putters wait on notFull while
 * the deque holds capacity items. Takers wait on notEmpty while it is empty. Every shutdown wakes
 * all waiters on both conditions so each can check the flag again.
 */
package com.ximalaya.ting.android.im.core.utils;

import java.util.ArrayDeque;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A bounded blocking queue that can be shut down. After shutdown() a blocked or later put/take
 * throws InterruptedException (take still hands out what is left first); start() opens it again.
 */
public class ArrayBlockingQueueWithShutdown<E> {

    private final ArrayDeque<E> items;
    private final int capacity;
    private final ReentrantLock lock;
    private final Condition notEmpty;
    private final Condition notFull;
    /**
     * Volatile so that isShutdown() can read it without taking the lock.
     */
    private volatile boolean isShutdown = false;

    public ArrayBlockingQueueWithShutdown(int capacity, boolean fair) {
        if (capacity <= 0) {
            throw new IllegalArgumentException("capacity must be positive");
        }
        this.capacity = capacity;
        this.items = new ArrayDeque<E>(capacity);
        this.lock = new ReentrantLock(fair);
        this.notEmpty = lock.newCondition();
        this.notFull = lock.newCondition();
    }

    public void shutdown() {
        lock.lock();
        try {
            isShutdown = true;
            // Uses signalAll, not signal, so that every blocked put and take wakes up and throws.
            notEmpty.signalAll();
            notFull.signalAll();
        } finally {
            lock.unlock();
        }
    }

    public void start() {
        lock.lock();
        try {
            // No signal here, because threads that were waiting have already left by throwing.
            isShutdown = false;
        } finally {
            lock.unlock();
        }
    }

    public boolean isShutdown() {
        return isShutdown;
    }

    public void put(E e) throws InterruptedException {
        if (e == null) {
            throw new NullPointerException();
        }
        // Uses lockInterruptibly, so a thread interrupted while waiting for the lock gives up with
        // InterruptedException.
        lock.lockInterruptibly();
        try {
            while (items.size() >= capacity && !isShutdown) {
                notFull.await();
            }
            // Refuses the item after shutdown even when there is room.
            if (isShutdown) {
                throw new InterruptedException("Queue is shut down");
            }
            items.addLast(e);
            notEmpty.signal();
        } finally {
            lock.unlock();
        }
    }


    public E take() throws InterruptedException {
        lock.lockInterruptibly();
        try {
            while (items.isEmpty() && !isShutdown) {
                notEmpty.await();
            }
            // Tests emptiness, not the flag, so items left over are still handed out after
            // shutdown. For example, with 2 items left, two takes return them and the third
            // throws.
            if (items.isEmpty()) {
                throw new InterruptedException("Queue is shut down");
            }
            E e = items.pollFirst();
            // Exactly one slot has freed up, so waking one putter is enough.
            notFull.signal();
            return e;
        } finally {
            lock.unlock();
        }
    }


    /** Removes and returns the head, or null when empty; never blocks. */
    public E remove() {
        lock.lock();
        try {
            E e = items.pollFirst();
            if (e != null) {
                notFull.signal();
            }
            return e;
        } finally {
            lock.unlock();
        }
    }

    public boolean isEmpty() {
        lock.lock();
        try {
            return items.isEmpty();
        } finally {
            lock.unlock();
        }
    }


    public void clear() {
        lock.lock();
        try {
            items.clear();
            // Many slots can free up at once, so all waiting putters are woken.
            notFull.signalAll();
        } finally {
            lock.unlock();
        }
    }
}
