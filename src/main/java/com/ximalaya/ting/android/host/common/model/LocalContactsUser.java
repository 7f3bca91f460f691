/*
 * A contact read from the device address book, ordered by phone number and exposed through
 * ITxlModel. It has no thumbnail, status or friend count, so its own getters for those return
 * fixed defaults and report the contact as being in the book. Subclasses such as ContactsModel
 * override all of these getters.
 */
package com.ximalaya.ting.android.host.common.model;

/**
 * 记录用户信息
 */
public class LocalContactsUser implements Comparable<LocalContactsUser>,ITxlModel {
    /**
     * 电话号码
     */
    public String phoneNumber;
    /**
     * 电话号码对应hash值
     */
    public String phoneHash;
    /**
     * 联系人昵称
     */
    public String nickname;

    /**
     * 联系人号码
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * 联系人号码hash值
     */
    public void setPhoneHash(String phoneHash) {
        this.phoneHash = phoneHash;
    }

    /**
     * Compares phoneNumber as plain strings, with null numbers sorting after all others. For
     * example, "139", null and "138" sort as "138", "139", null. Two nulls compare equal, and a
     * null argument throws NullPointerException.
     */
    public int compareTo(LocalContactsUser another) {
        if (this.phoneNumber == null) {
            if (another.phoneNumber == null) {
                return 0;
            }
            return 1;
        }
        if (another.phoneNumber == null) {
            return -1;
        }
        return this.phoneNumber.compareTo(another.phoneNumber);
    }
    /**
     * Prints the nickname and number only, leaving out the hash.
     */
    public String toString(){
        return "{" + nickname + "," + phoneNumber + "}";
    }

    @Override
    public String getName() {
        return nickname;
    }

    @Override
    public String getNumber() {
        return phoneNumber;
    }

    @Override
    public String getHash() {
        return phoneHash;
    }

    @Override
    public void setNumber(String number) {
        this.phoneNumber = number;
    }

    @Override
    public String getThumb() {
        // Device contacts carry no thumbnail, so this returns an empty string rather than null.
        return "";
    }

    @Override
    public int getStatus() {
        return 0;
    }

    @Override
    public int getFriendsCount() {
        return 0;
    }

    @Override
    public boolean notInBook() {
        return false;
    }
}
