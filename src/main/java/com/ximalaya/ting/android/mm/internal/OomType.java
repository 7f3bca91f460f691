/*
 * Lists four out-of-memory causes, each with an integer code and a lowercase name that getName
 * returns.
 */
package com.ximalaya.ting.android.mm.internal;

public enum OomType {
    TOO_MUCH_FD(0, "too_much_fd"),
    TOO_MUCH_THREAD(1, "too_much_thread"),
    HEAP_NO_SPACE(2, "heap_no_space"),
    OTHER(3, "other");


    OomType(int value, String name) {
        mValue = value;
        mName = name;
    }

    private int mValue;
    private String mName;

    public String getName() {
        return mName;
    }


}
