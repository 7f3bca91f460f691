package com.ximalaya.ting.android.xmtrace;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.xmutil.Logger;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Page tracking of fragments: keeps which fragment page is shown and since when, and the page
 * names views were tagged with. Only the fragment callbacks feed it.
 */
public class PluginAgent {

    private static final String TAG = "PluginAgent";
    private static final Map<Fragment, Long> sShownSince = new WeakHashMap<>();
    private static final Map<View, String> sPageTitles = new WeakHashMap<>();
    private static final Map<View, Integer> sLayoutIds = new WeakHashMap<>();
    private static volatile String sCurrentPage;

    /** The class name of the fragment page shown last. */
    public static String getCurrentPage() {
        return sCurrentPage;
    }

    private static synchronized void shown(Fragment fragment) {
        if (fragment == null || sShownSince.containsKey(fragment)) {
            return;
        }
        sShownSince.put(fragment, System.currentTimeMillis());
        sCurrentPage = fragment.getClass().getName();
    }

    private static synchronized void left(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        Long since = sShownSince.remove(fragment);
        if (since != null && Logger.isDebug) {
            Logger.d(TAG, fragment.getClass().getSimpleName() + " shown " + (System.currentTimeMillis() - since) + "ms");
        }
    }

    private static boolean isShown(Fragment fragment) {
        return fragment.isResumed() && !fragment.isHidden() && fragment.getUserVisibleHint();
    }

    public static void preFragmentHiddenChanged(Fragment fragment, boolean hidden) {
        if (hidden) {
            left(fragment);
        }
    }

    public static void onFragmentHiddenChanged(Fragment fragment, boolean hidden) {
        if (!hidden && fragment != null && isShown(fragment)) {
            shown(fragment);
        }
    }

    public static void preFragmentShow(Fragment fragment) {
    }

    public static void onFragmentResume(Fragment fragment) {
        if (fragment != null && isShown(fragment)) {
            shown(fragment);
        }
    }

    public static void onFragmentPause(Fragment fragment) {
        left(fragment);
    }

    public static void preFragmentUserVisibleHint(Fragment fragment, boolean isVisibleToUser) {
        if (!isVisibleToUser) {
            left(fragment);
        }
    }

    public static void setFragmentUserVisibleHint(Fragment fragment, boolean isVisibleToUser) {
        if (isVisibleToUser && fragment != null && isShown(fragment)) {
            shown(fragment);
        }
    }

    public static void onFragmentDestroy(Fragment fragment) {
        left(fragment);
    }

    /** Tags the page's root view with its layout, for the traces of views inside it. */
    public static synchronized void setBuryPageAndLayoutTag(Fragment fragment, Context context, View root, int layoutId) {
        if (root != null) {
            sLayoutIds.put(root, layoutId);
        }
    }

    /** Tags the page's root view with its title. */
    public static synchronized void setFragmentTitle(View root, String title) {
        if (root != null) {
            sPageTitles.put(root, title);
        }
    }

    /** The title the page of this root view was tagged with, or null. */
    public static synchronized String getPageTitle(View root) {
        return root == null ? null : sPageTitles.get(root);
    }
}
