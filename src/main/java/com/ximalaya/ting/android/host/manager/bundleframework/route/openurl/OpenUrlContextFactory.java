/*
 * Turns a URL string into an IOpenUrlContext according to its scheme; http and https get an
 * OpenUrlContextForH5 built from the parsed Uri. For the internal scheme it first loads
 * openurl.json from the app assets into the static schemeMap. That load happens once per process
 * unless it fails. It then matches the URI host against the bundle names in Configure.bundleList.
 * When a bundle matches, schemeMap[host][path] supplies uiClass and deGradeUrl, which go into a
 * UrlModel with the url, host and path. Any exception along the way is printed and swallowed,
 * falling through to the final return.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.openurl;

import android.content.res.AssetManager;
import android.net.Uri;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

/**
 * H5连接跳转的工厂
 */
public class OpenUrlContextFactory {

    /**
     * Parsed openurl.json whose top-level keys are hosts, each mapping paths to objects; it stays
     * null until the first internal URL loads it, and it is shared by all calls.
     */
    private static JSONObject schemeMap;
    /**
     * http/https 返回H5类型，其余返回null
     */
    public static IOpenUrlContext contextWithURL(String url){

        try {
            Uri uri = Uri.parse(url);
            Logger.e("OpenUrlContextFactory ", "contextWithURL:path  "+uri.getPath());
            // A URL without a scheme makes getScheme return null, and switching on a null string
            // throws NullPointerException, which the catch turns into a null result.
            switch (uri.getScheme()){
                case "http":
                case "https":
                    //是标准的http类型
                    return new OpenUrlContextForH5(uri);
                case "internal":
                    //非标准类型
                    if (schemeMap == null) {
                        AssetManager assetManager = BaseApplication.getMyApplicationContext().getAssets();
                        // If openurl.json is absent, open throws IOException, schemeMap stays
                        // null, and the next internal URL tries again.
                        InputStream inputStream = assetManager.open("openurl.json");
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                        StringBuilder builder = new StringBuilder();
                        String line = "";
                        try {
                            // readLine drops line breaks, so the file is joined into one string;
                            // JSON treats those breaks only as whitespace.
                            while ( (line = bufferedReader.readLine() ) != null) {
                                builder.append(line);
                            }
                        } finally {
                            bufferedReader.close();
                        }
                        schemeMap = new JSONObject(builder.toString());
                    }
                    //==========在配置中找到 =========
                    UrlModel urlModel = new UrlModel();
                    String urlHost = uri.getHost();
                    BundleModel bundleModel = searchBundle(urlHost);
                    if (bundleModel != null) {
                        String urlPath = uri.getPath();
                        // getJSONObject throws JSONException when the host or path key is missing,
                        // so a bundle with no mapping ends in the catch.
                        JSONObject hostJsonObject = schemeMap.getJSONObject(urlHost);
                        JSONObject pathJsonOjbect = hostJsonObject.getJSONObject(urlPath);
                        // uiClass is required because getString throws when it is absent, while
                        // optString gives an empty string for a missing deGradeUrl.
                        String uiClassName = pathJsonOjbect.getString("uiClass");
                        String deGraretUrl = pathJsonOjbect.optString("deGradeUrl");

                        urlModel.url = url;
                        urlModel.urlHost = urlHost;
                        urlModel.urlPath = urlPath;
                        urlModel.uiClassname = uiClassName;
                        urlModel.deGradeUrl = deGraretUrl;

                        if (urlPath.contains("activity")) {

                        }else if (urlPath.contains("fragment")) {

                        }


                    }

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Scans in list order and returns the first bundle whose bundleName equals name; it returns
     * null for an empty list, no match or a null name.
     */
    static BundleModel searchBundle(String name) {
        for (BundleModel bundleModel : Configure.bundleList) {
            if (bundleModel.bundleName.equals(name)) {
                return bundleModel;
            }
        }
        return null;
    }
}
