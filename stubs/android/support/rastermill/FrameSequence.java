// Stand-in for AOSP rastermill (android.support.rastermill, a native GIF/WebP frame decoder that
// no registry serves). Decodes with android.graphics instead: animated GIFs through
// android.graphics.Movie (frame count read from the GIF block structure), anything else
// BitmapFactory can read (PNG, JPEG, static WebP) as a single frame.
package android.support.rastermill;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FrameSequence {
    private final int width;
    private final int height;
    private final int frameCount;
    private final int durationMs;
    private final Movie movie;
    private final Bitmap still;

    private FrameSequence(int width, int height, int frameCount, int durationMs, Movie movie, Bitmap still) {
        this.width = width;
        this.height = height;
        this.frameCount = frameCount;
        this.durationMs = durationMs;
        this.movie = movie;
        this.still = still;
    }

    public static FrameSequence decodeStream(InputStream stream) {
        if (stream == null) {
            throw new IllegalArgumentException("stream is null");
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[16 * 1024];
            int n;
            while ((n = stream.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return decodeByteArray(out.toByteArray());
        } catch (IOException e) {
            return null;
        }
    }

    public static FrameSequence decodeByteArray(byte[] data) {
        return decodeByteArray(data, 0, data.length);
    }

    public static FrameSequence decodeByteArray(byte[] data, int offset, int length) {
        if (data == null) {
            throw new IllegalArgumentException("data is null");
        }
        int gifFrames = countGifFrames(data, offset, length);
        if (gifFrames > 1) {
            Movie movie = Movie.decodeByteArray(data, offset, length);
            if (movie != null && movie.width() > 0 && movie.height() > 0) {
                return new FrameSequence(movie.width(), movie.height(), gifFrames, Math.max(movie.duration(), 0), movie, null);
            }
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, offset, length);
        if (bitmap == null) {
            return null;
        }
        return new FrameSequence(bitmap.getWidth(), bitmap.getHeight(), 1, 0, null, bitmap);
    }

    /** Number of image descriptors in a GIF, or 0 if the data is not a GIF. */
    private static int countGifFrames(byte[] d, int off, int len) {
        int end = off + len;
        if (len < 13 || d[off] != 'G' || d[off + 1] != 'I' || d[off + 2] != 'F') {
            return 0;
        }
        int p = off + 10;
        int flags = d[p] & 0xFF;
        p += 3;
        if ((flags & 0x80) != 0) {
            p += 3 * (1 << ((flags & 7) + 1));
        }
        int frames = 0;
        while (p < end) {
            int b = d[p++] & 0xFF;
            if (b == 0x3B) {
                break;
            } else if (b == 0x21) {
                p++;
                p = skipSubBlocks(d, p, end);
            } else if (b == 0x2C) {
                frames++;
                if (p + 9 > end) {
                    break;
                }
                int f = d[p + 8] & 0xFF;
                p += 9;
                if ((f & 0x80) != 0) {
                    p += 3 * (1 << ((f & 7) + 1));
                }
                p++;
                p = skipSubBlocks(d, p, end);
            } else {
                break;
            }
        }
        return frames;
    }

    private static int skipSubBlocks(byte[] d, int p, int end) {
        while (p < end) {
            int size = d[p++] & 0xFF;
            if (size == 0) {
                break;
            }
            p += size;
        }
        return p;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isOpaque() {
        // Always false in this stub, whereas rastermill reports whether the decoded image is
        // opaque.
        return false;
    }

    public int getFrameCount() {
        return frameCount;
    }

    /** Total duration of one loop in ms (0 for a single frame). */
    public int getDuration() {
        return durationMs;
    }

    public int getDefaultLoopCount() {
        // Always 0 in this stub, so FrameSequenceDrawable's LOOP_DEFAULT plays forever, whereas
        // rastermill returns the loop count stored in the image.
        return 0;
    }

    /** Draws the frame shown at timeMs (within one loop) onto the canvas. */
    void drawAt(Canvas canvas, int timeMs) {
        if (movie != null) {
            movie.setTime(durationMs > 0 ? timeMs % durationMs : 0);
            movie.draw(canvas, 0, 0);
        } else if (still != null) {
            canvas.drawBitmap(still, 0, 0, null);
        }
    }

    public Bitmap getFrameBitmap(int timeMs) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawAt(new Canvas(bitmap), timeMs);
        return bitmap;
    }
}
