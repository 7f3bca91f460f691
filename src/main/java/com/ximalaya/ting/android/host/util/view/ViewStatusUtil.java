/*
 * Static helpers for Android views in the host app: null-tolerant setters for visibility, text,
 * drawables, tags, listeners and backgrounds; full-screen and system-bar switches applied to the
 * top activity, but only when that activity is a MainActivity; checks of how much of a view is
 * really on screen; a JSON-array parsing helper; and a builder for GradientDrawable. The window
 * helpers all go through getMainActivity and do nothing when it returns null. The on-screen checks
 * share static scratch Rect and int[] buffers that each call overwrites, so their contents mean
 * nothing between calls.
 */
package com.ximalaya.ting.android.host.util.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.ElderlyModeManager;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ViewStatusUtil {

    /**
     * Acts as a "no flag" marker in fitNavigationBar: when fit is true the flag stays at this
     * value, and -1 makes that method skip setSystemUiVisibility. The field is public and not
     * final, so assigning another value here changes what fitNavigationBar(true) applies.
     */
    public static int DEFAULT_WINDOW_FLAG = -1;


    public static boolean isViewVisible(View v) {
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    /**
     * setVisibility is called only when the value differs, which avoids needless layout and redraw
     * requests; null entries and a null array are skipped.
     */
    public static void setVisible(int visibility, View ... view) {
        if (view == null) {
            return;
        }
        for (View v : view) {
            if (v == null) continue;
            if (v.getVisibility() != visibility) {
                v.setVisibility(visibility);
            }
        }
    }



    /**
     * type indexes the compound-drawable slots in setCompoundDrawables order (0 left, 1 top, 2
     * right, 3 bottom). The other three slots are passed as null, so any drawables already on
     * those sides are removed. An id of -1 leaves the view unchanged, and a type outside 0..3
     * throws ArrayIndexOutOfBoundsException.
     */
    public static void setDrawable(TextView v, int type, int id) {
        if (v == null) return;
        if (id != -1) {
            Drawable[] drawables = new Drawable[4];
            Drawable drawable = v.getResources().getDrawable(id);
            // setCompoundDrawables, unlike the WithIntrinsicBounds variant, uses the drawable's
            // bounds as given, so without this line the drawable would draw at zero size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawables[type] = drawable;
            v.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
    }

    /**
     * Same as the three-argument version, but it first tints the drawable with SRC_IN. Here color
     * is a color resource id, not an ARGB value, so opaque pixels take that color and keep their
     * alpha.
     */
    public static void setDrawable(TextView v, int type, int id, int color) {
        if (v == null) return;
        if (id != -1) {
            Drawable drawable = v.getContext().getResources().getDrawable(id);
            drawable.setColorFilter(new PorterDuffColorFilter(v.getContext().getResources().getColor(color), PorterDuff.Mode.SRC_IN));
            Drawable[] drawables = new Drawable[4];
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawables[type] = drawable;
            v.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
    }

    /**
     * type 0..3 picks left, top, right or bottom, and any other value does nothing. resid is used
     * directly as a pixel value, and the other three sides keep their current padding.
     */
    public static void setPaddingOnly(View v, int type, int resid) {
        if (v == null) return;

        if (type == 0) {
            v.setPadding(resid, v.getPaddingTop(), v.getPaddingRight(), v.getPaddingBottom());
        } else if (type == 1) {
            v.setPadding(v.getPaddingLeft(), resid, v.getPaddingRight(), v.getPaddingBottom());
        } else if (type == 2) {
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), resid, v.getPaddingBottom());
        } else if (type == 3) {
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), resid);
        }
    }

    /**
     * Returns null both when there is no top activity and when the top activity is any other
     * Activity class, so every caller must handle null.
     */
    public static MainActivity getMainActivity() {
        Activity activity = MainApplication.getTopActivity();
        if (activity != null && activity instanceof MainActivity) {
            return (MainActivity) activity;
        }
        return null;
    }

    //进入全屏模式
    public static void enterFullScreen() {
        MainActivity activity = getMainActivity();
        if (activity == null) {
            return;
        }
        // Forces landscape, hides the status bar with FLAG_FULLSCREEN, and lets the window extend
        // past the screen decorations with FLAG_LAYOUT_NO_LIMITS. exitFullScreen clears both
        // flags.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏挡住状态栏
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    //退出全屏模式
    public static void exitFullScreen() {
        MainActivity activity = getMainActivity();
        if (activity == null) {
            return;
        }
        // Sets portrait explicitly rather than restoring the orientation that was requested before
        // enterFullScreen.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * 显示或者隐藏navigationbar和statusbar
     * @param show
     */
    public static void showNavigaitonAndStatusBar(boolean show) {
        MainActivity mainActivity = getMainActivity();
        if (mainActivity == null || mainActivity.getWindow() == null || mainActivity.getWindow().getDecorView() == null) {
            return;
        }
        // setSystemUiVisibility replaces the decor view's whole flag set, so flags set elsewhere
        // are dropped on each call. Showing keeps only LAYOUT_STABLE, so content does not jump as
        // the bars appear. On API 19+ IMMERSIVE_STICKY is added in both branches, which makes bars
        // revealed by a swipe hide again by themselves.
        int flag = 0;
        if (show) {
            flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                flag = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            }

            mainActivity.getWindow().getDecorView().setSystemUiVisibility(flag);
        } else { //隐藏
            // Hiding lays content out behind both bars (LAYOUT_FULLSCREEN, LAYOUT_HIDE_NAVIGATION)
            // and hides the navigation bar and the status bar.
            flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                flag = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
            }

            mainActivity.getWindow().getDecorView().setSystemUiVisibility(flag);
        }
    }

    /**
     * @param fit
     */
    public static void fitNavigationBar(boolean fit) {
        // With fit true the flag stays DEFAULT_WINDOW_FLAG and nothing is applied, so the current
        // system UI flags remain as they are. With fit false the navigation bar is hidden, made
        // sticky on API 19+, and every other flag on the decor view is replaced.
        int flag = DEFAULT_WINDOW_FLAG;
        MainActivity mainActivity = getMainActivity();

        if (!fit) {
            flag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                flag = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }
        }
        if (flag != -1 && mainActivity != null && mainActivity.getWindow() != null && mainActivity.getWindow().getDecorView() != null) {
            mainActivity.getWindow().getDecorView().setSystemUiVisibility(flag);
        }
    }

    /**
     * Returns null for empty input, a null parser or text that is not a JSON array; otherwise it
     * returns a list, possibly empty. Each element reaches the parser as a string through
     * optString, so ["a",1,{"k":2}] yields the calls parse("a"), parse("1") and
     * parse("{\"k\":2}"). An item whose parse throws is logged and skipped, and null results are
     * dropped, so the list can be shorter than the array.
     */
    public static <T> List<T> parseList(String array, IParse<T> parse) {
        if (TextUtils.isEmpty(array) || parse == null) {
            return null;
        }
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(array);
            List<T> models = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    T parse0 = parse.parse(jsonArray.optString(i));
                    if (parse0 != null) {
                        models.add(parse0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return models;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Passes a null mode, so the drawable keeps whatever tint mode it already has and only the
     * tint color changes.
     */
    public static Drawable filterDrawable(Drawable drawable, int color) {
        return filterDrawable(drawable, null, color);
    }

    /**
     * color here is an ARGB value, not a resource id, unlike the color argument of setDrawable;
     * the resource is loaded and tinted with SRC_IN.
     */
    public static Drawable filterDrawable(Context context, int drawableRes, int color) {
        if (context == null) {
            return null;
        }
        return filterDrawable(context.getResources().getDrawable(drawableRes), PorterDuff.Mode.SRC_IN, color);
    }

    public static void setImageDrawableWithFilter(ImageView imageView, int drawableRes, int color) {
        if (imageView == null || imageView.getContext() == null) {
            return;
        }

        // Same tinting as filterDrawable(Context, int, int), using the ImageView's own resources;
        // a null view or context leaves nothing changed.
        imageView.setImageDrawable(filterDrawable(imageView.getResources().getDrawable(drawableRes), PorterDuff.Mode.SRC_IN, color));
    }

    /**
     * mutate() comes first so that the tint does not change the shared state of other drawables
     * loaded from the same resource. DrawableCompat.wrap may return a different wrapper object, so
     * callers must use the returned drawable rather than the argument.
     */
    public static Drawable filterDrawable(Drawable drawable, PorterDuff.Mode mode, int color) {
        if (drawable == null) return null;
        Drawable shapeDrawable_tab_pressed = DrawableCompat.wrap(drawable.mutate());
        if (mode != null) {
            DrawableCompat.setTintMode(shapeDrawable_tab_pressed, mode);
        }
        DrawableCompat.setTint(shapeDrawable_tab_pressed, color);
        return shapeDrawable_tab_pressed;
    }

    /**
     * The dp values are converted to pixels with the RecyclerView's context on every call. The
     * item at adapter position 0 gets initLeft and every other item gets left, so initLeft 16 and
     * left 8 give a 16dp leading gap and then 8dp before each later item. Right, top and bottom
     * are the same for all items.
     */
    public static @NonNull
    RecyclerView.ItemDecoration createItemDecoration(int initLeft, int left, int right, int top, int bottom) {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent == null) {
                    return;
                }
                Context context = parent.getContext();

                int initLeftRealValue = BaseUtil.dp2px(context, initLeft);
                int leftRealValue = BaseUtil.dp2px(context, left);
                int rightRealValue = BaseUtil.dp2px(context, right);
                int topRealValue = BaseUtil.dp2px(context, top);
                int bottomRealValue = BaseUtil.dp2px(context, bottom);

                outRect.left = parent.getChildAdapterPosition(view) == 0 ? initLeftRealValue : leftRealValue;
                outRect.right = rightRealValue;
                outRect.top = topRealValue;
                outRect.bottom = bottomRealValue;
            }
        };
    }

    /**
     * Returns null for a null object or one that is not an instance of clazz. The cast to T is
     * unchecked, so if T differs from clazz the ClassCastException appears at the caller's
     * assignment, not here.
     */
    @Nullable
    public static <T> T cast(@Nullable Object object, @NonNull Class<?> clazz) {
        if (object != null && clazz.isInstance(object)) {
            return (T) object;
        }
        return null;
    }

    public static GradientDrawable newGradientDrawable(int color, int cornerRadius) {
        return new GradientDrawableBuilder().color(color).cornerRadius(cornerRadius).build();
    }

    /**
     * The stroke is drawn only when its width is greater than 0 (see build).
     */
    public static GradientDrawable newGradientDrawable(int color, int cornerRadius, int stroke, int strokeColor) {
        return new GradientDrawableBuilder().color(color).stroke(stroke, strokeColor).cornerRadius(cornerRadius).build();
    }

    /**
     * The colors form a gradient using the builder's default LEFT_RIGHT orientation.
     */
    public static GradientDrawable newGradientDrawable(int[] colors, int cornerRadius) {
        return new GradientDrawableBuilder().color(colors).cornerRadius(cornerRadius).build();
    }


    /**
     * Because alpha is an int, only 0 (fully transparent) and 1 (opaque) pass the range check, and
     * any other value is ignored.
     */
    public static void setAlpha(View view, int alpha) {
        if (alpha >= 0 && alpha <= 1 && view != null) {
            view.setAlpha(alpha);
        }
    }

    /**
     * Values outside 0..1 are ignored rather than clamped, and a null view is skipped.
     */
    public static void setAlphaWithFloat(View view, float alpha) {
        if (alpha >= 0 && alpha <= 1 && view != null) {
            view.setAlpha(alpha);
        }
    }

    /**
     * The color is resolved against the top activity first, so it follows that activity's
     * configuration; it falls back to the application context when no activity is on top.
     */
    public static int getColor(int id) {
        Activity topActivity = MainApplication.getTopActivity();
        if (topActivity != null) {
            return ContextCompat.getColor(topActivity, id);
        }
        return ContextCompat.getColor(MainApplication.getMyApplicationContext(), id);
    }

    public static void setText(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    public static void setTextColor(TextView tv, int color) {
        if(tv != null) {
            tv.setTextColor(color);
        }
    }

    /**
     * Loading goes through ImageManager built from the application context, not the view's
     * context. A null view throws NullPointerException only in debug builds and is ignored in
     * release.
     */
    public static void display(ImageView imageView, String url, int defaultImageId) {
        if (imageView != null) {
            ImageManager.from(MainApplication.getMyApplicationContext()).displayImage(imageView, url, defaultImageId);
        } else {
            if (ConstantsOpenSdk.isDebug) {
                throw new NullPointerException("view null");
            }
        }
    }

    /**
     * Same as the three-argument display, with the callback handed on to ImageManager.
     */
    public static void display(ImageView imageView, String url, int defaultImageId, ImageManager.DisplayCallback callback) {
        if (imageView != null) {
            ImageManager.from(MainApplication.getMyApplicationContext()).displayImage(imageView, url, defaultImageId, callback);
        } else {
            if (ConstantsOpenSdk.isDebug) {
                throw new NullPointerException("view null");
            }
        }
    }

    /**
     * An implementation may throw or return null to make parseList skip that array item.
     */
    public interface IParse<T> {
        T parse(String item) throws Exception;
    }

    /**
     * A null tag is skipped, so this helper cannot clear an existing tag.
     */
    public static void setTag(View view, Object tag) {
        if (view == null||tag == null) {
            return;
        }
        view.setTag(tag);
    }

    public static void setTag(View view, int key, Object tag) {
        if (view == null||tag == null) {
            return;
        }
        view.setTag(key, tag);
    }

    /**
     * Returns null when the view is null, no tag is stored under key, or the tag is not an
     * instance of clazz (isInstance is false for null). clazz must not be null. As with cast, C is
     * unchecked against clazz.
     */
    public static <C> C getTag(View view, int key, Class<?> clazz) {
        if (view == null) {

            return null;
        }
        Object tag = view.getTag(key);
        if (clazz.isInstance(tag)) {
            return (C) tag;
        }
        return null;
    }

    /**
     * @param toRemoveView  待移除的view，将其从其父容器中移除
     */
    public static void removeViewParent(View toRemoveView) {
        try {
            if (toRemoveView == null) {
                return;
            }
            Object tagParent = toRemoveView.getParent();
            if (tagParent == null) {
                return;
            }
            ViewGroup viewParent = ((ViewGroup) tagParent);
            viewParent.removeView(toRemoveView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The typeface follows isSelected() at call time: selected views get bold sans-serif-light and
     * the rest get the default family at normal weight, so this must be called again after the
     * selection changes.
     */
    public static void setTypeFace(TextView... views) {
        if (views == null) {
            return;
        }
        for (TextView tv : views) {
            if (tv == null) continue;
            if (tv.isSelected()) {
                tv.setTypeface(Typeface.create("sans-serif-light", Typeface.BOLD));
            } else {
                tv.setTypeface(Typeface.create("", Typeface.NORMAL));
            }
        }
    }

    /**
     * Applies the same background resource to every non-null view, replacing any background each
     * one had.
     */
    public static void setBackgroundDrawableRes(int id, View ... views) {
        if (views == null) {
            return;
        }
        for (View v : views) {
           if (v != null) {
               v.setBackgroundResource(id);
           }
        }
    }

    /**
     * Also goes through setBackgroundResource, so id must be a resource id (a color resource is
     * loaded as a drawable); it is not an ARGB value.
     */
    public static void setBackgroundColorRes(int id, View... views) {
        if (views == null) {
            return;
        }
        for (View v : views) {
            if (v != null) {
                v.setBackgroundResource(id);
            }
        }
    }

    public static void setOnClickListener(View view, View.OnClickListener l) {
        if (view != null) {
            view.setOnClickListener(l);
        }
    }

    /**
     * 触发时需要tag，设置同一个onClickListener
     */
    public static void setOnClickListener(int tagKey, Object tag, View.OnClickListener l, View ...views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                if (tagKey > 0) {
                    view.setTag(tagKey, tag);
                } else {
                    view.setTag(tag);
                }
                view.setOnClickListener(l);
            }
        }
    }

    public static void setImageRes(ImageView imageView, int id) {
        if (imageView != null) {
            imageView.setImageResource(id);
        }
    }


    /**
     * Scratch buffers shared by every on-screen check in this class; each call overwrites them and
     * no result is read from them afterwards.
     */
    private static Rect VISIBLE_RECT = new Rect();
    private static int[] VISIBLE_LOCAL = new int[2];
    /**
     * Returns true only when the view is attached, its window is visible, the view and all its
     * ancestors are VISIBLE (isShown), and some part of it lies inside its clip.
     * getLocalVisibleRect returns false when the view is fully clipped or scrolled out.
     */
    public static boolean viewIsRealShowing(View view) {
        if (view == null) {
            return false;
        }

        return ViewCompat.isAttachedToWindow(view) && view.getWindowVisibility() == View.VISIBLE
                && view.isShown() && view.getLocalVisibleRect(VISIBLE_RECT);
    }

    /**
     * Public and filled by the two area-percent methods below with the view's local visible
     * rectangle.
     */
    public static Rect sViewVisibleRect = new Rect();
    /**
     * Makes the same checks as viewIsRealShowing but with getGlobalVisibleRect, which measures in
     * root-view coordinates; the rectangle is written into VISIBLE_RECT and not returned.
     */
    public static boolean viewIsRealShowingWithGlobal(View view) {
        if (view == null) {
            return false;
        }

        return ViewCompat.isAttachedToWindow(view) && view.getWindowVisibility() == View.VISIBLE
                && view.isShown() && view.getGlobalVisibleRect(VISIBLE_RECT);
    }

    /**
     * Measures height only: visible height divided by full height, times 100, truncated and capped
     * at 100. A 300px-tall view with 120px showing gives 40, whatever its width.
     */
    public static int getViewVisibleAreaPercent(View view) {
        if (view == null) {
            return 0;
        }

        boolean canPercent = ViewCompat.isAttachedToWindow(view) && view.getWindowVisibility() == View.VISIBLE
                && view.isShown() && view.getLocalVisibleRect(VISIBLE_RECT);
        if (!canPercent) {
            return 0;
        }

        view.getLocalVisibleRect(sViewVisibleRect);
        int realPercent = (int) ((sViewVisibleRect.height() * 1.0 / view.getHeight()) * 100);
        if (realPercent > 100) {
            realPercent = 100;
        }
        return realPercent;
    }

    /**
     * Multiplies the height and width fractions: a 200x100 view with 150x80 showing gives 0.8 ×
     * 0.75 = 0.6, which returns 60.
     */
    public static int getViewVisibleAreaRealPercent(View view) {
        if (view == null) {
            return 0;
        }

        boolean canPercent = ViewCompat.isAttachedToWindow(view) && view.getWindowVisibility() == View.VISIBLE
                && view.isShown() && view.getLocalVisibleRect(VISIBLE_RECT);
        if (!canPercent) {
            return 0;
        }

        view.getLocalVisibleRect(sViewVisibleRect);
        int realPercent = (int) (((sViewVisibleRect.height() * 1.0 / view.getHeight()) * sViewVisibleRect.width() * 1.0 / view.getWidth()) * 100);
        if (realPercent > 100) {
            realPercent = 100;
        }
        return realPercent;
    }

    /**
     * The area is measured against a box the caller gives in window coordinates (left, top, right,
     * bottom), not against the view's actual clipping, and the result is one of six labels for
     * tracing. A view at x=-50 that is 200 wide, in a box from 0 to 1080, gets width min(200-50-0,
     * 1080) = 150. A full height then gives 150*h*100/(200*h) = 75, which lands in the 50..89
     * bucket.
     */
    public static String getViewVisibleAreaPercentForTrace(View view, int left, int right, int top, int bottom) {
        if (view == null) {
            return null;
        }

        boolean canPercent = ViewCompat.isAttachedToWindow(view) && view.getWindowVisibility() == View.VISIBLE
                && view.isShown() && view.getLocalVisibleRect(VISIBLE_RECT);
        if (!canPercent) {
            return null;
        }
        int wholeArea = view.getWidth() * view.getHeight();
        if (wholeArea == 0) {
            return null;
        }

        view.getLocationInWindow(VISIBLE_LOCAL);
        int width = VISIBLE_LOCAL[0] < left ? Math.min(view.getWidth() + VISIBLE_LOCAL[0] - left, right - left) : VISIBLE_LOCAL[0] + view.getWidth() > right ? (right - VISIBLE_LOCAL[0]) : view.getWidth();
        int height = VISIBLE_LOCAL[1] < top ? Math.min(view.getHeight() + VISIBLE_LOCAL[1] - top, bottom - top) : VISIBLE_LOCAL[1] + view.getHeight() > bottom ? (bottom - VISIBLE_LOCAL[1]) : view.getHeight();
        int realPercent = (height * width * 100) / wholeArea;
        // Buckets: 0 or less gives null, then the thresholds are 10, 30, 50 and 90, each returning
        // the label for the lower bound it reaches.
        if (realPercent <= 0) {
            return null;
        } else if (realPercent < 10) {
            return "不足10%";
        } else if (realPercent < 30) {
            return "达10%";
        } else if (realPercent < 50) {
            return "达30%";
        } else if (realPercent < 90) {
            return "达50%";
        } else {
            return "达90%";
        }
    }

    /**
     * Reads window coordinates: the top edge's y, or the top plus the height for the bottom edge.
     * A null view also returns 0, which is the same as a view whose top is at 0.
     */
    public static int getViewTopOrBottom(View view, boolean top) {
        if (view == null) {
            return 0;
        }

        int[] location = new int[2];
        view.getLocationInWindow(location);
        return top ? location[1] : location[1] + view.getHeight();
    }

    /**
     * A looser check than viewIsRealShowing: it skips window visibility and isShown, so a view
     * that is attached, not clipped, but INVISIBLE still counts as showing.
     */
    public static boolean viewIsShowing(View view) {

        if (view == null) {
            return false;
        }

        return ViewCompat.isAttachedToWindow(view) && view.getLocalVisibleRect(VISIBLE_RECT);
    }

    /**
     * @param view
     * @param layoutParams
     */
    public static void changeLoadStateViewLocation(View view, ViewGroup.LayoutParams layoutParams, BaseFragment.LoadCompleteType type, int loadingTopDp, int otherTopDp) {
        if (layoutParams != null) {
            Context ctx = view.getContext();
            if (view instanceof FrameLayout) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
                params.gravity = Gravity.CENTER_HORIZONTAL;
                if (type == BaseFragment.LoadCompleteType.LOADING) {
                    params.topMargin = BaseUtil.dp2px(ctx, loadingTopDp);
                } else {
                    params.topMargin = BaseUtil.dp2px(ctx, otherTopDp);
                }               
            } else if (view instanceof RelativeLayout) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                if (type == BaseFragment.LoadCompleteType.LOADING) {
                    params.topMargin = BaseUtil.dp2px(ctx, loadingTopDp);
                } else {
                    params.topMargin = BaseUtil.dp2px(ctx, otherTopDp);
                }
            } else if (view instanceof LinearLayout){
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
                params.gravity = Gravity.CENTER_HORIZONTAL;
                if (type == BaseFragment.LoadCompleteType.LOADING) {
                    params.topMargin = BaseUtil.dp2px(ctx, loadingTopDp);
                } else {
                    params.topMargin = BaseUtil.dp2px(ctx, otherTopDp);
                }
            }
        }
    }

    /**
     * 生成无网样式的view
     * @param isOnDarkBackground
     * @param mainContext
     * @param clickListener 点击刷新监听器
     * @return
     */
    public static View setNetFailStytleForMyListen9(boolean isOnDarkBackground, Context mainContext, View.OnClickListener clickListener) {
        if (mainContext == null) {
            return null;
        }
        View noNetView = null;
        try {
            // Inflated with a null root, so the returned view has no parent and no layout params
            // yet. An inflation failure is printed and the method returns null.
            noNetView = View.inflate(mainContext, isOnDarkBackground ? R.layout.host_no_net_layout_on_dark_bg_for_listen : R.layout.host_no_net_layout_for_listen, null);
        } catch (Exception e){
            e.printStackTrace();
        }
        if (noNetView != null) {
            // In elderly mode the error image is swapped for the elderly icon before the view is
            // returned.
            if (ElderlyModeManager.getInstance().isElderlyMode()) {
                ImageView ivNoNet = noNetView.findViewById(R.id.host_no_net_iv);
                if (ivNoNet != null) {
                    ivNoNet.setImageResource(R.drawable.host_elderly_network_error_icon);
                }
            }
            // The refresh button is made visible, gets the caller's listener, and is bound for
            // tracing with an empty data value.
            TextView btn = noNetView.findViewById(R.id.btn_no_net);
            if (btn != null) {
                btn.setVisibility(View.VISIBLE);
                btn.setOnClickListener(clickListener);
                AutoTraceHelper.bindData(btn, "");
            }
        }
        return noNetView;
    }

    /**
     * 是否是横屏状态
     * @param activity
     */
    public static boolean isLandScreenOrientation(Activity activity) {
        if (activity == null) {
            return false;
        }
        return activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
    }


    /**
     * Collects shape settings and turns them into a new GradientDrawable in build, so one builder
     * can be reused. color 0 means "not set", so a fully transparent solid color cannot be
     * requested through color(int).
     */
    public static class GradientDrawableBuilder{

        int[] colors;
        int color = 0;
        float cornerRadius;
        float[] cornerRadii;
        int stroke;
        int strokeColor;

        GradientDrawable.Orientation mOrientation = GradientDrawable.Orientation.LEFT_RIGHT;

        public GradientDrawableBuilder(){

        }

        public GradientDrawableBuilder cornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        /**
         * Arguments come in the order topLeft, bottomLeft, topRight, bottomRight, and they are
         * rearranged into GradientDrawable's radii order: top-left, top-right, bottom-right,
         * bottom-left, each as an x/y pair. cornerRadius(4, 0, 4, 0) gives {4,4,4,4,0,0,0,0},
         * rounding the top corners only.
         */
        public GradientDrawableBuilder cornerRadius(float topLeft, float bottomLeft, float topRight, float bottomRight) {
            if (this.cornerRadii == null) {
                this.cornerRadii = new float[8];
            }

            this.cornerRadii[0] = topLeft;
            this.cornerRadii[1] = topLeft;
            this.cornerRadii[2] = topRight;
            this.cornerRadii[3] = topRight;
            this.cornerRadii[4] = bottomRight;
            this.cornerRadii[5] = bottomRight;
            this.cornerRadii[6] = bottomLeft;
            this.cornerRadii[7] = bottomLeft;

            return this;
        }

        public GradientDrawableBuilder stroke(int stroke, int strokeColor){
            this.stroke = stroke;
            this.strokeColor = strokeColor;
            return this;
        }

        public GradientDrawableBuilder color(int color)
        {
            this.color = color;
            return this;
        }

        public GradientDrawableBuilder color(int[] colors) {
            this.colors = colors;
            return this;
        }

        public GradientDrawableBuilder orientation(GradientDrawable.Orientation orientation) {
            mOrientation = orientation;
            return this;
        }

        /**
         * Per-corner radii, when set, override the single cornerRadius. If both a colors array and
         * a nonzero color are set, setColor runs last and the solid color replaces the gradient.
         * Orientation is always applied and is LEFT_RIGHT unless changed.
         */
        public GradientDrawable build() {
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(cornerRadius);
            if (cornerRadii != null) {
                gd.setCornerRadii(cornerRadii);
            } else {
                gd.setCornerRadius(cornerRadius);
            }
            if (colors != null) {
                gd.setColors(colors);
            }
            if (color != 0) {
                gd.setColor(color);
            }
            if (stroke > 0) {
                gd.setStroke(stroke, strokeColor);
            }
            gd.setOrientation(mOrientation);

            return gd;
        }


    }
}
