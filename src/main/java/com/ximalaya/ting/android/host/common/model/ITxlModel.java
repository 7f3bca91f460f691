/*
 * A common read interface over a contact, implemented by both device contacts and server contacts
 * so that either can be handled through one type.
 */
package com.ximalaya.ting.android.host.common.model;

public interface ITxlModel {
    String getName();
    String getNumber();
    String getHash();

    void setNumber(String number);

    String getThumb();

    int getStatus();

    int getFriendsCount();

    boolean notInBook();
}
