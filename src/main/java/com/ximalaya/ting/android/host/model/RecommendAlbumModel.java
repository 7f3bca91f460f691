/*
 * Parses a recommendation response: reads the "data" object, its optional header strings and a
 * Gson-built yellowZone, then turns each "list" entry that has an "item" into a
 * RecommendAlbumCard. Every card's AlbumM is tagged with one request id taken from
 * XmRequestIdManager at parse time. A JSONException anywhere stops parsing; fields already set
 * stay set, and recommendAlbumCards stays null because it is assigned only at the end. Gson's
 * parse errors are unchecked, not JSONException, so they leave the constructor instead of being
 * caught.
 */
package com.ximalaya.ting.android.host.model;

import com.google.gson.Gson;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.model.album.AlbumM;
import com.ximalaya.ting.android.host.model.playcard.AlbumSkipSetting;
import com.ximalaya.ting.android.host.model.playcard.HotCommentBean;
import com.ximalaya.ting.android.host.model.playcard.TrackResult;
import com.ximalaya.ting.android.xmtrace.ubt.XmRequestIdManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendAlbumModel {

    private String giftTitle;
    private String giftUrl;
    private String topTitle;
    private String ubtTraceId;
    private List<RecommendAlbumCard> recommendAlbumCards;

    public RecommendAlbumModel(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject dataObject = jsonObject.optJSONObject("data");
            // Without a "data" object every field stays null.
            if (dataObject == null)
                return;
            if (dataObject.has("giftTitle")) {
                setGiftTitle(dataObject.optString("giftTitle"));
            }

            if (dataObject.has("giftUrl")) {
                setGiftUrl(dataObject.optString("giftUrl"));
            }

            if (dataObject.has("topTitle")) {
                setTopTitle(dataObject.optString("topTitle"));
            }

            if (dataObject.has("ubtTraceId")) {
                setUbtTraceId(dataObject.optString("ubtTraceId"));
            }
            if (dataObject.has("yellowZone")) {
                // Gson maps the nested text by field name: title and btnList, and btnUrl and
                // btnStr inside each button.
                setYellowZone(new Gson().fromJson(dataObject.optString("yellowZone"), YellowZone.class));
            }

            // Fetched once, so every album built from this response carries the same request id.
            String requestId = XmRequestIdManager.getInstance(BaseApplication.getMyApplicationContext()).getRequestId();

            // Throws JSONException when "list" is absent or not an array; the catch then leaves
            // the header fields set and the card list null.
            JSONArray listArray = dataObject.getJSONArray("list");
            List<RecommendAlbumCard> recommendAlbumCards = new ArrayList<>();
            for (int i = 0; i < listArray.length(); i++) {
                JSONObject listJsonObject = listArray.optJSONObject(i);
                // Entries that are not objects or lack "item" are skipped, so the card count can
                // be lower than the array length.
                if (listJsonObject != null && listJsonObject.has("item")) {
                    RecommendAlbumCard recommendAlbumCard = new RecommendAlbumCard();
                    // AlbumM parses the item from its text; the same item is read again below as a
                    // JSONObject for the card's extra parts.
                    AlbumM albumM = new AlbumM(listJsonObject.optString("item"));
                    albumM.setRequestId(requestId);

                    recommendAlbumCard.setAlbumM(albumM);
                    // Cards from this response always start with the subscribe and show-all
                    // controls off.
                    recommendAlbumCard.setShowSubscribe(false);
                    recommendAlbumCard.setShowAll(false);

                    JSONObject albumItemJsonObject = listJsonObject.optJSONObject("item");

                    //播放卡片
                    if (albumItemJsonObject.has("trackResult")) {
                        recommendAlbumCard.setTrackResult(new Gson().fromJson(albumItemJsonObject.optString("trackResult"), TrackResult.class));
                    }
                    //跳转设置
                    if (albumItemJsonObject.has("albumSkipSetting")) {
                        recommendAlbumCard.setAlbumSkipSetting(new Gson().fromJson(albumItemJsonObject.optString("albumSkipSetting"), AlbumSkipSetting.class));
                    }
                    //热评
                    if (albumItemJsonObject.has("hotCommentList")) {
                        // A hotCommentList that is not an array throws JSONException, which ends
                        // parsing of the whole response, not just this card.
                        JSONArray hotCommentArray = albumItemJsonObject.getJSONArray("hotCommentList");
                        List<HotCommentBean> hotCommentBeanList = new ArrayList<HotCommentBean>();
                        for (int j = 0; j < hotCommentArray.length(); j++) {
                            // Each element's string form is fed to Gson, and whatever Gson returns
                            // is added as is.
                            HotCommentBean hotCommentBean = new Gson().fromJson(hotCommentArray.optString(j), HotCommentBean.class);
                            hotCommentBeanList.add(hotCommentBean);
                        }
                        recommendAlbumCard.setHotCommentList(hotCommentBeanList);
                    }
                    recommendAlbumCards.add(recommendAlbumCard);
                }
            }
            // Set only after the loop finishes, so callers never see a half-built list: they get
            // either every accepted card or null.
            setRecommendAlbumCards(recommendAlbumCards);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getGiftTitle() {
        return giftTitle;
    }

    public void setGiftTitle(String giftTitle) {
        this.giftTitle = giftTitle;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public String getTopTitle() {
        return topTitle;
    }

    public void setTopTitle(String topTitle) {
        this.topTitle = topTitle;
    }

    public String getUbtTraceId() {
        return ubtTraceId;
    }

    public void setUbtTraceId(String ubtTraceId) {
        this.ubtTraceId = ubtTraceId;
    }

    public List<RecommendAlbumCard> getRecommendAlbumCards() {
        return recommendAlbumCards;
    }

    public void setRecommendAlbumCards(List<RecommendAlbumCard> recommendAlbumCards) {
        this.recommendAlbumCards = recommendAlbumCards;
    }

    /**
     * Stays null unless the response has a "yellowZone" key.
     */
    private YellowZone yellowZone;

    public YellowZone getYellowZone() {
        return yellowZone;
    }

    public void setYellowZone(YellowZone yellowZone) {
        this.yellowZone = yellowZone;
    }


    /**
     * A titled group of buttons filled only by Gson from the "yellowZone" text.
     */
    public static class YellowZone {
        private String title;
        private List<BtnBean> btnList;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<BtnBean> getBtnList() {
            return btnList;
        }

        public void setBtnList(List<BtnBean> btnList) {
            this.btnList = btnList;
        }
    }


    /**
     * One button in a YellowZone, holding its link and its label text.
     */
    public static class BtnBean {
        private String btnUrl;
        private String btnStr;

        public String getBtnUrl() {
            return btnUrl;
        }

        public void setBtnUrl(String btnUrl) {
            this.btnUrl = btnUrl;
        }

        public String getBtnStr() {
            return btnStr;
        }

        public void setBtnStr(String btnStr) {
            this.btnStr = btnStr;
        }
    }


}
