/*
 * Decides whether a web request URL can be served from a downloaded offline file. It returns a
 * response that streams that file, or null to let the request go to the network. Lookup tries the
 * exact URL, then the URL without a webp suffix, then, for HTML only, the URL without its query. A
 * hit must then pass the provider veto, bundle enablement and a file-existence check. Misses are
 * reported to the APM monitor with a numeric reason, and some misses queue a fallback download.
 */
package com.ximalaya.android.resource.offline.intercept;

import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.android.resource.offline.IWebInterceptProvider;
import com.ximalaya.android.resource.offline.OfflineResourceAPI;
import com.ximalaya.android.resource.offline.apm.ApmMonitor;
import com.ximalaya.android.resource.offline.apm.ReportTask;
import com.ximalaya.android.resource.offline.bundle.BundleManager;
import com.ximalaya.android.resource.offline.download.BundleExecutor;
import com.ximalaya.android.resource.offline.config.ResourceEnv;
import com.ximalaya.android.resource.offline.logging.OfflineLogger;
import com.ximalaya.android.resource.offline.models.InterceptResponse;
import com.ximalaya.android.resource.offline.models.Resource;
import com.ximalaya.android.resource.offline.models.ResourceFile;
import com.ximalaya.android.resource.offline.store.CacheFallbackTask;
import com.ximalaya.android.resource.offline.store.CacheTask;
import com.ximalaya.android.resource.offline.store.ResourceCache;
import com.ximalaya.android.resource.offline.utils.FileCleaner;
import com.ximalaya.android.resource.offline.utils.Log2;

import java.io.File;
import java.io.FileInputStream;

public class ResourceInterceptor {

    private static final String TAG = "a";

    /**
     * An empty URL returns null here without logging; resolveIntercept performs the same check
     * itself for direct callers.
     */
    public static InterceptResponse intercept(String url) {
        if (!TextUtils.isEmpty(url)) {
            return resolveIntercept(url);
        }
        return null;
    }

    public static InterceptResponse resolveIntercept(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                OfflineLogger.getInstance().log("未命中拦截：" + url);
                return null;
            }
            // Before the SDK is initialised, nothing is looked up and the miss is reported with
            // reason 4.
            if (!OfflineResourceAPI.isInited()) {
                ApmMonitor.getInstance().reportMiss(4, url);
                OfflineLogger.getInstance().log("未命中拦截：" + url);
                return null;
            }

            OfflineLogger.getInstance().log("开始拦截：" + url);

            IWebInterceptProvider interceptProvider = ResourceEnv.getWebInterceptProvider();
            if (interceptProvider == null) {
                OfflineLogger.getInstance().log("拦截失败 iWebInterceptProvider is null");
                OfflineLogger.getInstance().log("拦截失败 s1：" + url);
                OfflineLogger.getInstance().log("未命中拦截：" + url);
                return null;
            }

            ResourceFile webResource = null;

            // 准备进行step.2拦截
            boolean needIntercept = true;

            String matchUrl = url;

            // First attempt: exact URL match in the resource cache.
            webResource = ResourceCache.SingletonHolder.getInstance().getResource(matchUrl);

            if (webResource == null) {
                // 兼容图片 带 &xmagick=webp / !xmagick=webp 后缀匹配
                if (!TextUtils.isEmpty(matchUrl) && (matchUrl.endsWith("&xmagick=webp") || matchUrl.endsWith("!xmagick=webp"))) {
                    // Removes the 13-character suffix; for example, "a.png&xmagick=webp" becomes
                    // "a.png", so the webp variant hits the cached original.
                    matchUrl = matchUrl.substring(0, matchUrl.length() - 13);
                    webResource = ResourceCache.SingletonHolder.getInstance().getResource(matchUrl);
                    OfflineLogger.getInstance().log("is webp, 修改匹配 url 为:" + matchUrl);
                }
            }

            boolean isHost = true;
            // With no config-center data, isHost stays true and query stripping is allowed.
            if (ResourceEnv.getConfigCenterData() != null) {
                isHost = ResourceEnv.getConfigCenterData().matchHtmlConfigData();
            }
            // 进行step.3拦截
            if (webResource == null && !TextUtils.isEmpty(matchUrl) && isHost) {
                String matchUrlUpdate;
                if (matchUrl.contains("?")) {
                    // Drops everything from the first "?"; for example, "p.html?a=1" becomes
                    // "p.html".
                    matchUrlUpdate = matchUrl.substring(0, matchUrl.indexOf("?"));
                } else {
                    matchUrlUpdate = matchUrl;
                }

                webResource = ResourceCache.SingletonHolder.getInstance().getResource(matchUrlUpdate);

                // The query-stripped match is kept only for text/html resources, and only when the
                // URL does not carry the skip flag. Other types must match with their query.
                if (webResource == null || !"text/html".equals(webResource.mimeType) || shouldSkipHtml(matchUrl)) {
                    OfflineLogger.getInstance().log("去除参数拦截失败 webResource = " + (webResource == null));
                    webResource = null;

                } else {
                    OfflineLogger.getInstance().log("去除参数拦截html成功 = " + matchUrlUpdate);
                }
            }

            if (webResource == null) {
                // No cached entry after all attempts: the miss is reported with reason 1.
                ApmMonitor.getInstance().reportMiss(1, matchUrl);
                needIntercept = false;
                OfflineLogger.getInstance().log("拦截失败，没找到本地资源：" + matchUrl);
            } else {
                // Timed resources bypass the provider veto; other resources need shouldIntercept
                // to return true.
                if (!webResource.timed && !interceptProvider.shouldIntercept(matchUrl)) {
                    needIntercept = false;
                    OfflineLogger.getInstance().log("拦截失败，外部设置不需要拦截");
                }
            }

            if (needIntercept) {
                //获取资源bundle信息
                Resource bundle = (webResource.timed ? BundleManager.Holder.getInstance().getLocalBundle(webResource.bundle.getBundleId()) : BundleManager.Holder.getInstance().getBundle(webResource.bundle.getBundleId()));

                // Posted for every matched resource before the bundle checks, so it runs even if
                // the interception later fails.
                ResourceCache.post(new CacheTask(ResourceCache.SingletonHolder.getInstance(), webResource));

                if (bundle != null && bundle.enabled) {

                    String localPath = webResource.getLocalPath();
                    boolean isLocalAvailable = !TextUtils.isEmpty(localPath) && new File(localPath).exists();

                    if (isLocalAvailable) {
                        ApmMonitor monitor = ApmMonitor.getInstance();
                        monitor.handler.post(new ReportTask(monitor, matchUrl, bundle.getBundleName(), bundle.getVersion()));
                    } else {
                        // The entry exists but its file is missing: the miss is reported with
                        // reason 2, and the resource is queued for download with a fallback cache
                        // task.
                        ApmMonitor.getInstance().reportMiss(2, matchUrl);
                        needIntercept = false;
                        OfflineLogger.getInstance().log("拦截失败，资源不可用");

                        BundleExecutor.getInstance().enqueue(webResource, new CacheFallbackTask(ResourceCache.SingletonHolder.getInstance(), webResource));

                    }

                } else {
                    needIntercept = false;
                    String failReason = (bundle == null) ? "本地缓存为空" : "缓存 enable = false";
                    OfflineLogger.getInstance().log("拦截失败 " + failReason);
                }
            }

            // A resource without a MIME type is not served, even after passing every earlier
            // check.
            if (needIntercept && webResource != null && !TextUtils.isEmpty(webResource.mimeType)) {
                String localPath = webResource.getLocalPath();
                // The path must exist and name a regular file; a directory at that path counts as
                // missing.
                File f = (!TextUtils.isEmpty(localPath) && new File(localPath).exists() && new File(localPath).isFile()) ? new File(localPath) : null;
                // Only with debug images on, and only for files that shouldUseCompiled accepts, is
                // the compiled counterpart served instead, when it exists.
                if (f != null && ResourceEnv.isDebugImageEnabled() && FileCleaner.shouldUseCompiled(webResource.filePath)) {
                    File originFile = new File(localPath);
                    File compiledFile = FileCleaner.findCompiled(originFile);
                    if (compiledFile != null && compiledFile.exists()) {
                        f = compiledFile;
                    }
                }
                if (f != null && f.exists()) {
                    OfflineLogger.getInstance().log(url + " 拦截成功,本地文件：" + f.getAbsolutePath());
                    // The stream opened here is handed to the response and is not closed in this
                    // method.
                    return new InterceptResponse(webResource.mimeType, "UTF-8", new FileInputStream(f));
                }
                Log2.log("intercept failed!, file is not exist");
                OfflineLogger.getInstance().log("拦截失败 s2, 文件不存在：" + url);
            } else {
                OfflineLogger.getInstance().log("拦截失败 s1：" + url);
            }
            OfflineLogger.getInstance().log("未命中拦截：" + url);
        } catch (Exception e) {
            // Any exception falls through to the final null, so the request goes to the network.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns true only when the query parameter xm_offline_skip equals "1". Spaces are removed
     * first so the URI parses, and parse errors count as false.
     */
    private static boolean shouldSkipHtml(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            String query = url.replaceAll(" ", "");
            Uri uri = Uri.parse(query);
            String flag = uri.getQueryParameter("xm_offline_skip");
            if ("1".equals(flag)) {
                OfflineLogger.getInstance().log("强制不使用html，url" + url);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
