/*
 * Builds rounded-rectangle GradientDrawables and pressed/normal StateListDrawables through two
 * fluent builders. The builders only record settings in fields until build() turns them into
 * drawables. GradientDrawableBuilder yields one shape with a solid fill, a two-stop or custom
 * gradient, corner radii and an optional stroke. StateListDrawableBuilder makes two such shapes
 * and maps the pressed state to one and every other state to the other. The static helpers use the
 * gradient builder to make a pill-shaped gradient button background in enabled and faded variants,
 * or a rounded solid background, either returning the drawable or setting it on a view.
 */
package com.ximalaya.ting.android.framework.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.ximalaya.ting.android.framework.BaseApplication;

/**
 * 形状，积木
 * 通过组合代码来创建简单的
 * shape
 * selector
 */
public class DrawableBuildUtil {


    public static final int COLOR_3FF6Fe = Color.parseColor("#3ff6fe");
    public static final int COLOR_00EDE3 = Color.parseColor("#00ede3");

    /**
     * Same gradient stops as the enabled variant, but each color string carries a leading 0x30
     * alpha byte in #AARRGGBB form, so the button looks faded. GradientDrawable caps a uniform
     * corner radius at half the shorter side, so 100dp gives fully round ends on any button under
     * 200dp tall.
     */
    public static Drawable getFoldEarCommonOKButtonDisableBackground() {

        return newGradientDrawableBuilder()
                .startColor(Color.parseColor("#30FF728C"))
                .endColor(Color.parseColor("#30FF237B"))
                .cornerRadius(BaseUtil.dp2px(BaseApplication.getMyApplicationContext(), 100))
                .build();
    }

    public static Drawable getFoldEarCommonOKButtonEnableBackground() {
        return newGradientDrawableBuilder()
                .startColor(Color.parseColor("#FF728C"))
                .endColor(Color.parseColor("#FF237B"))
                .cornerRadius(BaseUtil.dp2px(BaseApplication.getMyApplicationContext(), 100))
                .build();
    }

    public static GradientDrawableBuilder newGradientDrawableBuilder() {
        return new GradientDrawableBuilder();
    }

    public static StateListDrawableBuilder newStateListDrawableBuilder() {
        return new StateListDrawableBuilder();
    }

    /**
     * Builds the same drawable as getFoldEarCommonOKButtonDisableBackground and installs it
     * directly; target must not be null because setBackground is called on it unconditionally.
     */
    public static void setFoldEarCommonOKButtonDisableBackground(View target) {
        target.setBackground(newGradientDrawableBuilder()
                .startColor(Color.parseColor("#30FF728C"))
                .endColor(Color.parseColor("#30FF237B"))
                .cornerRadius(BaseUtil.dp2px(BaseApplication.getMyApplicationContext(), 100))
                .build());
    }

    public static void setFoldEarCommonOKButtonEnableBackground(View target) {
        target.setBackground(newGradientDrawableBuilder()
                .startColor(Color.parseColor("#FF728C"))
                .endColor(Color.parseColor("#FF237B"))
                .cornerRadius(BaseUtil.dp2px(BaseApplication.getMyApplicationContext(), 100))
                .build());
    }

    /**
     * Collects shape settings across chained calls; each build() creates a fresh GradientDrawable,
     * so one builder can produce several independent drawables from the same settings.
     */
    public static class GradientDrawableBuilder {

        /**
         * Gradient stops; startColor and endColor fill this as a lazily created two-element array,
         * or color(int[]) replaces it wholesale.
         */
        int[] colors;
        //顺序为左上，右上角，右下角，左下角
        float[] cornerRadII;
        float cornerRadius;
        /**
         * Solid fill; 0 is treated as unset, so Color.TRANSPARENT cannot be requested here and
         * leaves any gradient in place.
         */
        int color = 0;
        /**
         * Stroke width in pixels; the border is drawn only when this is above 0, so a stroke color
         * on its own has no effect.
         */
        int stroke;
        int strokeColor;

        GradientDrawable.Orientation mOrientation = GradientDrawable.Orientation.LEFT_RIGHT;

        /**
         * Applies settings in a fixed order: per-corner radii override the uniform radius. A
         * non-zero solid color is set after the gradient and replaces it, because
         * GradientDrawable.setColor switches the shape to a solid fill. With nothing set, the
         * result is an unfilled rectangle with square corners.
         */
        public GradientDrawable build() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(cornerRadius);
            if (cornerRadII != null) {
                drawable.setCornerRadii(cornerRadII);
            } else {
                drawable.setCornerRadius(cornerRadius);
            }
            if (colors != null) {
                drawable.setColors(colors);
            }
            if (color != 0) {
                drawable.setColor(color);
            }
            if (stroke > 0) {
                drawable.setStroke(stroke, strokeColor);
            }
            drawable.setOrientation(mOrientation);
            return drawable;
        }

        public GradientDrawableBuilder color(int[] color) {
            this.colors = color;
            return this;
        }

        public GradientDrawableBuilder color(int color) {
            this.color = color;
            return this;
        }

        public GradientDrawableBuilder cornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        /**
         * Arguments arrive as left-top, left-bottom, right-top, right-bottom but are stored
         * clockwise from top-left as x/y pairs, the layout setCornerRadii expects. For example,
         * (8, 0, 8, 0) yields [8,8,8,8,0,0,0,0], rounding only the two top corners.
         */
        public GradientDrawableBuilder cornerRadius(float leftTopRadius, float leftBottomRadius,
                                                    float rightTopRadius, float rightBottomRadius) {
            if (cornerRadII == null) {
                cornerRadII = new float[8];
            }
            cornerRadII[0] = leftTopRadius;
            cornerRadII[1] = leftTopRadius;
            cornerRadII[2] = rightTopRadius;
            cornerRadII[3] = rightTopRadius;
            cornerRadII[4] = rightBottomRadius;
            cornerRadII[5] = rightBottomRadius;
            cornerRadII[6] = leftBottomRadius;
            cornerRadII[7] = leftBottomRadius;
            return this;
        }

        /**
         * Writes the last stop; if startColor is never called, index 0 stays 0, which is fully
         * transparent. When the array came from color(int[]), its index 1 is overwritten in that
         * caller's array.
         */
        public GradientDrawableBuilder endColor(int color) {
            if (colors == null) {
                colors = new int[2];
            }
            colors[1] = color;
            return this;

        }

        public GradientDrawableBuilder orientation(GradientDrawable.Orientation oritention) {
            this.mOrientation = oritention;
            return this;
        }

        /**
         * Builds the drawable and installs it only when v is non-null; the drawable is returned
         * either way, so callers can keep adjusting it.
         */
        public GradientDrawable setViewBackground(View v) {
            GradientDrawable drawable = build();
            if (v == null) {
                return drawable;
            }
            v.setBackground(drawable);
            return drawable;
        }

        /**
         * Mirror of endColor for index 0; both setters share one lazily created array, so calling
         * them in either order gives the same two-stop gradient.
         */
        public GradientDrawableBuilder startColor(int color) {
            if (colors == null) {
                colors = new int[2];
            }
            colors[0] = color;
            return this;
        }

        public GradientDrawableBuilder stroke(int stroke, int strokeColor) {
            this.stroke = stroke;
            this.strokeColor = strokeColor;
            return this;
        }

        public GradientDrawableBuilder strokeColor(int color) {
            this.strokeColor = color;
            return this;
        }

        public GradientDrawableBuilder strokeWidth(int strok) {
            this.stroke = strok;
            return this;
        }
    }

    /**
     * Produces a selector whose pressed and default shapes share radii, stroke and orientation but
     * take their fill colors from separate fields, each falling back to the shared gradient.
     */
    public static class StateListDrawableBuilder {

        /**
         * Gradient used by both states when neither normalColors nor pressColors overrides it; it
         * outranks the single-color fields normalColor and pressColor.
         */
        int[] colors;
        //顺序为左上，右上角，右下角，左下角
        float[] cornerRadII;
        float cornerRadius;
        int color = 0;
        int[] normalColors;
        int stroke;
        int strokeColor;
        GradientDrawable.Orientation orientation = GradientDrawable.Orientation.LEFT_RIGHT;
        int[] pressColors;
        /**
         * Solid fill for the pressed state; it is used only when pressColors and colors are both
         * null, and 0 means no fill.
         */
        int pressColor;

        public StateListDrawable build() {
            return buildStateDrawable();
        }

        /**
         * 构建底色为color，圆角半径为radius的形状
         *
         * @return Shape
         */
        @Deprecated
        public StateListDrawable buildStateDrawable() {
            // Without per-corner radii, the uniform radius is copied into all eight slots so both
            // shapes can use setCornerRadii; for example, cornerRadius(12) gives eight 12s.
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

            GradientDrawable pressDrawable = new GradientDrawable();
            GradientDrawable normalDrawable = new GradientDrawable();
            normalDrawable.setCornerRadii(cornerRadII);

            // Fill priority for the default state is normalColors, then the shared colors, then
            // the solid color set by normalColor; the first present wins.
            if (normalColors != null) {
                normalDrawable.setColors(normalColors);
            } else if (colors != null) {
                normalDrawable.setColors(colors);
            } else if (color != 0) {
                normalDrawable.setColor(color);
            }
            if (stroke > 0) {
                normalDrawable.setStroke(stroke, strokeColor);
            }
            normalDrawable.setOrientation(orientation);

            pressDrawable.setCornerRadii(cornerRadII);
            // The pressed state uses the same priority with its own fields, so with colors set and
            // pressColors unset both states look identical whatever pressColor holds.
            if (pressColors != null) {
                pressDrawable.setColors(pressColors);
            } else if (colors != null) {
                pressDrawable.setColors(colors);
            } else if (pressColor != 0) {
                pressDrawable.setColor(pressColor);
            }
            if (stroke > 0) {
                pressDrawable.setStroke(stroke, strokeColor);
            }

            pressDrawable.setOrientation(orientation);
            /**
             * 通过 StateListDrawable对象的addState（）方法创建选择器Drawable
             * addState（）：第一个参数是表示按钮状态的int[]类型的数组，比如是按钮普通状态{} 还是点击状态{android.R.attr.state_pressed}；第二个参数是某种类型的Drawable类对象，表示这种Drawable类型的背景图片。
             */
            StateListDrawable drawable = new StateListDrawable();
            // The pressed entry must be added first because StateListDrawable picks the first
            // matching entry and the empty state set matches every state; added first, it would
            // hide the pressed drawable.
            drawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
            drawable.addState(new int[]{}, normalDrawable);
            return drawable;
        }

        public StateListDrawableBuilder color(int[] color) {
            this.colors = color;
            return this;
        }

        public StateListDrawableBuilder cornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public StateListDrawableBuilder cornerRadius(float leftTopRadius, float leftBottomRadius,
                                                     float rightTopRadius, float rightBottomRadius) {
            if (cornerRadII == null) {
                cornerRadII = new float[8];
            }
            cornerRadII[0] = leftTopRadius;
            cornerRadII[1] = leftTopRadius;
            cornerRadII[2] = rightTopRadius;
            cornerRadII[3] = rightTopRadius;
            cornerRadII[4] = rightBottomRadius;
            cornerRadII[5] = rightBottomRadius;
            cornerRadII[6] = leftBottomRadius;
            cornerRadII[7] = leftBottomRadius;
            return this;
        }

        public StateListDrawableBuilder normalColor(int color) {
            this.color = color;
            return this;
        }

        public StateListDrawableBuilder normalColors(int[] color) {
            this.normalColors = color;
            return this;
        }

        public StateListDrawableBuilder oritention(GradientDrawable.Orientation oritention) {
            this.orientation = oritention;
            return this;
        }

        public StateListDrawableBuilder pressColor(int pressColor) {
            this.pressColor = pressColor;
            return this;
        }

        public StateListDrawableBuilder pressColors(int[] pressColor) {
            this.pressColors = pressColor;
            return this;
        }

        public StateListDrawableBuilder stroke(int strok, int strokeColor) {
            this.stroke = strok;
            this.strokeColor = strokeColor;
            return this;
        }
    }

    /**
     * The 300dp radius is capped by the shape at half its shorter side, giving fully round ends.
     * The view supplies the context for the dp conversion, so it must not be null.
     */
    public static void setRoundBackground(@NonNull View view, @ColorInt int backgroundColor) {
        newGradientDrawableBuilder().cornerRadius(BaseUtil.dp2px(view.getContext(), 300f))
                .color(backgroundColor).setViewBackground(view);
    }

}
