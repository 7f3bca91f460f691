/*
 * Builds rounded, gradient and pressed-state backgrounds with two fluent builders, and applies
 * preset versions of them to views through static helpers. Each builder only stores settings in
 * its fields; nothing reaches a drawable until build() or buildStateDrawable() runs, so setters
 * can be called in any order and a later call overwrites an earlier one. Every helper creates a
 * fresh builder, so no settings carry over from one view to another. The enable/disable helpers
 * also set the view's enabled flag to match the background they apply.
 */
package com.calvotix.ting.android.host.view;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;

public class ViewDrawableUtil {
    /**
     * Each factory call returns a new builder, so settings made for one drawable never carry into
     * the next.
     */
    public static class MainDrawableBuildUtil {
        public static GradientDrawableBuilder newGradientDrawableBuilder() {
            return new GradientDrawableBuilder();
        }

        public static StateListDrawableBuilder newStateListDrawableBuilder() {
            return new StateListDrawableBuilder();
        }

        public static class GradientDrawableBuilder {

            float cornerRadius;
            int stroke;
            /**
             * Zero means "no solid color": build() skips setColor when color is 0, so fully
             * transparent black cannot be set through color(int).
             */
            int color = 0;
            int strokeColor;
            /**
             * Holds eight values, an x/y pair for each corner in the order top-left, top-right,
             * bottom-right, bottom-left, which is the layout GradientDrawable.setCornerRadii
             * expects.
             */
            float[] cornerRadII;
            int[] colors;
            /**
             * Only matters when a gradient is set through color(int[]); a solid fill looks the
             * same in every orientation.
             */
            GradientDrawable.Orientation mOrientation = GradientDrawable.Orientation.LEFT_RIGHT;

            public GradientDrawableBuilder cornerRadius(float cornerRadius) {
                this.cornerRadius = cornerRadius;
                return this;
            }

            /**
             * The parameters arrive as left-top, left-bottom, right-top, right-bottom but are
             * stored clockwise, e.g. cornerRadius(1, 2, 3, 4) gives {1,1,3,3,4,4,2,2}. The array
             * is allocated once and reused by later calls.
             */
            public GradientDrawableBuilder cornerRadius(float leftTop, float leftBottom, float rightTop, float rightBottom) {
                if (cornerRadII == null) {
                    cornerRadII = new float[8];
                }
                this.cornerRadII[0] = leftTop;
                this.cornerRadII[1] = leftTop;

                this.cornerRadII[2] = rightTop;
                this.cornerRadII[3] = rightTop;

                this.cornerRadII[4] = rightBottom;
                this.cornerRadII[5] = rightBottom;

                this.cornerRadII[6] = leftBottom;
                this.cornerRadII[7] = leftBottom;

                return this;
            }

            /**
             * The width is passed unchanged to setStroke, so it is in pixels, and it is only
             * applied when greater than 0.
             */
            public GradientDrawableBuilder stroke(int stroke, int color) {
                this.stroke = stroke;
                this.strokeColor = color;

                return this;
            }

            public GradientDrawableBuilder color(int color) {
                this.color = color;
                return this;
            }

            /**
             * If color(int) is also set to a non-zero value, build() calls setColor after
             * setColors and the solid fill replaces the gradient.
             */
            public GradientDrawableBuilder color(int colors[]) {
                this.colors = colors;
                return this;
            }

            public GradientDrawableBuilder orientation(GradientDrawable.Orientation mOrientation) {
                this.mOrientation = mOrientation;
                return this;
            }

            public GradientDrawable build() {

                final GradientDrawable normalDrawable = new GradientDrawable();
                normalDrawable.setCornerRadius(this.cornerRadius);

                // Per-corner radii, when set, override the single radius applied just above.
                if (this.cornerRadII != null) {
                    normalDrawable.setCornerRadii(cornerRadII);
                } else {
                    normalDrawable.setCornerRadius(this.cornerRadius);
                }

                if (this.colors != null) {
                    normalDrawable.setColors(this.colors);
                }

                if (color != 0) {
                    normalDrawable.setColor(this.color);
                }

                if (stroke > 0) {
                    normalDrawable.setStroke(stroke, strokeColor);
                }

                // Set last and unconditionally; it only changes how a gradient from colors is laid
                // out.
                normalDrawable.setOrientation(this.mOrientation);
                return normalDrawable;
            }
        }

        /**
         * Produces a drawable that shows pressColor while pressed and the normal color otherwise,
         * with the same corners and stroke in both states.
         */
        public static class StateListDrawableBuilder {

            float cornerRadius;
            int stroke;
            /**
             * Unlike GradientDrawableBuilder, 0 here is applied as a real (transparent) fill
             * rather than skipped.
             */
            int color = 0;
            int strokeColor;
            float[] cornerRadII;
            int[] colors;

            /**
             * Defaults to 0, so the pressed state is transparent unless pressColor() is called.
             */
            int pressColor;

            public StateListDrawableBuilder() {
            }

            public StateListDrawableBuilder cornerRadius(float cornerRadius) {
                this.cornerRadius = cornerRadius;
                return this;
            }

            public StateListDrawableBuilder cornerRadius(float leftTop, float leftBottom, float rightTop, float rightBottom) {
                if (cornerRadII == null) {
                    cornerRadII = new float[8];
                }
                this.cornerRadII[0] = leftTop;
                this.cornerRadII[1] = leftTop;

                this.cornerRadII[2] = rightTop;
                this.cornerRadII[3] = rightTop;

                this.cornerRadII[4] = rightBottom;
                this.cornerRadII[5] = rightBottom;

                this.cornerRadII[6] = leftBottom;
                this.cornerRadII[7] = leftBottom;

                return this;
            }

            public StateListDrawableBuilder stroke(int stroke, int color) {
                this.stroke = stroke;
                this.strokeColor = color;

                return this;
            }

            public StateListDrawableBuilder normalColor(int color) {
                this.color = color;
                return this;
            }

            public StateListDrawableBuilder pressColor(int color) {
                this.pressColor = color;
                return this;
            }

            public StateListDrawableBuilder color(int colors[]) {
                this.colors = colors;
                return this;
            }

            public StateListDrawable buildStateDrawable() {

                // With no per-corner radii, the single radius is copied into all eight slots. The
                // expanded array stays in the field, so a later cornerRadius(float) call on this
                // builder no longer changes the result of another build.
                if (this.cornerRadII == null) {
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

                // The two drawables share the radii array and stroke and differ only in their fill
                // color.
                final GradientDrawable pressDrawable = new GradientDrawable();
                final GradientDrawable normalDrawable = new GradientDrawable();

                normalDrawable.setCornerRadii(cornerRadII);
                normalDrawable.setColor(this.color);
                if (stroke > 0) {
                    normalDrawable
                            .setStroke(stroke, strokeColor);
                }


                pressDrawable.setCornerRadii(cornerRadII);
                pressDrawable.setColor(this.pressColor);
                if (stroke > 0) {
                    pressDrawable.setStroke(stroke, strokeColor);
                }

                StateListDrawable stateListDrawable = new StateListDrawable();
                // StateListDrawable uses the first state that matches, and the empty state set
                // matches every state, so the pressed entry has to be added before it or it would
                // never show.
                stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
                stateListDrawable.addState(new int[]{}, normalDrawable);

                return stateListDrawable;
            }
        }

    }

    /**
     * next action
     *
     * @param view
     */
    public static void setNextActionBtnDrawable(View view, boolean enable) {
        // A null view or context returns without changing the background or the enabled flag.
        if (view == null)
            return;
        if (view.getContext() == null) {
            return;
        }

        // Enabled gets a bottom-to-top two-color gradient with a 100dp corner radius; disabled
        // gets a translucent white solid fill, where the RIGHT_LEFT orientation has no visible
        // effect.
        if (enable) {
            view.setBackground(MainDrawableBuildUtil
                    .newGradientDrawableBuilder()
                    .cornerRadius(BaseUtil.dp2px(view.getContext(), 100))
                    .color(new int[]{Color.parseColor("#5d76fe"), Color.parseColor("#a48fff")})
                    .orientation(GradientDrawable.Orientation.BOTTOM_TOP)
                    .build());
            view.setEnabled(true);
        } else {
            view.setBackground(MainDrawableBuildUtil
                    .newGradientDrawableBuilder()
                    .cornerRadius(BaseUtil.dp2px(view.getContext(), 100))
                    .color(Color.parseColor("#3dffffff"))
                    .orientation(GradientDrawable.Orientation.RIGHT_LEFT)
                    .build());
            view.setEnabled(false);
        }
    }


    /**
     * next action
     *
     * @param view
     */
    public static void setWhiteNextActionBtnDrawable(View view, boolean enable) {
        // Applies the same backgrounds and enabled state as setNextActionBtnDrawable.
        if (view == null)
            return;

        if (view.getContext() == null) {
            return;
        }

        if (enable) {
            view.setBackground(MainDrawableBuildUtil
                    .newGradientDrawableBuilder()
                    .cornerRadius(BaseUtil.dp2px(view.getContext(), 100))
                    .color(new int[]{Color.parseColor("#5d76fe"), Color.parseColor("#a48fff")})
                    .orientation(GradientDrawable.Orientation.BOTTOM_TOP)
                    .build());
            view.setEnabled(true);
        } else {
            view.setBackground(MainDrawableBuildUtil
                    .newGradientDrawableBuilder()
                    .cornerRadius(BaseUtil.dp2px(view.getContext(), 100))
                    .color(Color.parseColor("#3dffffff"))
                    .orientation(GradientDrawable.Orientation.RIGHT_LEFT)
                    .build());
            view.setEnabled(false);
        }
    }



    /**
     * 通用的按钮
     *
     * @param view
     */
    public static void setCommonConrnerDrawable(View view) {
        // Applies a light grey solid fill with a 100dp corner radius.
        if (view == null)
            return;

        if (view.getContext() == null) {
            return;
        }

        view.setBackground(MainDrawableBuildUtil
                .newGradientDrawableBuilder()
                .cornerRadius(BaseUtil.dp2px(view.getContext(), 100))
                .color(Color.parseColor("#cccccc"))
                .build());

    }


    /**
     * rad is taken in dp and converted to pixels before use. A color of 0 is skipped by build(),
     * which leaves the shape without a fill.
     */
    public static void setCommonConrnerDrawableW(View view,int color,int rad) {
        if (view == null)
            return;

        if (view.getContext() == null) {
            return;
        }

        view.setBackground(MainDrawableBuildUtil
                .newGradientDrawableBuilder()
                .cornerRadius(BaseUtil.dp2px(view.getContext(),rad ))
                .color(color)
                .build());

    }

    /**
     * 设置圆角背景
     * @param view
     */
    public static void setInputLayoutRoundCornerDrawable(View view) {
        if (view == null)
            return;

        if (view.getContext() == null) {
            return;
        }

        // A translucent white solid fill with a 100dp radius; the orientation has no effect
        // without a gradient.
        view.setBackground(MainDrawableBuildUtil
                .newGradientDrawableBuilder()
                .cornerRadius(BaseUtil.dp2px(view.getContext(), 100))
                .color(Color.parseColor("#3Dffffff"))
                .orientation(GradientDrawable.Orientation.RIGHT_LEFT)
                .build());
    }

    /**
     * 设置圆角背景
     * @param view
     */
    public static void setInputLayoutRoundCornerDrawable(View view, int color) {
        if (view == null)
            return;

        if (view.getContext() == null) {
            return;
        }

        // As above, but with the caller's color; a color of 0 gives no fill.
        view.setBackground(MainDrawableBuildUtil
                .newGradientDrawableBuilder()
                .cornerRadius(BaseUtil.dp2px(view.getContext(), 100))
                .color(color)
                .orientation(GradientDrawable.Orientation.RIGHT_LEFT)
                .build());
    }

    /**
     * Has no null check, so a null view throws a NullPointerException. With RIGHT_LEFT, startColor
     * sits at the right edge and endColor at the left.
     */
    public static void setRoundCornerBackground(View view, int startColor,int endColor) {
        view.setBackground(MainDrawableBuildUtil
                .newGradientDrawableBuilder()
                .cornerRadius(BaseUtil.dp2px(view.getContext(), 100))
                .color(new int[]{startColor, endColor})
                .orientation(GradientDrawable.Orientation.RIGHT_LEFT)
                .build());
    }


    public static void setSpaceCommonTrasparentBackground(View view) {

        if(view == null)
            return;

        // No radius is set, so the corners stay square; the stroke width of 1 is one pixel, not
        // 1dp.
        view.setBackground(MainDrawableBuildUtil
                .newGradientDrawableBuilder()
                .color(Color.parseColor("#4D000000"))
                .stroke(1,Color.parseColor("#B3FFFFFF"))
                .build());
    }


    public static void setBlackAlphaBackground(View view,float alpha) {

        // alpha is expected in 0..1 and the cast truncates, e.g. 0.5 * 255 = 127.5 becomes 127. An
        // alpha of 0 gives color 0, which build() treats as unset, so no fill is applied.
        int color = Color.argb((int) (alpha * 255), 0, 0, 0);
        view.setBackground(MainDrawableBuildUtil
                .newGradientDrawableBuilder()
                .color(color)
                .build());

    }

    public static void setWhiteAlphaBackground(View view,float alpha) {

        // Unlike the black version, alpha 0 here still gives a non-zero color (transparent white),
        // so it is applied as a fill.
        int color = Color.argb((int) (alpha * 255), 255, 255, 255);
        view.setBackground(MainDrawableBuildUtil
                .newGradientDrawableBuilder()
                .color(color)
                .build());

    }

    public static void setConchSubmitButtonStyle(View submitView) {
        if (submitView == null) {
            return;
        }

        // A missing Resources object returns before the padding is changed, so the view keeps its
        // old padding and background.
        if (submitView.getResources() == null) {
            return;
        }

        int paddingV = BaseUtil.dp2px(submitView.getContext(), 10);
        int paddingH = BaseUtil.dp2px(submitView.getContext(), 20);
        // Padding is 20dp horizontal and 10dp vertical, converted to pixels, and is set before the
        // background is replaced with the theme drawable resource.
        submitView.setPadding(paddingH, paddingV, paddingH, paddingV);
        submitView.setBackground(submitView
                .getResources().getDrawable(R.drawable.host_conch_submit_button_theme));
    }
}
