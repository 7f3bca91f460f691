/*
 * Pairs an action button's label with an AdJumpInfo and carries both through a Parcel. The private
 * Parcel constructor is reached only through CREATOR and reads the label and then the jump info,
 * in the order writeToParcel writes them.
 */
package com.ximalaya.ting.android.opensdk.model.advertis;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 操作按钮
 *
 */
public class OptButton implements Parcelable {
    private String buttonText;
    private AdJumpInfo jumpInfo;

    private OptButton(Parcel in) {
        buttonText = in.readString();
        // writeParcelable stores the class name, so this call can find AdJumpInfo's creator
        // through the given class loader. A null jumpInfo comes back as null.
        jumpInfo = in.readParcelable(AdJumpInfo.class.getClassLoader());
    }

    public OptButton(String buttonText, AdJumpInfo jumpInfo) {
        this.buttonText = buttonText;
        this.jumpInfo = jumpInfo;
    }

    public String getButtonText() {
        return buttonText;
    }


    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public AdJumpInfo getJumpInfo() {
        return jumpInfo;
    }

    public void setJumpInfo(AdJumpInfo jumpInfo) {
        this.jumpInfo = jumpInfo;
    }

    public static final Creator<OptButton> CREATOR = new Creator<OptButton>() {
        @Override
        public OptButton createFromParcel(Parcel in) {
            return new OptButton(in);
        }

        @Override
        public OptButton[] newArray(int size) {
            return new OptButton[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(buttonText);
        dest.writeParcelable(jumpInfo, flags);
    }
}
