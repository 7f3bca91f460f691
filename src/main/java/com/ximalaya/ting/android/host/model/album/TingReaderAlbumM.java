/*
 * Album model that adds a lineCollectionCount to AlbumM. When built from a JSON string, the parent
 * parses the string and this class reads the extra count from it.
 */
package com.ximalaya.ting.android.host.model.album;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 有声书专辑实体
 */
public class TingReaderAlbumM extends AlbumM {
    private int lineCollectionCount;

    public TingReaderAlbumM() {

    }

    public TingReaderAlbumM(String jsonStr) {
        super(jsonStr);
        // The same string is parsed a second time here only for lineCollectionCount, which is 0
        // when the key is absent. Malformed JSON is rethrown unchecked as a RuntimeException.
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            lineCollectionCount = jsonObject.optInt("lineCollectionCount");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void parseAlbum(JSONObject dataJson, Gson parser) throws JSONException {
        // A null parser is swapped for the one from the inherited getGson() before delegating to
        // the parent.
        if (parser == null) {
            parser = getGson();
        }
        super.parseAlbum(dataJson, parser);
    }

    public int getLineCollectionCount() {
        return lineCollectionCount;
    }

    public void setLineCollectionCount(int lineCollectionCount) {
        this.lineCollectionCount = lineCollectionCount;
    }
}
