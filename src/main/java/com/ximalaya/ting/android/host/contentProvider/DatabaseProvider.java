/*
 * Serves three login values through a content provider whose getType returns a data string instead
 * of a MIME type. A static UriMatcher maps the paths username, uid and ssocode under AUTHORITY to
 * the codes 0, 1 and 2. getType then reads the matching value from MMKV, from the user manager or
 * from shared preferences. Query, insert, update and delete return null or 0 without touching
 * storage.
 */
package com.ximalaya.ting.android.host.contentProvider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

public class DatabaseProvider extends ContentProvider {

	public static final String AUTHORITY = "com.ximalaya.chitchat.contentProvider.DatabaseProvider";
	public static final int GET_USERNAME = 0;
	public static final int GET_UID = 1;
	public static final int GET_SSOCODE = 2;
	/**
	 * Filled once in the static block below. A URI outside the three registered paths yields
	 * UriMatcher.NO_MATCH, so getType returns null for it.
	 */
	private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	String str;
	/**
	 * Read from BaseApplication when the provider object is built, not from getContext().
	 */
	public Context context = BaseApplication.getMyApplicationContext();

	static {
		uriMatcher.addURI(AUTHORITY, "username", GET_USERNAME);
		uriMatcher.addURI(AUTHORITY, "uid", GET_UID);
		uriMatcher.addURI(AUTHORITY, "ssocode", GET_SSOCODE);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		SharedPreferencesUtil shareSP = SharedPreferencesUtil.getInstance(context);
		String str = null;
		// Example: a URI with path uid matches GET_UID (1) and yields the user id as text. An
		// unmatched URI skips every case and leaves str null.
		switch (uriMatcher.match(uri)) {
			case GET_USERNAME:
				str = MmkvCommonUtil.getInstance(context).getStringFromEncryptStr("login_account");
				break;
			case GET_UID:
				// Appending an empty string turns the numeric uid into text. getUser() must not be
				// null here, or this line throws NullPointerException.
				str = UserInfoMannage.getInstance().getUser().getUid() + "";
				break;
			case GET_SSOCODE:
				str = shareSP.getString("loginforesult_new");
				break;
		}
		return str;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		switch (uriMatcher.match(uri)) {
			case GET_USERNAME:
				break;
			case GET_UID:
				break;
		}
		return null;
	}

	@Override
	public boolean onCreate() {
		return false;

	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
						String sortOrder) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;

	}

}
