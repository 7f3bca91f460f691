package com.ximalaya.ting.android.host.data.model.emotion;

import android.util.JsonWriter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class EmotionM {
    private static final Gson GSON = new Gson();

    public List emojis;
    public int count;

    public EmotionM() {
    }

    /** Reads the fields from a JSON object text; text that is no JSON object leaves them unset. */
    public EmotionM(String json) {
        if (json == null || json.isEmpty()) {
            return;
        }
        try {
            readJson(new JSONObject(json));
        } catch (JSONException e) {
            // not a JSON object: the fields keep their defaults
        }
    }

    /** Fills the fields from the JSON keys of the same names; absent keys leave a field as it is. */
    private void readJson(JSONObject json) {
        if (json == null) {
            return;
        }
        if (json.has("emojis")) {
            emojis = GSON.fromJson(json.optString("emojis"), new TypeToken<List>() {
            }.getType());
        }
        count = json.optInt("count", count);
    }

    public static class Emotion {
        public boolean isMyCollect;
        public String main;
        public String assetPath;
        public String thumb;
        public String text;
        public String gif_thumb;
        public String is_animated;

        public Emotion() {
        }

        /** Reads the fields from a JSON object text; text that is no JSON object leaves them unset. */
        public Emotion(String json) {
            if (json == null || json.isEmpty()) {
                return;
            }
            try {
                readJson(new JSONObject(json));
            } catch (JSONException e) {
                // not a JSON object: the fields keep their defaults
            }
        }
        /*TODO*/ public void writeJson(JsonWriter arg0) {  }

        /** Fills the fields from the JSON keys of the same names; absent keys leave a field as it is. */
        private void readJson(JSONObject json) {
            if (json == null) {
                return;
            }
            isMyCollect = json.optBoolean("isMyCollect", isMyCollect);
            main = json.optString("main", main);
            assetPath = json.optString("assetPath", assetPath);
            thumb = json.optString("thumb", thumb);
            text = json.optString("text", text);
            gif_thumb = json.optString("gif_thumb", gif_thumb);
            is_animated = json.optString("is_animated", is_animated);
        }
    }
}
