/*
 * Declares two static hooks for binding a discussion list name, one for the current user and one
 * taking a TextView; both have empty bodies, so calling them changes nothing.
 */
package com.ximalaya.chitchat.fragment.room.manager;

import android.widget.TextView;

public class DiscussListBindManager {

    public DiscussListBindManager() {
    }

    static void bindDiscussListNameForSelf() {
    }

    static void bindDiscussListNameForOther(TextView mDiscussListNameTV) {
    }
}
