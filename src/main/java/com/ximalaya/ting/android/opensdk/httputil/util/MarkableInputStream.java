package com.ximalaya.ting.android.opensdk.httputil.util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream that can go back to positions saved before: {@link #savePosition(int)} gives a
 * mark, {@link #reset(long)} returns to it (within the read limit given). Used to peek at an
 * image's header and then read the image from the start.
 */
public class MarkableInputStream extends InputStream {
    private static final int DEFAULT_BUFFER_SIZE = 4096;

    private final InputStream in;
    private long offset;
    private long reset;
    private long limit;
    private long defaultMark = -1;
    private boolean allowExpire = true;

    public MarkableInputStream(InputStream in) {
        if (!in.markSupported()) {
            in = new BufferedInputStream(in, DEFAULT_BUFFER_SIZE);
        }
        this.in = in;
    }

    @Override
    public void mark(int readLimit) {
        defaultMark = savePosition(readLimit);
    }

    /** A mark of the current position, valid while at most readLimit bytes are read past it. */
    public long savePosition(int readLimit) {
        long offsetLimit = offset + readLimit;
        if (limit < offsetLimit) {
            setLimit(offsetLimit);
        }
        return offset;
    }

    /** With false, marks stay valid beyond their read limit (the stream keeps growing its buffer). */
    public void allowMarksToExpire(boolean allowMarksToExpire) {
        this.allowExpire = allowMarksToExpire;
    }

    private void setLimit(long limit) {
        try {
            if (reset < offset && offset <= this.limit) {
                in.reset();
                in.mark((int) (limit - reset));
                skip(reset, offset);
            } else {
                reset = offset;
                in.mark((int) (limit - offset));
            }
            this.limit = limit;
        } catch (IOException e) {
            throw new IllegalStateException("Unable to mark: " + e);
        }
    }

    @Override
    public void reset() throws IOException {
        reset(defaultMark);
    }

    /** Goes back to a mark got from savePosition. */
    public void reset(long token) throws IOException {
        if (offset > limit || token < reset) {
            throw new IOException("Cannot reset");
        }
        in.reset();
        skip(reset, token);
        offset = token;
    }

    private void skip(long current, long target) throws IOException {
        while (current < target) {
            long skipped = in.skip(target - current);
            if (skipped == 0) {
                if (read() == -1) {
                    break;
                } else {
                    skipped = 1;
                }
            }
            current += skipped;
        }
    }

    private void growIfNeeded(long needed) {
        if (!allowExpire && offset + needed > limit) {
            setLimit(limit + Math.max(needed, DEFAULT_BUFFER_SIZE) * 2);
        }
    }

    @Override
    public int read() throws IOException {
        growIfNeeded(1);
        int result = in.read();
        if (result != -1) {
            offset++;
        }
        return result;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read(byte[] buffer, int offsetInBuffer, int length) throws IOException {
        growIfNeeded(length);
        int count = in.read(buffer, offsetInBuffer, length);
        if (count != -1) {
            offset += count;
        }
        return count;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        growIfNeeded(byteCount);
        long skipped = in.skip(byteCount);
        offset += skipped;
        return skipped;
    }

    @Override
    public int available() throws IOException {
        return in.available();
    }

    @Override
    public void close() throws IOException {
        in.close();
    }

    @Override
    public boolean markSupported() {
        return in.markSupported();
    }
}
