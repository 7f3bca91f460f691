// Stand-in for the Chuanglan Shanyan one-key login SDK: not served by any registry; the real SDK gets the phone
// number from the mobile carrier (device SIM + remote service). Here that is never available: every step fails
// with code 1023, so callers fall back to their other sign-in ways.
package com.chuanglan.shanyan_sdk.view;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** The SDK's authorisation page. It is never opened here, so the reference stays null. */
public class ShanYanOneKeyActivity extends Activity {
    /** The page now shown, if any (name as the callers use it). */
    public static WeakReference<ShanYanOneKeyActivity> a_4;
}
