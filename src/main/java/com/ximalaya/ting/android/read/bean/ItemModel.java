package com.ximalaya.ting.android.read.bean;

/**
 * One row of a multi-type list: the row's data and the view type that draws it.
 */
public class ItemModel<T> {

    public T object;
    public int viewType;

    public ItemModel(T object, int viewType) {
        this.object = object;
        this.viewType = viewType;
    }
}
