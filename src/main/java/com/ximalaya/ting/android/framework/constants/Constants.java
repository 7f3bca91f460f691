/*
 * Holds a signature string and a package-name MD5 hash, computed once at class load.
 */
package com.ximalaya.ting.android.framework.constants;

import com.ximalaya.ting.android.player.MD5;

public class Constants {
    public static final String SIGNATURECONSTANT = "YOUR_SIGNATURE_SECRET";
    public static final String PACKAGE_MD5 = MD5.md5("com.ximalaya.chitchat");

}
