/*
 * Callback for a bar button tap, passing the tapped view and index.
 */
package com.calvotix.ting.android.host.view.notifybar;

import android.view.View;

public interface OnButtonClickListener {

    void onClick(View buttonView, int position);

}
