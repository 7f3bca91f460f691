/*
 * Turns an AdModel into a firework pop-up fragment and keeps an on-disk cache of its video.
 * createFragmentByFirework picks a fragment by the model's content type. It returns null when the
 * model is not an AdModel, or when the cover, video URL or http link that type needs is missing.
 * download and delete act only on content type 39, and both build the same cache path: a
 * "fireworks" folder under the app's external files directory, holding a file named by the video
 * MD5 plus the URL's path extension. Because of that, the path download hands to the downloader is
 * the one delete removes.
 */
package com.ximalaya.ting.android.host.manager.firework;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.firework.base.IFireworkPopPage;
import com.ximalaya.ting.android.firework.model.AdModel;
import com.ximalaya.ting.android.firework.model.FireworkShowInfo;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.host.hybrid.utils.MD5Tool;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;

public class AdPageManager implements IFireworkPage {
    private static final String FIREWORK_VIDEO_SAVE_PATH = "fireworks";

    @Override
    public Fragment createFragmentByFirework(FireworkShowInfo info) {
        // Anything other than an AdModel, including null, yields no page.
        if (!(info instanceof AdModel)) {
            return null;
        }
        AdModel adModel = (AdModel) info;
        // Types 30 and 31 need a non-empty cover, 32 and 39 a non-empty video URL, and 33 an h5
        // link starting with "http". Any other type, or a missing field, falls through to null.
        if (adModel.getContentType() == 30 || adModel.getContentType() == 31) {
            if (!TextUtils.isEmpty(adModel.cover)) {
                return FireworkForAdImageFragment.newInstance(adModel);
            }
        } else if (adModel.getContentType() == 32) {
            if (!TextUtils.isEmpty(adModel.videoUrl)) {
                return FireworkForAdVideoFragment.newVideoInstance(adModel);
            }
        } else if (adModel.getContentType() == 33) {
            String h5Link = adModel.h5Link;
            // startsWith("http") also admits https links.
            if (h5Link != null && h5Link.startsWith("http")) {
                return getNativeHybridFragment(h5Link);
            }
        } else if (adModel.getContentType() == 39) {
            if (!TextUtils.isEmpty(adModel.videoUrl)) {
                return FireworkForAdRoundVideo.newInstance("", adModel);
            }
        }
        return null;
    }

    @Override
    public void download(FireworkShowInfo info, IFireworkPopPage fragment) {
        if (!(info instanceof AdModel)) {
            return;
        }
        AdModel adModel = (AdModel) info;
        // Both values are required because the cache file name is built from them and an existing
        // file is checked against the MD5.
        if (adModel.videoMD5 == null || adModel.videoUrl == null) {
            return;
        }
        // Only content type 39 is fetched ahead of time; every other type returns without touching
        // the disk.
        if (canCacheType(adModel)) {
            File ffile = getVideoFireworkSaveFold();
            if (!ffile.exists()) {
                // The folder is created first so the target file below has a parent directory.
                ffile.mkdirs();
            }
            File file = new File(ffile, getVideoFireworkSaveFileName(adModel.videoUrl, adModel.videoMD5));
            // A file whose MD5 matches counts as already cached, so nothing is downloaded. A
            // mismatching file is deleted so the download starts from an empty target.
            if (file.exists()) {
                if (adModel.videoMD5.equals(MD5Tool.md5(file))) {
                    return;
                } else {
                    file.delete();
                }
            }
            FireworkResourceDownload.getInstance().downloadFile(adModel.videoUrl, adModel.videoMD5, file.getAbsolutePath(), new IFireworkDownloader.DownloadListener() {
                @Override
                public void onSuccess(long fileSize, boolean isCache) {
                    Logger.d("firework", "firework download success " + adModel.videoUrl);
                    // Download info is uploaded only when the callback reports that the file did
                    // not come from cache.
                    if (!isCache) {
                        Utils.uploadResDownloadInfo(adModel.planId, adModel.adid, fileSize, adModel.getName());
                    }
                }

                @Override
                public void onFail(String errorMsg) {
                    Logger.d("firework", "firework download onFail " + adModel.videoUrl);
                    // Failures are only logged and reported with the URL and message; nothing is
                    // retried here.
                    XDCSCollectUtil.statErrorToXDCS("Firework", adModel.videoUrl + ", errorMsg " + errorMsg);
                }
            });
        }
    }

    /**
     * 截取后缀
     */
    private String getPostfix(String url) {
        if (url == null) {
            return null;
        }
        // Only the URI path is examined, so a dot inside a query such as "?t=1.5" never supplies
        // the extension.
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if (path == null) {
            return null;
        }
        // A path with no dot, or whose last dot comes before the last slash, has no extension. For
        // example, /v1.2/clip gives null instead of ".2/clip".
        if (!path.contains(".") || path.lastIndexOf(".") < path.lastIndexOf("/")) {
            return null;
        }
        // Example: /a/b.mp4 yields ".mp4", dot included.
        return path.substring(path.lastIndexOf("."));
    }

    @Override
    public void delete(FireworkShowInfo info) {
        if (info == null) {
            return;
        }
        if (!(info instanceof AdModel)) {
            return;
        }
        AdModel adModel = (AdModel) info;
        if (canCacheType(adModel)) {
            File ffile = getVideoFireworkSaveFold();
            // No folder means nothing was ever cached, so there is nothing to remove.
            if (!ffile.exists()) {
                return;
            }
            File file = new File(ffile, getVideoFireworkSaveFileName(adModel.videoUrl, adModel.videoMD5));
            if (file.exists()) {
                file.delete();
            }
        }
    }

    private File getVideoFireworkSaveFold() {
        return new File(BaseApplication.getMyApplicationContext().getExternalFilesDir(null), FIREWORK_VIDEO_SAVE_PATH);
    }

    /**
     * Example: md5 "abc" with .../clip.mp4 gives "abc.mp4". Without an extension the name is just
     * the md5.
     */
    private String getVideoFireworkSaveFileName(String url, String md5) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(md5)) {
            return "";
        }
        String postfix = getPostfix(url);
        if (postfix == null) {
            return md5;
        } else {
            return md5 + postfix;
        }
    }

    private boolean canCacheType(AdModel adModel) {
        return adModel.getContentType() == 39;
    }

    @Override
    public int getTypeKey() {
        return 3;
    }

    /**
     * Builds a transparent, embedded, full-screen hybrid web page for the h5 link, marked as a
     * firework through extra_firework.
     */
    private NativeHybridFragment getNativeHybridFragment(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_url", url);
        bundle.putBoolean("fullScreenWithStatusBar", true);
        bundle.putBoolean("transparent", true);
        bundle.putBoolean("embedded", true);
        bundle.putBoolean("extra_firework", true);
        return (NativeHybridFragment) NativeHybridFragment.newInstance(bundle);
    }
}
