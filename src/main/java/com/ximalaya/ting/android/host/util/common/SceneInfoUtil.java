/*
 * Copies cached replacement-config values from MMKV storage into a request parameter map.
 * addSceneInfoToParams adds the scene info string and a URL-encoded free-listen extension.
 * addNewFreeCrowdToParams adds a crowd value, taking the cached string first and falling back to
 * FreeListenConfigManagerCompat. An empty value adds no key, so callers get an entry only when
 * there is content.
 */
package com.ximalaya.ting.android.host.util.common;

import android.text.TextUtils;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.manager.play.FreeListenConfigManagerCompat;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class SceneInfoUtil {

    public static void addSceneInfoToParams(Map<String, String> params){
        String sceneInfo = getSceneInfo();
        if (!TextUtils.isEmpty(sceneInfo)){
            // params must be a non-null, mutable map, because this put writes into the caller's
            // map directly.
            params.put("sceneInfo", sceneInfo);
        }

        String freeListenExt = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getString("key_replace_config_free_listen_ext", "");
        if (!TextUtils.isEmpty(freeListenExt)) {
            try {
                // The stored text is URL-encoded before insertion. UTF-8 is a charset every Java
                // platform must support, so the catch below is not expected to run.
                String freeListenExtEncode = URLEncoder.encode(freeListenExt, "utf-8");
                params.put("freeListenExt", freeListenExtEncode);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    public static String getSceneInfo(){
        // Returns the empty-string default when the key has never been written, which
        // addSceneInfoToParams treats as no scene info.
        String cacheSceneInfo = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getString("key_replace_config_scene_info", "");
        return cacheSceneInfo;
    }

    public static void addNewFreeCrowdToParams(Map<String, String> params){
        try {
            String newFreeCrowd = getNewFreeCrowd();
            if (ConstantsOpenSdk.isDebug){
                Logger.e("new_free_listen_2405", "addNewFreeCrowdToParams newFreeCrowd: " + newFreeCrowd);
            }
            // A null from getNewFreeCrowd, which it returns on an exception, is skipped too,
            // because TextUtils.isEmpty treats null as empty.
            if (!TextUtils.isEmpty(newFreeCrowd)){
                params.put("newFreeCrowd", newFreeCrowd);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static String getNewFreeCrowd(){
        try {
            String strCache = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).
                    getString("key_replace_config_new_free_listen_param_0515", "");
            // The cached value wins whenever it is non-empty; only a missing or empty cache falls
            // through to the config manager.
            if (!TextUtils.isEmpty(strCache)){
                return strCache;
            }
            return FreeListenConfigManagerCompat.getInstance().getNewFreeCrowd();
        }catch (Exception e){
            e.printStackTrace();
            // Any failure reading storage or the manager gives null instead of an exception.
            return null;
        }
    }

}
