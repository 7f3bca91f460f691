/*
 * Shares album-collection state through a content provider backed by AlbumCollectManager. insert
 * reads an "album" JSON string from the values and adds that album. delete parses the selection as
 * album JSON and removes it. query returns a SharedPreferencesCursor over "ting_data" when the
 * selection is null or names a collected album, and null otherwise. onCreate must run first so the
 * manager is set; update does nothing.
 */
package com.ximalaya.ting.android.host.util.database;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.Gson;
import com.ximalaya.ting.android.framework.manager.AlbumCollectManager;
import com.ximalaya.ting.android.opensdk.model.album.Album;

public class TingSharedDataContentProvider extends ContentProvider {
	public static final String SHARE_DATA_HOST = "com.ximalaya.chitchat.host.util.TingSharedDataContentProvider";
	public static final Uri SHARE_DATA_BASE_URI = Uri.parse("content://" + SHARE_DATA_HOST);
	public static final Uri SHARE_DATA_CONTENT_URI = Uri.withAppendedPath(SHARE_DATA_BASE_URI, "sharedpreferences");
	
	ContentResolver contentResolver;
	private AlbumCollectManager mAlbumCollectManager ;
	private static final String ALBUM = "album";
	
	@Override
	public boolean onCreate() {
		contentResolver = getContext().getContentResolver();
		mAlbumCollectManager = AlbumCollectManager.getInstance(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (selection == null){
			// With no selection the preferences cursor is returned without any album check.
			return new SharedPreferencesCursor(getContext(), "ting_data", projection);
		}
		Album album = null;
		try {
			album = new Gson().fromJson(selection, Album.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (album == null){
			// Unparseable selection JSON yields no cursor, the same as an album that is not
			// collected.
			return null;
		}
		if (mAlbumCollectManager.isCollect(album)) {
			return new SharedPreferencesCursor(getContext(), "ting_data", projection);
		}
		return null;
	}

	@Override
	public String getType(Uri uri) {
		// Returns the full URI string, not a MIME type.
		return uri.toString();
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Album album = null;
		try {
			// A missing, non-string or malformed "album" value is caught here and leaves album
			// null.
			album = new Gson().fromJson((String) values.get(ALBUM),Album.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (album == null){
			return null;
		}
		mAlbumCollectManager.putAlbum(album);
		// Returns null even after a successful put, so callers cannot tell success from failure.
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		Album album = null;
		try {
			album = new Gson().fromJson(selection, Album.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (album == null){
			return 0;
		}
		mAlbumCollectManager.deleteAlbum(album);
		// Reports 0 whether or not the album was removed.
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

}
