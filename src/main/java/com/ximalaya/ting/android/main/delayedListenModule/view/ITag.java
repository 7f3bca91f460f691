/*
 * Contract for a parcelable tag: its text, the start and end offsets of its range, and an attached
 * span object, each with a getter and setter.
 */
package com.ximalaya.ting.android.main.delayedListenModule.view;

import android.os.Parcelable;

/**
 * Tag {@link Parcelable}
 *
 */
public interface ITag extends Parcelable {
    /**
     * 字面量
     */
    String getText();

    /**
     * 字面量，范围起始
     */
    int getStart();

    /**
     * 字面量，范围结束
     */
    int getEnd();

    /**
     * 获取设置的span
     */
    Object getSpan();

    void setText(String text);

    void setStart(int start);

    void setEnd(int end);

    void setSpan(Object span);
}
