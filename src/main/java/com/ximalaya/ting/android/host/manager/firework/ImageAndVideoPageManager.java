/*
 * Turns a Firework pop-up with picture or video content into the fragment that shows it, and
 * manages the local copies of its offline resources. download fetches an offline resource ahead of
 * time into a file named by its MD5. createFragmentByFirework then shows that resource only from
 * the file, and delete removes it. All three find the file through cacheFile, so they must be
 * given the same url and md5. Every method that takes a show info ignores anything that is not a
 * Firework.
 */
package com.ximalaya.ting.android.host.manager.firework;

import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.firework.base.IFireworkPopPage;
import com.ximalaya.ting.android.firework.model.Firework;
import com.ximalaya.ting.android.firework.model.FireworkShowInfo;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.host.hybrid.utils.MD5Tool;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;

/**
 * Pages of the picture and video fireworks (content types 1 picture, 2 video, 4 round video,
 * 5 transparent video). Resources marked offline are downloaded ahead into a cache folder (named
 * by their MD5) and shown from there; the others are shown from their URL.
 */
class ImageAndVideoPageManager implements IFireworkPage {

    private static final String SAVE_FOLDER = "fireworks";

    @Override
    public Fragment createFragmentByFirework(FireworkShowInfo showInfo) {
        if (!(showInfo instanceof Firework)) {
            return null;
        }
        Firework firework = (Firework) showInfo;
        Firework.Resource resource = firework.resource;
        if (resource == null || TextUtils.isEmpty(resource.url)) {
            return null;
        }
        String source = resource.url;
        // Passed to the round and transparent video fragments: 1 for an offline resource, 0
        // otherwise.
        int offline = resource.isOffLineRes() ? 1 : 0;
        if (resource.isOffLineRes()) {
            File cached = cacheFile(resource.url, resource.md5);
            // An offline resource is never streamed from its URL, so no fragment is created until
            // download has left the file in place.
            if (cached == null || !cached.exists()) {
                return null;
            }
            source = cached.getAbsolutePath();
        }
        switch (firework.getContentType()) {
            case 1:
                return FireworkForImageFragment.newImageInstance(source, firework.fireworkButtons);
            case 2:
                return FireworkForVideoFragment.newVideoInstance(source, firework.fireworkButtons,
                        resource.previewPictureUrl, resource.backgroundPictureUrl);
            case 4:
                return FireworkForRoundVideo.newInstance(source, firework.fireworkButtons, offline,
                        resource.music, resource.defaultOpenMusic, false);
            case 5:
                return FireworkAlphaVideoFragment.newInstance(source, firework.fireworkButtons, offline,
                        resource.music, resource.defaultOpenMusic, false);
            // Any other content type gets no page from this manager.
            default:
                return null;
        }
    }

    @Override
    public void download(FireworkShowInfo showInfo, IFireworkPopPage fireworkPopPage) {
        if (!(showInfo instanceof Firework)) {
            return;
        }
        final Firework firework = (Firework) showInfo;
        final Firework.Resource resource = firework.resource;
        // Only offline resources that have both a URL and an MD5 are fetched ahead, because the
        // MD5 both names the file and checks it.
        if (resource == null || !resource.isOffLineRes() || TextUtils.isEmpty(resource.url) || TextUtils.isEmpty(resource.md5)) {
            return;
        }
        File file = cacheFile(resource.url, resource.md5);
        if (file == null) {
            return;
        }
        if (file.exists()) {
            // A file whose content hash matches is complete and is kept. A file with a different
            // hash is deleted so the fetch starts over.
            if (resource.md5.equals(MD5Tool.md5(file))) {
                return;
            }
            file.delete();
        }
        FireworkResourceDownload.getInstance().downloadFile(resource.url, resource.md5, file.getAbsolutePath(),
                new IFireworkDownloader.DownloadListener() {
                    @Override
                    public void onSuccess(long fileSize, boolean isCache) {
                        Logger.d("firework", "firework download success " + resource.url);
                        // Only a real fetch is reported with its size. A hit on a file that was
                        // already there is not counted.
                        if (!isCache) {
                            Utils.uploadResDownloadInfo(firework.planId, firework.getId(), fileSize, firework.getName());
                        }
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        XDCSCollectUtil.statErrorToXDCS("Firework", resource.url + ", errorMsg " + errorMsg);
                    }
                });
    }

    @Override
    public void delete(FireworkShowInfo showInfo) {
        if (!(showInfo instanceof Firework) || ((Firework) showInfo).resource == null) {
            return;
        }
        Firework.Resource resource = ((Firework) showInfo).resource;
        // An empty url or md5 makes cacheFile return null, so nothing is deleted.
        File file = cacheFile(resource.url, resource.md5);
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    @Override
    public int getTypeKey() {
        return KEY_IMAGE_VIDEO;
    }

    /** fireworks/&lt;md5&gt;&lt;extension of the URL&gt; in the app's external files; null without a place. */
    private static File cacheFile(String url, String md5) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(md5) || BaseApplication.getMyApplicationContext() == null) {
            return null;
        }
        File dir = new File(BaseApplication.getMyApplicationContext().getExternalFilesDir(null), SAVE_FOLDER);
        if (!dir.exists()) {
            // The folder is created here so download can write into it directly.
            dir.mkdirs();
        }
        String path = Uri.parse(url).getPath();
        String postfix = path != null && path.contains(".") ? path.substring(path.lastIndexOf('.')) : "";
        return new File(dir, md5 + postfix);
    }
}
