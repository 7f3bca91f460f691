package com.ximalaya.ting.android.framework.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ximalaya.ting.android.framework.BaseApplication;

import java.lang.reflect.Field;
import java.util.List;

/**
 * View helpers, and the app-wide "a dialog is showing" flag that pop-ups check before showing.
 */
public class ViewUtil {

    private static volatile boolean sHasDialogShow;

    /** Records that one of the app's dialogs is (or is no longer) showing. */
    public static void setHasDialogShow(boolean hasDialogShow) {
        sHasDialogShow = hasDialogShow;
    }

    /** Same as setHasDialogShow, for pop-ups that are no dialog of their own (guide overlays). */
    public static void setHaveDialogShowNoSendListener(boolean hasDialogShow) {
        sHasDialogShow = hasDialogShow;
    }

    /** True while a dialog was recorded as showing, or a dialog fragment of the activity shows. */
    public static boolean haveDialogIsShowing(FragmentActivity activity) {
        if (sHasDialogShow) {
            return true;
        }
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        try {
            return hasShowingDialog(activity.getSupportFragmentManager().getFragments());
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean hasShowingDialog(List<Fragment> fragments) {
        if (fragments == null) {
            return false;
        }
        for (Fragment fragment : fragments) {
            if (fragment == null || !fragment.isAdded()) {
                continue;
            }
            if (fragment instanceof DialogFragment) {
                Dialog dialog = ((DialogFragment) fragment).getDialog();
                if (dialog != null && dialog.isShowing()) {
                    return true;
                }
            }
            if (hasShowingDialog(fragment.getChildFragmentManager().getFragments())) {
                return true;
            }
        }
        return false;
    }

    /** True while the welcome (splash) screen is the top activity. */
    public static boolean isSplashAdShowing() {
        Activity top = BaseApplication.getTopActivity();
        return top != null && "WelComeActivity".equals(top.getClass().getSimpleName());
    }

    /**
     * A dialog's listener messages can stay referenced from a looper thread's stack while it
     * waits; posting an empty message each time the queue goes idle replaces that reference.
     */
    public static void flushStackLocalLeaks(Looper looper) {
        if (looper == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        final Handler handler = new Handler(looper);
        handler.post(new Runnable() {
            @Override
            public void run() {
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        handler.sendMessageDelayed(handler.obtainMessage(), 1000);
                        return true;
                    }
                });
            }
        });
    }

    /** Rotation in degrees (0, 90, 180, 270) that the picture file's EXIF orientation asks for. */
    public static int getBitmapDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    public static void setViewVisibilitySafe(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /** On Huawei devices the light font is set bold, so that it does not look too thin. */
    public static void check2SetLightBold(TextView textView) {
        if (textView != null && BaseUtil.isHuaWei()) {
            textView.setTypeface(Typeface.create("sans-serif-light", Typeface.BOLD));
        }
    }

    /** Sets one padding of the view and keeps the others: 1 left, 2 top, 3 right, 4 bottom. */
    public static void onlySetViewPaddingOne(View view, int padding, int which) {
        if (view == null) {
            return;
        }
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();
        switch (which) {
            case 1:
                left = padding;
                break;
            case 2:
                top = padding;
                break;
            case 3:
                right = padding;
                break;
            case 4:
                bottom = padding;
                break;
            default:
                return;
        }
        view.setPadding(left, top, right, bottom);
    }

    /** Gives the pager another scroller (e.g. one with a fixed page-change speed). */
    public static void setViewPagerScroller(ViewPager viewPager, Scroller scroller) {
        if (viewPager == null || scroller == null) {
            return;
        }
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The first child of a view group, else the view itself. */
    public static View getChildView(View view) {
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            return ((ViewGroup) view).getChildAt(0);
        }
        return view;
    }

    /** The first child of the first child. */
    public static View getGrandChildView(View view) {
        return getChildView(getChildView(view));
    }
}
