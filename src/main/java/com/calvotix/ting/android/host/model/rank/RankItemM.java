/*
 * Fills a RankItem's content type, id and title from a JSON string through the inherited setters;
 * a parse failure is printed and leaves the object unset.
 */
package com.calvotix.ting.android.host.model.rank;

import com.ximalaya.ting.android.opensdk.model.ranks.RankItem;

import org.json.JSONObject;

public class RankItemM extends RankItem {

    public RankItemM(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            setContentType(jsonObject.optString("contentType"));
            setDataId(jsonObject.optLong("id"));
            setTitle(jsonObject.optString("title"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
