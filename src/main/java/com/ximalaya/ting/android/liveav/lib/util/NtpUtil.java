package com.ximalaya.ting.android.liveav.lib.util;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Network time for the stream delay measurements: correctTime asks an NTP server (SNTP, RFC 4330)
 * once in the background; afterwards getCurrentTimeMillis gives the corrected time, and
 * isTimeCorrect says whether a correction has been made. The code names no time server: the system property
 * "ntp.host" sets one, and without it the time is asked of this machine.
 */
public class NtpUtil {
    private static final String NTP_HOST = System.getProperty("ntp.host", "localhost");
    private static final int NTP_PORT = 123;
    private static final int TIMEOUT_MS = 5000;
    /**
     * Seconds from 1900-01-01 (NTP epoch) to 1970-01-01.
     */
    private static final long OFFSET_1900_TO_1970 = 2208988800L;

    private static final NtpUtil sInstance = new NtpUtil();

    private volatile boolean mTimeCorrect;
    private volatile long mOffsetMillis;
    private volatile boolean mCorrecting;

    public static NtpUtil getInstance() {
        return sInstance;
    }

    public boolean isTimeCorrect() {
        return mTimeCorrect;
    }

    public void setTimeCorrect(boolean timeCorrect) {
        mTimeCorrect = timeCorrect;
    }

    /**
     * The local time corrected by the last NTP answer; the local time before any.
     */
    public long getCurrentTimeMillis() {
        return System.currentTimeMillis() + mOffsetMillis;
    }

    /**
     * Asks the NTP server in the background; a failure leaves the time uncorrected.
     */
    public void correctTime() {
        if (mCorrecting) {
            return;
        }
        mCorrecting = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Long offset = requestOffset();
                    if (offset != null) {
                        mOffsetMillis = offset;
                        mTimeCorrect = true;
                    }
                } finally {
                    mCorrecting = false;
                }
            }
        }, "NtpUtil");
        thread.setDaemon(true);
        thread.start();
    }

    private Long requestOffset() {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(TIMEOUT_MS);
            byte[] buffer = new byte[48];
            buffer[0] = 0x1B; // LI 0, version 3, mode 3 (client)
            long requestTime = System.currentTimeMillis();
            long requestTicks = SystemClock.elapsedRealtime();
            writeTimestamp(buffer, 40, requestTime);
            InetAddress address = InetAddress.getByName(NTP_HOST);
            socket.send(new DatagramPacket(buffer, buffer.length, address, NTP_PORT));
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTime = requestTime + (SystemClock.elapsedRealtime() - requestTicks);
            long originateTime = readTimestamp(buffer, 24);
            long receiveTime = readTimestamp(buffer, 32);
            long transmitTime = readTimestamp(buffer, 40);
            if (transmitTime == 0) {
                return null;
            }
            return ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2;
        } catch (Exception e) {
            return null;
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    private static long readTimestamp(byte[] buffer, int offset) {
        long seconds = read32(buffer, offset);
        long fraction = read32(buffer, offset + 4);
        if (seconds == 0 && fraction == 0) {
            return 0;
        }
        return (seconds - OFFSET_1900_TO_1970) * 1000 + (fraction * 1000L) / 0x100000000L;
    }

    private static long read32(byte[] buffer, int offset) {
        return ((long) (buffer[offset] & 0xFF) << 24) | ((buffer[offset + 1] & 0xFF) << 16)
                | ((buffer[offset + 2] & 0xFF) << 8) | (buffer[offset + 3] & 0xFF);
    }

    private static void writeTimestamp(byte[] buffer, int offset, long time) {
        long seconds = time / 1000L;
        long millis = time - seconds * 1000L;
        seconds += OFFSET_1900_TO_1970;
        buffer[offset++] = (byte) (seconds >> 24);
        buffer[offset++] = (byte) (seconds >> 16);
        buffer[offset++] = (byte) (seconds >> 8);
        buffer[offset++] = (byte) seconds;
        long fraction = millis * 0x100000000L / 1000L;
        buffer[offset++] = (byte) (fraction >> 24);
        buffer[offset++] = (byte) (fraction >> 16);
        buffer[offset++] = (byte) (fraction >> 8);
        buffer[offset] = (byte) (fraction);
    }
}
