/*
 * Joins the anchor fragment and function contracts, and defines three int values for the "type"
 * bundle key.
 */
package com.ximalaya.ting.android.live.host.liverouter.anchor;

public interface IAnchorAction extends IAnchorFragmentAction, IAnchorFunctionAction {

    static final String BUNDLE_KEY_TYPE = "type";
    static final int TYPE_COMPOSE = 1;
    static final int TYPE_LIVE_PREVIEW = 2;
    static final int TYPE_PREVIEW_EDIT = 3;

}
