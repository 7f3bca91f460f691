/*
 * Every body is empty: constructing it, authorize and authorizeCallBack do nothing, so no
 * WbAuthListener method is invoked.
 */
package com.ximalaya.ting.android.thirdsdk.sina;

import android.app.Activity;
import android.content.Intent;

public class SsoHandler {
    public SsoHandler(Activity activity) {

    }

    public void authorize(WbAuthListener wbAuthListener) {

    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {

    }
}
