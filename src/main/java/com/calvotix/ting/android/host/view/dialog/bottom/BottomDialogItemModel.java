package com.calvotix.ting.android.host.view.dialog.bottom;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.ximalaya.ting.android.framework.BaseApplication;

/**
 * One row of a bottom-sheet menu: an optional icon resource, a title, a position, enabled and
 * selected flags, an override color and an optional click listener. Constructors that take a
 * string resource resolve it at once through the application context, so only text is stored. It
 * is Parcelable so it can travel inside BottomDialogModel in fragment arguments, and writeToParcel
 * and the Parcel constructor must keep the same field order. The listener constructors leave
 * position at 0, because clicks on such items go to the item's listener rather than to the
 * adapter-wide one.
 */
public class BottomDialogItemModel implements Parcelable {
    /**
     * 0 means no icon; the adapter hides the image view in that case.
     */
    private int resId;
    private String title;
    private int position;
    private boolean isEnabled = true;
    private boolean isSelected = false;
    private int itemColor = -1;//-1 按照正常来 否则设置指定颜色，包括图标颜色
    private ItemClickListener mItemClickListener;

    public BottomDialogItemModel() {

    }

    public BottomDialogItemModel(int stringRes, int position) {
        // Resolved now, so the title stays in the language active at construction; an unknown id
        // makes getString throw.
        this.title = BaseApplication.getMyApplicationContext().getString(stringRes);
        this.position = position;
    }

    public BottomDialogItemModel(int stringRes, int position, boolean isEnabled) {
        this.title = BaseApplication.getMyApplicationContext().getString(stringRes);
        this.position = position;
        this.isEnabled = isEnabled;
    }

    public BottomDialogItemModel(String title, int position) {
        this.title = title;
        this.position = position;
    }

    public BottomDialogItemModel(int stringRes, ItemClickListener itemClickListener) {
        this.title = BaseApplication.getMyApplicationContext().getString(stringRes);
        this.mItemClickListener = itemClickListener;
    }

    public BottomDialogItemModel(String title, ItemClickListener itemClickListener) {
        this.title = title;
        this.mItemClickListener = itemClickListener;
    }

    public BottomDialogItemModel(String title, int position, boolean isEnabled, boolean isSelected) {
        this.title = title;
        this.position = position;
        this.isEnabled = isEnabled;
        this.isSelected = isSelected;
    }

    public BottomDialogItemModel(int resId, String title, int position, boolean isEnabled) {
        this.resId = resId;
        this.title = title;
        this.position = position;
        this.isEnabled = isEnabled;
    }

    /**
     * Parcelable only by declaration: writeToParcel writes nothing and there is no CREATOR, so no
     * listener state crosses a parcel.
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

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public ItemClickListener getItemClickListener() {
        return mItemClickListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public int getItemColor() {
        return itemColor;
    }

    public void setItemColor(int itemColor) {
        this.itemColor = itemColor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly; each boolean takes one byte, 1
        // for true and 0 for false.
        dest.writeInt(this.resId);
        dest.writeString(this.title);
        dest.writeInt(this.position);
        dest.writeByte(this.isEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.itemColor);
        // The listener is not carried through the parcel; a restored item has none.
        dest.writeParcelable(null, flags);
    }

    protected BottomDialogItemModel(Parcel in) {
        this.resId = in.readInt();
        this.title = in.readString();
        this.position = in.readInt();
        this.isEnabled = in.readByte() != 0;
        this.isSelected = in.readByte() != 0;
        this.itemColor = in.readInt();
        // Reads back the null written above, so a restored item always has a null listener.
        this.mItemClickListener = in.readParcelable(ItemClickListener.class.getClassLoader());
    }

    /**
     * Used by BottomDialogModel's createTypedArrayList to rebuild each item.
     */
    public static final Creator<BottomDialogItemModel> CREATOR = new Creator<BottomDialogItemModel>() {
        @Override
        public BottomDialogItemModel createFromParcel(Parcel source) {
            return new BottomDialogItemModel(source);
        }

        @Override
        public BottomDialogItemModel[] newArray(int size) {
            return new BottomDialogItemModel[size];
        }
    };
}
