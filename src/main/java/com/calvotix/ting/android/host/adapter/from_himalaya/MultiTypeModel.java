package com.calvotix.ting.android.host.adapter.from_himalaya;

/**
 * One row of a list that mixes several item types: the row's model, its view type and, where the list counts them,
 * its index among the rows of its type.
 */
public class MultiTypeModel {
    private Object model;
    private int viewType;
    private int index;

    public MultiTypeModel() {
    }

    public MultiTypeModel(Object model, int viewType) {
        this.model = model;
        this.viewType = viewType;
    }

    public MultiTypeModel(Object model, int viewType, int index) {
        this(model, viewType);
        this.index = index;
    }

    public int getIndex() {
        return index;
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
