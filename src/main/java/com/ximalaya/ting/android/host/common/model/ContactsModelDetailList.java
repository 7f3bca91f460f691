package com.ximalaya.ting.android.host.common.model;

import java.util.List;

/**
 * The server's view of the user's address book: the contacts that can be invited or have joined,
 * and those already invited who have not joined yet. Gson fills it from the reply's "data".
 */
public class ContactsModelDetailList {
    private List<ContactsModel> contacts;
    private List<ContactsModel> pendingList;

    public List<ContactsModel> getContacts() {
        return contacts;
    }

    public void setContacts(List<ContactsModel> contacts) {
        this.contacts = contacts;
    }

    public List<ContactsModel> getPendingList() {
        return pendingList;
    }

    public void setPendingList(List<ContactsModel> pendingList) {
        this.pendingList = pendingList;
    }
}
