/*
 * Reads the resource list kept as fileList.json inside an unpacked resource directory and turns
 * each JSON entry into a WebResource whose full path points into that directory. Results and
 * failures go to the callback: a missing file, an empty array, or any JSON error such as an absent
 * key.
 */
package com.ximalaya.ting.android.hybrid.intercept.file;

import com.ximalaya.ting.android.hybrid.intercept.IFetchCallback;
import com.ximalaya.ting.android.hybrid.intercept.model.WebResource;
import com.ximalaya.ting.android.hybrid.intercept.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFileParser {

    private static final String CONFIG_FILE_NAME = "fileList.json";

    public static void parseTheConfigFile(String dirPath, IFetchCallback<List<WebResource>> callback) {

        // The config must sit directly in dirPath, which is also the folder that the listed
        // filePath values are relative to.
        File file = new File(dirPath + File.separator + CONFIG_FILE_NAME);
        if (!file.exists() && callback != null) {
            callback.onError(CONFIG_FILE_NAME + " is not exist in " + dirPath);
            return;
        }
        String result = FileUtil.readStrFromFile(file.getAbsolutePath());
        try {
            JSONArray jsonArray = new JSONArray(result);
            if (jsonArray.length() == 0) {
                if (callback != null) {
                    callback.onError("jsonArray is null or length is 0 ");
                }
                return;
            }

            List<WebResource> webRes = new ArrayList<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                // getString and getInt throw JSONException when a key is missing. That lands in
                // the catch below and fails the whole list rather than skipping one entry.
                String matchCond = jsonObject.getString("matchCond");
                String filePath = jsonObject.getString("filePath");
                String md5 = jsonObject.getString("md5");
                String mimeType = jsonObject.getString("mimeType");
                int op = jsonObject.getInt("op");
                WebResource webResource = new WebResource(filePath, matchCond, md5, mimeType, op);
                // For example, dirPath /data/res and filePath js/a.js give /data/res/js/a.js.
                webResource.setFullFilePath(dirPath + File.separator + filePath);
                webRes.add(webResource);
            }
            if (callback != null) {
                callback.onSuccess(webRes);
            }
        } catch (JSONException e) {
            if (callback != null) {
                callback.onError(CONFIG_FILE_NAME + " parse error " + e.getMessage());
            } else {
                e.printStackTrace();
            }
        }
    }

}
