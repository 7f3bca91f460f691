/*
 * Single-method callback that receives a KeyEvent and answers with a boolean.
 */
package com.ximalaya.ting.android.host.listener;

import android.view.KeyEvent;

public interface IKeyDispatch {
    boolean dispatchKeyEvent(KeyEvent event);
}
