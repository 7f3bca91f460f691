/*
 * Fetches the search app config from the server into two static flags and refetches it when the
 * login state changes. It also keeps a cache of recommended album ids in shared preferences that
 * is refreshed at most about once a day. getSearchAppConfig is the only code here that writes
 * isNewUser and isNewDevice. The login listener only calls it again, and it reacts only between
 * addLoginStatusChangeListener and removeLoginStatusChangeListener. getRecommendAlbumIds works on
 * its own: it reads the cached string and its timestamp, and it requests new ids only when the
 * cache is at least a day old or empty.
 */
package com.ximalaya.ting.android.host.manager.search;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.host.listener.ILoginStatusChangeListener;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.search.SearchAppConfig;
import com.ximalaya.ting.android.host.model.search.SearchBillboard;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 搜索相关入口
 */
public class SearchManager {
    public static final int DEFAULT_PAGE_ID = 1;
    // 热词页面size
    public static final int HOT_WORD_PAGE_SIZE = 15;
    /**
     * Only the config callback writes these flags, and only when the response is non-null.
     * isNewUser also needs a billboard to be present. In every other case the flags keep their
     * previous values, which are false before the first response.
     */
    public static boolean isNewUser;
    public static boolean isNewDevice;
    private static final String TAG = SearchManager.class.getSimpleName();

    public static void getSearchAppConfig() {
        CommonRequestM.getSearchAppConfig(new IDataCallBack<SearchAppConfig>() {
            @Override
            public void onSuccess(SearchAppConfig result) {
                // A null result leaves both flags unchanged. The error branch only logs, so the
                // flags also keep their old values on failure.
                if (result != null) {
                    SearchBillboard billboard = result.getBillboard();
                    if (billboard != null) {
                        isNewUser = billboard.isNewUser();
                    }
                    isNewDevice = result.isNewDevice();
                }
            }

            @Override
            public void onError(int code, String message) {
                Logger.e(TAG, String.valueOf(message));
            }
        });
    }

    /**
     * A single static instance, so that add and remove are passed the same object.
     */
    private static ILoginStatusChangeListener mLoginStatusChangeListener = new ILoginStatusChangeListener() {

        @Override
        public void onLogout(LoginInfoModelNew oldInfoModel) {
            getSearchAppConfig();
        }

        @Override
        public void onLogin(LoginInfoModelNew userInfoNew) {
            getSearchAppConfig();
        }

        @Override
        public void onUserChange(LoginInfoModelNew oldInfoModel, LoginInfoModelNew newInfoModel) {
            // Refetches only when the new account is non-null and not equal to the old one. A
            // change event that reports the same account therefore costs no request.
            if (newInfoModel != null && !newInfoModel.equals(oldInfoModel)) {
                getSearchAppConfig();
            }
        }
    };

    /**
     * Pair this with removeLoginStatusChangeListener. Until it is called, login changes do not
     * refresh the flags.
     */
    public static void addLoginStatusChangeListener() {
        UserInfoMannage.getInstance().addLoginStatusChangeListener(mLoginStatusChangeListener);
    }

    public static void removeLoginStatusChangeListener() {
        UserInfoMannage.getInstance().removeLoginStatusChangeListener(mLoginStatusChangeListener);
    }

    public static void getRecommendAlbumIds(Context context) {
        if (context == null) {
            return;
        }
        long lastReqTime = SharedPreferencesUtil.getInstance(context).getLong("key_recommend_albums_time");
        final String recommendIds = SharedPreferencesUtil.getInstance(context).getString("key_recommend_albums");
        long days = System.currentTimeMillis() - lastReqTime;
        // days actually holds elapsed milliseconds. The integer division has already dropped the
        // fraction, so adding 0.5 and casting still gives the whole-day count. For example, 30
        // hours gives 1 and triggers a request, while 20 hours gives 0 and sends none unless the
        // cached ids are empty.
        long reqDay = (long) ((days / (24 * 60 * 60 * 1000)) + 0.5);
        if (reqDay > 0 || TextUtils.isEmpty(recommendIds)) {
            CommonRequestM.getRecommendAlbumIds(new IDataCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject data = new JSONObject(s);
                            // Requires ret equal to 0 and a non-empty frDatas array. The array is
                            // stored as its raw JSON text, and the timestamp is saved only
                            // together with it. An empty array or a parse error therefore leaves
                            // both the cached ids and their age unchanged.
                            if (data.has("ret") && data.optInt("ret") == 0) {
                                if (data.has("frDatas")) {
                                    JSONArray json = data.optJSONArray("frDatas");
                                    if (json != null && json.length() > 0) {
                                        SharedPreferencesUtil.getInstance(context)
                                                .saveString("key_recommend_albums", data.optString("frDatas"));
                                        SharedPreferencesUtil.getInstance(context).saveLong("key_recommend_albums_time", System.currentTimeMillis());
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Request failures are ignored, which also leaves the cached ids and their
                // timestamp untouched.
                @Override
                public void onError(int i, String s) {

                }
            });
        }
    }
}
