/*
 * Asks the server whether a newer scheme resource is available and hands the answer to an
 * IFetchCallback as a CheckSchemeData. checkServerResource sends a signed POST built from the
 * app's package name and version name. The response is handled on an IO scheduler thread, not the
 * caller's thread. The reply's data string is signed again with the same generator and compared
 * with the reply's signature before any of it is read. Only after that match is the first array
 * entry turned into md5, url and version.
 */
package com.ximalaya.ting.android.route.scheme.server;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.hybrid.intercept.IFetchCallback;
import com.ximalaya.ting.android.hybrid.intercept.util.AppVersionUtil;
import com.ximalaya.ting.android.route.scheme.IXmRouterSchemeConfig;
import com.ximalaya.ting.android.route.scheme.model.CheckSchemeData;
import com.ximalaya.ting.httpclient.HttpCallback;
import com.ximalaya.ting.httpclient.HttpClient;
import com.ximalaya.ting.httpclient.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XmRouterSchemeFetcher {

    private Context mContext;

    private IXmRouterSchemeConfig mIXmRouterSchemeConfig;

    public XmRouterSchemeFetcher(Context context, IXmRouterSchemeConfig iXmRouterSchemeConfig) {
        this.mContext = context;
        this.mIXmRouterSchemeConfig = iXmRouterSchemeConfig;
    }

    /**
     * With no config it returns without calling the callback. Otherwise the callback gets at most
     * one onSuccess or onError per call. Some paths call neither: a non-String result, an empty
     * body, or an empty array.
     */
    public void checkServerResource(IFetchCallback<CheckSchemeData> callback) {
        if (mIXmRouterSchemeConfig == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("packageName", mContext.getPackageName());
        params.put("appVersion", AppVersionUtil.getVersionName(mContext));

        // Runs after both fields are put, so any signature computed from params covers them; its
        // return value is not used.
        mIXmRouterSchemeConfig.getISignatureGenerator().addSignatureForParams(params);

        // The current time in milliseconds is appended to the configured URL with no separator, so
        // every request URL differs.
        HttpClient.getInstance()
                .url(mIXmRouterSchemeConfig.getCheckSchemeUrl() + System.currentTimeMillis())
                .headers(mIXmRouterSchemeConfig.getHeader())
                .callbackOn(Schedulers.io())
                .params(params)
                .post(new HttpCallback() {

                    @Override
                    protected void onSuccess(int status, Object result) {
                        if (result instanceof String) {
                            String res = (String) result;
                            if (!TextUtils.isEmpty(res)) {
                                try {
                                    JSONObject json = new JSONObject(res);
                                    String signature = json.optString("signature");
                                    String data = (String) json.opt("data");

                                    // The signature is computed again over a one-entry map that
                                    // holds only the data string, so other fields of the reply are
                                    // not covered by it.
                                    Map<String, String> map = new TreeMap<>();
                                    map.put("data", data);
                                    String sign = mIXmRouterSchemeConfig.getISignatureGenerator().getSignatureForParams(map);
                                    // 签名校验失败
                                    if (!sign.equals(signature)) {
                                        if (callback != null) {
                                            callback.onError("signature verify failed ");
                                        }
                                    } else {
                                        // Every backslash is removed only after the check on the
                                        // raw string. For example, [{\"md5\":...}] becomes
                                        // [{"md5":...}] before JSONArray parses it.
                                        data = data.replace("\\", "");
                                        JSONArray array = new JSONArray(data);
                                        // An empty list means there is nothing to report, so the
                                        // method returns without calling the callback.
                                        if (array.length() == 0) {
                                            return;
                                        }
                                        // Only the first entry is read. getString throws
                                        // JSONException if md5, url or version is missing, and
                                        // that is passed to onError below.
                                        JSONObject obj = array.getJSONObject(0);
                                        String md5 = obj.getString("md5");
                                        String url = obj.getString("url");
                                        String version = obj.getString("version");
                                        if (callback != null) {
                                            callback.onSuccess(new CheckSchemeData(md5, url, version));
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    if (callback != null) {
                                        callback.onError(e.getMessage());
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    protected void onFailure(int status, Object result) {
                        if (callback != null) {
                            callback.onError("onFailure ");
                        }
                    }

                    @Override
                    protected void onError(Exception e) {
                        if (callback != null) {
                            callback.onError(e.getMessage());
                        }
                    }
                });
    }
}
