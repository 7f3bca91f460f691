/*
 * Reads the album track paging settings once, from a JSON string in the remote configuration, when
 * the singleton is first built. The settings are a page size, an auto flag, an auto index and a
 * play-over threshold. A missing, null or malformed config leaves the hard-coded defaults. The
 * getters and optSetPlayListAndPlay then only read the stored fields.
 */
package com.ximalaya.ting.android.host.manager.albumpage;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.xmutil.Logger;

import org.json.JSONObject;

public class AlbumPageSizeManager {

    /**
     * These initial values match both the optX defaults and the fallback block, so every path
     * starts from 20, false, 3 and -1.
     */
    private int mPageSize = 20;
    private boolean mEnable = false;
    private int mAutoIndex = 3;
    private int mOptPlayOverNum = -1;

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches HOLDER, and the JVM's class
     * initialization runs that only once.
     */
    private static final class HOLDER {
        private static AlbumPageSizeManager INSTANCE = new AlbumPageSizeManager();
    }

    public static AlbumPageSizeManager getInstance() {
        return HOLDER.INSTANCE;
    }

    private AlbumPageSizeManager() {
        String content = ConfigureCenter.getInstance()
                .getString("android", "album_track_page_size_for_android", null);
        boolean hasConfig = false;
        try {
            // A null or non-JSON content string throws here, skips the assignments, and leaves
            // hasConfig false. A key missing from valid JSON takes its optX default instead.
            JSONObject jsonObject = new JSONObject(content);
            boolean enable = jsonObject.optBoolean("autoenable", false);
            int pageSize = jsonObject.optInt("pagesize", 20);
            int autoIndex = jsonObject.optInt("autoindex", 3);
            int optPlayOverNum = jsonObject.optInt("optPlayOverNum", -1);
            hasConfig = true;
            mEnable = enable;
            mPageSize = pageSize;
            mAutoIndex = autoIndex;
            mOptPlayOverNum = optPlayOverNum;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reapplies the defaults whenever parsing failed, so the fields never keep a partial
        // parse.
        if (!hasConfig) {
            mEnable = false;
            mPageSize = 20;
            mAutoIndex = 3;
            mOptPlayOverNum = -1;
        }
        Logger.d("zimotag", "AlbumPageSizeManager AlbumPageSizeManager enable=" + mEnable +
                ",pagesize=" + mPageSize + ",autoIndex=" + mAutoIndex + ",mOptPlayOverNum=" + mOptPlayOverNum);
    }

    public int getPageSize() {
        return mPageSize;
    }

    public boolean isEnable(){
        return mEnable;
    }

    public boolean optSetPlayListAndPlay(int play_index) {
        // Strict comparison: with the default -1, every index from 0 up returns true. With a
        // threshold of 5, index 6 returns true and index 5 returns false.
        return play_index > mOptPlayOverNum;
    }

    public int getAutoIndex() {
        return mAutoIndex;
    }

}
