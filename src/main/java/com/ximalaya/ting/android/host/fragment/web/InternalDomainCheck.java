/*
 * Decides whether an address points at an internal web domain by matching its host against four
 * built-in domains and a list read from the config center. In debug builds it also accepts
 * addresses that start with a local prefix. One shared instance holds the config list. init fills
 * that list on a background task, while initSync registers for config updates and fills it on the
 * calling thread; onUpdateSuccess then refills it after each fetch. isInternalDomain picks between
 * two check methods by a config flag, and both use hostOf to extract the host and matchesDomain to
 * compare it.
 */
package com.ximalaya.ting.android.host.fragment.web;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.configurecenter.base.IConfigureCenter;
import com.ximalaya.ting.android.configurecenter.exception.NonException;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InternalDomainCheck implements IConfigureCenter.ConfigFetchCallback{

    public static final String JOINCHITCHAT_INTERNAL_DOMAIN = "joinchitchat.com";
    public static final String XIMALAYA_INTERNAL_DOMAIN = "ximalaya.com";
    public static final String XMCDN_INTERNAL_DOMAIN = "xmcdn.com";
    public static final String XIAOYA_INTERNAL_DOMAIN = "xiaoyastar.com";
    private static final List<String> localWhiteList = Arrays.asList("127.0.0.1");

    /**
     * Built-in domains. They are checked before the config list, and config never changes them.
     */
    private List<String> mInnerDomainList = Arrays.asList(
            XIMALAYA_INTERNAL_DOMAIN, XMCDN_INTERNAL_DOMAIN, XIAOYA_INTERNAL_DOMAIN, JOINCHITCHAT_INTERNAL_DOMAIN);

    /**
     * Copy-on-write, so a check iterating the list is not disturbed by a reload clearing and
     * refilling it on another thread.
     */
    private List<String> mConfigDomainList = new CopyOnWriteArrayList<>();

    private InternalDomainCheck() {}



    /**
     * Holder idiom: the instance is created when getInstance first touches this class.
     */
    private static class InnerHolder {
        private static InternalDomainCheck instance = new InternalDomainCheck();
    }

    public static InternalDomainCheck getInstance() {
        return InnerHolder.instance;
    }

    /**
     * Loads on a background task. It does not register for config updates, so later fetches only
     * reach this object if initSync has also run.
     */
    public void init(Context context) {
        MyAsyncTask.execute(this::loadInternalDomainList);
    }

    /**
     * Registers first so that later config updates reload the list, then loads on the calling
     * thread.
     */
    public void initSync() {
        ConfigureCenter.getInstance().registerConfigFetchCallback(this);
        loadInternalDomainList();
    }

    private void loadInternalDomainList() {
        // Clears first, so every load replaces the config domains instead of appending to them.
        if (mConfigDomainList != null && mConfigDomainList.size() > 0) {
            mConfigDomainList.clear();
        }
        String internalDomain = null;
        try {
            internalDomain = ConfigureCenter.getInstance().getString("sys",
                    "hybrid_internal_domain");
        } catch (NonException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(internalDomain)) {
            Logger.d("InternalDomainCheck", "InternalDomainCheck " + internalDomain);
            try {
                // Expects JSON such as {"domains":["a.com"," b.com "]}, which yields a.com and
                // b.com. A missing "domains" key throws before anything is added.
                JSONObject jsonObject = new JSONObject(internalDomain);
                JSONArray domainsArray = jsonObject.getJSONArray("domains");
                if (domainsArray != null && domainsArray.length() > 0) {
                    for (int i = 0; i < domainsArray.length(); i++) {
                        String domain = domainsArray.optString(i);
                        // Blank entries are skipped and the rest are trimmed.
                        if (!TextUtils.isEmpty(domain)) {
                            mConfigDomainList.add(domain.trim());
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 是否是内部h5 域名
     */
    public boolean isInternalDomain(String address) {
        // A config switch chooses the old or the new check. When the flag is absent it defaults to
        // false, so the new check runs.
        if (ConfigureCenter.getInstance().getBool("android", "isNotUseNewInternalDomainCheck", false)) {
            return isInternalDomainOld(address);
        } else {
            return isInternalDomainNew(address);
        }
    }

    public boolean isInternalDomainOld(String address) {
        if (TextUtils.isEmpty(address)) {
            return false;
        }

        String host = hostOf(address);
        if (mInnerDomainList.size() > 0) {
            for (String internalDomain : mInnerDomainList) {
                if (matchesDomain(host, internalDomain)) {
                    return true;
                }
            }
        }
        if (mConfigDomainList.size() > 0) {
            for (String configDomain : mConfigDomainList) {
                if (matchesDomain(host, configDomain)) {
                    return true;
                }
            }
        }

        if (ConstantsOpenSdk.isDebug && localWhiteList != null) {
            for (int i = 0; i< localWhiteList.size(); i++) {
                if (address.startsWith(localWhiteList.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks the built-in domains, then the config domains, then in debug builds the local
     * prefixes, returning true on the first match. isInternalDomainOld runs the same sequence.
     */
    public boolean isInternalDomainNew(String address) {
        if (TextUtils.isEmpty(address)) {
            return false;
        }

        String host = hostOf(address);
        if (mInnerDomainList.size() > 0) {
            for (String internalDomain : mInnerDomainList) {
                if (matchesDomain(host, internalDomain)) {
                    return true;
                }
            }
        }
        if (mConfigDomainList.size() > 0) {
            for (String configDomain : mConfigDomainList) {
                if (matchesDomain(host, configDomain)) {
                    return true;
                }
            }
        }

        if (ConstantsOpenSdk.isDebug && localWhiteList != null) {
            for (int i = 0; i< localWhiteList.size(); i++) {
                if (address.startsWith(localWhiteList.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * With a scheme, the Uri host is used, or an empty string when Uri finds none. Without a
     * scheme, the address is cut at the first '/', '?' or '#', so "m.ximalaya.com/a?b" yields
     * "m.ximalaya.com".
     */
    private static String hostOf(String address) {
        if (address.contains("://")) {
            String host = Uri.parse(address).getHost();
            return host != null ? host : "";
        }
        int end = address.length();
        for (char c : new char[]{'/', '?', '#'}) {
            int index = address.indexOf(c);
            if (index >= 0 && index < end) {
                end = index;
            }
        }
        return address.substring(0, end);
    }

    /**
     * The comparison ignores case. A leading dot means subdomains only, so ".foo.com" matches
     * "a.foo.com" but not "foo.com". Otherwise the host must equal the domain or end with a dot
     * plus the domain, so "ximalaya.com" matches "m.ximalaya.com" but not "myximalaya.com".
     */
    private static boolean matchesDomain(String host, String domain) {
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(domain)) {
            return false;
        }
        String h = host.toLowerCase(Locale.ROOT);
        String d = domain.toLowerCase(Locale.ROOT);
        if (d.startsWith(".")) {
            return h.endsWith(d);
        }
        return h.equals(d) || h.endsWith("." + d);
    }

    /**
     * ConfigureCenter calls this after a fetch, once initSync has registered this object.
     */
    @Override
    public void onUpdateSuccess() {
        loadInternalDomainList();
    }

    /**
     * A failed fetch leaves the current lists as they are.
     */
    @Override
    public void onRequestError() {

    }
}
