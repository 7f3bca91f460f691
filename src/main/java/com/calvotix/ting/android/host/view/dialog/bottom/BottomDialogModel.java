package com.calvotix.ting.android.host.view.dialog.bottom;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds the content of a bottom-sheet menu: the item list plus an optional title and bottom text.
 * It is handed to the dialog fragment as a Parcelable argument. The convenience constructors build
 * items from plain titles or string resources and number their positions 0, 1, 2 and so on in the
 * given order.
 */
public class BottomDialogModel implements Parcelable {

    /**
     * Starts as an empty ArrayList, but the constructors and setter that take a List keep the
     * caller's reference, which may be null; the fragment closes itself when the list is null or
     * empty.
     */
    private List<BottomDialogItemModel> itemModelList = new ArrayList<>();
    private String title;
    private String bottomText;

    public void addItem(BottomDialogItemModel model) {
        // Null items are skipped rather than stored.
        if (model != null) {
            itemModelList.add(model);
        }
    }

    public BottomDialogModel() {
    }

    public BottomDialogModel(List<BottomDialogItemModel> itemModelList) {
        this.itemModelList = itemModelList;
    }

    public BottomDialogModel(BottomDialogItemModel... models) {
        // Copied into an ArrayList because Arrays.asList alone is fixed-size and addItem would
        // then throw.
        itemModelList = new ArrayList<>(Arrays.asList(models));
    }

    public BottomDialogModel(String... titles) {
        this.itemModelList = new ArrayList<>(titles.length);
        for (int i = 0; i < titles.length; i++) {
            // For ("Share", "Delete") this yields items at positions 0 and 1, and position is what
            // an item listener receives.
            itemModelList.add(new BottomDialogItemModel(titles[i], i));
        }
    }

    public BottomDialogModel(int... stringResIds) {
        this.itemModelList = new ArrayList<>(stringResIds.length);
        for (int i = 0; i < stringResIds.length; i++) {
            itemModelList.add(new BottomDialogItemModel(stringResIds[i], i));
        }
    }

    public List<BottomDialogItemModel> getItemModelList() {
        return itemModelList;
    }

    public void setItemModelList(List<BottomDialogItemModel> itemModelList) {
        this.itemModelList = itemModelList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBottomText() {
        return bottomText;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }

    public BottomDialogModel(List<BottomDialogItemModel> itemModelList, String title, String bottomText) {
        this.itemModelList = itemModelList;
        this.title = title;
        this.bottomText = bottomText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each item is written through its own writeToParcel, so item click listeners are lost;
        // the order must match the Parcel constructor.
        dest.writeTypedList(this.itemModelList);
        dest.writeString(this.title);
        dest.writeString(this.bottomText);
    }

    protected BottomDialogModel(Parcel in) {
        this.itemModelList = in.createTypedArrayList(BottomDialogItemModel.CREATOR);
        this.title = in.readString();
        this.bottomText = in.readString();
    }

    public static final Creator<BottomDialogModel> CREATOR = new Creator<BottomDialogModel>() {
        @Override
        public BottomDialogModel createFromParcel(Parcel source) {
            return new BottomDialogModel(source);
        }

        @Override
        public BottomDialogModel[] newArray(int size) {
            return new BottomDialogModel[size];
        }
    };
}
