/*
 * Fetches the home-page tabs and category lists on a background task, then saves the response to
 * files and preferences. doInBackground reads the stored modify version and tab signature,
 * rebuilds the user's custom tab ids from the saved tab file, and passes them to
 * doLoadHomePageTab. doLoadHomePageTab builds the request parameters and sends the request. On
 * success, a second background job splits the JSON into files and preference values and only then
 * calls ILoadFinishCallback.onFinish. Errors save nothing and never reach the callback. The
 * tabSign and modifyTime saved here become parameters of the next run.
 */
package com.ximalaya.ting.android.host.data.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.FileUtil;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.constant.PreferenceConstantsInHost;
import com.ximalaya.ting.android.host.manager.BottomTabFragmentManager;
import com.ximalaya.ting.android.host.manager.HomeAddVideoTabUtil;
import com.ximalaya.ting.android.host.manager.NovelTabAbManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.homepage.HomePageTabModel;
import com.ximalaya.ting.android.host.util.GsonUtils;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.host.util.kt.StringUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.player.MD5;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 请求首页Tab接口，请求成功并缓存数据后回callback
 */
public class HomePageTabRequestTask extends MyAsyncTask<Void, Void, String> {
    private static final String TAG = HomePageTabRequestTask.class.getSimpleName();
    /**
     * Notified at most once, after a successful response has been written; it may be null.
     */
    private ILoadFinishCallback mCallback;
    /**
     * 用户选择的栏目id
     */
    private CopyOnWriteArrayList<String> mInterestCategoryIdList;
    /**
     * Last stored modifyTime, or -1 when none is stored. doInBackground sets it and
     * doLoadHomePageTab reads it, so the request must follow that read.
     */
    private long mModifyVersion;
    /**
     * When true, the request asks for recommended tabs with recommondTab=1.
     */
    private boolean mRecommendTab;
    /**
     * Signature saved from the previous successful response and sent back as the tabSign
     * parameter.
     */
    private String mTabSign;

    public interface ILoadFinishCallback {
        /**
         * 接口请求成功、数据缓存完成、写完文件后回调
         */
        void onFinish();
    }

    /**
     * Builds a task with no callback, no interest categories and no recommended-tab request.
     */
    public HomePageTabRequestTask(){
        this(null, null);
    }

    private HomePageTabRequestTask(ILoadFinishCallback callback, CopyOnWriteArrayList<String> interestCategoryIdList) {
        this(callback, interestCategoryIdList, false);
    }

    public HomePageTabRequestTask(ILoadFinishCallback callback, CopyOnWriteArrayList<String> interestCategoryIdList, boolean recommendTab) {
        mCallback = callback;
        mInterestCategoryIdList = interestCategoryIdList;
        mRecommendTab = recommendTab;
    }

    @Override
    protected String doInBackground(Void... params) {
        Logger.i(TAG, "doInBackground 0");
        Context context = BaseApplication.getMyApplicationContext();
        String customCategoriesStr = null;
        if (context != null) {
            // Custom tabs are read only once a modify version has been stored. At -1 (the
            // default), no customCategories parameter is sent.
            mModifyVersion = SharedPreferencesUtil.getInstance(context).getLong("home_page_tab_modify_version", -1);
            if(mModifyVersion >= 0) {
                String jsonContact = FileUtil.readStrFromFile(
                        MainApplication.getMyApplicationContext().getFilesDir() + File.separator +
                                "homePageCustomTabs");
                if (TextUtils.isEmpty(jsonContact)) {
                    // When the files-dir copy is empty or missing, falls back to the cache-dir
                    // file named by the MD5 of the same name.
                    jsonContact = FileUtil.readStrFromFile(new File(MainApplication.getMyApplicationContext().getCacheDir(), MD5.md5("homePageCustomTabs")).getAbsolutePath());
                }
                if (!TextUtils.isEmpty(jsonContact)) {
                    try {
                        List<HomePageTabModel> list = new Gson().fromJson(jsonContact, new TypeToken<List<HomePageTabModel>>(){}.getType());
                        // Only the ids are kept, serialized as a JSON array of strings, and null
                        // models are skipped. A parse error leaves customCategoriesStr null.
                        if(!ToolUtil.isEmptyCollects(list)) {
                            List<String> idList = new ArrayList<>();
                            for(HomePageTabModel model : list) {
                                if(model!=null) {
                                    idList.add(model.getId());
                                }
                            }
                            try {
                                customCategoriesStr = new Gson().toJson(idList);
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            //tabSign 标签签名标识
            mTabSign = MmkvCommonUtil.getInstance(context).getString(PreferenceConstantsInHost.KEY_HOME_PAGE_TAB_API_TAB_SIGN,"");
            // mModifyVersion and mTabSign must be set before this call, because doLoadHomePageTab
            // reads both fields.
            doLoadHomePageTab(customCategoriesStr);
        }
        return customCategoriesStr;
    }

    private void doLoadHomePageTab(final String customCategoriesStr) {
        Context context = BaseApplication.getMyApplicationContext();
        Logger.i(TAG, "doLoadHomePageTab 1");
        if (context != null) {
            Logger.i(TAG, "doLoadHomePageTab 2");
            Map<String, String> map = new HashMap<>();
            if(!TextUtils.isEmpty(customCategoriesStr)) {
                try {
                    // URL-encoded because the value is a JSON array. If UTF-8 encoding throws, the
                    // parameter is omitted.
                    map.put("customCategories", URLEncoder.encode(customCategoriesStr,"utf-8"));
                } catch (UnsupportedEncodingException e) {
                   e.printStackTrace();
                }
            }
            if(mModifyVersion>=0) {
                map.put("modifyTime", String.valueOf(mModifyVersion));
            }
            //用户选的栏目
            if(!ToolUtil.isEmptyCollects(mInterestCategoryIdList)) {
                // Ids are sent as integers, and any id that fails Integer.parseInt is dropped. For
                // example, ["3","x","12"] becomes [3,12].
                List<Integer> idList = new ArrayList<>();
                for(String id : mInterestCategoryIdList) {
                    try {
                        idList.add(Integer.parseInt(id));
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
                map.put("personalCategories", new Gson().toJson(idList));
            }
            map.put("device", "android");
            map.put("version", DeviceUtil.getVersion(context));
            map.put("channel", DeviceUtil.getChannelInApk(context));
            map.put("code", SharedPreferencesUtil.getInstance(context).getString("City_Code"));
            // The county code is sent as "0" when none was stored.
            map.put("countyCode", String.valueOf(SharedPreferencesUtil.getInstance(context).getInt("county_code", 0)));
            // 是否推荐个性化标签
            if(mRecommendTab) {
                map.put("recommondTab", "1");
            }
            // 请求传递tabSign签名
            if (!TextUtils.isEmpty(mTabSign)){
                map.put("tabSign", mTabSign);
            }
            // Novel-tab mode asks for the VIP item type as the JSON list ["vip"]. Otherwise the
            // bottom-tab manager is initialised before the request and needVip is false.
            if (NovelTabAbManager.INSTANCE.showNovelTab()) {
                // 如果需要VIP列表
                map.put("needVip", "true");
                List<String> list = new ArrayList<>();
                list.add("vip");
                map.put("includeItemTypes", GsonUtils.toJson(list));
            } else {
                BottomTabFragmentManager.INSTANCE.init();
                map.put("needVip", "false");
            }
            CommonRequestM.getHomePageTabAndAllCategories(map, new IDataCallBack<String>() {
                @Override
                public void onSuccess(String json) {
                    Logger.i(TAG, "onSuccess 3");
                    if (!TextUtils.isEmpty(json)) {
                        // Parsing and file writes run as a separate background job after the
                        // response arrives.
                        MyAsyncTask.execute(() -> {
                            try {
                                Logger.i(TAG, "onSuccess 4");
                                Context context1 = BaseApplication.getMyApplicationContext();
                                if(context1 != null) {
                                    Logger.i(TAG, "onSuccess 5");
                                    JSONObject jsonObject = new JSONObject(json);
                                    try {
                                        // Receives the full response before customCategoryList is
                                        // removed below. Its failures are swallowed, so the saving
                                        // that follows still runs.
                                        HomeAddVideoTabUtil.handleHomeTabList(json, jsonObject);
                                    } catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    if(jsonObject.has("customCategoryList")) {
                                        String str = jsonObject.optString("customCategoryList");
                                        if (!StringUtil.isNotAvailable(str)) {
                                            // Overwrites the same file that doInBackground reads
                                            // on the next run to build customCategories.
                                            FileUtil.writeStr2File(str, MainApplication.getMyApplicationContext().getFilesDir() + File.separator +
                                                    "homePageCustomTabs");
                                            SharedPreferencesUtil.getInstance(context1).saveBoolean("has_requested_home_page_tab_data", true);
                                            if(jsonObject.has("modifyTime")){
                                                // The modify version is stored only when this task
                                                // carried interest categories, so a request without
                                                // them leaves the stored version unchanged.
                                                if(!ToolUtil.isEmptyCollects(mInterestCategoryIdList)) {
                                                    SharedPreferencesUtil.getInstance(context1).saveLong("home_page_tab_modify_version", jsonObject.optLong("modifyTime"));
                                                }
                                            }
                                        }
                                        // Removed whether or not it was usable, so the cache copy
                                        // written below never contains the custom tab list.
                                        jsonObject.remove("customCategoryList");
                                    }
                                    if(jsonObject.has("defaultTabList")) {
                                        String defaultTabStr = jsonObject.optString("defaultTabList");
                                        if (!StringUtil.isNotAvailable(defaultTabStr)) {
                                            FileUtil.writeStr2File(defaultTabStr, MainApplication.getMyApplicationContext().getFilesDir() + File.separator +
                                                    "homePageDefaultTabs");
                                        }
                                    }
                                    // The remaining response is cached under the MD5 of the tabs
                                    // URL only when both categoryList and modifyTime are present.
                                    // bottomFirst and first default to 0.
                                    if(jsonObject.has("categoryList") && jsonObject.has("modifyTime")) {
                                        String str1 = jsonObject.toString();
                                        if (!StringUtil.isNotAvailable(str1)) {
                                            FileUtil.writeStr2File(str1, new File(MainApplication.getMyApplicationContext().getCacheDir(), MD5.md5(UrlConstants.getInstanse().getHomepageTabsAndAllCategoriesUrl())).getAbsolutePath());
                                        }
                                        int bottomFirst = jsonObject.optInt("bottomFirst", 0);
                                        SharedPreferencesUtil.getInstance(context1).saveInt("bottom_first", bottomFirst);
                                        int first = jsonObject.optInt("first", 0);
                                        SharedPreferencesUtil.getInstance(context1).saveInt("first", first);
                                    }
                                    //保留接口返回的标签签名 /用于下次调用接口的tabSign参数
                                    MmkvCommonUtil.getInstance(context1).saveString(PreferenceConstantsInHost.KEY_HOME_PAGE_TAB_API_TAB_SIGN, jsonObject.optString("tabSign",""));
                                    //接口是否返回个性化信息
                                    MmkvCommonUtil.getInstance(context1).saveBoolean(PreferenceConstantsInHost.KEY_HOME_PAGE_TAB_API_TEMPLATE_DISPLAY, jsonObject.optBoolean("templateDisplay"));
                                    //只有当changeModelDisplay为true 才显示 切换模式的"气泡"
                                    MmkvCommonUtil.getInstance(context1).saveBoolean(PreferenceConstantsInHost.KEY_HOME_PAGE_TAB_API_CHANGE_MODEL_DISPLAY, jsonObject.optBoolean("changeModelDisplay",true));
                                    // tabSign, templateDisplay and changeModelDisplay are
                                    // overwritten on every success. A missing tabSign stores an
                                    // empty string, and a missing changeModelDisplay stores true.
                                    // The callback fires only after all of these writes.
                                    if(mCallback!=null) {
                                        mCallback.onFinish();
                                    }
                                }
                            } catch (JSONException e) {
                                // A malformed response body ends here without calling the
                                // callback.
                                e.printStackTrace();
                            }
                        });
                    }
                }

                // Failures save nothing and do not call the callback.
                @Override
                public void onError(int code, String message) {
                }
            });
        }
    }

    /**
     * The returned custom-category string is not used here; completion is reported only through
     * the callback.
     */
    @Override
    protected void onPostExecute(String s) {
    }

}
