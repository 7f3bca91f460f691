/*
 * Shows the corner badge on an album cover from an integer subscript code, preferring a remote
 * image and falling back to bundled drawables. A lookup goes through up to three stages. First
 * comes an ad-unlock replacement URL from AdMakeVipLocalManager for targeted users. Next, the code
 * is remapped through the "albumjiaobiao" JSON, which is read once at construction. Last, a URL is
 * taken from the "album-subscript" JSON, which is loaded on first use. With no URL, the local
 * drawable from mAlbumTagResMap is shown or the view is hidden. While a remote image is not yet
 * cached, the local drawable serves as placeholder and a one-time download is started.
 */
package com.ximalaya.ting.android.host.util.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.play.AdMakeVipLocalManager;
import com.ximalaya.ting.android.host.model.album.AlbumM;
import com.ximalaya.ting.android.host.model.album.AlbumSubscript;
import com.ximalaya.ting.android.host.util.common.StringUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbumTagUtilNew {

    /**
     * Maps each subscript code to a bundled drawable; codes 4 and 16 share an image, and so do
     * codes 5 and 17. Any code absent here resolves to 0 in getRes.
     */
    private HashMap<Integer, Integer> mAlbumTagResMap = new HashMap<Integer, Integer>() {
        {
            put(1, R.drawable.host_album_tag_preferred);
            put(2, R.drawable.host_album_vip_free);
            put(3, R.drawable.host_album_tag_preferred_and_vip);
            put(4, R.drawable.host_ic_tag_paid);
            put(5, R.drawable.host_album_tag_preferred_and_pay);
            put(8, R.drawable.host_album_tag_limit_free);
            put(11, R.drawable.host_img_official);
            put(12, R.drawable.host_album_original);
            put(13, R.drawable.host_img_video);
            put(14, R.drawable.host_search_ic_music);
            put(16, R.drawable.host_ic_tag_paid);
            put(17, R.drawable.host_album_tag_preferred_and_pay);
        }
    };

    /**
     * Readable label for each code. getAlbumTagName returns null for any code not listed and does
     * no AB remapping.
     */
    private HashMap<Integer, String> mAlbumTagNameMap = new HashMap<Integer, String>() {
        {
            put(1, "优选");
            put(2, "vip");
            put(3, "优选，vip");
            put(4, "付费");
            put(5, "优选，付费");
            put(8, "新品限免");
            put(11, "官方");
            put(12, "原创");
            put(13, "视频");
            put(14, "音乐");
            put(16, "可广告解锁付费");
            put(17, "可广告解锁付费，优选");
        }
    };

    private Context mContext;
    private ImageManager mImageManager;
    /**
     * mUrlObject is filled lazily by getImageUrl and is fetched again on every call while it is
     * still null. mAbMapObject is read only once, in the constructor.
     */
    private JSONObject mUrlObject, mAbMapObject;
    /**
     * Holds the URLs already handed to downloadBitmap, so each URL is requested at most once per
     * instance.
     */
    private HashMap<String, Boolean> mAlreadyDownloadMap;

    /**
     * The holder class delays creating the shared instance until getInstance first runs, and class
     * initialization creates it only once.
     */
    private static class Holder {
        static AlbumTagUtilNew mInstance = new AlbumTagUtilNew();
    }

    public static AlbumTagUtilNew getInstance() {
        return Holder.mInstance;
    }

    public AlbumTagUtilNew() {
        mContext = BaseApplication.getMyApplicationContext();
        mImageManager = ImageManager.from(mContext);
        mAbMapObject = ConfigureCenter.getInstance().getJson("toc", "albumjiaobiao");
        mAlreadyDownloadMap = new HashMap<>();
    }

    /**
     * Returns the URL configured for the code exactly as given, with no AB remapping. It returns
     * an empty string when the config is missing or has no entry, since optString yields an empty
     * string for an absent key.
     */
    public String getImageUrl(int albumSubscript) {
        if (mUrlObject == null) {
            mUrlObject = ConfigureCenter.getInstance().getJson("toc", "album-subscript");
        }
        if (mUrlObject == null) {
            return "";
        }
        return mUrlObject.optString(String.valueOf(albumSubscript));
    }

    public String getAlbumTagName(int albumSubscript) {
        return mAlbumTagNameMap.get(albumSubscript);
    }

    /**
     * The ad-unlock URL is checked against the original code. Only when that URL is absent is the
     * code remapped, and the remapped code is then used both for the config URL and for the local
     * drawable.
     */
    public void loadImage(ImageView view, int albumSubscript) {
        if (view == null) {
            return;
        }
        String url = getAdUnlockVipConfigUrl(albumSubscript);
        if (TextUtils.isEmpty(url)) {
            albumSubscript = getAbKey(albumSubscript);
            url = getImageUrl(albumSubscript);
        }
        // With no remote URL, the local drawable is shown, or the view is hidden when there is
        // none.
        if (TextUtils.isEmpty(url)) {
            getResFromKey(albumSubscript, view);
            return;
        }
        // A cached image is shown with no placeholder. Otherwise the local drawable covers both
        // loading and failure, and the image is fetched into the cache so later binds take the
        // first path. Both paths display the badge at 70 by 16 dp.
        boolean isDownloadFinish = mImageManager.hasDownloaded(url);
        view.setVisibility(View.VISIBLE);
        if (isDownloadFinish) {
            mImageManager.displayImageSizeInDp(view, url, -1, 70, 16);
        } else {
            int res = getRes(albumSubscript);
            mImageManager.displayImageSizeInDp(view, url, res, res, 70, 16);
            downloadBitmap(url);
        }
    }

    /**
     * Shows a badge from a ready URL. An empty URL hides the view with INVISIBLE, so the view
     * keeps its layout space.
     */
    public void loadImageForChannelNew(ImageView view, String url) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            view.setVisibility(View.INVISIBLE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        mImageManager.displayImageNotIncludeDownloadCacheSizeInDp(view, url, -1, 70, 16);
    }

    /**
     * 加载角标（新）
     *
     * @param extras  json格式
     */
    public void loadImageForChannelNew(final ImageView ivImage, JSONObject extras) {
        if (ivImage == null) {
            return;
        }

        if (extras == null) {
            ivImage.setVisibility(View.INVISIBLE);
            return;
        }

        JSONObject wrapJson = extras.optJSONObject("wrap");
        if (wrapJson == null) {
            ivImage.setVisibility(View.INVISIBLE);
            return;
        }

        // The subscript field holds a JSON object serialized as a string, so it is parsed a second
        // time below to read its url field.
        String iconData = wrapJson.optString("subscript");
        if (TextUtils.isEmpty(iconData)) {
            ivImage.setVisibility(View.INVISIBLE);
            return;
        }

        // A malformed subscript string hides the badge instead of throwing.
        try {
            JSONObject iconJson = new JSONObject(iconData);
            String url = iconJson.optString("url");
            if (!TextUtils.isEmpty(url)) {
                // Visibility follows the load result: the view shows only when a bitmap arrives.
                // The size is 70 by 17 dp, converted to pixels.
                mImageManager.displayImage(ivImage, url, -1, BaseUtil.dp2px(mContext, 70), BaseUtil.dp2px(mContext, 17), (imageUrl, bitmap) -> {
                    if (bitmap == null) {
                        ivImage.setVisibility(View.INVISIBLE);
                    } else {
                        ivImage.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                ivImage.setVisibility(View.INVISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ivImage.setVisibility(View.INVISIBLE);
        }
    }

    public String getAlbumTagUrl(String albumCoverSubscript) {
        if (albumCoverSubscript == null) {
            return null;
        }
        return getAlbumTagUrl(new AlbumSubscript(albumCoverSubscript));
    }

    /**
     * Lookup order: a URL carried on the subscript itself, then the ad-unlock replacement for its
     * code, then the config URL for the remapped code.
     */
    public String getAlbumTagUrl(AlbumSubscript albumCoverSubscript) {
        if (albumCoverSubscript == null) {
            return null;
        }
        String url = albumCoverSubscript.getUrl();
        if (!StringUtil.isEmpty(url)) {
            return url;
        }
        int type = albumCoverSubscript.getAlbumSubscriptValue();
        url = getAdUnlockVipConfigUrl(type);
        if (TextUtils.isEmpty(url)) {
            return getImageUrl(getAbKey(type));
        }
        return url;
    }

    public int getAlbumTagLocalDrawableRes(String albumCoverSubscript) {
        if (albumCoverSubscript == null) {
            return -1;
        }
        return getAlbumTagLocalDrawableRes(new AlbumSubscript(albumCoverSubscript));
    }

    /**
     * Uses the raw code with no remapping. It returns 0 when the code has no bundled drawable, and
     * returns -1 only for null input.
     */
    public int getAlbumTagLocalDrawableRes(AlbumSubscript albumCoverSubscript) {
        if (albumCoverSubscript == null) {
            return -1;
        }
        int type = albumCoverSubscript.getAlbumSubscriptValue();
        return getRes(type);
    }

    /**
     * Returns the replacement URL only when the user is targeted, a replace config exists, the
     * config's subscript equals i and its URL is non-empty. Every other case returns an empty
     * string, so callers fall through to the normal lookup.
     */
    private String getAdUnlockVipConfigUrl(int i) {
        if(!AdMakeVipLocalManager.getInstance().isTargetUser())  return "";
        AdMakeVipLocalManager.ReplaceConfig config = AdMakeVipLocalManager.getInstance().getReplaceConfig();
        if (config == null) return "";
        if (config.toReplaceSubscript != i || TextUtils.isEmpty(config.newSubscriptURL)) {
            return "";
        }
        return config.newSubscriptURL;
    }

    /**
     * The URL is marked as soon as the download is requested, whatever the outcome, so repeated
     * binds of the same badge issue a single request.
     */
    private void downloadBitmap(String url) {
        Boolean downloaded = mAlreadyDownloadMap.get(url);
        if (downloaded != null && downloaded) {
            return;
        }
        mImageManager.downLoadBitmap(url);
        mAlreadyDownloadMap.put(url, true);
    }

    /**
     * Maps a code through the AB config; for example, an entry "4": "16" turns 4 into 16. A
     * missing config, a missing entry or a non-numeric value keeps i unchanged.
     */
    private int getAbKey(int i) {
        if (mAbMapObject == null) {
            return i;
        }
        if (mAbMapObject.has(String.valueOf(i))) {
            try {
                return Integer.parseInt(mAbMapObject.optString(String.valueOf(i)));
            } catch (NumberFormatException ignored) {
            }
        }
        return i;
    }

    /**
     * Follows the same flow as loadImage(ImageView, int), except when there is neither a URL nor a
     * local drawable: then an album whose material type is "live" gets the living icon instead of
     * being hidden.
     */
    public void loadImage(ImageView view, int albumSubscript, AlbumM albumM) {
        if (view == null) {
            return;
        }
        String url = getAdUnlockVipConfigUrl(albumSubscript);
        if (TextUtils.isEmpty(url)) {
            albumSubscript = getAbKey(albumSubscript);
            url = getImageUrl(albumSubscript);
        }
        if (TextUtils.isEmpty(url)) {
            if (getRes(albumSubscript) > 0) {
            getResFromKey(albumSubscript, view);
            } else {
                if (albumM != null && !TextUtils.isEmpty(albumM.getMaterialType()) && "live".equals(albumM.getMaterialType())) {
                    view.setVisibility(View.VISIBLE);
                    view.setImageResource(R.drawable.host_ic_recommend_living);
                } else {
                    view.setVisibility(View.INVISIBLE);
                }
            }
            return;
        }
        boolean isDownloadFinish = mImageManager.hasDownloaded(url);
        view.setVisibility(View.VISIBLE);
        if (isDownloadFinish) {
            mImageManager.displayImageSizeInDp(view, url, -1, 70,16);
        } else {
            int res = getRes(albumSubscript);
            mImageManager.displayImageSizeInDp(view, url, res, res,70,16);
            downloadBitmap(url);
        }
    }

    private void getResFromKey(int albumSubscript, ImageView view) {
        if (view == null) {
            return;
        }
        int drawable = getRes(albumSubscript);
        if (drawable > 0) {
            view.setImageResource(drawable);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns 0 rather than -1 for unknown codes, and callers test for a value above 0 to decide
     * whether a local drawable exists.
     */
    private int getRes(int albumSubscript) {
        int res = 0;
        if (mAlbumTagResMap != null && !mAlbumTagResMap.isEmpty()) {
            Integer save = mAlbumTagResMap.get(albumSubscript);
            if (save != null) {
                res = save;
            }
        }
        return res;
    }

}
