/*
 * Reads and writes typed settings for one user suffix in the shared "user_data" file, and caches a
 * single instance that is replaced whenever a different suffix is requested. Every read and write
 * except removeByKey and contains locks on the SharedPreferences object. Writes use apply, so the
 * in-memory values change at once and the disk copy later. Lists and maps are kept as JSON text,
 * and doubles as plain strings written through saveString.
 */
package com.calvotix.ting.android.host.util.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Per-user preferences in one "user_data" file. Each key is stored as key plus the instance's user
 * suffix.
 */
public class SharedPreferencesUserUtil {
	private static volatile SharedPreferencesUserUtil instance = null;
	private SharedPreferences settings;
	/**
	 * Kept per instance, so an instance obtained earlier keeps reading and writing its own user's
	 * keys.
	 */
	private final String user;

	public static SharedPreferencesUserUtil getInstance(Context context) {

		// The suffix is the uid as text when someone is logged in, otherwise "xm_preference": key
		// "vip" is stored as "vip12345" for uid 12345, or as "vipxm_preference" when nobody is
		// logged in.
		LoginInfoModelNew loginInfoModel = UserInfoManager.getInstance().getUser();
		String _user ="";
		if(loginInfoModel != null) {
			_user = _user + loginInfoModel.getUid();
		} else {
			_user = "xm_preference";
		}

		return getInstance(context,_user);
	}

	/**
	 * The instance is kept while the user name stays the same and later contexts are ignored. A
	 * new user name gets a new instance.
	 */
	public static SharedPreferencesUserUtil getInstance(Context context, String prefsName) {
		// A null context falls back to the application context.
		if (context == null)
			context = BaseApplication.getMyApplicationContext();

		SharedPreferencesUserUtil util = instance;
		// Double-checked: the volatile read skips the lock when the cached suffix already matches,
		// and the second read inside the lock stops two threads from each building an instance for
		// the same suffix.
		if (util == null || !TextUtils.equals(util.user, prefsName)) {
			synchronized (SharedPreferencesUserUtil.class) {
				util = instance;
				if (util == null || !TextUtils.equals(util.user, prefsName)) {
					instance = util = new SharedPreferencesUserUtil(context.getApplicationContext(), prefsName);
				}
			}
		}
		return util;
	}

	private SharedPreferencesUserUtil(Context context, String prefsName) {
		settings = context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
		// the user suffix is appended to every key
		user = prefsName;
	}

	public ArrayList<String> getArrayList(String arrayKey) {
		ArrayList<String> result = new ArrayList<>();
		synchronized (settings) {
			// A missing key yields "{}", which is not a JSON array, so parsing fails and an empty
			// list is returned; elements are read with optString, so numbers come back as their
			// text.
			String content = settings.getString(arrayKey + user, "{}");
			JSONArray jsonArr;
			try {
				jsonArr = new JSONArray(content);
			} catch (Exception e) {
				return result;
			}

			int i = 0;
			while (i < jsonArr.length()) {
				result.add(jsonArr.optString(i));
				++i;
			}

			return result;
		}
	}

	public boolean getBoolean(String key) {
		synchronized (settings) {
			return settings.getBoolean(key + user, false);
		}
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		synchronized (settings) {
			return settings.getBoolean(key + user, defaultValue);
		}
	}

	public Double getDouble(String key) {
		Double result;
		synchronized (settings) {
			// Doubles are stored as strings; a missing value or one that fails to parse gives
			// null.
			String value = settings.getString(key + user, null);
			if (value == null)
				return null;
			try {
				result = Double.parseDouble(value);
			} catch (Exception e) {
				result = null;
			}
		}
		return result;
	}

	public HashMap<String, String> getHashMapByKey(String key) {
		HashMap<String, String> result = new HashMap<>();
		synchronized (settings) {
			// A missing key parses as an empty object, which gives an empty map; stored text that
			// is not valid JSON also gives an empty map.
			String content = settings.getString(key + user, "{}");
			JSONObject json;
			try {
				json = new JSONObject(content);
			} catch (Exception e) {
				return result;
			}

			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String tmpKey = keys.next();
				String value = json.optString(tmpKey);
				result.put(tmpKey, value);
			}

			return result;
		}
	}

	public int getInt(String key, int defaultValue) {
		synchronized (settings) {
			return settings.getInt(key + user, defaultValue);
		}
	}

	public long getLong(String key, long defaultValue) {
		synchronized (settings) {
			return settings.getLong(key + user, defaultValue);
		}
	}

	public long getLong(String key) {
		long result;
		synchronized (settings) {
			result = settings.getLong(key + user, 0L);
		}
		return result;
	}

	public float getFloat(String key) {
		float result;
		synchronized (settings) {
			result = settings.getFloat(key + user, 0.0f);
		}
		return result;
	}

	public Boolean getOptBoolean(String key) {
		Boolean result = null;
		synchronized (settings) {
			String value = settings.getString(key + user, null);
			try {
				// Boolean.parseBoolean does not throw: a missing value (null) or any text other
				// than "true", ignoring case, gives false, so this method never returns null.
				result = Boolean.parseBoolean(value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public Double getOptDouble(String key) {

		Double result = null;
		synchronized (settings) {
			// A missing value makes parseDouble throw; the exception is caught, so null is
			// returned, as it is for text that fails to parse.
			String value = settings.getString(key + user, null);
			try {
				result = Double.parseDouble(value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public String getString(String key) {

		String result;
		synchronized (settings) {
			// A missing key gives the empty string, not null.
			result = settings.getString(key + user, "");
		}
		return result;
	}

	public void removeByKey(String key) {
		settings.edit().remove(key + user).apply();
	}

	public void saveBoolean(String key, boolean value) {
		synchronized (settings) {
			settings.edit().putBoolean(key + user, value).apply();
		}
	}

	public void saveHashMap(String hashMapKey, HashMap<String, String> values) {

		// The map is turned into JSON text outside the lock; getHashMapByKey reads it back as a
		// map of strings.
		JSONObject result = new JSONObject(values);

		synchronized (settings) {
			settings.edit().putString(hashMapKey + user, result.toString()).apply();
		}
	}

	public void saveInt(String key, int value) {
		synchronized (settings) {
			settings.edit().putInt(key + user, value).apply();
		}
	}

	public void saveLong(String key, long value) {
		synchronized (settings) {
			settings.edit().putLong(key + user, value).apply();
		}
	}

	public void saveString(String key, String value) {
		synchronized (settings) {
			settings.edit().putString(key + user, value).apply();
		}
	}

	public Map<String, ?> getAll() {
		synchronized (settings) {
			// Returns the whole file, so the keys of every user appear, each with its suffix still
			// attached.
			return settings.getAll();
		}
	}

	public boolean contains(String tag) {
		return settings.contains(tag + user);
	}

}
