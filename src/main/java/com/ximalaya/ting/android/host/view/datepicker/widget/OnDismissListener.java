/*
 * Single-method callback that receives an untyped object on dismissal.
 */
package com.ximalaya.ting.android.host.view.datepicker.widget;

public interface OnDismissListener {
    void onDismiss(Object o);
}
