package com.ximalaya.ting.android.hybridview;

import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * A fragment that carries a {@link HybridView} and does its page navigation.
 */
public interface IfragmentCarrier {

    void attach(Fragment fragment, HybridView hybridView,
                HybridContainerHelper.ContainerEventHandler containerEventHandler);

    HybridView getHybridView();

    NativeResponse startPage(Intent intent);

    void startPageForResult(Intent intent, IHybridContainer.PageCallback pageCallback);

    boolean back(boolean isPress);

    /** Goes back to the page opened under pageKey (closing those above it). */
    boolean backWithPageKey(boolean isPress, String pageKey);

    /** Closes this page at once, without handing a result back. */
    void destoryCurrentFragmentDirectly();

    void destroHybridView();
}
