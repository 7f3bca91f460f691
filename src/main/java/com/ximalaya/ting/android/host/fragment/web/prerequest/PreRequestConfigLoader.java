/*
 * Loads the pre-request item configs for an id shaped as "first_second". The two parts name a
 * locally stored offline bundle, whose single file is read as text and parsed by Gson into a list
 * of RequestItemConfig. An empty id, any other id shape, or a bundle query that gives no paths or
 * several paths yields null.
 */
package com.ximalaya.ting.android.host.fragment.web.prerequest;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.android.resource.offline.OfflineResourceAPI;
import com.ximalaya.prerequest.IPreRequestConfigLoader;
import com.ximalaya.prerequest.RequestItemConfig;
import com.ximalaya.ting.android.framework.util.FileUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.List;

class PreRequestConfigLoader implements IPreRequestConfigLoader {
    @Override
    public List<RequestItemConfig> loadConfig(String id) {
        if(TextUtils.isEmpty(id)) {
            return null;
        }

        // Only exactly one underscore is accepted: "a_b" splits into two parts, while "ab" or
        // "a_b_c" give a length other than 2 and fall through to null.
        String split[] = id.split("_");
        if(split.length == 2) {
            List<String> path = OfflineResourceAPI.queryLocalBundle(split[0], split[1]);
            if(path != null && path.size() == 1) {
                String config = FileUtil.readStrFromFile(path.get(0));
                return new Gson().fromJson(config,
                        new TypeToken<List<RequestItemConfig>>() {
                        }.getType());
            }
            else {
                Logger.e("preRequest", "resources config not allow:" + path);
            }
        }
        return null;
    }
}
