/*
 * Relay thread that passes recorded byte buffers from callers to an EncoderThread through a queue
 * holding at most 16 buffers, so the thread that produces the data never blocks on the encoder.
 * putData is ignored until start has run. stopRunning ends the loop, and whatever is still queued
 * is handed to the encoder before the thread exits.
 */
package com.ximalaya.chitchat.fragment.room.record;

import java.util.concurrent.LinkedBlockingQueue;

public class WriteThread extends Thread {

    private final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>(16);

    private EncoderThread mEncoderThread = null;

    private boolean isRunning = false;

    public WriteThread(EncoderThread encoderThread) {
        mEncoderThread = encoderThread;
    }

    public void putData(byte[] data) {
        if (!isRunning) {
            return;
        }
        try {
            // offer does not block; when all 16 slots are full, the buffer is dropped.
            queue.offer(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void start() {
        isRunning = true;
        super.start();
    }

    @Override
    public void run() {
        while (isRunning) {
            try {
                if (mEncoderThread != null) {
                    // take blocks until data arrives; the interrupt sent by stopRunning wakes it,
                    // and the caught exception lets the loop test isRunning again.
                    byte[] data = queue.take();
                    mEncoderThread.putData(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        byte[] remaining;
        try {
            // Drains buffers left after stopping, so data already queued still reaches the
            // encoder.
            while (mEncoderThread != null && (remaining = queue.poll()) != null) {
                mEncoderThread.putData(remaining);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopRunning() {
        isRunning = false;
        interrupt();
    }
}
