/*
 * Callback for a bar button tap; pos is the button's list index.
 */
package com.ximalaya.ting.android.framework.view.notifybar;

import android.view.View;

public interface OnButtonClickListener {
    void onClick(View view, int pos);
}
