package com.ximalaya.ting.android.framework.util.fixtoast;

import android.widget.Toast;

/** Told when showing a toast failed with a bad window token (the window had gone). */
public interface BadTokenListener {
    void onBadTokenCaught(Toast toast);
}
