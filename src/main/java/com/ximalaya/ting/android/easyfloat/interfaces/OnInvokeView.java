/*
 * Callback contract that hands a View to the implementer through invoke.
 */
package com.ximalaya.ting.android.easyfloat.interfaces;

import android.view.View;

public interface OnInvokeView {
    void invoke(View view);
}
