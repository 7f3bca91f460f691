/*
 * Callback that receives a single float each time an observed value changes.
 */
package com.ximalaya.chitchat.widget;

public interface IOnValueChangeListener  {
    void onValueChanged(float value);
}
