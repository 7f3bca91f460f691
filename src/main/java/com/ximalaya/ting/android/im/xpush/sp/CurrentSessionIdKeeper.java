/*
 * Persists the current push session id in private shared preferences and reads it back, with 0
 * meaning no session.
 */
package com.ximalaya.ting.android.im.xpush.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class CurrentSessionIdKeeper {
	
	private static final String PREFERENCES_NAME = "com_ximalaya_ting.android_im_push_sdk";
	
	private static final String KEY_XM_IM_PUSH_SDK_CURRENT_SESSION_ID = "key_xm_im_push_sdk_current_session_id";

	public static void writeCurrentSessionId(Context context, long sessionId) {
		
		// Zero is never stored, so a read cannot tell a saved 0 from a missing id.
		if(context == null || sessionId == 0) {
			return;
		}

		// Skips the preference write when the stored id already matches.
		if(sessionId == readCurrentSessionId(context)) {
			return;
		}
		
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putLong(KEY_XM_IM_PUSH_SDK_CURRENT_SESSION_ID, sessionId);
		// apply updates the in-memory preferences at once and writes to disk later, so an
		// immediate read sees the new id.
		edit.apply();
	}
	
	public static long readCurrentSessionId(Context context) {
		if(context == null) {
			// Returns the same 0 that a missing key yields.
			return 0;
		}
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		long sessionId = preferences.getLong(KEY_XM_IM_PUSH_SDK_CURRENT_SESSION_ID, 0);
		return sessionId;
	}

}
