/*
 * Lets callers hand a fragment an IFloatingFragmentDismissListener.
 */
package com.ximalaya.ting.android.host.socialModule;

public interface IFragmentCanSetDismissListener {
    void setOnDismissListener(IFloatingFragmentDismissListener listener);
}
