package com.calvotix.ting.android.host.model.live;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * A background sound or music of a room or a recording: a built-in effect (asset path), a local
 * file (path) or an online track (url) that is downloaded before it plays.
 */
public class BgSound {
    public long id;
    public String title;
    public String showTitle;
    public String path;
    public int iconResId;
    public long duration;
    public String url;
    public int type;
    public int usedTimes;
    public long albumId;
    public long imgId;
    public int downLoadState;
    public int downloadProgress;
    public long downLoadTime;

    public BgSound() {
    }

    public BgSound(long id, String title, String path, int iconResId, long duration) {
        this.id = id;
        this.title = title;
        this.path = path;
        this.iconResId = iconResId;
        this.duration = duration;
    }

    /** The title to show: the display title when the server gives one, else the title. */
    public String getFormatTitle() {
        return !TextUtils.isEmpty(showTitle) ? showTitle : title;
    }

    /** The folder online music is downloaded to. */
    public String getOnlineMusicAbsolutePath(Context context) {
        File dir = context.getExternalFilesDir("bgm");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "bgm");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** The file name of the downloaded music: the last part of its url, else its id. */
    public String getOnlineMusicFileName() {
        if (!TextUtils.isEmpty(url)) {
            String name = url;
            int query = name.indexOf('?');
            if (query >= 0) {
                name = name.substring(0, query);
            }
            name = name.substring(name.lastIndexOf('/') + 1);
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        return id + ".mp3";
    }

    /**
     * What the player should open: the local file when there is one (path, or the downloaded
     * copy of the online music), else the url.
     */
    public String getDataSource(Context context) {
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            return path;
        }
        if (!TextUtils.isEmpty(url)) {
            File downloaded = new File(getOnlineMusicAbsolutePath(context), getOnlineMusicFileName());
            return downloaded.exists() ? downloaded.getAbsolutePath() : url;
        }
        return path;
    }

    /** Two sounds are the same sound when their ids and urls match. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BgSound)) {
            return false;
        }
        BgSound other = (BgSound) o;
        return id == other.id && TextUtils.equals(url, other.url);
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32)) * 31 + (url != null ? url.hashCode() : 0);
    }
}
