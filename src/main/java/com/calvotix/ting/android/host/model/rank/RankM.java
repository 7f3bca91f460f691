/*
 * Builds a Rank from one JSON string by mapping keys onto the inherited setters and onto the extra
 * fields declared here. It then turns each firstKResults element into a RankItemM and stores the
 * result as the rank item list. Any exception is caught and printed, so the steps after the
 * failing one keep their defaults.
 */
package com.calvotix.ting.android.host.model.rank;

import com.ximalaya.ting.android.opensdk.model.ranks.Rank;
import com.ximalaya.ting.android.opensdk.model.ranks.RankItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankM extends Rank {

    private String calcPeroid;
    private String rankingRule;
    private String coverPath;
    private String subtitle;
    private int rankingListId;
    public long rankClusterId;

    public RankM(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            setCategoryId(jsonObject.optLong("categoryId"));
            calcPeroid = jsonObject.optString("calcPeroid");
            setRankContentType(jsonObject.optString("contentType"));
            // coverPath feeds both the inherited cover URL and the local coverPath field below, so
            // after parsing the two hold the same text.
            setCoverUrl(jsonObject.optString("coverPath"));
            setRankFirstItemId(jsonObject.optLong("firstId"));
            setRankFirstItemTitle(jsonObject.optString("firstTitle"));
            setRankKey(jsonObject.optString("key"));
            setRankOrderNum(jsonObject.optInt("orderNum"));
            setRankPeriod(jsonObject.optInt("period"));
            rankingRule = jsonObject.optString("rankingRule");
            setRankTitle(jsonObject.optString("title"));
            coverPath = jsonObject.optString("coverPath");
            subtitle = jsonObject.optString("subtitle");
            rankingListId = jsonObject.optInt("rankingListId");
            // Public and without an accessor, unlike the other extra fields; optLong gives 0 when
            // the key is absent.
            rankClusterId = jsonObject.optLong("rankClusterId");
            // The list is set even when firstKResults is absent, so the inherited item list
            // becomes empty rather than null, unless an earlier step threw.
            List<RankItem> rankItemList = new ArrayList<>();
            JSONArray jsonArray = jsonObject.optJSONArray("firstKResults");
            if (jsonArray!=null) {
                for (int i = 0; i < jsonArray.length(); i++)
                    rankItemList.add( new RankItemM(jsonArray.optString(i)));
            }
            setRankItemList(rankItemList);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getCalcPeroid() {
        return calcPeroid;
    }

    public void setCalcPeroid(String calcPeroid) {
        this.calcPeroid = calcPeroid;
    }

    public String getRankingRule() {
        return rankingRule;
    }

    public void setRankingRule(String rankingRule) {
        this.rankingRule = rankingRule;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getRankingListId() {
        return rankingListId;
    }

    public void setRankingListId(int rankingListId) {
        this.rankingListId = rankingListId;
    }

}
