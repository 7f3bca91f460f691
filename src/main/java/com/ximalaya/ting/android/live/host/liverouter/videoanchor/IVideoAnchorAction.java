/*
 * Anchor-side video contract that joins the fragment and function actions and adds a per-fragment
 * notification query.
 */
package com.ximalaya.ting.android.live.host.liverouter.videoanchor;

import androidx.fragment.app.Fragment;

public interface IVideoAnchorAction extends IVideoAnrchorFragmentAction, IVideoAnrchorFunctionAction {
    boolean notShowNotification(Fragment fragment);
}
