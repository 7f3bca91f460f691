/*
 * A plain holder for one dialog entry: an icon resource id, optional tint color, title, position
 * and an arbitrary extra object.
 */
package com.calvotix.ting.android.host.model.dialog;

public class BaseDialogModel {

    public int resId;
    public int color;
    public boolean hasColorFilter;
    public String title;
    public int position;
    public Object extra;

    /**
     * Spells out the default: only the constructor that takes a color turns the color filter on.
     */
    public BaseDialogModel() {
        hasColorFilter=false;
    }

    /**
     * Only this constructor sets hasColorFilter to true, so passing a color is what enables
     * tinting.
     */
    public BaseDialogModel(int resId, int color, String title, int position, Object extra) {
        this.resId = resId;
        this.color = color;
        this.hasColorFilter = true;
        this.title = title;
        this.extra = extra;
        this.position = position;
    }

    public BaseDialogModel(int resId, String title, int position, Object extra) {
        this.resId = resId;
        this.title = title;
        this.extra = extra;
        this.position = position;
    }

    public BaseDialogModel(int resId, String title, int position) {
        this.resId = resId;
        this.title = title;
        this.position = position;
    }


}
