package com.ximalaya.ting.android.opensdk.player.manager;

import android.net.Uri;
import android.text.TextUtils;

/**
 * The url a download is really requested from: the PCDN host in place of the listed download
 * host (see DownloadPcdnManager), else the url as it is.
 */
public class DownloadUrlManager {
    private static final DownloadUrlManager INSTANCE = new DownloadUrlManager();

    public static DownloadUrlManager getInstance() {
        return INSTANCE;
    }

    public String getUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (TextUtils.isEmpty(host)) {
                return url;
            }
            String replace = DownloadPcdnManager.getInstance().getPCDNDomain(host);
            if (TextUtils.isEmpty(replace) || replace.equals(host)) {
                return url;
            }
            String authority = uri.getPort() > 0 ? replace + ":" + uri.getPort() : replace;
            return uri.buildUpon().encodedAuthority(authority).build().toString();
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
    }
}
