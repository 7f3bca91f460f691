package com.ximalaya.ting.android.host.view.richtext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.lang.ref.WeakReference;

/**
 * Shows rich text (HTML) in a TextView with clickable links:
 * RichText.from(ctx, html).needFromHtml(true).removeOldURLSpan(true).async(true).urlClick(l).into(tv).
 * Links become CallableURLSpans, so the listener decides first; text that is not HTML is shown as it is.
 * Pictures of HTML text are fetched only when parsing off the main thread (async).
 */
public class RichText {
    private final Context mContext;
    private final String mSource;
    private boolean mFromHtml = true;
    private boolean mRemoveOldURLSpan;
    private boolean mAsync;
    private boolean mLoadSmall;
    private OnURLClickListener mUrlClickListener;

    private RichText(Context context, String source) {
        mContext = context;
        mSource = source == null ? "" : source;
    }

    public static RichText from(Context context, String source) {
        return new RichText(context, source);
    }

    /** Whether the source is HTML (the default) or plain text. */
    public RichText needFromHtml(boolean fromHtml) {
        mFromHtml = fromHtml;
        return this;
    }

    /** Replace the links the text already has with ones that ask the url listener first. */
    public RichText removeOldURLSpan(boolean remove) {
        mRemoveOldURLSpan = remove;
        return this;
    }

    /** Parse off the main thread and set the text when done. */
    public RichText async(boolean async) {
        mAsync = async;
        return this;
    }

    /** On a metered (mobile) network: pictures are fetched at half the screen width at most. */
    public RichText setIsloadSmail(boolean loadSmall) {
        mLoadSmall = loadSmall;
        return this;
    }

    public RichText urlClick(OnURLClickListener listener) {
        mUrlClickListener = listener;
        return this;
    }

    public void into(TextView textView) {
        if (textView == null) {
            return;
        }
        if (!mAsync) {
            show(textView, parse());
            return;
        }
        final WeakReference<TextView> ref = new WeakReference<>(textView);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final CharSequence text = parse();
                TextView view = ref.get();
                if (view != null) {
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            TextView target = ref.get();
                            if (target != null) {
                                show(target, text);
                            }
                        }
                    });
                }
            }
        }, "RichText").start();
    }

    private void show(TextView textView, CharSequence text) {
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @SuppressWarnings("deprecation")
    private CharSequence parse() {
        CharSequence text;
        if (mFromHtml) {
            // Fetching a picture blocks, so it is done only on the async parsing thread.
            Html.ImageGetter imageGetter = mAsync ? this::loadImage : null;
            Spanned spanned = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? Html.fromHtml(mSource, Html.FROM_HTML_MODE_LEGACY, imageGetter, null)
                    : Html.fromHtml(mSource, imageGetter, null);
            text = spanned;
        } else {
            text = mSource;
        }
        if (!(text instanceof Spanned)) {
            return text;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        URLSpan[] spans = builder.getSpans(0, builder.length(), URLSpan.class);
        for (URLSpan span : spans) {
            if (span instanceof CallableURLSpan) {
                continue;
            }
            if (!mRemoveOldURLSpan && mUrlClickListener == null) {
                continue;
            }
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            int flags = builder.getSpanFlags(span);
            builder.removeSpan(span);
            builder.setSpan(new CallableURLSpan(span.getURL(), mUrlClickListener), start, end,
                    flags == 0 ? Spannable.SPAN_EXCLUSIVE_EXCLUSIVE : flags);
        }
        return builder;
    }

    /**
     * Fetches the picture at src, no wider than the screen (half of it when loading small), and
     * sizes it to that width at most. Null when it cannot be had.
     */
    private Drawable loadImage(String src) {
        if (TextUtils.isEmpty(src) || mContext == null) {
            return null;
        }
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        int maxWidth = Math.max(1, mLoadSmall ? screenWidth / 2 : screenWidth);
        try {
            Drawable drawable = Glide.with(mContext.getApplicationContext())
                    .load(src)
                    .apply(new RequestOptions().downsample(DownsampleStrategy.AT_MOST))
                    .submit(maxWidth, maxWidth * 4)
                    .get();
            if (drawable == null) {
                return null;
            }
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            if (width <= 0 || height <= 0) {
                return null;
            }
            if (width > maxWidth) {
                height = height * maxWidth / width;
                width = maxWidth;
            }
            drawable.setBounds(0, 0, width, height);
            return drawable;
        } catch (Exception e) {
            return null;
        }
    }
}
