/*
 * Receives related-page results: a resource list from the batch check, one matched resource for a
 * page, or an error code and message.
 */
package com.ximalaya.android.resource.offline.relatedpage;

import com.ximalaya.android.resource.offline.models.Resource;

import java.util.List;

public interface RelatedPageCallback {
    /**
     * List result from RelatedPageLoadTask.
     */
    void onSuccess(List<Resource> list);
    void onSuccess(Resource resource);
    void onError(int code, String message);
}
