/*
 * Holds the data for one row of the bottom-sheet menu: icon, title, position, enabled and selected
 * flags, text color and an optional click listener. The model is Parcelable so that a
 * BottomDialogModel can carry its items through fragment arguments. writeToParcel and the Parcel
 * constructor must keep the same field order, because the values are read back by position. The
 * click listener is the only field that is not restored, so a restored item always has a null
 * listener.
 */
package com.ximalaya.ting.android.host.view.dialog.bottom;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.ximalaya.ting.android.framework.BaseApplication;

/**
 * 底部弹窗每一项的数据model
 */
public class BottomDialogItemModel implements Parcelable {
    /** 图标 */
    private @DrawableRes
    int iconRes;
    /** 标题 */
    private String title;
    /** 位置 */
    private int position;
    /** 是否可用 */
    private boolean enabled = true;
    /** 是否选中 */
    private boolean selected = false;
    /** 文字颜色 */
    private int textColor = Color.WHITE;
    /** 点击监听 */
    private ItemClickListener clickListener;

    public ItemClickListener getClickListener() {
        return clickListener;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getPosition() {
        return position;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Always 0; the item writes no file descriptors into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is iconRes, title, position, enabled, selected, textColor, then the
        // listener slot, and the Parcel constructor reads in exactly this order; adding a field
        // means changing both places the same way.
        dest.writeInt(this.iconRes);
        dest.writeString(this.title);
        dest.writeInt(this.position);
        // Booleans are written as one byte each (1 or 0), and the Parcel constructor turns any
        // nonzero byte back into true.
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.textColor);
        // The listener is not carried through the parcel; a restored item has none.
        dest.writeParcelable(null, flags);
    }

    public BottomDialogItemModel(@DrawableRes int iconRes, String title, int position, boolean enabled) {
        this.iconRes = iconRes;
        this.title = title;
        this.position = position;
        this.enabled = enabled;
    }

    public BottomDialogItemModel(String title, int position) {
        this.title = title;
        this.position = position;
    }

    /**
     * String resource constructors resolve the title through the application context when the item
     * is built, so the stored title is a plain String in the language active at that moment.
     */
    public BottomDialogItemModel(@StringRes int titleId, int position) {
        this.title = BaseApplication.getMyApplicationContext().getString(titleId);
        this.position = position;
    }

    public BottomDialogItemModel(@StringRes int titleId, int position, boolean enabled) {
        this.title = BaseApplication.getMyApplicationContext().getString(titleId);
        this.position = position;
        this.enabled = enabled;
    }

    public BottomDialogItemModel(String title, int position, boolean enabled, boolean isSelected) {
        this.title = title;
        this.position = position;
        this.enabled = enabled;
        this.selected = isSelected;
    }

    /**
     * Listener constructors leave position at 0 and use the default flags and color.
     */
    public BottomDialogItemModel(@StringRes int titleId, ItemClickListener clickListener) {
        this.title = BaseApplication.getMyApplicationContext().getString(titleId);
        this.clickListener = clickListener;
    }

    public BottomDialogItemModel(String title, ItemClickListener clickListener) {
        this.title = title;
        this.clickListener = clickListener;
    }

    public BottomDialogItemModel() {

    }

    protected BottomDialogItemModel(Parcel in) {
        this.iconRes = in.readInt();
        this.title = in.readString();
        this.position = in.readInt();
        this.enabled = in.readByte() != 0;
        this.selected = in.readByte() != 0;
        this.textColor = in.readInt();
        // Reads back the null written in writeToParcel, so clickListener ends up null after a
        // round trip.
        this.clickListener = in.readParcelable(ItemClickListener.class.getClassLoader());
    }

    public static final Creator<BottomDialogItemModel> CREATOR =
        new Creator<BottomDialogItemModel>() {
            @Override
            public BottomDialogItemModel createFromParcel(Parcel source) {
                return new BottomDialogItemModel(source);
            }

            @Override
            public BottomDialogItemModel[] newArray(int size) {
                return new BottomDialogItemModel[size];
            }
        };

    /**
     * An abstract click handler that is also Parcelable, so it has the type an item field needs;
     * it writes no state of its own.
     */
    public abstract static class ItemClickListener implements View.OnClickListener, Parcelable {
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }
    }
}
