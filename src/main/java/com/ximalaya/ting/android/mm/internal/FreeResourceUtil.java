/*
 * Strips references out of an activity's or fragment's view hierarchy so a finished screen holds
 * fewer objects. freeActivity walks the window's decor view and then each fragment's view.
 * clearViewTree visits the tree depth-first, clearing each child before its parent. For every
 * view, internalClearView drops listeners, animation, background and drawing cache, plus the
 * drawables and listeners of several widget types. Private framework fields are reached by
 * reflection, and most steps swallow their exceptions so that one failing view does not stop the
 * rest of the walk.
 */
package com.ximalaya.ting.android.mm.internal;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class FreeResourceUtil {
    private static final String TAG = "FreeResourceUtil";

    public static void freeActivity(Activity activity) {
        if (activity == null) {
            return;
        }

        Log.i(TAG, "Free activity : " + activity);
        // 1. Clean view tree
        Window window = activity.getWindow();
        if (window != null) {
            clearViewTree(window.getDecorView());
        }

        // 2.clear fragment
        if (activity instanceof FragmentActivity) {
            // Fragments come from the support FragmentManager for a FragmentActivity. The platform
            // FragmentManager.getFragments in the else branch exists only from API 26, so older
            // non-support activities have only their view tree cleared.
            List<Fragment> fragmentList = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragmentList) {
                freeSupportFragment(fragment);
            }
        } else if (Build.VERSION.SDK_INT >= 26) {
            List<android.app.Fragment> fragmentList = activity.getFragmentManager().getFragments();
            for (android.app.Fragment fragment : fragmentList) {
                freeFragment(fragment);
            }
        }
    }

    public static void freeFragment(android.app.Fragment fragment) {
        if (null == fragment) {
            return;
        }

        Log.i(TAG, "Free fragment : " + fragment);
        // Only the fragment's view tree is cleared; a fragment without a view gives null, which
        // clearViewTree ignores.
        clearViewTree(fragment.getView());
    }

    public static void freeSupportFragment(Fragment fragment) {
        if (null == fragment) {
            return;
        }

        Log.i(TAG, "Free support fragment : " + fragment);
        clearViewTree(fragment.getView());
    }

    /**
     * 递归释放以 rootView 为根的 View 树
     */
    public static void clearViewTree(View rootView) {
        if (null == rootView) {
            return;
        }

        Log.i(TAG, "Free view tree, root : " + rootView);

        //rootView 不一定是 ViewGroup，可以是任何View
        if (!(rootView instanceof ViewGroup)) {
            internalClearView(rootView);
        } else {
            ViewGroup viewGrp = (ViewGroup) rootView;
            // A ViewGroup with no children is cleared and returns early; otherwise children are
            // handled first, then the group itself. internalClearView never removes children, so
            // the count read here stays valid through the loop.
            int childCount = viewGrp.getChildCount();
            if (childCount == 0) {
                internalClearView(rootView);
                return;
            }
            // 遍历ViewGroup调用recycleView
            for (int i = 0; i < childCount; ++i) {
                clearViewTree(viewGrp.getChildAt(i));
            }

            internalClearView(rootView);
        }
    }

    private static void internalClearView(View view) {
        if (null == view) {
            return;
        }

        Log.i(TAG, "Internal free view, view : " + view);
        view.clearAnimation();

        // 1.释放Listener相关
        freeViewListenerInfo(view);

        // 2.判断是否在Window上；如果在，等detachedFromWindow 后再释放属性（Background的Callback引用了View，需清除）
        if (ViewCompat.isAttachedToWindow(view)) {
            // While the view is attached, its background and drawing cache are left in place and
            // cleared only when it detaches. The listener then removes itself, so it acts once.
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {

                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    try {
                        // With no background, getBackground returns null, this line throws and the
                        // catch skips setBackgroundDrawable. The drawing cache is still handled in
                        // its own try.
                        v.getBackground().setCallback(null);
                        v.setBackgroundDrawable(null);
                    } catch (Throwable t) {
                    }
                    try {
                        v.destroyDrawingCache();
                    } catch (Throwable t) {
                    }
                    v.removeOnAttachStateChangeListener(this);
                }
            });
        } else {
            // 3.Background需要处理, View中有引用
            try {
                // A detached view gets the same two guarded steps at once.
                view.getBackground().setCallback(null);
                view.setBackgroundDrawable(null);
            } catch (Throwable t) {
            }
            try {
                view.destroyDrawingCache();
            } catch (Throwable t) {
            }
        }

        // 4.ImageView
        if (view instanceof ImageView) {
            ImageView iv = (ImageView) view;
            Drawable drawable = iv.getDrawable();
            if (drawable != null) {
                // The drawable's callback is cleared before the drawable is removed from the view.
                drawable.setCallback(null);
            }
            iv.setImageDrawable(null);
        }

        // 5.TextView
        if (view instanceof TextView) {
            recycleTextView((TextView) view);
        }

        // 6.ProgressBar 动画
        if (view instanceof ProgressBar) {
            recycleProgressBar((ProgressBar) view);
        }

        // 7.ListView
        if (view instanceof ListView) {
            recycleListView((ListView) view);
        }

        // 8.LinearLayout
        if (view instanceof LinearLayout) {
            recycleLinearLayout((LinearLayout) view);
        }

        // 9.FrameLayout
        if (view instanceof FrameLayout) {
            recycleFrameLayout((FrameLayout) view);
        }
    }

    /**
     * 将{@link View#mListenerInfo}置空
     */
    private static void freeViewListenerInfo(View view) {
        if (view == null) {
            return;
        }

        try {
            // Nulls View's private mListenerInfo by reflection, dropping the listeners the view
            // keeps in that object in one step. If the field can't be found or set, the stack
            // trace is printed and the view keeps its listeners.
            Field field = View.class.getDeclaredField("mListenerInfo");
            field.setAccessible(true);
            field.set(view, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void recycleTextView(TextView view) {
        // Each of the four compound drawables (left, top, right, bottom) has its callback cleared,
        // then all four are removed.
        for (Drawable drawable : view.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setCallback(null);
            }
        }
        view.setCompoundDrawables(null, null, null, null);

        view.setOnEditorActionListener(null);
        view.setKeyListener(null);
        view.setMovementMethod(null);
        if (view instanceof EditText) {
            // Only EditText instances get their text watchers cleared.
            fixTextWatcherLeak(view);
        }
    }

    private static void fixTextWatcherLeak(TextView view) {
        if (view == null) {
            return;
        }

        try {
            // The hint is reset, then TextView's private mListeners field is read, and if it holds
            // an ArrayList, that list of watchers is emptied in place. Any reflection failure is
            // swallowed.
            view.setHint("");

            Field listenersField = TextView.class.getDeclaredField("mListeners");
            listenersField.setAccessible(true);
            Object listenerInfo = listenersField.get(view);
            if (listenerInfo instanceof ArrayList) {
                ((ArrayList) listenerInfo).clear();
            }
        } catch (Throwable e) {
        }
    }

    private static void recycleProgressBar(ProgressBar view) {
        //clear indeterminate and progress
        Drawable progressDrawable = view.getProgressDrawable();
        if (progressDrawable != null) {
            // The drawable is taken off the bar first and then its callback is cleared; the
            // indeterminate drawable below follows the same order.
            view.setProgressDrawable(null);
            progressDrawable.setCallback(null);
        }

        Drawable indeterminateDrawable = view.getIndeterminateDrawable();
        if (indeterminateDrawable != null) {
            view.setIndeterminateDrawable(null);
            indeterminateDrawable.setCallback(null);
        }
    }

    private static void recycleListView(ListView view) {
        //关闭selector
        Drawable selector = view.getSelector();
        if (selector != null) {
            // Only the selector's callback is cleared, and the selector stays set on the list.
            // Each listener reset has its own try, so one failure doesn't skip the others.
            selector.setCallback(null);
        }
        try {
            view.setOnScrollListener(null);
        } catch (Throwable t) {
        }
        try {
            view.setOnItemClickListener(null);
        } catch (Throwable t) {
        }
        try {
            view.setOnItemLongClickListener(null);
        } catch (Throwable t) {
        }
        try {
            view.setOnItemSelectedListener(null);
        } catch (Throwable t) {
        }
    }

    private static void recycleFrameLayout(FrameLayout layout) {
        if (layout != null) {
            // The foreground's callback is cleared, then the foreground is removed.
            Drawable drawable = layout.getForeground();
            if (drawable != null) {
                drawable.setCallback(null);
                layout.setForeground(null);
            }
        }
    }

    private static void recycleLinearLayout(LinearLayout layout) {
        if (layout == null) {
            return;
        }

        // Dividers are handled only from API 11. From API 16 the public getter is used; on 11 to
        // 15 the private mDivider field is read instead. If that read fails, divider stays null
        // and nothing changes.
        if (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) {
            Drawable divider = null;
            if (Build.VERSION_CODES.JELLY_BEAN <= Build.VERSION.SDK_INT) {
                divider = layout.getDividerDrawable();
            } else { //reflect
                try {
                    // mDivider is a private field in LinearLayout.
                    Field dividerField = LinearLayout.class.getDeclaredField("mDivider");
                    dividerField.setAccessible(true);
                    divider = (Drawable) dividerField.get(layout);
                } catch (Throwable e) {
                }
            }

            if (divider != null) {
                divider.setCallback(null);
                layout.setDividerDrawable(null);
            }
        }
    }
}
