/*
 * Wraps the private "user_data" SharedPreferences file so that each key is suffixed with the user
 * id the instance was built for; key "vip" for uid 42 is stored as "vip42". getInstance caches one
 * instance and swaps in a new one whenever the requested user id differs. It uses double-checked
 * locking on a volatile field. Getters and savers lock on the preferences object. Lists and maps
 * are kept as JSON text, and doubles and optional booleans are kept as strings parsed on read.
 * Writes use apply(), so they reach disk asynchronously.
 */
package com.ximalaya.ting.android.host.util.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SharedPreferencesUserUtil {
    private SharedPreferences settings;
    private static volatile SharedPreferencesUserUtil instance;
    private final String user;


    public static SharedPreferencesUserUtil getInstance(Context context) {
        LoginInfoModelNew loginInfoModelNew = UserInfoMannage.getInstance().getUser();
        // Used as the suffix when no user is logged in.
        String userStr = "xm_preference";
        if (loginInfoModelNew != null) {
            userStr = loginInfoModelNew.getUid() + "";
        }
        return getInstance(context, userStr);
    }

    public static SharedPreferencesUserUtil getInstance(Context context, String userId) {
        if (context == null) {
            context = BaseApplication.getMyApplicationContext();
        }
        // Reads the volatile field once so the check and the returned value use the same
        // reference.
        SharedPreferencesUserUtil util = instance;
        // Instances are matched by user id; TextUtils.equals also treats two null ids as equal.
        if (util == null || !TextUtils.equals(util.user, userId)) {
            synchronized (SharedPreferencesUserUtil.class) {
                util = instance;
                if (util == null || !TextUtils.equals(util.user, userId)) {
                    // The old instance is dropped, and callers still holding it keep writing under
                    // the old suffix.
                    instance = util = new SharedPreferencesUserUtil(context.getApplicationContext(), userId);
                }
            }
        }
        return util;
    }

    private SharedPreferencesUserUtil(Context context, String userId) {
        settings = context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
        user = userId;
    }

    public ArrayList<String> getArrayList(String key) {
        ArrayList<String> arrayList = new ArrayList<String>();
        synchronized (settings) {
            // The "{}" default is a JSON object, so the JSONArray constructor throws and a missing
            // key yields an empty list.
            String jsonstr = settings.getString(key + user, "{}");
            JSONArray jar = null;
            try {
                jar = new JSONArray(jsonstr);
            } catch (Exception e) {
                return arrayList;
            }
            for (int ii = 0; ii < jar.length(); ii++) {
                // optString gives each element in string form, so numbers in the array come back
                // as text.
                arrayList.add(jar.optString(ii));
            }
            return arrayList;
        }
    }

    public boolean getBoolean(String key) {

        synchronized (settings) {
            return settings.getBoolean(key + user, false);
        }


    }

    public boolean getBoolean(String key, boolean defValue) {

        synchronized (settings) {
            return settings.getBoolean(key + user, defValue);
        }


    }

    public Double getDouble(String key) {
        synchronized (settings) {
            // Doubles are saved as strings; a missing key or unparseable text both return null.
            String stringDouble = settings.getString(key + user, null);
            if (stringDouble != null) {
                Double vale = null;
                try {
                    vale = Double.parseDouble(stringDouble);
                    return vale;
                } catch (Exception e) {
                    return null;
                }

            }
            return null;
        }


    }

    public HashMap<String, String> getHashMapByKey(String key) {
        HashMap<String, String> hashmap = new HashMap<String, String>();
        synchronized (settings) {
            // A missing key parses as an empty object; malformed text throws in the constructor,
            // and both give an empty map.
            String jsonstr = settings.getString(key + user, "{}");
            JSONObject jo = null;
            try {
                jo = new JSONObject(jsonstr);
                Iterator<String> keys = jo.keys();
                while (keys.hasNext()) {
                    String value = keys.next();
                    // Nested values are stored in the map as their JSON text through optString.
                    hashmap.put(value, jo.optString(value));
                }
            } catch (Exception e) {
                return hashmap;
            }
            return hashmap;
        }
    }

    public int getInt(String key, int defaultvalue) {
        synchronized (settings) {
            return settings.getInt(key + user, defaultvalue);
        }
    }

    public Boolean getOptBoolean(String key) {

        synchronized (settings) {
            String value = settings.getString(key + user, null);
            Boolean vale = null;
            try {
                // Boolean.parseBoolean returns false for null or any text other than "true"
                // ignoring case, so this never returns null.
                vale = Boolean.parseBoolean(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return vale;
        }


    }

    public Double getOptDouble(String key) {
        synchronized (settings) {
            String stringDouble = settings.getString(key + user, null);
            Double vale = null;
            try {
                // A missing key passes null here, which throws NullPointerException; it is caught
                // and the result stays null.
                vale = Double.parseDouble(stringDouble);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return vale;


        }
    }

    public String getString(String key) {
        synchronized (settings) {
            // Defaults to "" rather than null, which is why callers such as
            // MmkvUserUtil.getStringCompat check for empty.
            return settings.getString(key + user, "");

        }
    }

    public void removeByKey(String key) {
        // Unlike the savers, this write takes no lock on settings.
        settings.edit().remove(key + user).apply();
        return;
    }

    public void saveBoolean(String key, boolean value) {
        synchronized (settings) {
            settings.edit().putBoolean(key + user, value).apply();
        }
        return;
    }

    public void saveHashMap(String key, HashMap<String, String> hashmap) {
        // Built outside the lock; each map entry becomes a string member of the JSON object.
        JSONObject jo = new JSONObject(hashmap);
        synchronized (settings) {
            settings.edit().putString(key + user, jo.toString()).apply();
            return;
        }
    }

    public void saveInt(String key, int value) {
        synchronized (settings) {
            settings.edit().putInt(key + user, value).apply();
        }
        return;
    }

    public void saveString(String key, String value) {
        synchronized (settings) {
            settings.edit().putString(key + user, value).apply();
        }
        return;
    }

    public Map<String, ?> getAll() {
        synchronized (settings) {
            // Returns the whole file, with entries for every user and keys still carrying their
            // suffixes.
            return settings.getAll();
        }
    }
}
