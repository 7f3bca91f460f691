// Stand-in for the loading helper of the app's rastermill copy (android.support.rastermill, not
// served): decodes a stream or file into a FrameSequenceDrawable off the main thread and delivers
// it (or null on failure) to LoadCallback on the main thread.
package android.support.rastermill;

import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Helper {
    public interface LoadCallback {
        void onLoaded(FrameSequenceDrawable drawable);
    }

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Helper() {
    }

    public static void fromStream(final InputStream stream, final LoadCallback callback) {
        EXECUTOR.execute(() -> {
            FrameSequenceDrawable drawable = null;
            try {
                FrameSequence fs = FrameSequence.decodeStream(stream);
                if (fs != null) {
                    drawable = new FrameSequenceDrawable(fs);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                try {
                    stream.close();
                } catch (IOException ignored) {
                    // nothing to do
                }
            }
            final FrameSequenceDrawable result = drawable;
            if (callback != null) {
                MAIN.post(() -> callback.onLoaded(result));
            }
        });
    }

    public static void fromPath(final String path, final LoadCallback callback) {
        try {
            fromStream(new FileInputStream(path), callback);
        } catch (IOException e) {
            if (callback != null) {
                MAIN.post(() -> callback.onLoaded(null));
            }
        }
    }
}
