/*
 * Reads a scheme JSON file and parses it with Gson into a list of RouterSchemeModel. The list or
 * an error message goes to the callback.
 */
package com.ximalaya.ting.android.route.scheme.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.hybrid.intercept.IFetchCallback;
import com.ximalaya.ting.android.hybrid.intercept.util.FileUtil;
import com.ximalaya.ting.android.route.scheme.model.RouterSchemeModel;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

public class SchemeFileParser {


    public static void parseTheConfigFile(File schemeFileDecompress, IFetchCallback<List<RouterSchemeModel>> callback) {
        // The missing-file check only returns when a callback exists; with a null callback the
        // code goes on to read the path anyway.
        if (!schemeFileDecompress.exists() && callback != null) {
            callback.onError("scheme.json is not exist in ");
            return;
        }

        String configString = FileUtil.readStrFromFile(schemeFileDecompress.getAbsolutePath());
        try {
            if (configString == null || configString.length() == 0) {
                if (callback != null) {
                    callback.onError("configString is null or length is 0 ");
                }
                return;
            }
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic List<RouterSchemeModel> type, so
            // Gson builds model objects instead of maps.
            Type type = new TypeToken<List<RouterSchemeModel>>() {
            }.getType();
            List<RouterSchemeModel> resultData = gson.fromJson(configString, type);
            if (callback != null) {
                callback.onSuccess(resultData);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onError("scheme.json parse error " + e.getMessage());
            } else {
                e.printStackTrace();
            }
        }
    }
}
