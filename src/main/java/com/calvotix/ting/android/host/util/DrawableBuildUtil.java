/*
 * Builds shape backgrounds in code. GradientDrawableBuilder and StateListDrawableBuilder collect
 * radius, fill, gradient, stroke and orientation settings through chained setters and turn them
 * into a new drawable on each build. The state-list builder makes a pressed shape and a default
 * shape and joins them. The static helpers use these builders for fully rounded backgrounds and
 * for enabled and disabled button gradients.
 */
package com.calvotix.ting.android.host.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.ximalaya.ting.android.framework.BaseApplication;

public class DrawableBuildUtil {

    /**
     * Parsed once when the class loads.
     */
    public static final int COLOR_3FF6Fe = Color.parseColor("#3ff6fe");
    public static final int COLOR_00EDE3 = Color.parseColor("#00ede3");

    public static void setRoundBackground(View view, int color) {
        // A 300dp radius is larger than half of ordinary view heights, and GradientDrawable caps
        // the radius at half the shorter side, so the ends come out fully round. The view must be
        // non-null because its context is read before the builder's null check.
        newGradientDrawableBuilder().cornerRadius(BaseUtil.dp2px(view.getContext(), 300)).color(color).setViewBackground(view);
    }

    public static GradientDrawableBuilder newGradientDrawableBuilder() {
        return new GradientDrawableBuilder();
    }

    public static StateListDrawableBuilder newStateListDrawableBuilder() {
        return new StateListDrawableBuilder();
    }

    /**
     * 可用状态的背景
     */
    public static void setFoldEarCommonOKButtonEnableBackground(View v) {
        // Each call builds a fresh drawable, so views don't share one background instance and
        // changing one leaves the others alone.
        v.setBackground(newGradientDrawableBuilder().startColor(Color.parseColor("#FF728C")).endColor(Color.parseColor("#FF237B")).cornerRadius(
                        BaseUtil.dp2px(BaseApplication.getMyApplicationContext(), 100))
                .build());
    }

    /**
     * 可用状态的背景
     */
    public static Drawable getFoldEarCommonOKButtonEnableBackground() {
        return newGradientDrawableBuilder().startColor(Color.parseColor("#FF728C")).endColor(Color.parseColor("#FF237B")).cornerRadius(
                BaseUtil.dp2px(BaseApplication.getMyApplicationContext(), 100)).build();
    }

    /**
     * 不可用状态的背景
     */
    public static void setFoldEarCommonOKButtonDisableBackground(View v) {
        // The disabled colors are the enabled ones with an alpha byte of 0x30 in #AARRGGBB form,
        // about 19% opacity, so the same gradient shows faded.
        v.setBackground(newGradientDrawableBuilder().startColor(Color.parseColor("#30FF728C")).endColor(Color.parseColor("#30FF237B")).cornerRadius(
                BaseUtil.dp2px(BaseApplication.getMyApplicationContext(), 100))
                .build());
    }

    /**
     * 不可用状态的背景
     */
    public static Drawable getFoldEarCommonOKButtonDisableBackground() {
        return newGradientDrawableBuilder().startColor(Color.parseColor("#30FF728C")).endColor(Color.parseColor("#30FF237B")).cornerRadius(
                BaseUtil.dp2px(BaseApplication.getMyApplicationContext(), 100)).build();
    }

    /**
     * Unset fields keep Java defaults, and a value of 0 means "not set" for both the stroke width
     * and the solid color.
     */
    public static class GradientDrawableBuilder {

        float   cornerRadius;

        /**
         * Holds eight values in the order setCornerRadii expects: x and y radius pairs for
         * top-left, top-right, bottom-right and bottom-left.
         */
        float[] cornerRadII;
        int     stroke;
        int     strokeColor;
        int     color         = 0;
        int[]   colors;
        GradientDrawable.Orientation mOrientation = GradientDrawable.Orientation.LEFT_RIGHT;

        public GradientDrawableBuilder cornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        /**
         * The parameters come in left-top, left-bottom, right-top, right-bottom order but are
         * stored in setCornerRadii order, so the second argument ends up in the last pair.
         */
        public GradientDrawableBuilder cornerRadius(float radLT/**left top*/,float radLB/**left bottom*/, float radRT/*right top*/,float radRB/*right bottom*/) {
            if (cornerRadII == null) {
                cornerRadII = new float[8];
            }
            cornerRadII[0] = radLT;
            cornerRadII[1] = radLT;

            cornerRadII[2] = radRT;
            cornerRadII[3] = radRT;

            cornerRadII[4] = radRB;
            cornerRadII[5] = radRB;

            cornerRadII[6] = radLB;
            cornerRadII[7] = radLB;
            return this;
        }

        /**
         * A stroke is drawn only when its width is above 0.
         */
        public GradientDrawableBuilder stroke(int stroke, int strokeColor) {
            this.stroke = stroke;
            this.strokeColor = strokeColor;
            return this;

        }

        /**
         * Used alone, this leaves strokeColor at 0, which is fully transparent, so the stroke
         * takes up width but shows nothing.
         */
        public GradientDrawableBuilder strokeWidth(int stroke) {
            this.stroke = stroke;
            return this;
        }

        public GradientDrawableBuilder strokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
            return this;
        }

        /**
         * Because 0 marks "unset", fully transparent 0 can't be chosen as a solid fill through
         * this method.
         */
        public GradientDrawableBuilder color(int color) {
            this.color = color;
            return this;
        }

        /**
         * Keeps the caller's array itself, so later startColor or endColor calls write into that
         * array.
         */
        public GradientDrawableBuilder color(int[] colors) {
            this.colors = colors;
            return this;
        }

        /**
         * startColor and endColor share a two-slot array; setting only one leaves the other at 0,
         * so startColor(red) alone fades from red to transparent.
         */
        public GradientDrawableBuilder startColor(int color) {
            if (colors == null) {
                colors = new int[2];
            }
            colors[0] = color;
            return this;
        }

        public GradientDrawableBuilder endColor(int color) {
            if (colors == null) {
                colors = new int[2];
            }
            colors[1] = color;
            return this;
        }

        public GradientDrawableBuilder orientation(GradientDrawable.Orientation orientation) {
            this.mOrientation = orientation;
            return this;
        }

        /**
         * Per-corner radii, when set, take precedence over the single radius.
         */
        public GradientDrawable build() {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(cornerRadius);
            if (cornerRadII != null) {
                gradientDrawable.setCornerRadii(cornerRadII);
            }else {
                gradientDrawable.setCornerRadius(cornerRadius);
            }
            if (colors != null) {
                gradientDrawable.setColors(colors);
            }
            // A non-zero solid color is applied after the gradient colors, so it replaces them
            // when both are given.
            if (color != 0) {
                gradientDrawable.setColor(color);
            }
            if (stroke > 0) {
                gradientDrawable.setStroke(stroke, strokeColor);
            }
            // Orientation defaults to LEFT_RIGHT and only matters when gradient colors are used.
            gradientDrawable.setOrientation(mOrientation);
            return gradientDrawable;
        }

        /**
         * Builds the drawable even when the view is null and returns it either way.
         */
        public GradientDrawable setViewBackground(View view) {
            GradientDrawable gradientDrawable = build();
            if (view != null) {
                view.setBackground(gradientDrawable);
            }
            return gradientDrawable;
        }
    }

    /**
     * Takes the same settings as GradientDrawableBuilder plus separate colors for the pressed
     * state; build() makes two GradientDrawables that share radius, stroke and orientation.
     */
    public static class StateListDrawableBuilder {

        float cornerRadius;
        float[] cornerRadII;
        int stroke;
        int strokeColor;
        int color = 0;
        /**
         * Solid fill for the pressed state; left at 0, a pressed shape with no other colors gets
         * no fill.
         */
        int pressColor;
        int[] colors;
        int[] normalColors;
        int[] pressColors;
        GradientDrawable.Orientation orientation = GradientDrawable.Orientation.LEFT_RIGHT;

        public StateListDrawableBuilder cornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public StateListDrawableBuilder cornerRadius(float radLT/**left top*/,float radLB/**left bottom*/, float radRT/*right top*/,float radRB/*right bottom*/) {
            if (cornerRadII == null) {
                cornerRadII = new float[8];
            }
            cornerRadII[0] = radLT;
            cornerRadII[1] = radLT;

            cornerRadII[2] = radRT;
            cornerRadII[3] = radRT;

            cornerRadII[4] = radRB;
            cornerRadII[5] = radRB;

            cornerRadII[6] = radLB;
            cornerRadII[7] = radLB;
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

        public StateListDrawableBuilder color(int[] colors) {
            this.colors = colors;
            return this;
        }

        public StateListDrawableBuilder pressColors(int[] pressColors) {
            this.pressColors = pressColors;
            return this;
        }

        public StateListDrawableBuilder normalColors(int[] normalColors) {
            this.normalColors = normalColors;
            return this;
        }

        public StateListDrawableBuilder oritention(GradientDrawable.Orientation orientation) {
            this.orientation = orientation;
            return this;
        }

        public StateListDrawable build(){
            return buildStateDrawable();
        }

        @Deprecated
        public StateListDrawable buildStateDrawable() {
            // Without per-corner radii, the single radius is copied into all eight slots and kept
            // on the builder, so later builds reuse these values even if cornerRadius(float)
            // changes.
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

            GradientDrawable pressGradient = new GradientDrawable();
            GradientDrawable normalGradient = new GradientDrawable();
            //Normal
            normalGradient.setCornerRadii(cornerRadII);
            // Default-state fill priority is normalColors, then the shared colors, then the solid
            // color.
            if (normalColors != null) {
                normalGradient.setColors(normalColors);
            }else if (colors != null) {
                normalGradient.setColors(colors);
            }else if (color != 0) {
                normalGradient.setColor(color);
            }
            if (stroke > 0) {
                normalGradient.setStroke(stroke, strokeColor);
            }
            normalGradient.setOrientation(orientation);

            //Press

            pressGradient.setCornerRadii(cornerRadII);
            // Pressed-state fill priority is pressColors, then the shared colors, then pressColor;
            // with colors and pressColor both set, the pressed shape uses colors and pressColor is
            // ignored.
            if (pressColors != null) {
                pressGradient.setColors(pressColors);
            }else if (colors != null) {
                pressGradient.setColors(colors);
            }else if (pressColor != 0) {
                pressGradient.setColor(pressColor);
            }
            if (stroke > 0) {
                pressGradient.setStroke(stroke, strokeColor);
            }
            pressGradient.setOrientation(orientation);

            StateListDrawable stateListDrawable = new StateListDrawable();
            // StateListDrawable picks the first matching entry, and the empty state set matches
            // everything, so the pressed entry must come first or it would never show.
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressGradient);
            stateListDrawable.addState(new int[]{}, normalGradient);
            return stateListDrawable;
        }


    }


}
