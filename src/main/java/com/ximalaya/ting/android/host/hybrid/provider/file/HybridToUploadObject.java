/*
 * Upload object that collects each server response it receives, in arrival order, so the whole
 * batch can be returned to JS at once.
 */
package com.ximalaya.ting.android.host.hybrid.provider.file;

import com.ximalaya.ting.android.upload.model.ToUploadObject;
import com.ximalaya.ting.android.upload.model.UploadItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class HybridToUploadObject extends ToUploadObject {

    JSONArray mUploadResponseArray = new JSONArray();

    public void addFileInfo(String path, String fileName, String serviceName) {

        UploadItem uploadItem = new UploadItem(path, fileName, "", serviceName);
        addUploadItem(uploadItem);
    }

    @Override
    public boolean setUploadResponse(JSONObject uploadResponse) {
        mUploadResponseArray.put(uploadResponse);
        return true;
    }

    public JSONArray getUploadResponseArray() {
        return mUploadResponseArray;
    }
}
