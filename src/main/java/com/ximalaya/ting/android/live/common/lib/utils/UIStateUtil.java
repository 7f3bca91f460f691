/*
 * Static helpers for live-room UI code that batch common view work over varargs of views:
 * visibility, enabled state, alpha, text, text color, click listeners, images and backgrounds.
 * Most of them skip a null array and null entries, and several read the current state first so
 * they write only on change. Some wrap their work in try/catch that logs and, in debug builds,
 * rethrows or shows a debug toast. It also applies text spans, scales and blurs bitmaps, and
 * builds rounded or gradient drawables through two fluent builders.
 */
package com.ximalaya.ting.android.live.common.lib.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.rastermill.FrameSequenceDrawable;
import android.support.rastermill.Helper;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.util.Blur;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.view.image.RoundImageView;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

import java.io.IOException;
import java.text.DecimalFormat;

public final class UIStateUtil {

    /**
     * Receives the blurred snapshot from blurBackground so the caller can decide where to draw it
     * instead of the default background.
     */
    public interface IBlurBitmapCallback {

        void blurBitmapCreated(Bitmap blurBitmap);
    }

    public static class SpannableUtil {

        /**
         * Colors only the first occurrence of sub, e.g. content "abcde" with sub "cd" gives start
         * 2, end 4. Empty content, empty sub or no match returns the plain text.
         * EXCLUSIVE_INCLUSIVE lets text inserted right after the match take the color too.
         */
        public static SpannableString getForeGroundSpan(String content, String sub, int color) {
            if (android.text.TextUtils.isEmpty(content) || android.text.TextUtils.isEmpty(sub)) {
                return new SpannableString(content);
            }
            final int start = content.indexOf(sub);
            if (start < 0) {
                return new SpannableString(content);
            }
            final int end = start + sub.length();
            SpannableString spanString = new SpannableString(content);
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            spanString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            return spanString;
        }

        public static ForegroundColorSpan getForeGroundSpan(int color) {
            return new ForegroundColorSpan(color);
        }

        /**
         * The listener is called directly on tap, so it must not be null by the time the span is
         * clicked.
         */
        public static ClickableSpan getClickSpan(final View.OnClickListener onClickListener) {
            return new NoLeakClickSpan() {

                @Override
                public void onClick(View widget) {
                    onClickListener.onClick(widget);
                }
            };
        }

        /**
         * spans, starts and ends are parallel arrays: entry i covers starts[i] to ends[i], so
         * starts and ends need at least spans.length entries.
         */
        public static void setSpan(TextView view, String content, Object[] spans,
                                   int[] starts, int[] ends, int flag) {
            SpannableStringBuilder spanString = new SpannableStringBuilder(content);
            for (int i = 0; i < spans.length; i++) {
                spanString.setSpan(spans[i], starts[i], ends[i], flag);
            }
            // LinkMovementMethod is what routes touches to ClickableSpans; without it spans from
            // getClickSpan would not respond.
            view.setMovementMethod(LinkMovementMethod.getInstance());
            view.setText(spanString);
        }
    }

    public static void hideViews(View... view) {
        hideViewsByType(View.GONE, view);
    }

    /**
     * type is passed straight to setVisibility, so callers choose GONE, INVISIBLE or even VISIBLE.
     */
    public static void hideViewsByType(int type, View... view) {
        if (view == null)
            return;
        for (View child : view) {

            if (child != null) {
                child.setVisibility(type);
            }
        }
    }

    public static void setTextViewDefaultValue(String value, TextView... textViews) {
        if (textViews == null) return;
        for (TextView child : textViews) {
            if (child != null) {
                child.setText(value);
            }
        }
    }

    public static void clearTextViewValue(TextView... textViews) {
        setTextViewDefaultValue("", textViews);
    }

    public static void safelySetText(TextView textView, String text) {
        // Passing a null default means empty text leaves the previous text in place rather than
        // clearing it.
        safelySetTextWithDefault(textView, text, null);
    }
    /**
     * Null or empty text falls back to defaultText; when defaultText is also null the view keeps
     * whatever text it already had.
     */
    public static void safelySetTextWithDefault(TextView textView, String text, String defaultText) {
        if (textView == null) {
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        } else {
            if (defaultText != null) {
                textView.setText(defaultText);
            }
        }
    }

    public static void roundIvNotUseCache(RoundImageView... ivs) {
        if (ivs == null) {
            return;
        }
        for (RoundImageView item : ivs) {
            if (item != null) {
                item.setUseCache(false);
            }
        }
    }

    public static void showViews(View... views) {
        showViewsIfTrue(true, views);
    }

    /**
     * Defaults the hidden state to GONE, so hidden views free their layout space.
     */
    public static void showViewsIfTrue(boolean isTrue, View... views) {
        showViewsIfTrue(isTrue, View.GONE, views);
    }

    public static void showViewsIfTrueElseInvisible(boolean isTrue, View... views) {
        showViewsIfTrue(isTrue, View.INVISIBLE, views);
    }

    /**
     * Empty text is turned into "" so a shown view is cleared rather than keeping stale text; when
     * isTrue is false the view is hidden with GONE and its text is left untouched.
     */
    public static void showAndSetTextIfTrue(boolean isTrue, TextView textView, String text) {
        if (textView == null) {
            return;
        }
        if (android.text.TextUtils.isEmpty(text)) {
            text = "";
        }
        showViewsIfTrue(isTrue, textView);
        if (isTrue) {
            textView.setText(text);
        }
    }

    /**
     * Visibility follows the text itself: non-empty text is set and shown, null or empty text
     * hides the view with GONE.
     */
    public static void showAndSetTextIfTrue(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        boolean isTrue = !android.text.TextUtils.isEmpty(text);
        showViewsIfTrue(isTrue, textView);
        if (isTrue) {
            textView.setText(text);
        }
    }

    public static void showViewsIfTrue2(boolean isTrue, View... views) {
        if (views == null) {
            return;
        }
        showViewsIfTrue(isTrue, View.INVISIBLE, views);
    }

    /**
     * Any ifFalse value other than GONE maps to INVISIBLE, so only VISIBLE, GONE and INVISIBLE can
     * result.
     */
    public static void showViewsIfTrue(boolean isTrue, int ifFalse, View... views) {
        if (views == null) {
            return;
        }
        int status = isTrue ? View.VISIBLE : (ifFalse == View.GONE ? View.GONE : View.INVISIBLE);
        for (View child : views) {
            if (child != null) {
                child.setVisibility(status);
            }
        }
    }

    public static void clearBackground(View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                // Dropping the drawable first and then setting a transparent color leaves no
                // background resource behind.
                view.setBackground(null);
                view.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    public static GradientDrawable newGradientDrawable(int color, int radius) {
        return new GradientDrawableBuilder().color(color).cornerRadius(radius).build();
    }

    /**
     * Both top corners share topCornerRadius and both bottom corners share bottomCornerRadius; the
     * gradient runs in the builder's default LEFT_RIGHT orientation.
     */
    public static GradientDrawable newGradientDrawable(int[] colors, int topCornerRadius, int bottomCornerRadius) {
        return new GradientDrawableBuilder()
                .color(colors)
                .cornerRadius(topCornerRadius, topCornerRadius, bottomCornerRadius, bottomCornerRadius)
                .build();
    }

    public static void setViewsDisabled(View... childs) {
        if (childs == null) {
            return;
        }
        for (View child : childs) {
            if (child != null) {
                child.setEnabled(false);
            }
        }
    }

    public static void setViewsEnabled(View... childs) {
        if (childs == null) {
            return;
        }
        for (View child : childs) {
            if (child != null) {
                child.setEnabled(true);
            }
        }
    }

    public static void setEnabledIfTrue(boolean isEnabled, View... childs) {
        if (childs == null) {
            return;
        }
        if (isEnabled) {
            setViewsEnabled(childs);
        } else {
            setViewsDisabled(childs);
        }
    }

    /**
     * A null array or any null or non-VISIBLE entry gives false; an empty array gives true because
     * the loop never runs. Only each view's own flag is checked, not its parents'.
     */
    public static boolean isAllVisible(View... views) {
        if (views == null) {
            return false;
        }
        for (View view : views) {
            if (!isVisible(view)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * Only direct children are hidden, each with GONE; grandchildren keep their own visibility.
     */
    public static void hideAllChildViews(ViewGroup parent) {
        if (parent == null) {
            return;
        }
        try {
            if (parent.getChildCount() > 0) {
                for (int i = 0; i < parent.getChildCount(); i++) {
                    hideViews(parent.getChildAt(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CustomToast.showDebugFailToast(e.getMessage());
        }
    }

    public static void removeAllChildViews(ViewGroup parent) {
        if (parent == null) {
            return;
        }
        try {
            if (parent.getChildCount() > 0) {
                parent.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CustomToast.showDebugFailToast(e.getMessage());
        }
    }

    /**
     * color is a color resource id resolved through Resources, not a color int. Failures only log
     * in release builds but are rethrown as IllegalStateException in debug builds.
     */
    public static void setTextColor(Context context, int color, TextView... textViews) {
        if (context == null || context.getResources() == null || textViews == null) {
            return;
        }
        try {
            Resources resources = context.getResources();
            for (TextView item : textViews) {
                item.setTextColor(resources.getColor(color));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (ConstantsOpenSdk.isDebug) {
                throw new IllegalStateException("setTextColor failed! " + e.getMessage());
            }
        }
    }

    /**
     * Remembers the last resource in the view tag under key resIdNum and reloads only when resId
     * differs, e.g. a second call with the same resId does nothing. A non-Integer tag is
     * overwritten. Android requires resIdNum to be an application resource id for setTag(int,
     * Object).
     */
    public static void setImageResource(int resIdNum, ImageView target, int resId) {
        Object tag = target.getTag(resIdNum);
        if (tag == null) {
            target.setImageResource(resId);
            target.setTag(resIdNum, resId);
        } else {
            if (tag instanceof Integer) {
                if (resId != LiveMathUtil.getIntValueSafe((Integer) tag)) {
                    target.setImageResource(resId);
                    target.setTag(resIdNum, resId);
                }
            } else {
                target.setImageResource(resId);
                target.setTag(resIdNum, resId);
            }
        }
    }

    /**
     * Any exception stops the loop, so later views are skipped; it is logged and shown as a debug
     * toast.
     */
    public static void setImageResource(int resId, ImageView... views) {
        if (views == null) {
            return;
        }
        try {
            for (ImageView imageView : views) {
                imageView.setImageResource(resId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CustomToast.showDebugFailToast(e.getMessage());
        }
    }

    public static void setLeftDrawable(TextView textView, int resId) {
        if (textView == null) {
            return;
        }
        // Passing 0 for the other sides removes any top, right or bottom compound drawables;
        // intrinsic bounds size the left one from the resource.
        textView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public static void setLeftDrawable(TextView textView, Drawable drawable) {
        if (textView == null) {
            return;
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }


    public static void setNoPadding(TextView ... views) {
        if (views == null) {
            return;
        }
        for (TextView view : views) {
            if (view != null) {
                view.setPadding(0, 0, 0 ,0);
            }
        }
    }

    /**
     * textColor is a color int compared with the color for the current state, and the view is
     * written only when they differ.
     */
    public static void safelySetTextColorIfNotSame(TextView textView, int textColor) {
        if (textView == null) {
            return;
        }
        final int currTextColor = textView.getCurrentTextColor();
        if (currTextColor == textColor) {
            return;
        }
        safelySetTextColor(textView, textColor);
    }

    /**
     * Unlike the two-argument overload, color here is a resource id resolved through the Context.
     */
    public static void safelySetTextColor(TextView textView, Context context, int color) {
        if (textView == null || context == null) {
            return;
        }
        try {
            int resColor = context.getResources().getColor(color);
            textView.setTextColor(resColor);
        } catch (Exception e) {
            e.printStackTrace();
            if (ConstantsOpenSdk.isDebug) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void safelySetTextColor(TextView textView, int color) {
        if (textView == null) {
            return;
        }
        try {
            textView.setTextColor(color);
        } catch (Exception e) {
            e.printStackTrace();
            if (ConstantsOpenSdk.isDebug) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void setOnClickListener(View.OnClickListener l, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(l);
            }
        }
    }

    /**
     * Values under 100000 are shown as is; larger ones are divided by 10000 and given two decimals
     * plus "w", e.g. 123456 becomes 12.3456 and shows "12.35w". Negative values always take the
     * first branch.
     */
    public static void safelySetTextFormat100000(TextView textView, int num) {
        if (num < 100000) {
            safelySetText(textView, String.valueOf(num));
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            safelySetText(textView, decimalFormat.format(num * 1.0f / 10000) + "w");
        }
    }

    /**
     * Writes alpha only when it differs, to avoid redundant invalidation.
     */
    public static void setAlpha(float alpha, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null && view.getAlpha() != alpha) {
                view.setAlpha(alpha);
            }
        }
    }

    /**
     * When either argument is null the container is left untouched, not cleared.
     */
    public static void removeAllAndAddView(ViewGroup container, View childView) {
        if (container == null || childView == null) {
            return;
        }
        container.removeAllViews();
        container.addView(childView);
    }

    public static void setVisibility(View view, int visibility) {
        if (view == null) {
            return;
        }
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Keeps the aspect ratio by using one factor on both axes, e.g. a 200x100 bitmap with height
     * 50 gets scale 0.5 and becomes 100x50. A negative height, or one equal to the current height,
     * returns the input instance itself.
     */
    public static Bitmap scaleBitmapByHeight(Bitmap bitmap, int height) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        if (height < 0) {
            height = bitmapHeight;
        }
        if (bitmapHeight != height) {
            float scale = (float) height / bitmapHeight;
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            return Bitmap.createBitmap(bitmap, 0, 0, width, bitmapHeight, matrix, true);
        }
        return bitmap;
    }

    /**
     * Each axis is scaled on its own, so the image can be stretched, e.g. 100x200 to 50x50 uses
     * 0.5 horizontally and 0.25 vertically. If either target is negative both fall back to the
     * current size and the input is returned unchanged.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int desiredWidth, int desiredHeight) {
        if (bitmap == null) {
            return null;
        }
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        if (desiredWidth < 0 || desiredHeight < 0) {
            desiredWidth = bitmapWidth;
            desiredHeight = bitmapHeight;
        }
        if (bitmapWidth != desiredWidth || bitmapHeight != desiredHeight) {
            float height = desiredHeight / (float) bitmapHeight;
            float width = desiredWidth / (float) bitmapWidth;
            Matrix matrix = new Matrix();
            matrix.postScale(width, height);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmapWidth, bitmapHeight, matrix, true);
        }
        return bitmap;
    }

    /**
     * The target shows plain white until the posted snapshot is ready; posting defers the capture
     * until after the pending layout pass so the fragment view has been drawn.
     */
    public static void blurBackground(final Fragment fragment, final View target, final IBlurBitmapCallback callback) {
        if (fragment == null || target == null) {
            return;
        }
        target.setBackgroundColor(Color.WHITE);
        target.post(new Runnable() {
            @Override
            public void run() {
                // The fragment may have lost its view between posting and running, so the view is
                // checked again here.
                if (fragment == null || fragment.getView() == null || target == null) {
                    return;
                }
                View view = fragment.getView();
                view.setDrawingCacheEnabled(true);
                Bitmap bmp = view.getDrawingCache();
                if (bmp == null || bmp.getWidth() <= 0 || bmp.getHeight() <= 0) {
                    return;
                }
                view.buildDrawingCache();
                // getX and getY are relative to target's parent, so the crop matches the snapshot
                // only when that parent shares the fragment root's origin. The crop runs from that
                // point to the snapshot's right and bottom edges.
                int x = (int) target.getX();
                int y = (int) target.getY();
                Bitmap bm = Bitmap.createBitmap(bmp, x, y,
                        bmp.getWidth() - x, bmp.getHeight() - y);
                // The drawing cache is turned off once the crop is taken, so the root does not
                // keep caching its drawing.
                view.setDrawingCacheEnabled(false);
                Bitmap blurBm = Blur.fastBlur(fragment.getContext(), bm, 80, 5);
                // A callback takes over the result; only without one is the blur applied as
                // target's background.
                if (callback != null) {
                    callback.blurBitmapCreated(blurBm);
                } else {
                    target.setBackgroundDrawable(new BitmapDrawable(blurBm));
                }
            }
        });
    }

    /**
     * Assumes the parent is a ViewGroup; any failure, including a different parent type, is logged
     * and ignored.
     */
    public static void removeViewFromParent(View v) {
        if (v != null && v.getParent() != null) {
            try {
                ViewGroup parent = (ViewGroup) v.getParent();
                parent.removeView(v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * webp is an asset path. The plain view tag records which asset is shown, so a repeat call is
     * skipped when the tag matches and a drawable is present. The tag is set only after a
     * successful load, so a failed load is retried on the next call.
     */
    public static void setDynamicWebpForImageView(Context context, final ImageView imageView, final String webp) {
        if (imageView == null || context == null || context.getResources() == null) {
            return;
        }
        String currTag = (String) imageView.getTag();
        if (webp != null && (!android.text.TextUtils.equals(currTag, webp) || (FrameSequenceDrawable) imageView.getDrawable() == null)) {
            AssetManager assetManager = context.getResources().getAssets();
            try {
                Helper.fromStream(assetManager.open(webp), new Helper.LoadCallback() {
                    @Override
                    public void onLoaded(FrameSequenceDrawable frameSequenceDrawable) {
                        if (frameSequenceDrawable != null) {
                            imageView.setImageDrawable(frameSequenceDrawable);
                            imageView.setTag(webp);
                        }
                    }
                });
            } catch (IOException e) {
                // An asset that cannot be opened is logged and handed to LiveHelper.crashIfDebug.
                e.printStackTrace();
                LiveHelper.crashIfDebug(e);
            }
        }
    }

    /**
     * Builds a pressed/normal StateListDrawable from two GradientDrawables that share the same
     * corner radii and orientation.
     */
    public static class StateListDrawableBuilder {

        /**
         * Eight values as x/y pairs in the order top-left, top-right, bottom-right, bottom-left,
         * the layout GradientDrawable.setCornerRadii expects.
         */
        float[] cornerRadII;
        float cornerRadius;

        int pressColor;
        /**
         * Single fill for the normal state; pressColor left at 0 gives a transparent pressed
         * state.
         */
        int color = 0;

        int[] colors;
        int[] normalColors;
        int[] pressColors;
        int mormalStroke;
        int normalStrokeColor;
        int pressStroke;
        int pressStrokeColor;

        GradientDrawable.Orientation mOrientation;

        public StateListDrawableBuilder cornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        /**
         * Each corner is circular because its x and y radius get the same value. Once set, these
         * radii win over cornerRadius(float).
         */
        public StateListDrawableBuilder cornerRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
            if (cornerRadII == null) {
                cornerRadII = new float[8];
            }
            cornerRadII[0] = topLeft;
            cornerRadII[1] = topLeft;

            cornerRadII[2] = topRight;
            cornerRadII[3] = topRight;

            cornerRadII[4] = bottomRight;
            cornerRadII[5] = bottomRight;

            cornerRadII[6] = bottomLeft;
            cornerRadII[7] = bottomLeft;
            return this;
        }

        public StateListDrawableBuilder stroke(int strokeWidth, int strokeColor) {
            mormalStroke = strokeWidth;
            normalStrokeColor = strokeColor;
            return this;
        }

        public StateListDrawableBuilder pressStroke(int strokeWidth, int strokeColor) {
            this.pressStroke = strokeWidth;
            pressStrokeColor = strokeColor;
            return this;
        }

        public StateListDrawableBuilder normalColor(int color) {
            this.color = color;
            return this;
        }

        public StateListDrawableBuilder pressColor(int color) {
            pressColor = color;
            return this;
        }

        public StateListDrawableBuilder normalColor(int[] colors) {
            normalColors = colors;
            return this;
        }

        public StateListDrawableBuilder pressColor(int[] colors) {
            pressColors = colors;
            return this;
        }

        public StateListDrawableBuilder color(int[] colors) {
            this.colors = colors;
            return this;
        }

        public StateListDrawableBuilder setOrientation(GradientDrawable.Orientation orientation) {
            mOrientation = orientation;
            return this;
        }

        /**
         * The uniform radius fills cornerRadII only when no per-corner radii exist, and the array
         * stays on the builder afterwards, so a later cornerRadius(float) on the same builder no
         * longer has effect.
         */
        public StateListDrawable buildStateDrawable() {
            if (cornerRadII == null) {
                cornerRadII = new float[8];
                cornerRadII[0] = cornerRadius;
                cornerRadII[1] = cornerRadius;
                cornerRadII[2] = cornerRadius;
                cornerRadII[3] = cornerRadius;
                cornerRadII[4] = cornerRadius;
                cornerRadII[5] = cornerRadius;
                cornerRadII[6] = cornerRadius;
                cornerRadII[7] = cornerRadius;
            }
            GradientDrawable pressedDrawable = new GradientDrawable();
            GradientDrawable normalDrawable = new GradientDrawable();
            normalDrawable.setCornerRadii(cornerRadII);
            // A gradient array, when given, wins over the single color for that state; strokes are
            // drawn only for widths above zero.
            if (normalColors != null) {
                normalDrawable.setColors(normalColors);
            } else {
                normalDrawable.setColor(color);
            }
            if (mormalStroke > 0) {
                normalDrawable.setStroke(mormalStroke, normalStrokeColor);
            }
            pressedDrawable.setCornerRadii(cornerRadII);
            if (pressColors != null) {
                pressedDrawable.setColors(pressColors);
            } else {
                pressedDrawable.setColor(pressColor);
            }
            if (pressStroke > 0) {
                pressedDrawable.setStroke(pressStroke, pressStrokeColor);
            }
            if (mOrientation != null) {
                normalDrawable.setOrientation(mOrientation);
                pressedDrawable.setOrientation(mOrientation);
            }
            StateListDrawable drawable = new StateListDrawable();
            // StateListDrawable picks the first matching entry and the empty state set matches
            // everything, so the pressed entry must be added first.
            drawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
            drawable.addState(new int[]{}, normalDrawable);
            return drawable;
        }
    }

    /**
     * Builds one GradientDrawable; orientation starts as LEFT_RIGHT, so gradients run horizontally
     * unless changed.
     */
    public static class GradientDrawableBuilder {

        float[] cornerRadII;
        float cornerRadius;

        /**
         * 0 means no solid color was chosen, so a fully transparent color cannot be requested
         * through color(int).
         */
        int color = 0;

        int stroke;
        int strokeColor;

        GradientDrawable.Orientation mOrientation = GradientDrawable.Orientation.LEFT_RIGHT;

        int[] colors;

        public GradientDrawableBuilder cornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public GradientDrawableBuilder cornerRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
            if (cornerRadII == null) {
                cornerRadII = new float[8];
            }
            cornerRadII[0] = topLeft;
            cornerRadII[1] = topLeft;

            cornerRadII[2] = topRight;
            cornerRadII[3] = topRight;

            cornerRadII[4] = bottomRight;
            cornerRadII[5] = bottomRight;

            cornerRadII[6] = bottomLeft;
            cornerRadII[7] = bottomLeft;
            return this;
        }

        public GradientDrawableBuilder stroke(int stroke, int strokeColor) {
           this.stroke = stroke;
           this.strokeColor = strokeColor;
           return this;
        }

        public GradientDrawableBuilder color(int color) {
            this.color = color;
            return this;
        }

        public GradientDrawableBuilder color(int[] colors) {
            this.colors = colors;
            return this;
        }

        public GradientDrawableBuilder orientation(GradientDrawable.Orientation mOrientation) {
            this.mOrientation = mOrientation;
            return this;
        }

        public GradientDrawable build() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(cornerRadius);
            // Per-corner radii, when set, replace the uniform radius.
            if (cornerRadII != null) {
                drawable.setCornerRadii(cornerRadII);
            } else {
                drawable.setCornerRadius(cornerRadius);
            }
            if (colors != null) {
                drawable.setColors(colors);
            }
            // setColor runs after setColors, so a nonzero single color replaces any gradient given
            // with color(int[]).
            if (color != 0) {
                drawable.setColor(color);
            }
            if (stroke > 0) {
                drawable.setStroke(stroke, strokeColor);
            }
            drawable.setOrientation(mOrientation);
            return drawable;
        }
    }
}
