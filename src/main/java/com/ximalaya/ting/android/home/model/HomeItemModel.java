/*
 * Turns a home-page response into a list of sections. parseHomeItemModelArrayForApiV4 walks
 * data.headList and copies each head's type, refId, id, title and subtitle. It finds the
 * data.dataList object with the same refId through findDataListUseRefId, and hands that object to
 * createHomeItemCommonInfo, which parses its data field with Gson according to the type. Heads
 * whose body is missing, fails to parse, is empty or has an unknown type are dropped, so the
 * result keeps headList order but may be shorter. Parse exceptions are logged inside
 * createHomeItemCommonInfo, and a throwable that escapes it is rethrown only in debug builds.
 */
package com.ximalaya.ting.android.home.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.host.model.album.AlbumM;
import com.ximalaya.ting.android.host.model.track.TrackM;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页item的model封装类
 */
public class HomeItemModel {

    /**
     * These codes are compared against each head's "type"; any other value makes
     * createHomeItemCommonInfo return null, so that head is dropped.
     */
    public static final int API_MODEL_TYPE_topTags = 1;//推荐 顶部导航Banner
    public static final int API_MODEL_TYPE_highlightCards = 4;//推荐 焦点图
    public static final int API_MODEL_TYPE_banners = 7;//推荐 banner
    public static final int API_MODEL_TYPE_podcastSelected = 10;//推荐 编辑推荐
    public static final int API_MODEL_TYPE_tracksListening = 13;//推荐 热门声音
    public static final int API_MODEL_TYPE_albumsListening = 16;//推荐 热门专辑
    public static final int API_MODEL_TYPE_rankTracks = 19;//推荐 排行榜
    public static final int API_MODEL_TYPE_guessYouLikes = 22;//推荐里面的 猜你喜欢
    @SerializedName("type")
    public int apiModelType = 0;

    @SerializedName("refId")
    public String refId = "";

    @SerializedName("id")
    public long id = 0;

    @SerializedName("title")
    public String title = "";

    @SerializedName("subtitle")
    public String subtitle = "";

    /**
     * Not mapped from any JSON key; the parser fills it from the matching dataList entry, and
     * every item in the parsed list has it non-null.
     */
    public HomeItemCommonInfo homeItemCommonInfo; //homeItem通用属性 --放在非api中的数据


    /**
     * Returns null when data, dataList or headList is absent. It returns an empty list when no
     * head yields content. For example, heads with refId "a" and type 7 and refId "b" and type 99,
     * where "a" has a non-empty banner array in dataList, give one banners item; "b" is dropped
     * for its unknown type.
     */
    public static List<HomeItemModel> parseHomeItemModelArrayForApiV4(JSONObject jsonObject ) {

        JSONObject dataObject = jsonObject.optJSONObject("data");
        if(dataObject == null){
            return null;
        }
        JSONArray dataList = dataObject.optJSONArray("dataList");
        JSONArray headList = dataObject.optJSONArray("headList");
        if(dataList == null || headList == null){
            return null;
        }

        List<HomeItemModel> resultList = null;

        resultList = new ArrayList<>();

        JSONObject tempHeadObject;
        String refId;
        int apiModelType;
        String title;
        String subTitle;
        long id;
        HomeItemModel homeItemModel;
        for (int i = 0; i < headList.length(); i++) {

            tempHeadObject = headList.optJSONObject(i);
            // Non-object entries in headList are skipped rather than failing the whole parse.
            if(tempHeadObject == null){
                continue;
            }
            // Missing keys fall back to "" or 0; an empty refId matches nothing in dataList, so
            // such a head ends up dropped.
            refId = tempHeadObject.optString("refId","");
            apiModelType = tempHeadObject.optInt("type",0);
            title = tempHeadObject.optString("title","");
            subTitle = tempHeadObject.optString("subtitle","");
            id = tempHeadObject.optLong("id",0);

            homeItemModel = new HomeItemModel();
            homeItemModel.apiModelType = apiModelType;
            homeItemModel.refId = refId;
            homeItemModel.id = id;
            homeItemModel.title = title;
            homeItemModel.subtitle = subTitle;

            //找到对应的数据体，并生成对应的HomeItemCommonInfo
            try {
                homeItemModel.homeItemCommonInfo = createHomeItemCommonInfo(findDataListUseRefId(refId,dataList),homeItemModel.apiModelType);
            }catch (Throwable throwable){
                // In debug builds a failure escapes the whole parse so it shows up at once;
                // otherwise homeItemCommonInfo stays null and the head is skipped.
                if(ConstantsOpenSdk.isDebug){
                    throw throwable;
                }
            }

            // Only heads that produced content are kept, which is what makes the returned list
            // shorter than headList when bodies are missing.
            if(homeItemModel.homeItemCommonInfo != null) {
                resultList.add(homeItemModel);
            }
        }

        return resultList;
    }

    /**
     * 查找DataList数组中，标记为refId的数据体
     * @param refId
     * @param dataList
     * @return
     */
    public static JSONObject findDataListUseRefId(String refId,JSONArray dataList){
        // Linear scan where the first entry whose refId equals the argument wins, so duplicate
        // refIds after it are ignored; an empty refId or a null array returns null immediately.
        if(!TextUtils.isEmpty(refId) && dataList != null){
            String tempRefId;
            JSONObject tempDataObj;
            for (int i = 0; i < dataList.length(); i++) {
                tempDataObj  = dataList.optJSONObject(i);
                if(tempDataObj == null){
                    continue;
                }
                // Entries without a refId read as "", which never equals the non-empty refId
                // checked above.
                tempRefId = tempDataObj.optString("refId", "");
                if(refId.equals(tempRefId)){
                    return tempDataObj;
                }
            }
        }
        return null;
    }

    /**
     * 根据数据体生成对应的homeItemCommonInfo
     * @param itemData
     * @param apiModelType
     * @return
     */
    public static HomeItemCommonInfo createHomeItemCommonInfo(JSONObject itemData,int apiModelType){

        // A head with no matching body yields null here, which the caller treats as "drop this
        // head".
        if(itemData == null){
            return null;
        }

        Gson gson = new Gson();

        HomeItemCommonInfo homeItemCommonInfo;

        // Every case reads the body's "data" key. If it is missing or of the wrong shape,
        // optJSONArray or optJSONObject returns null and the following toString throws a
        // NullPointerException, which that case's catch logs before falling through to return
        // null.
        switch (apiModelType){
            case API_MODEL_TYPE_topTags:
                try {
                    // The anonymous TypeToken subclass keeps the generic element type so Gson
                    // builds a list of HomeTabsModel rather than raw maps.
                    List<HomeItemCommonInfo.HomeTabsModel> topTags = gson.fromJson(itemData.optJSONArray("data").toString(), new TypeToken<List<HomeItemCommonInfo.HomeTabsModel>>(){}.getType());
                    // An empty array is treated the same as a missing one: no common info, so the
                    // head is dropped.
                    if(topTags != null && !topTags.isEmpty()){
                        homeItemCommonInfo = new HomeItemCommonInfo();
                        homeItemCommonInfo.setTopTags(topTags);
                        return homeItemCommonInfo;
                    }
                }catch (Exception e){
                    McLogger.debugLog("HomeItemModel解析异常:apiModelType:"+apiModelType+",e="+e);
                }
                break;
            case API_MODEL_TYPE_highlightCards:
                try {
                    List<HomeItemCommonInfo.HighlightCardModel> highlightCards = gson.fromJson(itemData.optJSONArray("data").toString(), new TypeToken<List<HomeItemCommonInfo.HighlightCardModel>>(){}.getType());
                    if(highlightCards != null && !highlightCards.isEmpty()){
                        homeItemCommonInfo = new HomeItemCommonInfo();
                        homeItemCommonInfo.setHighlightCards(highlightCards);
                        return homeItemCommonInfo;
                    }
                }catch (Exception e){
                    McLogger.debugLog("HomeItemModel解析异常:apiModelType:"+apiModelType+",e="+e);
                }
                break;
            case API_MODEL_TYPE_banners:
                try {
                    List<HomeBannerModel> banners = gson.fromJson(itemData.optJSONArray("data").toString(), new TypeToken<List<HomeBannerModel>>(){}.getType());
                    if(banners != null && !banners.isEmpty()){
                        homeItemCommonInfo = new HomeItemCommonInfo();
                        homeItemCommonInfo.setBanners(banners);
                        return homeItemCommonInfo;
                    }
                }catch (Exception e){
                    McLogger.debugLog("HomeItemModel解析异常:apiModelType:"+apiModelType+",e="+e);
                }
                break;
            case API_MODEL_TYPE_podcastSelected:
                try {
                    List<HomeItemCommonInfo.RecommendedProgramsCardModel> recommendedProgramsCards = gson.fromJson(itemData.optJSONArray("data").toString(), new TypeToken<List<HomeItemCommonInfo.RecommendedProgramsCardModel>>(){}.getType());
                    if(recommendedProgramsCards != null && !recommendedProgramsCards.isEmpty()){
                        homeItemCommonInfo = new HomeItemCommonInfo();
                        homeItemCommonInfo.setRecommendedProgramsCards(recommendedProgramsCards);
                        return homeItemCommonInfo;
                    }
                }catch (Exception e){
                    McLogger.debugLog("HomeItemModel解析异常:apiModelType:"+apiModelType+",e="+e);
                }
                break;
            case API_MODEL_TYPE_tracksListening:
                try {
                    List<TrackM> tracksListeningList = gson.fromJson(itemData.optJSONArray("data").toString(), new TypeToken<List<TrackM>>(){}.getType());
                    if(tracksListeningList != null && !tracksListeningList.isEmpty()){
                        homeItemCommonInfo = new HomeItemCommonInfo();
                        homeItemCommonInfo.setTracksListeningList(tracksListeningList);
                        return homeItemCommonInfo;
                    }
                }catch (Exception e){
                    McLogger.debugLog("HomeItemModel解析异常:apiModelType:"+apiModelType+",e="+e);
                }
                break;
            case API_MODEL_TYPE_albumsListening:
                try {
                    List<AlbumM> albumsListeningList = gson.fromJson(itemData.optJSONArray("data").toString(), new TypeToken<List<AlbumM>>(){}.getType());
                    if(albumsListeningList != null && !albumsListeningList.isEmpty()){
                        homeItemCommonInfo = new HomeItemCommonInfo();
                        homeItemCommonInfo.setAlbumsListeningList(albumsListeningList);
                        return homeItemCommonInfo;
                    }
                }catch (Exception e){
                    McLogger.debugLog("HomeItemModel解析异常:apiModelType:"+apiModelType+",e="+e);
                }
                break;
            case API_MODEL_TYPE_rankTracks:
                try {
                    // Parsed the same way as the other list types, then filtered below before
                    // being accepted.
                    List<HomeItemCommonInfo.SingleRankTrackItemModel> singleRankTrackItemList = gson.fromJson(itemData.optJSONArray("data").toString(), new TypeToken<List<HomeItemCommonInfo.SingleRankTrackItemModel>>(){}.getType());
                    if(singleRankTrackItemList != null && !singleRankTrackItemList.isEmpty()){
                        //过滤，只保留至少有三条声音的榜单
                        List<HomeItemCommonInfo.SingleRankTrackItemModel> singleRankTrackItemthem = new ArrayList<>();
                        // Boards that are null, have no track list, or have fewer than three
                        // tracks are skipped. For example, boards with 5 tracks, 2 tracks and a
                        // null list leave only the first; if none pass, the result is null.
                        for (HomeItemCommonInfo.SingleRankTrackItemModel item:singleRankTrackItemList) {
                            if(item != null && item.getTrackList() != null ) {
                                if(item.getTrackList().size()>=3){
                                    singleRankTrackItemthem.add(item);
                                }
                            }
                        }
                        if(!singleRankTrackItemthem.isEmpty()){
                            homeItemCommonInfo = new HomeItemCommonInfo();
                            homeItemCommonInfo.setSingleRankTrackItemList(singleRankTrackItemthem);
                            return homeItemCommonInfo;
                        }
                    }
                }catch (Exception e){
                    McLogger.debugLog("HomeItemModel解析异常:apiModelType:"+apiModelType+",e="+e);
                }
                break;
            case API_MODEL_TYPE_guessYouLikes:
                try {
                    // Here "data" is an object holding two arrays, podcastCategories and tracks;
                    // both must be present and non-empty, otherwise this type yields null.
                    List<HomeItemCommonInfo.PodcastCategoriesModel> podcastCategories = gson.fromJson(itemData.optJSONObject("data").optJSONArray("podcastCategories").toString(), new TypeToken<List<HomeItemCommonInfo.PodcastCategoriesModel>>(){}.getType());
                    List<HomeItemCommonInfo.GuessYouLikeTracksModel> tracks = gson.fromJson(itemData.optJSONObject("data").optJSONArray("tracks").toString(), new TypeToken<List<HomeItemCommonInfo.GuessYouLikeTracksModel>>(){}.getType());
                    if(podcastCategories != null && !podcastCategories.isEmpty() && tracks != null && !tracks.isEmpty()){
                        homeItemCommonInfo = new HomeItemCommonInfo();
                        homeItemCommonInfo.setPodcastCategories(podcastCategories);
                        homeItemCommonInfo.setGuessYouLikeTracks(tracks);
                        return homeItemCommonInfo;
                    }
                }catch (Exception e){
                    McLogger.debugLog("HomeItemModel解析异常:apiModelType:"+apiModelType+",e="+e);
                }
                break;
        }

        // Reached for unknown types, empty or filtered-out lists, and caught exceptions.
        return null;
    }
}
