/*
 * Builds GradientDrawable and StateListDrawable backgrounds in code and caches drawables loaded
 * from resources. The static newGradientDrawable and newPressDrawable helpers are thin wrappers
 * that feed their arguments into GradientDrawableBuilder or StateListDrawableBuilder. Both
 * builders only collect settings in fields and create a new drawable in build() or
 * buildStateDrawable(), so the order of different setters does not matter. loadAndCacheDrawable
 * keeps a process-wide SparseArray keyed by resource id, so repeat calls return the very same
 * Drawable object.
 */
package com.calvotix.ting.android.host.util.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;

public class DrawableUtil {
    /**
     * The cache is static and never cleared in this class, so each cached drawable stays
     * referenced as long as the class is loaded.
     */
    private static SparseArray<Drawable> mCacheDrawable = new SparseArray<>();

    public static GradientDrawable newGradientDrawable(int color) {
        // A corner radius of 0 gives square corners.
        return newGradientDrawable(color, 0);
    }

    public static GradientDrawable newGradientDrawable(int color, int cornerRadius) {
        return new GradientDrawableBuilder().color(color).cornerRadius(cornerRadius).build();
    }

    public static GradientDrawable newGradientDrawable(int color, int cornerRadius, int strokeWidth, int strokeColor) {
        return new GradientDrawableBuilder().color(color).stroke(strokeWidth, strokeColor).cornerRadius(cornerRadius).build();
    }

    /**
     * The colors form a gradient along the builder's default LEFT_RIGHT orientation.
     */
    public static GradientDrawable newGradientDrawable(int[] color, int cornerRadius) {
        return new GradientDrawableBuilder().color(color).cornerRadius(cornerRadius).build();
    }

    public static GradientDrawable newGradientDrawable(GradientDrawable.Orientation orientation, int[] color, int cornerRadius) {
        return new GradientDrawableBuilder().orientation(orientation).color(color).cornerRadius(cornerRadius).build();
    }

    /**
     * setBackground was added in API 16 (Jelly Bean); older devices fall back to
     * setBackgroundDrawable, which does the same job.
     */
    public static void setBackground(GradientDrawable drawable, View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Returns a drawable that shows pressColor while pressed and normalColor otherwise, with all
     * four corners at cornerRadius.
     */
    public static Drawable newPressDrawable(float cornerRadius, int normalColor, int pressColor) {
        return new StateListDrawableBuilder()
                .normalColor(normalColor)
                .pressColor(pressColor)
                .cornerRadius(cornerRadius)
                .buildStateDrawable();
    }

    /**
     * Returns the cached instance when present, so all callers share one Drawable object. With no
     * cached entry and a null context it returns null. Only non-null loads are stored.
     */
    public static Drawable loadAndCacheDrawable(Context context, int resourceId) {
        Drawable cacheDrawable = mCacheDrawable.get(resourceId);
        if (cacheDrawable == null && context != null) {
            cacheDrawable = context.getResources().getDrawable(resourceId);
            if (cacheDrawable != null) {
                mCacheDrawable.put(resourceId, cacheDrawable);
            }
        }
        return cacheDrawable;
    }

    public static class GradientDrawableBuilder {

        /**
         * This value is passed to setShape; shapeMode() can change it.
         */
        int shapeMode = GradientDrawable.RECTANGLE;

        float cornerRadius;

        float[] cornerRadii;

        int strokeWidth;

        int strokeColor;

        /**
         * 0 means unset: build() then skips setColor, so a fully transparent fill cannot be chosen
         * through this field.
         */
        int fillColor = 0;

        int[] colors;

        /**
         * Orientation only affects a gradient set through colors; a solid fill ignores it.
         */
        GradientDrawable.Orientation mOrientation = GradientDrawable.Orientation.LEFT_RIGHT;

        public GradientDrawableBuilder() {
        }

        /**
         * 图形的形状，rectangle {@link GradientDrawable#RECTANGLE},oval {@link GradientDrawable#OVAL} linear {@link GradientDrawable#LINE},ring {@link GradientDrawable#RING}
         * <p>
         * 默认为rectangle.
         */
        public GradientDrawableBuilder shapeMode(int shapeMode) {
            this.shapeMode = shapeMode;
            return this;
        }

        public GradientDrawableBuilder cornerRadius(float mCornerRadius) {
            this.cornerRadius = mCornerRadius;
            return this;
        }

        /**
         * GradientDrawable expects eight values, an x and a y radius per corner, in the order
         * top-left, top-right, bottom-right, bottom-left, so each argument is written twice. The
         * parameter order differs from the array order; for example, bottomLeft lands in slots 6
         * and 7.
         */
        public GradientDrawableBuilder cornerRadius(float topLeftCornerRadius, float bottomLeftCornerRadius, float topRightCornerRadius, float bottomRightCornerRadius) {
            if (cornerRadii == null) {
                cornerRadii = new float[8];
            }
            cornerRadii[0] = topLeftCornerRadius;
            cornerRadii[1] = topLeftCornerRadius;
            cornerRadii[2] = topRightCornerRadius;
            cornerRadii[3] = topRightCornerRadius;
            cornerRadii[4] = bottomRightCornerRadius;
            cornerRadii[5] = bottomRightCornerRadius;
            cornerRadii[6] = bottomLeftCornerRadius;
            cornerRadii[7] = bottomLeftCornerRadius;
            return this;
        }

        public GradientDrawableBuilder stroke(int strokeWidth, int strokeColor) {
            this.strokeWidth = strokeWidth;
            this.strokeColor = strokeColor;
            return this;
        }

        public GradientDrawableBuilder color(int color) {
            this.fillColor = color;
            return this;
        }

        public GradientDrawableBuilder color(int[] color) {
            this.colors = color;
            return this;
        }

        public GradientDrawableBuilder orientation(GradientDrawable.Orientation mOrientation) {
            this.mOrientation = mOrientation;
            return this;
        }

        /**
         * When both per-corner radii and a single radius are set, the per-corner radii win because
         * setCornerRadii is called after setCornerRadius.
         */
        public GradientDrawable build() {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(shapeMode);
            gradientDrawable.setCornerRadius(cornerRadius);

            if (cornerRadii != null) {
                gradientDrawable.setCornerRadii(cornerRadii);
            } else {
                gradientDrawable.setCornerRadius(cornerRadius);
            }

            // colors is applied first, then a nonzero fillColor replaces the gradient with a solid
            // color, so the fill wins when both are set.
            if (colors != null) {
                gradientDrawable.setColors(colors);
            }
            if (fillColor != 0) {
                gradientDrawable.setColor(fillColor);
            }
            // A width of 0 or less draws no border, even if a stroke color was given.
            if (strokeWidth > 0) {
                gradientDrawable.setStroke(strokeWidth, strokeColor);
            }
            gradientDrawable.setOrientation(mOrientation);
            return gradientDrawable;
        }
    }


    /**
     * Builds a two-state background in which only the fill color differs between the pressed and
     * normal states; the corners and the stroke are shared.
     */
    public static class StateListDrawableBuilder {
        /**
         * Defaults to 0, so without normalColor the normal state is transparent.
         */
        int color = 0;
        int pressColor;
        float cornerRadius;
        float[] cornerRadii;
        int stroke;
        int strokeColor;
        int[] colors;

        public StateListDrawableBuilder() {
        }

        public StateListDrawableBuilder cornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public StateListDrawableBuilder cornerRadius(float topLeftCornerRadius, float bottomLeftCornerRadius, float topRightCornerRadius, float bottomRightCornerRadius) {
            if (cornerRadii == null) {
                cornerRadii = new float[8];
            }
            cornerRadii[0] = topLeftCornerRadius;
            cornerRadii[1] = topLeftCornerRadius;
            cornerRadii[2] = topRightCornerRadius;
            cornerRadii[3] = topRightCornerRadius;
            cornerRadii[4] = bottomRightCornerRadius;
            cornerRadii[5] = bottomRightCornerRadius;
            cornerRadii[6] = bottomLeftCornerRadius;
            cornerRadii[7] = bottomLeftCornerRadius;
            return this;
        }

        public StateListDrawableBuilder stroke(int stroke, int strokeColor) {
            this.stroke = stroke;
            this.strokeColor = strokeColor;
            return this;
        }

        public StateListDrawableBuilder normalColor(int color) {
            this.color = color;
            return this;
        }

        public StateListDrawableBuilder pressColor(int pressColor) {
            this.pressColor = pressColor;
            return this;
        }

        public StateListDrawableBuilder color(int[] color) {
            this.colors = color;
            return this;
        }

        public StateListDrawable buildStateDrawable() {
            // With no per-corner radii, all eight slots take cornerRadius; for example, 8f gives
            // every corner an 8 px radius. The filled array is kept on the builder, so a later
            // cornerRadius(float) call on the same builder no longer changes the result.
            if (cornerRadii == null) {
                cornerRadii = new float[8];
                cornerRadii[0] = cornerRadius;
                cornerRadii[1] = cornerRadius;
                cornerRadii[2] = cornerRadius;
                cornerRadii[3] = cornerRadius;
                cornerRadii[4] = cornerRadius;
                cornerRadii[5] = cornerRadius;
                cornerRadii[6] = cornerRadius;
                cornerRadii[7] = cornerRadius;
            }

            // Two separate drawables are needed because a StateListDrawable shows a different
            // child drawable for each state.
            GradientDrawable mPressGradient = new GradientDrawable();
            GradientDrawable mUnPressGradient = new GradientDrawable();
            mUnPressGradient.setCornerRadii(cornerRadii);
            mUnPressGradient.setColor(color);
            if (stroke > 0) {
                mUnPressGradient.setStroke(stroke, strokeColor);
            }
            mPressGradient.setCornerRadii(cornerRadii);
            mPressGradient.setColor(pressColor);
            if (stroke > 0) {
                mPressGradient.setStroke(stroke, strokeColor);
            }
            StateListDrawable mStateListDrawable = new StateListDrawable();
            // StateListDrawable picks the first entry whose states match, and the empty set
            // matches every state, so the pressed entry must be added first or it would never
            // show.
            mStateListDrawable.addState(new int[]{android.R.attr.state_pressed}, mPressGradient);
            mStateListDrawable.addState(new int[]{}, mUnPressGradient);
            return mStateListDrawable;
        }
    }
}
