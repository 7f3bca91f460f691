/*
 * Turns a server response string into a page of anchors plus an optional top banner image. The
 * constructor parses the text, accepts it only when "ret" is 0, and passes the "data" object to
 * optJsonObject, which fills the banner, the paging numbers and anchorList. Each element of the
 * "items" array becomes an Anchor through Anchor's own JSONObject constructor. Parsing is done by
 * hand with org.json even though the fields carry Gson names. Every failure is caught and printed,
 * so a bad response yields a model whose fields keep their defaults rather than an exception.
 */
package com.ximalaya.ting.android.host.model;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MineAnchorModel {
    @SerializedName("topImage")
    public TopImage topImage;
    /**
     * Filled from the "items" key, not "anchorList", and left null when no non-empty items array
     * arrives.
     */
    public List<Anchor> anchorList;
    @SerializedName("pageSize")
    public int pageSize ;
    @SerializedName("pageNum")
    public int pageNum;
    @SerializedName("pages")
    public int pages;

    public static class Anchor{

        @SerializedName("logoPic")
        public String logoPic;
        @SerializedName("nickname")
        public String nickname;
        @SerializedName("vipStatus")
        public int vipStatus;
        @SerializedName("expireTime")
        public long expireTime;
        @SerializedName("anchorId")
        public long anchorId;
        @SerializedName("updateCount")
        public long updateCount;
        @SerializedName("jumpUrl")
        public String jumpUrl;

        /**
         * A field is copied only when its key is present, so an absent key keeps the Java default
         * (null for strings, 0 for numbers).
         */
        public Anchor(JSONObject anchorJson){
            // A null object builds an Anchor with every field at its default.
            if (anchorJson != null) {

                try {
                    if (anchorJson.has("logoPic")) {
                        logoPic = anchorJson.optString("logoPic");
                    }
                    if (anchorJson.has("nickname")){
                        nickname = anchorJson.optString("nickname");
                    }
                    if (anchorJson.has("vipStatus")){
                        vipStatus = anchorJson.optInt("vipStatus");
                    }
                    if (anchorJson.has("expireTime")){
                        expireTime = anchorJson.optLong("expireTime");
                    }
                    if (anchorJson.has("anchorId")){
                        anchorId = anchorJson.optLong("anchorId");
                    }
                    if (anchorJson.has("updateCount")){
                        updateCount = anchorJson.optLong("updateCount");
                    }
                    if (anchorJson.has("jumpUrl")){
                        jumpUrl = anchorJson.optString("jumpUrl");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A null argument, as when "data" is not a JSON object, throws NullPointerException at the
     * first call; the catch below swallows it and every field keeps its default.
     */
    private void optJsonObject(JSONObject jsonObject){
        try {
            JSONObject topImageJson = jsonObject.optJSONObject("topImage");
            // topImage stays null unless "topImage" is a JSON object; pic and url inside it are
            // copied only when present.
            if (topImageJson != null) {
                topImage = new TopImage();
                if (topImageJson.has("pic")){
                    topImage.pic = topImageJson.optString("pic");
                }
                if (topImageJson.has("url")){
                    topImage.url = topImageJson.optString("url");
                }
            }
            if (jsonObject.has("pageSize")){
                pageSize = jsonObject.optInt("pageSize");
            }
            if (jsonObject.has("pageNum")){
                pageNum = jsonObject.optInt("pageNum");
            }
            if (jsonObject.has("pages")){
                pages = jsonObject.optInt("pages");
            }

            String jsonStr;
            JSONArray jsonArray;
            if(jsonObject.has("items")){
                jsonArray = jsonObject.optJSONArray("items");
                // A missing, null or empty "items" array leaves anchorList unchanged, which is
                // null on the first parse.
                if (jsonArray != null && jsonArray.length() > 0){
                    if ( anchorList == null){
                        anchorList = new ArrayList<>();
                    }
                    // Clearing keeps the list to this response's items only.
                    anchorList.clear();
                    for (int i =0; i < jsonArray.length(); i++){
                        // An object element comes back as its JSON text and is parsed again below;
                        // an element that is not object text makes JSONObject throw, the catch
                        // ends the loop, and the anchors added so far stay.
                        jsonStr = jsonArray.getString(i);
                        // Empty strings are skipped, so the list can be shorter than the array.
                        if (!TextUtils.isEmpty(jsonStr)) {
                            JSONObject curProductJsonObj = new JSONObject(jsonStr);
                            anchorList.add(new Anchor(curProductJsonObj));
                        }
                    }
                }
            }


        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static class TopImage{
        @SerializedName("pic")
        public String pic;
        @SerializedName("url")
        public String url;
    }

    public MineAnchorModel(String response){
        try{
            JSONObject  jsonObject = new JSONObject(response);
            JSONObject dataJsonObj = null;
            // Only ret == 0 is parsed; a missing or non-zero ret, for example 1, leaves the model
            // empty.
            if (jsonObject.has("ret") && jsonObject.optInt("ret") == 0) {
                if (jsonObject.has("data")) {
                    dataJsonObj = jsonObject.optJSONObject("data");
                    optJsonObject(dataJsonObj);
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
