/*
 * Decides whether a URL's host belongs to a set of domains for which a WebView may attach cookies.
 * A single lazily created instance seeds the set with three built-in domains, then adds entries
 * from a JSON array read from remote config. setHostList can add more domains later. canAddCookie
 * matches a URL's host against every entry, ignoring case.
 */
package com.ximalaya.ting.android.host.fragment.ad;

import android.text.TextUtils;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

public class AdWebviewCookieInterceptManager {

    public static final String XIMALAYA_INTERNAL_DOMAIN = "ximalaya.com";
    public static final String XMCDN_INTERNAL_DOMAIN = "xmcdn.com";

    public static final String XIAOYA_INTERNAL_DOMAIN = "xiaoyastar.com";

    private List<String> mInnerDomainList = Arrays.asList(XIMALAYA_INTERNAL_DOMAIN, XMCDN_INTERNAL_DOMAIN, XIAOYA_INTERNAL_DOMAIN);

    private Set<String> mHostSet;

    /**
     * mHostSet has no initializer, so it is still null here; the set is created and seeded before
     * config entries are added. A config value that is not a JSON array is logged and skipped,
     * leaving only the built-in domains.
     */
    private AdWebviewCookieInterceptManager() {
        if (null == mHostSet) {
            mHostSet = new HashSet<>();
            setHostList(mInnerDomainList);
        }
        String domain = ConfigureCenter.getInstance().getJsonString("ad", "webviewDomainWithcookie", "");
        if (!TextUtils.isEmpty(domain)) {
            try {
                JSONArray jsonArray = new JSONArray(domain);
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (!TextUtils.isEmpty(jsonArray.optString(i))) {
                        mHostSet.add(
                                jsonArray.optString(i)
                        );
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The holder class is initialized on the first getInstance call, which builds the singleton
     * once under the JVM's class-initialization lock.
     */
    private static class INSTANCE {
        private static AdWebviewCookieInterceptManager manager = new AdWebviewCookieInterceptManager();

    }

    public static AdWebviewCookieInterceptManager getInstance() {
        return INSTANCE.manager;
    }

    /**
     * Only adds to the set: empty strings are skipped and duplicates collapse, so entries are
     * never removed.
     */
    public void setHostList(List<String> hostList) {
        if (null == mHostSet) {
            mHostSet = new HashSet<>();
            setHostList(mInnerDomainList);
        }
        for (String str : hostList) {
            if (!TextUtils.isEmpty(str)) {
                mHostSet.add(str);
            }
        }
    }

    public boolean canAddCookie(String url) {
        if (TextUtils.isEmpty(url)) return false;
        // If the string does not parse as a URL, the whole raw string is compared as if it were a
        // host.
        try {
            String host = new URL(url).getHost();
            url = host;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        for (String str : mHostSet) {
            String a = url.toLowerCase();
            String b = str.toLowerCase();

            if (!TextUtils.isEmpty(a)) {
                if (isHostInDomain(a, b)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A leading dot is ignored, and a host matches on equality or as a dot-separated subdomain.
     * For example, for domain ".example.com", "m.example.com" matches but "badexample.com" does
     * not.
     */
    private static boolean isHostInDomain(String host, String domain) {
        String bare = domain.startsWith(".") ? domain.substring(1) : domain;
        if (TextUtils.isEmpty(bare)) {
            return false;
        }
        return host.equals(bare) || host.endsWith("." + bare);
    }
}
