/*
 * Callback for a tapped word chip; the adapter always passes position 0.
 */
package com.ximalaya.ting.android.search;

import com.calvotix.ting.android.host.model.search.SearchHotWordModel;

interface HotWordItemClickCallBack {
    void onItemClick(SearchHotWordModel model, SearchHotWordModel.SearchHotWord word, int position);
}
