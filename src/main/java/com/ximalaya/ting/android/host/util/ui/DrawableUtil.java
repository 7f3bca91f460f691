/*
 * Builds rectangle GradientDrawables and pressed/normal StateListDrawables from colours, corner
 * radii and strokes, and keeps a process-wide cache of resource drawables. The static
 * newGradientDrawable and newPressDrawable helpers are shortcuts that set a few fields on the two
 * builders and call build. The builders collect settings through chained setters, and nothing is
 * created until build or buildStateDrawable is called.
 */
package com.ximalaya.ting.android.host.util.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;

import androidx.core.content.ContextCompat;

public class DrawableUtil {
 // 用于缓存使用到的Drawable
 private static SparseArray<Drawable> mCacheDrawable = new SparseArray();
 /**
  * 获取一个新的GradientDrawable,其shape mode为Gradient.RECTANGLE
  * @param color 填充色
  * @return GradientDrawable
  */
 public static GradientDrawable newGradientDrawable(int color) {
  // A corner radius of 0 gives square corners.
  return newGradientDrawable(color, 0);
 }

 /**
  * 获取一个新的GradientDrawable,其shape mode为Gradient.RECTANGLE
  * @param color        填充色
  * @param cornerRadius 圆角
  * @return GradientDrawable
  */
 public static GradientDrawable newGradientDrawable(int color, int cornerRadius) {
  return new GradientDrawableBuilder().color(color).cornerRadius(cornerRadius).build();
 }

 /**
  * 获取一个新的GradientDrawable,其shape mode为Gradient.RECTANGLE
  * @param color 填充色
  * @param cornerRadius 圆角
  * @param strokeWidth 线条宽度
  * @param strokeColor 线条颜色
  * @return GradientDrawable
  */
 public static GradientDrawable newGradientDrawable(int color, int cornerRadius, int strokeWidth, int strokeColor) {
  return new GradientDrawableBuilder().color(color).stroke(strokeWidth, strokeColor).cornerRadius(cornerRadius).build();
 }

 /**
  * 获取一个新的GradientDrawable,其shape mode为Gradient.RECTANGLE
  * 背景色为渐变色
  * @param colors 颜色
  * @param cornerRadius 圆角
  * @return GradientDrawable
  */
 public static GradientDrawable newGradientDrawable(int[] colors, int cornerRadius){
  return new GradientDrawableBuilder().color(colors).cornerRadius(cornerRadius).build();
 }

 public static GradientDrawable newGradientDrawable(GradientDrawable.Orientation orientation, int[] colors, int cornerRadius) {
  return new GradientDrawableBuilder()
   .orientation(orientation)
   .color(colors)
   .cornerRadius(cornerRadius).build();
 }

 /**
  * Build.VERSION_CODES.JELLY_BEAN is API 16, where View.setBackground first appears; older devices
  * use the older setBackgroundDrawable.
  */
 public static void setBackground(GradientDrawable drawable, View v) {
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
   v.setBackground(drawable);
  } else {
   v.setBackgroundDrawable(drawable);
  }
 }

 /**
  * 获取一个新的StateListDrawable,其shape mode为Gradient.RECTANGLE
  */
 public static Drawable newPressDrawable(float cornerRadius, int color,
                                         int pressColor) {
  // The stroke stays unset, so neither state draws a border.
  StateListDrawableBuilder builder = new StateListDrawableBuilder()
    .normalColor(color)
    .pressColor(pressColor)
    .cornerRadius(cornerRadius);
  return builder.buildStateDrawable();
 }

 /**
  * 加载并缓存Drawable,保护Drawable不被回收,并节约内存
  * @param c 上下文
  * @param id drawable为id
  * @return Drawable
  */
 public static Drawable loadAndCacheDrawable(Context c, int id){
  // A cached drawable is returned even when c is null. An uncached id with a null context, or an
  // id that resolves to null, returns null and caches nothing.
  Drawable d = mCacheDrawable.get(id);
  if (d == null && c != null) {
   d = ContextCompat.getDrawable(c, id);
   if (d != null) {
    mCacheDrawable.put(id, d);
   }
  }
  return d;
 }

 /**
  * Defaults: shape mode 0, which is GradientDrawable.RECTANGLE; no fill, no stroke; and a
  * left-to-right gradient.
  */
 public static class GradientDrawableBuilder {
  int     shapeMode   = 0;
  float[] cornerRadII;
  float   cornerRadius;

  int     strokeWidth;
  int     strokeColor;

  int     fillColor   = 0;
  int[]   colors;

  GradientDrawable.Orientation mOrientation = GradientDrawable.Orientation.LEFT_RIGHT;

  public GradientDrawableBuilder shapeMode(int mode) {
   this.shapeMode = mode;
   return this;
  }

  public GradientDrawableBuilder cornerRadius(float radius) {
   this.cornerRadius = radius;
   return this;
  }

  /**
   * The parameters come as top-left, bottom-left, top-right, bottom-right, but GradientDrawable
   * reads its radii array as x/y pairs in the order top-left, top-right, bottom-right,
   * bottom-left, which is the order the array is filled in.
   */
  public GradientDrawableBuilder cornerRadius(float topLeft, float bottomLeft, float topRight, float bottomRight) {
   if (cornerRadII == null) cornerRadII = new float[8];
   this.cornerRadII[0] = this.cornerRadII[1] = topLeft;
   this.cornerRadII[2] = this.cornerRadII[3] = topRight;
   this.cornerRadII[4] = this.cornerRadII[5] = bottomRight;
   this.cornerRadII[6] = this.cornerRadII[7] = bottomLeft;
   return this;
  }

  public GradientDrawableBuilder stroke(int width, int color) {
   this.strokeWidth = width;
   this.strokeColor = color;
   return this;
  }

  public GradientDrawableBuilder color(int color) {
   this.fillColor = color;
   return this;
  }

  public GradientDrawableBuilder color(int[] colors) {
   this.colors = colors;
   return this;
  }

  public GradientDrawableBuilder orientation(GradientDrawable.Orientation orientation) {
   this.mOrientation = orientation;
   return this;
  }

  public GradientDrawable build() {
   GradientDrawable d = new GradientDrawable();
   d.setShape(shapeMode);
   d.setCornerRadius(cornerRadius);
   // When per-corner radii have been set, they replace the single cornerRadius applied just above.
   if (cornerRadII != null)
    d.setCornerRadii(cornerRadII);
   else
    d.setCornerRadius(cornerRadius);

   if (colors != null) {
    d.setColors(colors);
   }
   // A fill of 0 counts as unset. When it is non-zero, setColor gives a solid fill that replaces
   // any gradient colours set just before.
   if (fillColor != 0) {
    d.setColor(fillColor);
   }
   // A stroke is drawn only for a positive width; strokeColor alone has no effect.
   if (strokeWidth > 0) {
    d.setStroke(strokeWidth, strokeColor);
   }

   d.setOrientation(mOrientation);

   return d;
  }
 }

 /**
  * Holds one set of radii and stroke shared by both states; only the fill colour differs between
  * normal and pressed.
  */
 public static class StateListDrawableBuilder {

  int     strokeWidth;
  int     strokeColor;
  int     color       = 0;
  int     pressColor;
  float[] cornerRadII;
  float   cornerRadius;
  int[]   colors;

  public StateListDrawableBuilder cornerRadius(float radius) {
   this.cornerRadius = radius;
   return this;
  }

  @SuppressWarnings("UnusedDeclaration")
  public StateListDrawableBuilder cornerRadius(float topLeft, float bottomLeft,
                                               float topRight, float bottomRight) {
   if (cornerRadII == null) {
    cornerRadII = new float[8];
   }
   cornerRadII[0] = cornerRadII[1] = topLeft;
   cornerRadII[2] = cornerRadII[3] = topRight;
   cornerRadII[4] = cornerRadII[5] = bottomRight;
   cornerRadII[6] = cornerRadII[7] = bottomLeft;
   return this;
  }

  public StateListDrawableBuilder stroke(int width, int color) {
   this.strokeWidth = width;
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

  public StateListDrawableBuilder color(int[] colors){
   this.colors = colors;
   return this;
  }

  public StateListDrawable buildStateDrawable() {
   if (cornerRadII == null) {
    // The array built from cornerRadius stays on the builder, so a later cornerRadius(float) call
    // does not change the radii of a second build.
    cornerRadII = new float[8];
    cornerRadII[0] = cornerRadII[1] = cornerRadius;
    cornerRadII[2] = cornerRadII[3] = cornerRadius;
    cornerRadII[4] = cornerRadII[5] = cornerRadius;
    cornerRadII[6] = cornerRadII[7] = cornerRadius;
   }

   GradientDrawable pressDrawable = new GradientDrawable();
   GradientDrawable normalDrawable = new GradientDrawable();

   normalDrawable.setCornerRadii(cornerRadII);
   normalDrawable.setColor(color);
   if (strokeWidth > 0) {
    normalDrawable.setStroke(strokeWidth, strokeColor);
   }

   pressDrawable.setCornerRadii(cornerRadII);
   pressDrawable.setColor(pressColor);
   if (strokeWidth > 0) {
    pressDrawable.setStroke(strokeWidth, strokeColor);
   }

   StateListDrawable drawable = new StateListDrawable();
   // StateListDrawable uses the first state that matches, and an empty state set matches
   // everything, so the pressed entry must come first or it would never be shown.
   drawable.addState(new int[]{ android.R.attr.state_pressed }, pressDrawable);
   drawable.addState(new int[]{}, normalDrawable);
   return drawable;
  }
 }
}
