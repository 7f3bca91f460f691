package com.ximalaya.ting.android.host.model.sso;

import android.os.Bundle;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class SsoAuthInfo {
    /*TODO*/ public static void parseBundleData(Bundle arg0) {  }
}
