/*
 * Parses a monthly-ticket rank response from org.json into a total vote count and a list of
 * anchors. parse reads header.count.vote for the count, and reads each body element's anchor
 * object for uid, nickName and logo. Missing keys leave defaults. A thrown exception stops the
 * walk, but parse still returns what it read up to that point.
 */
package com.ximalaya.ting.android.host.model.album;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MonthlyTicketVotedRankList {

    /**
     * Total from header.count.vote. It is 0 when any level of that path is missing.
     */
    public int vote;

    /**
     * Starts empty and grows only inside parse. Body elements without an anchor object add
     * nothing.
     */
    public List<MonthlyTicketVotedRankListBodyAnchor> monthlyTicketVotedRankListBodyAnchors = new ArrayList<>();

    /**
     * Returns null only for a null jsonObject. Any other input gives an object, possibly with vote
     * 0 and no anchors.
     */
    public static MonthlyTicketVotedRankList parse(JSONObject jsonObject) {
        if ( jsonObject == null) {
            return null;
        }
        MonthlyTicketVotedRankList monthlyTicketVotedRankList = new MonthlyTicketVotedRankList();
        try {
            if (jsonObject.has("header")) {
                JSONObject headerJsonObject = jsonObject.optJSONObject("header");
                if (headerJsonObject != null && headerJsonObject.has("count")) {
                    JSONObject countJsonObject = headerJsonObject.optJSONObject("count");
                    if (countJsonObject != null && countJsonObject.has("vote")) {
                        monthlyTicketVotedRankList.vote = countJsonObject.optInt("vote");
                    }
                }
            }
            if (jsonObject.has("body")) {
                JSONArray bodyJsonArray = jsonObject.optJSONArray("body");
                // An empty or missing body array skips the loop and leaves the anchor list empty.
                if (bodyJsonArray != null && bodyJsonArray.length() > 0) {
                    for (int i = 0 ; i < bodyJsonArray.length() ; i++) {
                        // getJSONObject throws if an element is not an object. The catch below
                        // then ends the loop and keeps the anchors added before it.
                        JSONObject bodyJsonObject = bodyJsonArray.getJSONObject(i);
                        if (bodyJsonObject != null && bodyJsonObject.has("anchor")) {
                            JSONObject anchorJsonObject = bodyJsonObject.optJSONObject("anchor");
                            if (anchorJsonObject != null) {
                                // Only uid, nickName and logo are filled from the anchor object.
                                MonthlyTicketVotedRankListBodyAnchor monthlyTicketVotedRankListBodyAnchor = new MonthlyTicketVotedRankListBodyAnchor();
                                // The has() checks keep the field defaults for absent keys: an
                                // anchor {"uid":5} gives uid 5 with nickName and logo left null
                                // rather than the empty string optString would return.
                                if (anchorJsonObject.has("uid")) {
                                    monthlyTicketVotedRankListBodyAnchor.uid = anchorJsonObject.optLong("uid");
                                }
                                if (anchorJsonObject.has("nickName")) {
                                    monthlyTicketVotedRankListBodyAnchor.nickName = anchorJsonObject.optString("nickName");
                                }
                                if (anchorJsonObject.has("logo")) {
                                    monthlyTicketVotedRankListBodyAnchor.logo = anchorJsonObject.optString("logo");
                                }
                                monthlyTicketVotedRankList.monthlyTicketVotedRankListBodyAnchors.add(monthlyTicketVotedRankListBodyAnchor);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any parse error is only logged, and the partly filled result is still returned.
            e.printStackTrace();
        }
        return monthlyTicketVotedRankList;
    }
}
