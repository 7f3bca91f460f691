package com.ximalaya.ting.android.host.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.ximalaya.ting.android.framework.BaseApplication;

/**
 * Remembers when the phone's contacts were last accepted by the server, so the upload is not
 * repeated needlessly.
 */
public class PhoneContactsManager {

    private static final String SP_NAME = "host_phone_contacts";
    private static final String KEY_LAST_UPLOAD_TIME = "last_upload_time";

    private static final PhoneContactsManager INSTANCE = new PhoneContactsManager();

    private PhoneContactsManager() {
    }

    public static PhoneContactsManager getInstance() {
        return INSTANCE;
    }

    /** Called once the server accepted an upload of the contacts. */
    public void afterUploadContacts() {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putLong(KEY_LAST_UPLOAD_TIME, System.currentTimeMillis()).apply();
        }
    }

    /** When the contacts were last accepted, or 0. */
    public long getLastUploadTime() {
        SharedPreferences sp = prefs();
        return sp != null ? sp.getLong(KEY_LAST_UPLOAD_TIME, 0) : 0;
    }

    private static SharedPreferences prefs() {
        Context context = BaseApplication.getMyApplicationContext();
        return context != null ? context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE) : null;
    }
}
