/*
 * Maps a web request for the shown component to a file in its install directory, or returns null
 * when it does not apply. Only the host and path are checked; the path is resolved under the
 * install dir and served with a mime type picked from its extension.
 */
package com.ximalaya.ting.android.hybridview.resource;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.ximalaya.ting.android.hybridview.component.Component;

import java.io.File;
import java.io.FileInputStream;

/**
 * Serves a component page's resources from the component's install directory: a request for
 * {@code http(s)://component.xm/<path>} (or {@code iting://component.xm/<path>}) while a
 * component is shown is answered with the file {@code <installDir>/<path>}.
 */
public class ResourceParser {

    private static final String COMPONENT_HOST = "component.xm";

    public static WebResourceResponse getWebResourceResponse(Component component, WebResourceRequest request) {
        if (request == null || request.getUrl() == null) {
            return null;
        }
        return getWebResourceResponse(component, request.getUrl().toString());
    }

    public static WebResourceResponse getWebResourceResponse(Component component, String url) {
        if (component == null || TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        // Returns null for other hosts and for a bare host with no path.
        if (!COMPONENT_HOST.equals(uri.getHost()) || TextUtils.isEmpty(uri.getPath())) {
            return null;
        }
        try {
            File root = new File(component.getInstallDir());
            File file = new File(root, uri.getPath());
            // Canonical paths resolve .. segments: with install dir /d/c, path /../c2/a.js becomes
            // /d/c2/a.js, which lacks the /d/c/ prefix and is refused; the separator suffix also
            // refuses a sibling such as /d/c2.
            if (!file.isFile() || !file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator)) {
                return null;
            }
            return new WebResourceResponse(getMimeType(file.getName()), "UTF-8", new FileInputStream(file));
        } catch (Exception e) {
            return null;
        }
    }

    static String getMimeType(String name) {
        int dot = name.lastIndexOf('.');
        // The extension is the text after the last dot, lower-cased, so app.JS gives js; a name
        // with no dot gives an empty extension.
        String ext = dot >= 0 ? name.substring(dot + 1).toLowerCase() : "";
        if ("js".equals(ext)) {
            return "application/javascript";
        }
        if ("css".equals(ext)) {
            return "text/css";
        }
        if ("html".equals(ext) || "htm".equals(ext)) {
            return "text/html";
        }
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return mime == null ? "application/octet-stream" : mime;
    }
}
