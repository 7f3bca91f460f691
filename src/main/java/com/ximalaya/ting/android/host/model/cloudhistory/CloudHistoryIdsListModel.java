package com.ximalaya.ting.android.host.model.cloudhistory;

import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class CloudHistoryIdsListModel {
    private int querySize;
    private List<CloudHistorySimpleModel> cloudHistorySimpleModelList;

    public int getQuerySize() {
        return querySize;
    }

    public List<CloudHistorySimpleModel> getCloudHistorySimpleModelList() {
        return cloudHistorySimpleModelList;
    }
}
