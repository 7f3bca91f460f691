package com.ximalaya.ting.android.host.hybrid.provider.file;

import com.ximalaya.ting.android.upload.model.ToUploadObject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Upload object that keeps the server response of each finished item, in the order they arrive.
 * Callers pair entry i with upload item i to fill in a missing fileUrl.
 */
public class UploadObjectResult extends ToUploadObject {

    private final JSONArray mResultArray = new JSONArray();

    @Override
    public boolean setUploadResponse(JSONObject uploadResponse) {
        if (uploadResponse == null) {
            return false;
        }
        synchronized (mResultArray) {
            mResultArray.put(uploadResponse);
        }
        return true;
    }

    public JSONArray getResultArray() {
        return mResultArray;
    }
}
