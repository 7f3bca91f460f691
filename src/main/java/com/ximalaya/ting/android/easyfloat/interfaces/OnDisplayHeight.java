/*
 * Callback contract that returns a real display height, as an int, for a given Context.
 */
package com.ximalaya.ting.android.easyfloat.interfaces;

import android.content.Context;

public interface OnDisplayHeight {
    int getDisplayRealHeight(Context context);
}
