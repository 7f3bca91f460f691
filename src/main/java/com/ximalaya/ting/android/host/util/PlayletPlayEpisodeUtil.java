/*
 * Keeps playlet episode entries in shared preferences as Gson JSON. One key holds a set of
 * per-album entries; another holds a single latest entry from video. Each call reads and parses
 * the stored JSON again, so nothing is kept in memory between calls.
 */
package com.ximalaya.ting.android.host.util;

import android.content.Context;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.host.model.SavePlayletPlayEpisodeEntity;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import java.lang.reflect.Type;
import java.util.HashSet;

public class PlayletPlayEpisodeUtil {

    private static final String KEY_PLAYLET_PLAY_EPISODE_FROM_ALBUM = "key_playlet_play_episode_from_album";
    private static final String KEY_PLAYLET_PLAY_EPISODE_FROM_VIDEO = "key_playlet_play_episode_from_video";

    private Context mContext;

    public PlayletPlayEpisodeUtil(Context context) {
        mContext = context;
    }

    /**
     * A null or empty set writes nothing, so the stored JSON is left as it was.
     */
    private void toJsonString(HashSet<SavePlayletPlayEpisodeEntity> hashSet) {
        if(ToolUtil.isEmptyCollects(hashSet)){
            return;
        }
        //3.转json字符串
        String jsonString = new Gson().toJson(hashSet);
        SharedPreferencesUtil.getInstance(mContext).saveString(KEY_PLAYLET_PLAY_EPISODE_FROM_ALBUM, jsonString);
    }


    /**
     * Returns the first entry whose albumId matches, in HashSet iteration order. Returns null when
     * nothing is stored, the parsed set is empty or no entry matches.
     */
    public SavePlayletPlayEpisodeEntity playEpisodeNum(long albumId){
        //1.取出来
        String jsonString = SharedPreferencesUtil.getInstance(mContext).getString(KEY_PLAYLET_PLAY_EPISODE_FROM_ALBUM);
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        //2.从json字符串中转关联的json对象
        Type type = new TypeToken<HashSet<SavePlayletPlayEpisodeEntity>>() {
        }.getType();
        // The TypeToken subclass carries the generic type, so Gson builds
        // SavePlayletPlayEpisodeEntity objects instead of plain maps.
        HashSet<SavePlayletPlayEpisodeEntity> set = new Gson().fromJson(jsonString, type);
        if (ToolUtil.isEmptyCollects(set)) {
            return null;
        }else {
            for (SavePlayletPlayEpisodeEntity savePlayletPlayEpisodeEntity : set) {
                if (savePlayletPlayEpisodeEntity.albumId == albumId){
                    return savePlayletPlayEpisodeEntity;
                }
            }
        }
        return null;
    }

    /**
     * Read, merge and write back: the whole set is serialized again on every call.
     */
    public void addPlayletEpisode(SavePlayletPlayEpisodeEntity savePlayletPlayEpisodeEntity) {
        //1.取出来
        String jsonString = SharedPreferencesUtil.getInstance(mContext).getString(KEY_PLAYLET_PLAY_EPISODE_FROM_ALBUM);

        //2.从json字符串中转set关联的json对象
        Type type = new TypeToken<HashSet<SavePlayletPlayEpisodeEntity>>() {
        }.getType();
        HashSet<SavePlayletPlayEpisodeEntity> hashSet;
        if (TextUtils.isEmpty(jsonString)) {
            hashSet = new HashSet<>();
        } else {
            hashSet = new Gson().fromJson(jsonString, type);
        }

        //3.尝试添加，如果已经存在，删除后，再添加
        if (!hashSet.add(savePlayletPlayEpisodeEntity)) {
            SavePlayletPlayEpisodeEntity newPlaylet = new SavePlayletPlayEpisodeEntity();
            newPlaylet.albumId = savePlayletPlayEpisodeEntity.albumId;
            hashSet.remove(newPlaylet);
            hashSet.add(savePlayletPlayEpisodeEntity);
        }

        //4.保存
        toJsonString(hashSet);
    }

    /**
     * Overwrites the previous video entry, so only the latest is kept; null is ignored.
     */
    public void savePlayletEpisodeFromVideo(SavePlayletPlayEpisodeEntity savePlayletPlayEpisodeEntity){
        if (savePlayletPlayEpisodeEntity != null) {
            String jsonString = new Gson().toJson(savePlayletPlayEpisodeEntity);
            SharedPreferencesUtil.getInstance(mContext).saveString(KEY_PLAYLET_PLAY_EPISODE_FROM_VIDEO, jsonString);
        }
    }

    /**
     * Null when nothing has been saved.
     */
    public SavePlayletPlayEpisodeEntity getPlayletEpisodeFromVideo(){
        //1.取出来
        String jsonString = SharedPreferencesUtil.getInstance(mContext).getString(KEY_PLAYLET_PLAY_EPISODE_FROM_VIDEO);
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }else {
            return new Gson().fromJson(jsonString,SavePlayletPlayEpisodeEntity.class);
        }
    }


}
