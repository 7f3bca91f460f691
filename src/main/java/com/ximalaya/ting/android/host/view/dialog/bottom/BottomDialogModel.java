/*
 * Gathers the content of one bottom-sheet menu: the ordered list of item models plus an optional
 * title and bottom text. Several convenience constructors build the items from string resources,
 * plain strings or ready-made models, and the string-based ones number the items by their index.
 * The model is Parcelable so CommonBottomDialogFragment can store it in its arguments, and
 * writeToParcel and the Parcel constructor must keep the same order: items, title, bottom text.
 */
package com.ximalaya.ting.android.host.view.dialog.bottom;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 底部弹窗数据总的model
 */
public class BottomDialogModel implements Parcelable {
    /** 数据 */
    private List<BottomDialogItemModel> items = new ArrayList<>();
    /** 弹窗标题 */
    private String title;
    /** 底部文案 */
    private String bottomText;

    /**
     * The items are rebuilt with BottomDialogItemModel.CREATOR, so every restored item has no
     * click listener.
     */
    protected BottomDialogModel(Parcel in) {
        this.items = in.createTypedArrayList(BottomDialogItemModel.CREATOR);
        this.title = in.readString();
        this.bottomText = in.readString();
    }

    public static final Creator<BottomDialogModel> CREATOR =
        new Creator<BottomDialogModel>() {
            @Override
            public BottomDialogModel createFromParcel(Parcel source) {
                return new BottomDialogModel(source);
            }

            @Override
            public BottomDialogModel[] newArray(int size) {
                return new BottomDialogModel[size];
            }
        };

    /**
     * Null items are skipped, so the list never holds null entries added through this method.
     */
    public void addItem(BottomDialogItemModel itemModel) {
        if (itemModel != null) {
            items.add(itemModel);
        }
    }

    public String getBottomText() {
        return bottomText;
    }

    public List<BottomDialogItemModel> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to that list are visible
     * here, and a null list is accepted.
     */
    public void setItems(List<BottomDialogItemModel> items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BottomDialogModel(List<BottomDialogItemModel> items, String title, String bottomText) {
        this.items = items;
        this.title = title;
        this.bottomText = bottomText;
    }

    /**
     * Each resource becomes an item whose position is its index; resources A, B and C give
     * positions 0, 1 and 2. No arguments give an empty list, which makes the fragment dismiss
     * itself.
     */
    public BottomDialogModel(@StringRes int... titleRes) {
        this.items = new ArrayList<>(titleRes.length);
        for (int i = 0; i < titleRes.length; i++) {
            items.add(new BottomDialogItemModel(titleRes[i], i));
        }
    }

    /**
     * Same numbering as the resource constructor, but with the given strings used as titles
     * directly.
     */
    public BottomDialogModel(String... titles) {
        this.items = new ArrayList<>(titles.length);
        for (int i = 0; i < titles.length; i++) {
            items.add(new BottomDialogItemModel(titles[i], i));
        }
    }

    public BottomDialogModel(BottomDialogItemModel... models) {
        // The items are copied into a resizable list, so later writes to the array do not show
        // through it.
        this.items = new ArrayList<>(Arrays.asList(models));
    }

    /**
     * Keeps the caller's list by reference, as setItems does.
     */
    public BottomDialogModel(@NonNull List<BottomDialogItemModel> data) {
        this.items = data;
    }

    public BottomDialogModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Item list first, then the title, then the bottom text, which is the order the Parcel
        // constructor reads them back.
        dest.writeTypedList(this.items);
        dest.writeString(this.title);
        dest.writeString(this.bottomText);
    }
}
