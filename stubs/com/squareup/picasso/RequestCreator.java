// Stand-in for the app's Picasso fork, which no registry serves.
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/** Builds one image request and starts it with into(), fetch() or get(). */
public class RequestCreator {
    private static final AtomicLong SEQUENCE = new AtomicLong();

    private final Picasso picasso;
    final Uri uri;
    final int resourceId;
    int targetWidth;
    int targetHeight;
    boolean centerCrop;
    boolean centerInside;
    boolean onlyScaleDown;
    boolean fit;
    boolean noFade;
    Bitmap.Config config;
    int placeholderResId;
    int errorResId;
    Object tag;
    Picasso.Priority priority = Picasso.Priority.NORMAL;
    final List<Transformation> transformations = new ArrayList<>();

    RequestCreator(Picasso picasso, Uri uri, int resourceId) {
        this.picasso = picasso;
        this.uri = uri;
        this.resourceId = resourceId;
    }

    public RequestCreator resize(int targetWidth, int targetHeight) {
        if (targetWidth < 0 || targetHeight < 0) {
            throw new IllegalArgumentException("Width and height must be positive number or 0.");
        }
        if (targetWidth == 0 && targetHeight == 0) {
            throw new IllegalArgumentException("At least one dimension has to be positive number.");
        }
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        return this;
    }

    public RequestCreator centerCrop() {
        // This stub accepts centerCrop without a resize to a positive width and height, and a
        // later centerInside() simply replaces it; Picasso throws IllegalStateException in both
        // cases.
        centerCrop = true;
        centerInside = false;
        return this;
    }

    public RequestCreator centerInside() {
        centerInside = true;
        centerCrop = false;
        return this;
    }

    public RequestCreator onlyScaleDown() {
        onlyScaleDown = true;
        return this;
    }

    /** Resizes to the ImageView's size, as measured when into(ImageView) is called. */
    public RequestCreator fit() {
        // Here fit() can be combined with resize() and is ignored by get() and fetch(); Picasso
        // throws IllegalStateException for each of these.
        fit = true;
        return this;
    }

    public RequestCreator noFade() {
        noFade = true;
        return this;
    }

    public RequestCreator config(Bitmap.Config config) {
        this.config = config;
        return this;
    }

    public RequestCreator placeholder(int placeholderResId) {
        if (placeholderResId == 0) {
            throw new IllegalArgumentException("Placeholder image resource invalid.");
        }
        this.placeholderResId = placeholderResId;
        return this;
    }

    public RequestCreator error(int errorResId) {
        if (errorResId == 0) {
            throw new IllegalArgumentException("Error image resource invalid.");
        }
        this.errorResId = errorResId;
        return this;
    }

    public RequestCreator tag(Object tag) {
        if (tag == null) {
            throw new IllegalArgumentException("Tag invalid.");
        }
        // A second tag replaces the first in this stub; Picasso throws IllegalStateException when
        // a tag is already set.
        this.tag = tag;
        return this;
    }

    public RequestCreator priority(Picasso.Priority priority) {
        if (priority == null) {
            throw new IllegalArgumentException("Priority invalid.");
        }
        // A second priority replaces the first in this stub; Picasso throws IllegalStateException
        // when a priority is already set.
        this.priority = priority;
        return this;
    }

    public RequestCreator transform(Transformation transformation) {
        if (transformation == null) {
            throw new IllegalArgumentException("Transformation must not be null.");
        }
        if (transformation.key() == null) {
            throw new IllegalArgumentException("Transformation key must not be null.");
        }
        transformations.add(transformation);
        return this;
    }

    /** Loads synchronously; not allowed on the main thread. Returns null when there is no source. */
    public Bitmap get() throws IOException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Method call should not happen from the main thread.");
        }
        if (uri == null && resourceId == 0) {
            return null;
        }
        Bitmap cached = picasso.quickMemoryCacheCheck(key());
        if (cached != null) {
            return cached;
        }
        try {
            return load().bitmap;
        } catch (IOException | RuntimeException e) {
            picasso.notifyFailed(uri, e);
            throw e;
        }
    }

    /** Loads into the memory cache only. */
    public void fetch(final Callback callback) {
        if (uri == null && resourceId == 0) {
            return;
        }
        final String key = key();
        if (picasso.quickMemoryCacheCheck(key) != null) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        // The fetch keeps the request's priority, NORMAL unless set; Picasso lowers an unset
        // priority to LOW for fetches.
        submit(null, key, new Delivery() {
            @Override
            public void loaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void failed() {
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    public void into(ImageView target) {
        into(target, null);
    }

    public void into(final ImageView target, final Callback callback) {
        if (target == null) {
            throw new IllegalArgumentException("Target must not be null.");
        }
        if (uri == null && resourceId == 0) {
            forget(target);
            target.setImageDrawable(drawable(placeholderResId));
            return;
        }
        // A view that has not been measured yet makes this stub load at the source size; Picasso
        // instead defers the request until the view has been laid out.
        if (fit && target.getWidth() > 0 && target.getHeight() > 0) {
            targetWidth = target.getWidth();
            targetHeight = target.getHeight();
        }
        String key = key();
        Bitmap cached = picasso.quickMemoryCacheCheck(key);
        if (cached != null) {
            forget(target);
            target.setImageBitmap(cached);
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        target.setImageDrawable(drawable(placeholderResId));
        submit(target, key, new Delivery() {
            @Override
            public void loaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                target.setImageBitmap(bitmap);
                if (!noFade && from != Picasso.LoadedFrom.MEMORY) {
                    // The fade here animates the whole view in from transparent; Picasso instead
                    // draws the new bitmap fading in over the placeholder.
                    AlphaAnimation fade = new AlphaAnimation(0f, 1f);
                    fade.setDuration(200);
                    target.startAnimation(fade);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void failed() {
                if (errorResId != 0) {
                    target.setImageDrawable(drawable(errorResId));
                }
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    public void into(final Target target) {
        if (target == null) {
            throw new IllegalArgumentException("Target must not be null.");
        }
        if (uri == null && resourceId == 0) {
            forget(target);
            target.onPrepareLoad(drawable(placeholderResId));
            return;
        }
        String key = key();
        Bitmap cached = picasso.quickMemoryCacheCheck(key);
        if (cached != null) {
            forget(target);
            target.onBitmapLoaded(cached, Picasso.LoadedFrom.MEMORY);
            return;
        }
        target.onPrepareLoad(drawable(placeholderResId));
        // The delivery holds the Target strongly until the result is posted, so this stub always
        // reaches it; Picasso holds Targets only weakly, so one with no other reference can be
        // collected before it is called.
        submit(target, key, new Delivery() {
            @Override
            public void loaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                target.onBitmapLoaded(bitmap, from);
            }

            @Override
            public void failed() {
                target.onBitmapFailed(drawable(errorResId));
            }
        });
    }

    private interface Delivery {
        void loaded(Bitmap bitmap, Picasso.LoadedFrom from);

        void failed();
    }

    private void forget(Object target) {
        synchronized (picasso.targetRequests) {
            picasso.targetRequests.remove(target);
        }
    }

    /** Queues the load; the result goes to the delivery on the main thread if this request is
     * still the target's latest one. */
    private void submit(final Object target, final String key, final Delivery delivery) {
        if (picasso.shutdown) {
            return;
        }
        if (target != null) {
            synchronized (picasso.targetRequests) {
                picasso.targetRequests.put(target, this);
            }
        }
        picasso.executor.execute(new Job(priority, SEQUENCE.incrementAndGet()) {
            @Override
            public void run() {
                Result result = null;
                Exception error = null;
                try {
                    result = load();
                    picasso.cache.set(key, result.bitmap);
                } catch (Throwable t) {
                    // Decoding can run out of memory; that is reported as a failed load too.
                    error = t instanceof Exception ? (Exception) t : new Exception(t);
                }
                final Result finalResult = result;
                final Exception finalError = error;
                picasso.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (picasso.shutdown) {
                            return;
                        }
                        if (target != null) {
                            synchronized (picasso.targetRequests) {
                                if (picasso.targetRequests.get(target) != RequestCreator.this) {
                                    return;
                                }
                                picasso.targetRequests.remove(target);
                            }
                        }
                        if (finalResult != null) {
                            delivery.loaded(finalResult.bitmap, finalResult.from);
                        } else {
                            picasso.notifyFailed(uri, finalError);
                            delivery.failed();
                        }
                    }
                });
            }
        });
    }

    private abstract static class Job implements Runnable, Comparable<Job> {
        final Picasso.Priority priority;
        final long sequence;

        Job(Picasso.Priority priority, long sequence) {
            this.priority = priority;
            this.sequence = sequence;
        }

        @Override
        public int compareTo(Job other) {
            int byPriority = other.priority.ordinal() - priority.ordinal();
            return byPriority != 0 ? byPriority : Long.compare(sequence, other.sequence);
        }
    }

    static final class Result {
        final Bitmap bitmap;
        final Picasso.LoadedFrom from;

        Result(Bitmap bitmap, Picasso.LoadedFrom from) {
            this.bitmap = bitmap;
            this.from = from;
        }
    }

    /** Reads, decodes, sizes and transforms (in order) on the calling thread. */
    Result load() throws IOException {
        Picasso.Source source = picasso.open(this);
        Bitmap bitmap = resized(picasso.decode(this, source));
        for (Transformation transformation : transformations) {
            Bitmap next = transformation.transform(bitmap);
            if (next == null) {
                throw new IOException("Transformation " + transformation.key() + " returned null.");
            }
            bitmap = next;
        }
        return new Result(bitmap, source.from);
    }

    private Bitmap resized(Bitmap source) {
        int inWidth = source.getWidth();
        int inHeight = source.getHeight();
        int tw = targetWidth;
        int th = targetHeight;
        if (tw == 0 && th == 0) {
            return source;
        }
        boolean larger = (tw != 0 && inWidth > tw) || (th != 0 && inHeight > th);
        if (onlyScaleDown && !larger) {
            return source;
        }
        int x = 0;
        int y = 0;
        int width = inWidth;
        int height = inHeight;
        float scaleX;
        float scaleY;
        if (centerCrop && tw > 0 && th > 0) {
            float scale = Math.max(tw / (float) inWidth, th / (float) inHeight);
            if (onlyScaleDown) {
                scale = Math.min(1f, scale);
            }
            width = Math.max(1, Math.min(inWidth, Math.round(tw / scale)));
            height = Math.max(1, Math.min(inHeight, Math.round(th / scale)));
            x = (inWidth - width) / 2;
            y = (inHeight - height) / 2;
            scaleX = scaleY = scale;
        } else if (centerInside) {
            float sx = tw > 0 ? tw / (float) inWidth : Float.MAX_VALUE;
            float sy = th > 0 ? th / (float) inHeight : Float.MAX_VALUE;
            scaleX = scaleY = Math.min(sx, sy);
        } else {
            scaleX = tw > 0 ? tw / (float) inWidth : th / (float) inHeight;
            scaleY = th > 0 ? th / (float) inHeight : scaleX;
        }
        if (onlyScaleDown) {
            scaleX = Math.min(1f, scaleX);
            scaleY = Math.min(1f, scaleY);
        }
        if (x == 0 && y == 0 && width == inWidth && height == inHeight && scaleX == 1f && scaleY == 1f) {
            return source;
        }
        Matrix matrix = new Matrix();
        matrix.preScale(scaleX, scaleY);
        Bitmap result = Bitmap.createBitmap(source, x, y, width, height, matrix, true);
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @SuppressWarnings("deprecation")
    private Drawable drawable(int resId) {
        return resId != 0 ? picasso.context.getResources().getDrawable(resId) : null;
    }

    /** Memory-cache key: the source, then one line per size option and transformation. */
    String key() {
        StringBuilder builder = new StringBuilder();
        builder.append(uri != null ? uri.toString() : Integer.toString(resourceId)).append(Picasso.KEY_SEPARATOR);
        if (targetWidth != 0 || targetHeight != 0) {
            builder.append("resize:").append(targetWidth).append('x').append(targetHeight)
                    .append(Picasso.KEY_SEPARATOR);
        }
        if (centerCrop) {
            builder.append("centerCrop").append(Picasso.KEY_SEPARATOR);
        } else if (centerInside) {
            builder.append("centerInside").append(Picasso.KEY_SEPARATOR);
        }
        if (onlyScaleDown) {
            builder.append("onlyScaleDown").append(Picasso.KEY_SEPARATOR);
        }
        if (config != null) {
            builder.append("config:").append(config).append(Picasso.KEY_SEPARATOR);
        }
        for (Transformation transformation : transformations) {
            builder.append(transformation.key()).append(Picasso.KEY_SEPARATOR);
        }
        return builder.toString();
    }
}
