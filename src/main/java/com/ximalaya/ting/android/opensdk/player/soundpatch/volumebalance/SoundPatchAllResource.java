/*
 * Holds the parsed sound-patch volume config: a map from category name to SoundPatchResource, each
 * of which maps a resource id to a SoundPatchGainModel holding url, gain and originUrl. parse
 * builds the whole tree from a JSON object with a "data" array. The gain getters look a model up
 * either by category and resource id, or by scanning for a matching originUrl. Each getter returns
 * 0 or null when nothing matches.
 */
package com.ximalaya.ting.android.opensdk.player.soundpatch.volumebalance;

import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.core.util.Pair;

import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 整个音效文件
 */
public class SoundPatchAllResource {

    private final static String TAG = "SoundPatchAllResource";
    //category  数据
    private Map<String,SoundPatchResource> map = new ArrayMap<>();

    /**
     * Returns the stored gain for category and resource id, or 0 when either level is missing. A
     * non-null url that differs from originUrl is reported to XDCS and logged, but the stored gain
     * is still returned. A null url skips that check.
     */
    public  double getGain(String category,String subCategory,String url){
        SoundPatchResource resources = map.get(category);
        Logger.d(TAG,"SoundPatchAllResource getGain category="+category+", subType="+subCategory+", resources="+resources);
        if(null != resources && null != resources.resources){
            SoundPatchGainModel soundPatchGainModel = resources.resources.get(subCategory);
            Logger.d(TAG,"SoundPatchAllResource getGain: 1");
            if(null != soundPatchGainModel){
                Logger.d(TAG,"SoundPatchAllResource getGain 2 gain="+soundPatchGainModel.getGain());
                if (url != null && !url.equals(soundPatchGainModel.getOriginUrl())) {
                    IXdcsPost xdcsPost = RouterServiceManager.getInstance().getService(IXdcsPost.class);
                    if (xdcsPost != null) {
                        xdcsPost.statErrorToXDCS("SoundPatchUrlError",
                                "category=" + category + ", subType=" + subCategory + ", url=" + url
                                + ", originUrl=" + soundPatchGainModel.getOriginUrl());
                    }
                    Logger.e(TAG, "SoundPatchAllResource getGain url不一致, " + url + ", originUrl=" + soundPatchGainModel.getOriginUrl());
                }
                return soundPatchGainModel.getGain();
            }
        }
        Logger.d(TAG,"SoundPatchAllResource getGain: 3");
        return 0;
    }

    /**
     * Scans every category and resource and returns the gain of the first model whose originUrl
     * equals url. When several models share that url, which one wins depends on the maps'
     * iteration order. An empty url or no match gives 0.
     */
    public  double getGain(String url){
        Logger.d(TAG,"SoundPatchResourceUtil getGain  url="+url);
        if(TextUtils.isEmpty(url)){
            return 0;
        }
        for(Map.Entry<String,SoundPatchResource> entry : map.entrySet()){
            SoundPatchResource resource = entry.getValue();
            if(null == resource){
                continue;
            }
            if(null != resource.resources){
                for(Iterator<Map.Entry<String,SoundPatchGainModel>> it=resource.resources.entrySet().iterator();it.hasNext();){
                    SoundPatchGainModel soundPatchGainModel  = it.next().getValue();
                    Logger.d(TAG,"SoundPatchAllResource getGain: soundPatchGainModel = "+soundPatchGainModel);
                    if(null != soundPatchGainModel && url.equals(soundPatchGainModel.getOriginUrl())){
                        return soundPatchGainModel.getGain();
                    }
                }
            }
        }
        return 0;
    }

    /**
     * 根据url获得增益
     *
     * @return 增益与对应的category
     */
    public Pair<Double, String> getGainByUrl(String url) {
        // Returns the gain paired with the category name only (for example "auditionFree"), not
        // the resource id. Null means an empty url or no match.
        Logger.d(TAG, "SoundPatchAllResource getGainByUrl: " + url);
        if (!TextUtils.isEmpty(url) && map != null) {
            // The order is fixed: free child, female, male, then paid child, female, male. The
            // first pair whose originUrl equals url wins.
            List<String[]> categoryKeys = new LinkedList<String[]>() {
                {
                    add(SoundPatchResourceConstants.AUDITION_FREE_CHILD);
                    add(SoundPatchResourceConstants.AUDITION_FREE_FEMALE);
                    add(SoundPatchResourceConstants.AUDITION_FREE_MALE);
                    add(SoundPatchResourceConstants.AUDITION_PAID_CHILD);
                    add(SoundPatchResourceConstants.AUDITION_PAID_FEMALE);
                    add(SoundPatchResourceConstants.AUDITION_PAID_MALE);
                }
            };
            for (String[] categoryKey : categoryKeys) {
                // Each key must be a {category, resourceId} pair; arrays of any other length are
                // skipped.
                if (categoryKey != null && categoryKey.length == 2) {
                    SoundPatchResource soundPatchResource = map.get(categoryKey[0]);
                    if (soundPatchResource != null && soundPatchResource.resources != null) {
                        SoundPatchGainModel soundPatchGainModel = soundPatchResource.resources.get(categoryKey[1]);
                        if (soundPatchGainModel != null
                                && soundPatchGainModel.originUrl != null
                                && soundPatchGainModel.originUrl.equals(url)) {
                            Logger.d(TAG, "SoundPatchAllResource getGainByUrl: " + soundPatchGainModel.getGain());
                            return new Pair<Double, String>(soundPatchGainModel.getGain(), categoryKey[0]);
                        }
                    }
                }
            }
            Logger.d(TAG, "SoundPatchAllResource getGainByUrl end");
            return null;
        } else {
            Logger.d(TAG, "SoundPatchAllResource getGainByUrl: null");
            return null;
        }
    }

    /**
     * Returns null when "data" is absent or the JSON is malformed. An element that is not an
     * object makes getJSONObject throw, so the whole parse returns null. Entries that
     * SoundPatchResource.parse rejects are skipped, and a repeated category replaces the earlier
     * one.
     */
    public static SoundPatchAllResource parse(String json){
        try {
            JSONObject object = new JSONObject(json);
            JSONArray dataArray = object.optJSONArray("data");
            if (null == dataArray) {
                return null;
            }
            SoundPatchAllResource allResource = new SoundPatchAllResource();
            for (int i = 0,len = dataArray.length();i < len;i++){
                SoundPatchResource resource = SoundPatchResource.parse(dataArray.getJSONObject(i));
                if(null != resource){
                    allResource.map.put(resource.category,resource);
                }
            }
            return allResource;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * One category from the "data" array, with its resource ids mapped to gain models.
     */
    public static class SoundPatchResource{

        //resourceID的key的分类
        private String category;
        //resourceID  和  url 关联关系
        private Map<String,SoundPatchGainModel> resources;


        /**
         * Returns null when "category" is empty or "resources" is not an object. Resource ids that
         * are empty, or whose entry has no url, are dropped, so the result may have an empty map.
         */
        public static SoundPatchResource parse(JSONObject object){
            if(null == object){
                return null;
            }
            String category = object.optString("category");
            if(TextUtils.isEmpty(category)){
                return null;
            }
            SoundPatchResource resource = new SoundPatchResource();
            resource.category = category;
            JSONObject resources =  object.optJSONObject("resources");

            if(null == resources){
                return null;
            }
            resource.resources = new ArrayMap<>();
            for(Iterator<String> it=resources.keys();it.hasNext();){
                String resourceID = it.next();
                if(TextUtils.isEmpty(resourceID)){
                    continue;
                }
                SoundPatchGainModel soundPatchGainModel = SoundPatchGainModel.parse(resources.optJSONObject(resourceID));
                if(null != soundPatchGainModel){
                    resource.resources.put(resourceID,soundPatchGainModel);
                }
            }
            return resource;
        }
    }

    /**
     * 一个url对应的一个gain
     */
    public static class SoundPatchGainModel{

        //url
        private String url;

        //gain
        private double gain;

        private String originUrl;

        /**
         * A missing "url" rejects the model. A missing "gain" becomes NaN through optDouble, and
         * the getters return that NaN as is.
         */
        public static SoundPatchGainModel parse(JSONObject object){
            if(null == object){
                return null;
            }
            SoundPatchGainModel model = new SoundPatchGainModel();
            model.url = object.optString("url");
            model.gain =  object.optDouble("gain");
            model.originUrl = object.optString("originUrl");
            if(TextUtils.isEmpty(model.url)){
                return null;
            }
            return model;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public double getGain() {
            return gain;
        }

        public void setGain(double gain) {
            this.gain = gain;
        }

        public String getOriginUrl() {
            return originUrl;
        }

        public void setOriginUrl(String originUrl) {
            this.originUrl = originUrl;
        }
    }
}
