package com.calvotix.ting.android.host.adapter.from_himalaya;

/**
 * One row of a list that mixes several item types: the row's model and its view type.
 */
public class MultiTypeModel {
    private Object model;
    private int viewType;

    public MultiTypeModel() {
    }

    public MultiTypeModel(Object model, int viewType) {
        this.model = model;
        this.viewType = viewType;
    }

    public Object getModel() {
        return model;
    }

    public void setModel(Object model) {
        this.model = model;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
