/*
 * Holds one pop-up button's link targets, monitor URL lists and corner fractions, and carries them
 * through a Parcel so it can be passed between Android components.
 */
package com.ximalaya.ting.android.firework.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A clickable area of a pop-up. x1..y2 are fractions (0..1) of the image width and height;
 * jumpUrl/jumpType say where a tap leads, action is the link opened by the scheme handling.
 */
public class FireworkButton implements Parcelable {
    public String jumpUrl;
    public int jumpType;
    public String action;
    public String linkUrl;
    public String deeplinkUrl;
    public List<String> displayMonitors;
    public List<String> asyncClickMonitors;
    public float x1;
    public float y1;
    public float x2;
    public float y2;

    public FireworkButton() {
    }

    public FireworkButton(String jumpUrl, int jumpType) {
        this.jumpUrl = jumpUrl;
        this.jumpType = jumpType;
        this.action = jumpUrl;
        // an old single-link pop-up: the whole picture is the button
        this.x1 = 0f;
        this.y1 = 0f;
        this.x2 = 1f;
        this.y2 = 1f;
    }

    protected FireworkButton(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them; adding or moving a field
        // means changing both, or every later value is read from the wrong place.
        jumpUrl = in.readString();
        jumpType = in.readInt();
        action = in.readString();
        linkUrl = in.readString();
        deeplinkUrl = in.readString();
        // createStringArrayList returns null for a list written as null, so a missing monitor list
        // stays null after the round trip.
        displayMonitors = in.createStringArrayList();
        asyncClickMonitors = in.createStringArrayList();
        x1 = in.readFloat();
        y1 = in.readFloat();
        x2 = in.readFloat();
        y2 = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(jumpUrl);
        dest.writeInt(jumpType);
        dest.writeString(action);
        dest.writeString(linkUrl);
        dest.writeString(deeplinkUrl);
        // A null list is written as null; a non-null one is written from a fresh ArrayList copy.
        dest.writeStringList(displayMonitors == null ? null : new ArrayList<>(displayMonitors));
        dest.writeStringList(asyncClickMonitors == null ? null : new ArrayList<>(asyncClickMonitors));
        dest.writeFloat(x1);
        dest.writeFloat(y1);
        dest.writeFloat(x2);
        dest.writeFloat(y2);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable: Android finds CREATOR by name to rebuild buttons and arrays of them.
     */
    public static final Creator<FireworkButton> CREATOR = new Creator<FireworkButton>() {
        @Override
        public FireworkButton createFromParcel(Parcel in) {
            return new FireworkButton(in);
        }

        @Override
        public FireworkButton[] newArray(int size) {
            return new FireworkButton[size];
        }
    };
}
