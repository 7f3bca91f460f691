/*
 * Fetches the home page model with a GET request whose URL ends in a per-call timestamp and parses
 * the body with the inherited SHAREGSON instance.
 */
package com.ximalaya.ting.android.main.request;

import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.util.constant.UrlConstants;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.host.model.account.HomePageModel;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.Map;

/**
 * 主Tab相关接口请求
 */
public class MainRequestForLive extends CommonRequestM {

    protected static boolean LOGIN_POST=false;

    public static void getHomePage(Map<String, String> params, IDataCallBack<HomePageModel> callBack) {
      // The "/ts-" suffix with the current millis gives each call a distinct URL.
      baseGetRequest(UrlConstants.getHomePage()+"/ts-"+System.currentTimeMillis(), params, callBack, json ->{
          HomePageModel model=SHAREGSON.fromJson(json, new TypeToken<HomePageModel>() {
              }.getType());
          return  model;
      });
    }





}
