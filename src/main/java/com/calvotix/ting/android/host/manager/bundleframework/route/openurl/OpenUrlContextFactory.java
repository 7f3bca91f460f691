/*
 * Turns a URL string into an IOpenUrlContext. For http and https it returns an H5 context. For the
 * internal scheme it matches the host against the configured bundle list and reads the route for
 * host and path from the openurl.json asset, which is parsed into a shared JSONObject. It then
 * fills a UrlModel. Every exception inside is caught and printed, and the method returns null.
 */
package com.calvotix.ting.android.host.manager.bundleframework.route.openurl;

import android.net.Uri;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class OpenUrlContextFactory {

    /**
     * Linear search of Configure.bundleList by bundleName, returning the first match or null when
     * the host matches no bundle.
     */
    static BundleModel searchBundle(String host) {
        for (BundleModel model : Configure.bundleList) {
            if (model.bundleName.equals(host)) {
                return model;
            }
        }
        return null;
    }

    /**
     * Route table parsed from openurl.json, keyed by host and then path. It is loaded on the first
     * internal URL and reused for later calls.
     */
    private static JSONObject schemeMap;

    public static IOpenUrlContext contextWithURL(String urlString) {
        IOpenUrlContext returnContext = null;
        try {
            Uri uri = Uri.parse(urlString);
            String scheme = uri.getScheme();
            Logger.e("OpenUrlContextFactory ", "contextWithURL:path  " + uri.getPath());
            // A URL with no scheme gives a null string here, and switching on null throws. The
            // catch below handles it, so the method returns null.
            switch (scheme) {
                case "http":
                case "https": {//h5界面
                    returnContext = new OpenUrlContextForH5(uri);
                }
                break;
                case "internal": {// native界面
                    // The asset is read only when the cache is empty, so later internal URLs skip
                    // the file read.
                    if (schemeMap == null) {
                        InputStream inputStream = BaseApplication.getMyApplicationContext().getAssets().open("openurl.json");
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                        String line;
                        StringBuilder builder = new StringBuilder();
                        try {
                            while ((line = reader.readLine()) != null) {
                                builder.append(line);
                            }
                        } finally {
                            // Closing the reader in finally also closes the asset stream, even if
                            // a read fails.
                            reader.close();
                        }
                        schemeMap = new JSONObject(builder.toString());
                    }
                    String host = uri.getHost();
                    BundleModel bundleModel = searchBundle(host);
                    if (bundleModel != null) {
                        String path = uri.getPath();

                        JSONObject methodMap = schemeMap.getJSONObject(host).getJSONObject(path);
                        String uiClassname = methodMap.getString("uiClass");
                        // optString yields an empty string when deGradeUrl is absent, unlike
                        // getString for uiClass, which throws.
                        String deGradeUrl = methodMap.optString("deGradeUrl");
                        UrlModel urlModel = new UrlModel();
                        urlModel.url = urlString;
                        urlModel.urlHost = host;
                        urlModel.urlPath = path;
                        urlModel.uiClassname = uiClassname;
                        urlModel.deGradeUrl = deGradeUrl;

                        if (path.contains("activity")) {
                        } else if (path.contains("fragment")) {
                        }
                    }
                }
                break;
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnContext;
    }
}
