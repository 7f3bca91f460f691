/*
 * Keeps one process-wide stack of open pages, each with its url and key, so a page can return to
 * the topmost page opened under a key. Every access to the list holds the class lock. Entries hold
 * fragments weakly, and prune drops collected ones before reads and inserts. popToTag takes the
 * pages above the match off the stack under the lock, then closes them, top first, after releasing
 * it.
 */
package com.ximalaya.ting.android.hybridview.provider.page;

import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ximalaya.ting.android.hybridview.HybridView;
import com.ximalaya.ting.android.hybridview.IfragmentCarrier;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open component pages with their keys, so that a page can go back to the page
 * opened under a key, closing those above it.
 */
public class PageStackManager {

    public static final int POP_OK = 0;
    public static final int POP_NOT_FOUND = -1;

    /**
     * Index 0 is the bottom of the stack; new pages are appended at the end.
     */
    private static final List<Entry> sStack = new ArrayList<>();

    private static final class Entry {
        final WeakReference<Fragment> fragment;
        final Uri uri;
        final String key;

        Entry(Fragment fragment, Uri uri, String key) {
            this.fragment = new WeakReference<>(fragment);
            this.uri = uri;
            this.key = key;
        }
    }

    public static synchronized void insertComponentPage(Fragment fragment, Uri uri, String key) {
        if (fragment == null) {
            return;
        }
        prune();
        sStack.add(new Entry(fragment, uri, key));
    }

    public static synchronized boolean isStackEmpty() {
        prune();
        return sStack.isEmpty();
    }

    /** Removes the page from the stack (it closed). */
    public static synchronized void destroy(Fragment fragment) {
        // Also drops entries whose fragment was collected, and every entry for the same fragment,
        // not only the first.
        for (int i = sStack.size() - 1; i >= 0; i--) {
            Fragment f = sStack.get(i).fragment.get();
            if (f == null || f == fragment) {
                sStack.remove(i);
            }
        }
    }

    /**
     * Closes the pages above the topmost page with the key.
     *
     * @return {@link #POP_OK}, or {@link #POP_NOT_FOUND} when no page has the key
     */
    public static int popToTag(String key) {
        List<Fragment> toClose = new ArrayList<>();
        synchronized (PageStackManager.class) {
            prune();
            int index = -1;
            // Searches from the top, so with keys [a, b, a] the match is index 2 and only pages
            // above it close; TextUtils.equals lets a null key match entries with a null key.
            for (int i = sStack.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(sStack.get(i).key, key)) {
                    index = i;
                    break;
                }
            }
            if (index < 0) {
                return POP_NOT_FOUND;
            }
            // Removes entries above the match even when their fragment was already collected; the
            // matched page itself stays open.
            for (int i = sStack.size() - 1; i > index; i--) {
                Fragment f = sStack.remove(i).fragment.get();
                if (f != null) {
                    toClose.add(f);
                }
            }
        }
        // Runs outside the lock so the closing code does not hold it.
        for (Fragment f : toClose) {
            close(f);
        }
        return POP_OK;
    }

    private static void close(Fragment fragment) {
        if (fragment instanceof IfragmentCarrier) {
            HybridView view = ((IfragmentCarrier) fragment).getHybridView();
            if (view != null) {
                view.close();
                return;
            }
        }
        // Without a hybrid view, an attached fragment is removed from its parent manager; allowing
        // state loss keeps the commit from throwing after state is saved.
        if (fragment.isAdded()) {
            FragmentManager manager = fragment.getParentFragmentManager();
            manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    private static void prune() {
        // Walks backwards so a removal does not shift the entries still to be visited.
        for (int i = sStack.size() - 1; i >= 0; i--) {
            if (sStack.get(i).fragment.get() == null) {
                sStack.remove(i);
            }
        }
    }
}
