/*
 * A contact as the server describes it, layered over LocalContactsUser and passable between
 * Android components as a Parcelable. Every ITxlModel getter is overridden to read this class's
 * own fields, so the inherited phoneNumber, phoneHash and nickname are ignored by these accessors.
 * getNumber returns realPhone, while getHash returns phone. Inherited fields are not parcelled, so
 * they are null after a parcel round trip.
 */
package com.ximalaya.ting.android.host.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ContactsModel extends LocalContactsUser implements Parcelable {
    public static final int STATUS_NO_INVITE    = 0;
    public static final int STATUS_NO_JOIN      = 1;
    public static final int STATUS_JOIN         = 2;
    public static final int STATUS_JOIN_PENDING = Integer.MAX_VALUE;
    /**
     * Parcelled as a single byte, 1 for true and 0 for false. Reading treats any non-zero byte as
     * true.
     */
    public boolean notInBook;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getNumber() {
        return realPhone;
    }

    /**
     * The hash comes from the phone field, not from the inherited phoneHash.
     */
    @Override
    public String getHash() {
        return phone;
    }

    /**
     * Writes realPhone, so getNumber sees the new value while phone, which getHash returns, is
     * left unchanged.
     */
    @Override
    public void setNumber(String number) {
        this.realPhone = number;
    }

    @Override
    public String getThumb() {
        return thumbnail;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public int getFriendsCount() {
        return friendsCount;
    }

    @Override
    public boolean notInBook() {
        return notInBook;
    }

    public int friendsCount;
    public String phone;
    public List<PhoneNumModel> phoneList;
    public int status;
    public String thumbnail;
    public String name;//通讯录名字
    public String realPhone;//手机号

    public ContactsModel(){

    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.friendsCount);
        dest.writeString(this.phone);
        dest.writeTypedList(this.phoneList);
        dest.writeInt(this.status);
        dest.writeString(this.thumbnail);
        dest.writeString(this.name);
        dest.writeString(this.realPhone);
        dest.writeByte(this.notInBook ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one side without
     * the other shifts every later value.
     */
    protected ContactsModel(Parcel in) {
        this.friendsCount = in.readInt();
        this.phone = in.readString();
        // PhoneNumModel.CREATOR rebuilds the list written by writeTypedList; a list written as
        // null comes back as null.
        this.phoneList = in.createTypedArrayList(PhoneNumModel.CREATOR);
        this.status = in.readInt();
        this.thumbnail = in.readString();
        this.name = in.readString();
        this.realPhone = in.readString();
        this.notInBook = in.readByte() != 0;
    }

    /**
     * The Android framework looks this factory up by the exact field name CREATOR when
     * unparcelling.
     */
    public static final Creator<ContactsModel> CREATOR = new Creator<ContactsModel>() {
        @Override
        public ContactsModel createFromParcel(Parcel source) {
            return new ContactsModel(source);
        }

        @Override
        public ContactsModel[] newArray(int size) {
            return new ContactsModel[size];
        }
    };
}
