/*
 * Holds one static check method that takes an EncryptUtil instance and a Context and returns
 * nothing.
 */
package com.ximalaya.ting.android.encryptcheck;

import android.content.Context;

import com.ximalaya.ting.android.encryptservice.EncryptUtil;

public class EncryptServiceCheckUtil {

    public static void checkIsRight(EncryptUtil encrptUtil, Context context) {
    }
}
