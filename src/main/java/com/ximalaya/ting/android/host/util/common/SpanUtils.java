package com.ximalaya.ting.android.host.util.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.framework.BaseApplication;

/**
 * Builds styled text piece by piece: each append starts a segment, and the set... calls that
 * follow style that last segment. create() returns the text and, when built with(TextView), also
 * puts it into the view (with link movement when a click span was set).
 */
public class SpanUtils {

    public static final int ALIGN_BOTTOM = 0;
    public static final int ALIGN_BASELINE = 1;
    public static final int ALIGN_CENTER = 2;
    public static final int ALIGN_TOP = 3;

    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
    private TextView mTextView;
    private int mSegmentStart;
    private boolean mHasClickSpan;

    public SpanUtils() {
    }

    private SpanUtils(TextView textView) {
        mTextView = textView;
    }

    public static SpanUtils with(TextView textView) {
        return new SpanUtils(textView);
    }

    public SpanUtils append(CharSequence text) {
        mSegmentStart = mBuilder.length();
        mBuilder.append(text == null ? "" : text);
        return this;
    }

    /** A blank of sizePx pixels. */
    public SpanUtils appendSpace(int sizePx) {
        mSegmentStart = mBuilder.length();
        mBuilder.append(" ");
        mBuilder.setSpan(new SpaceSpan(Math.max(sizePx, 0)), mSegmentStart, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanUtils appendImage(Bitmap bitmap, int align) {
        if (bitmap == null) {
            return appendImage((Drawable) null, align);
        }
        return appendImage(new BitmapDrawable(getContext().getResources(), bitmap), align);
    }

    public SpanUtils appendImage(int drawableRes, int align) {
        return appendImage(ContextCompat.getDrawable(getContext(), drawableRes), align);
    }

    /** An image; align is one of the ALIGN_ constants. A null drawable appends nothing visible. */
    public SpanUtils appendImage(Drawable drawable, int align) {
        mSegmentStart = mBuilder.length();
        mBuilder.append("\u200b");
        if (drawable != null) {
            if (drawable.getBounds().isEmpty()) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            mBuilder.setSpan(new AlignedImageSpan(drawable, align), mSegmentStart, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpanUtils appendVerticalCenterImage(int drawableRes) {
        return appendImage(drawableRes, ALIGN_CENTER);
    }

    public SpanUtils appendVerticalCenterImage(int drawableRes, boolean center) {
        return appendImage(drawableRes, center ? ALIGN_CENTER : ALIGN_BASELINE);
    }

    /** The drawable centred on the text line when center is true, else on the baseline. */
    public SpanUtils appendVerticalCenterImage(Drawable drawable, boolean center) {
        return appendImage(drawable, center ? ALIGN_CENTER : ALIGN_BASELINE);
    }

    public SpanUtils appendVerticalCenterImage(Bitmap bitmap, boolean center) {
        return appendImage(bitmap, center ? ALIGN_CENTER : ALIGN_BASELINE);
    }

    public SpanUtils setForegroundColor(int color) {
        return setSpans(new ForegroundColorSpan(color));
    }

    public SpanUtils setFontSize(int size) {
        return setFontSize(size, false);
    }

    /** Text size in sp when isSp, else in px. */
    public SpanUtils setFontSize(int size, boolean isSp) {
        return setSpans(new AbsoluteSizeSpan(size, isSp));
    }

    public SpanUtils setBold() {
        return setSpans(new StyleSpan(Typeface.BOLD));
    }

    public SpanUtils setTypeface(Typeface typeface) {
        if (typeface == null) {
            return this;
        }
        return setSpans(new CustomTypefaceSpan(typeface));
    }

    public SpanUtils setClickSpan(ClickableSpan clickSpan) {
        mHasClickSpan = true;
        return setSpans(clickSpan);
    }

    /**
     * A click on the last segment calls listener; the text takes color (0 keeps the text color)
     * and is underlined when underline is true.
     */
    public SpanUtils setClickSpan(final int color, final boolean underline, final View.OnClickListener listener) {
        return setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (listener != null) {
                    listener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                if (color != 0) {
                    ds.setColor(color);
                }
                ds.setUnderlineText(underline);
            }
        });
    }

    /** Sets any spans on the last appended segment. */
    public SpanUtils setSpans(Object... spans) {
        if (spans == null || mSegmentStart >= mBuilder.length()) {
            return this;
        }
        for (Object span : spans) {
            if (span == null) {
                continue;
            }
            if (span instanceof ClickableSpan) {
                mHasClickSpan = true;
            }
            mBuilder.setSpan(span, mSegmentStart, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpannableStringBuilder get() {
        return mBuilder;
    }

    public SpannableStringBuilder create() {
        if (mTextView != null) {
            mTextView.setText(mBuilder);
            if (mHasClickSpan) {
                mTextView.setMovementMethod(LinkMovementMethod.getInstance());
                mTextView.setHighlightColor(0);
            }
        }
        return mBuilder;
    }

    private Context getContext() {
        return mTextView != null ? mTextView.getContext() : BaseApplication.getMyApplicationContext();
    }

    /** A blank of fixed width. */
    private static class SpaceSpan extends ReplacementSpan {
        private final int mWidth;

        SpaceSpan(int width) {
            mWidth = width;
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            return mWidth;
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, @NonNull Paint paint) {
        }
    }

    /** Draws a drawable aligned to the bottom, baseline, centre or top of the text line. */
    private static class AlignedImageSpan extends ReplacementSpan {
        private final Drawable mDrawable;
        private final int mAlign;

        AlignedImageSpan(Drawable drawable, int align) {
            mDrawable = drawable;
            mAlign = align;
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            int height = mDrawable.getBounds().height();
            if (fm != null) {
                Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
                int textHeight = pfm.descent - pfm.ascent;
                if (height > textHeight) {
                    // Grow the line so a tall image is not clipped: above the baseline when
                    // baseline-aligned, otherwise evenly.
                    int extra = height - textHeight;
                    if (mAlign == ALIGN_BASELINE) {
                        fm.ascent = Math.min(pfm.ascent, -height);
                        fm.descent = pfm.descent;
                    } else {
                        fm.ascent = pfm.ascent - extra / 2;
                        fm.descent = pfm.descent + (extra - extra / 2);
                    }
                } else {
                    fm.ascent = pfm.ascent;
                    fm.descent = pfm.descent;
                }
                fm.top = Math.min(fm.ascent, pfm.top);
                fm.bottom = Math.max(fm.descent, pfm.bottom);
            }
            return mDrawable.getBounds().right;
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, @NonNull Paint paint) {
            int height = mDrawable.getBounds().height();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            float transY;
            switch (mAlign) {
                case ALIGN_TOP:
                    transY = y + fm.ascent;
                    break;
                case ALIGN_CENTER:
                    transY = y + (fm.ascent + fm.descent) / 2f - height / 2f;
                    break;
                case ALIGN_BASELINE:
                    transY = y - height;
                    break;
                case ALIGN_BOTTOM:
                default:
                    transY = bottom - height;
                    break;
            }
            canvas.save();
            canvas.translate(x, transY);
            mDrawable.draw(canvas);
            canvas.restore();
        }
    }

    /** TypefaceSpan that takes a Typeface object on every API level. */
    private static class CustomTypefaceSpan extends TypefaceSpan {
        private final Typeface mTypeface;

        CustomTypefaceSpan(Typeface typeface) {
            super("");
            mTypeface = typeface;
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            apply(ds);
        }

        @Override
        public void updateMeasureState(@NonNull TextPaint paint) {
            apply(paint);
        }

        private void apply(Paint paint) {
            Typeface old = paint.getTypeface();
            int oldStyle = old == null ? 0 : old.getStyle();
            int fake = oldStyle & ~mTypeface.getStyle();
            if ((fake & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }
            if ((fake & Typeface.ITALIC) != 0) {
                paint.setTextSkewX(-0.25f);
            }
            paint.setTypeface(mTypeface);
        }
    }
}
