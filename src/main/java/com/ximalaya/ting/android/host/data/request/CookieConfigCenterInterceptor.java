/*
 * Decides for each URL whether cookie handling is intercepted, using a map from host to path list:
 * true means intercept and false means let through. A host whose list holds "*" is always let
 * through.
 */
package com.ximalaya.ting.android.host.data.request;

import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.cookiecontroller.ICookieControl;

import java.util.List;
import java.util.Map;

public class CookieConfigCenterInterceptor implements ICookieControl {
    Map<String, List<String>> mOpenConfigMap;

    public CookieConfigCenterInterceptor(Map<String, List<String>> openConfigMap) {
        mOpenConfigMap = openConfigMap;
    }

    @Override
    public boolean intercept(String url) {
        try {
            if (mOpenConfigMap == null || TextUtils.isEmpty(url)) {
                return true;
            }
            // 对于不在缓存列表中的URL 对应的host直接return true.仅对于缓存列表中的，和指定路径的进行拦截
            Uri uri = Uri.parse(url);
            List<String> paths = mOpenConfigMap.get(uri.getHost());
            if (paths == null || paths.isEmpty()) {
                return true;
            }

            if(paths.contains("*")){ //通配：只要host命中即干涉
                return false;  //不拦截
            }
            String path = uri.getPath();
            if(TextUtils.isEmpty(path))  // 如果 paths不为空，又没有path ,则不缓存
            {
                return true; // 拦截
            }
            //path不为空
            return !paths.contains(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception while parsing the URL falls back to intercepting.
        return true;
    }
}
