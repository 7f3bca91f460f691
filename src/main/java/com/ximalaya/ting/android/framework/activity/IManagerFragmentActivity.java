package com.ximalaya.ting.android.framework.activity;

import androidx.fragment.app.Fragment;

/**
 * An activity with a page stack: pages are started on top of it, and the page below the top one
 * is shown again while the top page slides away (and hidden when it settles).
 */
public interface IManagerFragmentActivity {
    void startFragment(Fragment fragment);

    /** Removes the pages above the given one. */
    void clearFragmentsAbove(Fragment fragment);

    void showPreFragment(boolean isOnlyShowView);

    void hidePreFragment(boolean isOnlyHideView);
}
