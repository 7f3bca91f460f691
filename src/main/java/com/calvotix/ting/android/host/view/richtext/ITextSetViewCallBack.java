/*
 * A callback that receives the TextView after text has been set on it.
 */
package com.calvotix.ting.android.host.view.richtext;

import android.widget.TextView;

/**
 * 设置文本时的回调
 *
 */
public interface ITextSetViewCallBack {
    void onSetTextCallBack(TextView view);
}
