package com.ximalaya.ting.android.host.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.framework.BaseApplication;

import java.util.regex.Pattern;

/**
 * Helpers for the address-book (contacts) features.
 */
public class ContactsUtil {
    /** An optional +86/86 prefix, then 11 digits starting with 1; spaces and dashes are ignored. */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^(\\+?86)?1\\d{10}$");

    /** Whether READ_CONTACTS is granted to the app. */
    public static boolean hasContactsPermission() {
        Context context = BaseApplication.getMyApplicationContext();
        return context != null
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether the text looks like a mobile phone number. Null or empty text is not one. */
    public static boolean isPhone(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        String number = text.replace(" ", "").replace("-", "");
        return PHONE_PATTERN.matcher(number).matches();
    }
}
