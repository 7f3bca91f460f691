/*
 * A phone number paired with its hash string, passable between Android components as a Parcelable.
 * Only the constructors set the two fields; after that they can only be read. The parcel layout is
 * phone then phoneSha, and the Parcel constructor reads them in that same order.
 */
package com.ximalaya.ting.android.host.common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PhoneNumModel implements Parcelable {

    private String phone;
    private String phoneSha;

    public String getPhone() {
        return phone;
    }


    public String getPhoneSha() {
        return phoneSha;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.phone);
        dest.writeString(this.phoneSha);
    }

    public PhoneNumModel() {
    }

    public PhoneNumModel(String phone, String phoneSha) {
        this.phone = phone;
        this.phoneSha = phoneSha;
    }

    protected PhoneNumModel(Parcel in) {
        this.phone = in.readString();
        this.phoneSha = in.readString();
    }

    /**
     * ContactsModel uses this factory to rebuild its phoneList from a parcel.
     */
    public static final Creator<PhoneNumModel> CREATOR = new Creator<PhoneNumModel>() {
        @Override
        public PhoneNumModel createFromParcel(Parcel source) {
            return new PhoneNumModel(source);
        }

        @Override
        public PhoneNumModel[] newArray(int size) {
            return new PhoneNumModel[size];
        }
    };
}
