/*
 * Builds a list of dubbing user infos from a JSON array by turning each element into JSON text and
 * deserialising it with Gson. The list is wrapped in a model only when at least one element
 * converts, so a null array, an empty array, or one where no element converts produces null.
 */
package com.ximalaya.ting.android.host.model.album;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ximalaya.ting.android.host.util.common.ToolUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AlbumDubbingTeamModel {
    private List<AlbumDubbingUserInfo> mAlbumDubbingUserInfos;

    public List<AlbumDubbingUserInfo> getAlbumDubbingUserInfos() {
        return mAlbumDubbingUserInfos;
    }

    public void setAlbumDubbingUserInfos(List<AlbumDubbingUserInfo> albumDubbingUserInfos) {
        mAlbumDubbingUserInfos = albumDubbingUserInfos;
    }

    public static AlbumDubbingTeamModel parse(JSONArray jsonObject) {
        if (null == jsonObject || jsonObject.length() == 0) {
            return null;
        }
        List<AlbumDubbingUserInfo> infos = new ArrayList<>();
        try {
            int length = jsonObject.length();
            for (int i = 0; i < length; i++) {
                // optString renders an object element as its JSON text, so object elements can be
                // handed straight to Gson.
                String infoJson = jsonObject.optString(i);
                if (infoJson != null) {
                    try {
                        // A malformed element is skipped on its own and does not discard the
                        // others.
                        AlbumDubbingUserInfo userInfo = new Gson().fromJson(infoJson, AlbumDubbingUserInfo.class);
                        if (userInfo != null) {
                            infos.add(userInfo);
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ToolUtil.isEmptyCollects(infos)) {
            return null;
        }
        AlbumDubbingTeamModel model = new AlbumDubbingTeamModel();
        model.setAlbumDubbingUserInfos(infos);
        return model;
    }
}
