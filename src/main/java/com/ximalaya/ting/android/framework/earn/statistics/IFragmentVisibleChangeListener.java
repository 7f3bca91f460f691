/*
 * Callback contract notified with a fragment and a flag each time that fragment's visibility
 * changes.
 */
package com.ximalaya.ting.android.framework.earn.statistics;

import androidx.fragment.app.Fragment;

public interface IFragmentVisibleChangeListener {

    void onVisibleChanged(Fragment fragment, boolean visible);
}
