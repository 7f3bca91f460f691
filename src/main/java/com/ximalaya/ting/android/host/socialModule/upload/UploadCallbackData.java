package com.ximalaya.ting.android.host.socialModule.upload;

import java.util.Map;

/**
 * Uploaded files keyed by local path: the remote URL of each and its upload id.
 */
public class UploadCallbackData {
    public Map<String, String> fileUrls;
    public Map<String, Long> fileIds;
}
