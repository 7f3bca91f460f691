// Stand-in for the Chuanglan Shanyan one-key login SDK: not served by any registry; the real SDK gets the phone
// number from the mobile carrier (device SIM + remote service). Here that is never available: every step fails
// with code 1023, so callers fall back to their other sign-in ways.
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

public interface ShanYanCustomInterface {
    void onClick(Context context, View view);
}
