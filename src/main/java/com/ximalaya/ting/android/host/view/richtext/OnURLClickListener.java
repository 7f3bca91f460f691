package com.ximalaya.ting.android.host.view.richtext;

/**
 * Link click callback of RichText: urlClicked returns true when it handled the link (the same
 * contract as the com.calvotix copy it extends).
 */
public interface OnURLClickListener extends com.calvotix.ting.android.host.view.richtext.OnURLClickListener {
}
