/*
 * Extends Advertis with a material source flag and a list of operation-configured poster links,
 * and can build an instance from preview JSON. Parceling appends materialSource and pictureLinks
 * after whatever Advertis writes, and reading calls the parent reader first so the two stay
 * aligned. getModelFromPreview takes the first model from the JSON data value and marks it as a
 * preview ad.
 */
package com.ximalaya.ting.android.opensdk.model.advertis;

import android.os.Parcel;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RecommendPromotionModel extends Advertis {


    /**
     * materialSource is compared against these: "0" for ad material and "10" for operation
     * material.
     */
    public static String MATERIAL_SOURCE_AD = "0";
    public static String MATERIAL_SOURCE_OPERATION = "10";
    /**
     * 推流逻辑
     1,0为广告 走原来的查找逻辑
     2,10位运营为运营配的数据直接返回的link
     {
     "location": 1,//素材投放位置
     "image": "http://image.example/poster.jpg",//运营配置的推广海报
     "link": "http://link.example",//推广跳转
     "versionId": 345345345//运营配置版本
     }
     */
    private String materialSource;//素材来源 筛选标志
    private ArrayList<RecommendPromotionOperationModel> pictureLinks;

    /**
     * Starts with an empty list, so a new instance returns a non-null list. readFromParcel
     * replaces it with a newly read list.
     */
    public RecommendPromotionModel(){
        pictureLinks=new ArrayList<>();
    }

    public String getMaterialSource() {
        return materialSource;
    }

    public void setMaterialSource(String materialSource) {
        this.materialSource = materialSource;
    }

    public ArrayList<RecommendPromotionOperationModel> getPictureLinks() {
        return pictureLinks;
    }

    public void setPictureLinks(ArrayList<RecommendPromotionOperationModel> pictureLinks) {
        this.pictureLinks = pictureLinks;
    }

    public static final Creator<RecommendPromotionModel> CREATOR = new Creator<RecommendPromotionModel>() {
        @Override
        public RecommendPromotionModel createFromParcel(Parcel source) {
            RecommendPromotionModel advertis = new RecommendPromotionModel();
            advertis.readFromParcel(source);
            return advertis;
        }

        @Override
        public RecommendPromotionModel[] newArray(int size) {
            return new RecommendPromotionModel[size];
        }
    };

    /**
     * super.readFromParcel must run first, because writeToParcel writes the parent's data before
     * materialSource and pictureLinks.
     */
    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        this.materialSource =source.readString();
        ArrayList<RecommendPromotionOperationModel> advertis = new ArrayList<RecommendPromotionOperationModel>();
        // The Advertis class loader is passed so the Parcelable entries that writeList wrote can
        // be resolved back into objects.
        source.readList(advertis, Advertis.class.getClassLoader());
        this.pictureLinks = advertis;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.materialSource);
        // writeList writes each RecommendPromotionOperationModel as a Parcelable tagged with its
        // class name.
        dest.writeList(this.pictureLinks);
    }

    /**
     * 从预览的数据转变为推广model
     *
     * @param previewData
     * @return
     */
    public static RecommendPromotionModel getModelFromPreview(String previewData) {
        // Null or empty input returns null without any parsing.
        if (TextUtils.isEmpty(previewData)) {
            return null;
        }
        RecommendPromotionModel promotionModel = null;
        try {
            Type type = new TypeToken<List<RecommendPromotionModel>>() {
            }.getType();
            JSONObject jsonObject = new JSONObject(previewData);
            // optString returns the text of the data value. For {"data":[{...}]} that is the array
            // text. A missing data key gives an empty string, which yields no list, so null is
            // returned.
            String data = jsonObject.optString("data");
            List<RecommendPromotionModel> models = new Gson().fromJson(data, type);
            // Only the first model is used. An empty or null list leaves the result null.
            if(models != null && models.size()>0){
                promotionModel = models.get(0);
                promotionModel.setPreviewAd(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return promotionModel;
    }
}
