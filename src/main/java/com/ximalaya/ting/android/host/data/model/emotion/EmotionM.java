package com.ximalaya.ting.android.host.data.model.emotion;

import android.util.JsonWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A package of emotions (stickers) as the app's raw JSON holds it: {"count": n, "emojis": [...]}.
 */
public class EmotionM {
    public List<Emotion> emojis;
    public int count;

    public EmotionM() {
    }

    /** Reads a package; throws when the text is no JSON object. */
    public EmotionM(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        count = object.optInt("count");
        JSONArray array = object.optJSONArray("emojis");
        emojis = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    emojis.add(new Emotion(item));
                }
            }
        }
    }

    /** One emotion: its picture (main), thumbnail, gif thumbnail, text and where it comes from. */
    public static class Emotion {
        public String main;
        public String thumb;
        public String gif_thumb;
        public String text;
        public boolean is_animated;
        /** A local file the user collected, before it is uploaded. */
        public String assetPath;
        public boolean isMyCollect;

        public Emotion() {
        }

        /** Reads an emotion from its JSON text; text that is no JSON object throws. */
        public Emotion(String json) throws JSONException {
            read(new JSONObject(json));
        }

        Emotion(JSONObject json) {
            read(json);
        }

        private void read(JSONObject json) {
            main = optNullable(json, "main");
            thumb = optNullable(json, "thumb");
            gif_thumb = optNullable(json, "gif_thumb");
            text = optNullable(json, "text");
            is_animated = json.optBoolean("is_animated");
            assetPath = optNullable(json, "assetPath");
        }

        private static String optNullable(JSONObject json, String name) {
            return json.isNull(name) ? null : json.optString(name);
        }

        /** Writes the emotion as a JSON object, in the form the constructor reads back. */
        public void writeJson(JsonWriter writer) throws IOException {
            writer.beginObject();
            writer.name("main").value(main);
            writer.name("thumb").value(thumb);
            writer.name("gif_thumb").value(gif_thumb);
            writer.name("text").value(text);
            writer.name("is_animated").value(is_animated);
            writer.name("assetPath").value(assetPath);
            writer.endObject();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Emotion)) {
                return false;
            }
            Emotion other = (Emotion) o;
            return main != null ? main.equals(other.main) : (other.main == null && assetPath != null && assetPath.equals(other.assetPath));
        }

        @Override
        public int hashCode() {
            return main != null ? main.hashCode() : (assetPath != null ? assetPath.hashCode() : 0);
        }
    }
}
