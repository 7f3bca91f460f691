/*
 * Passes the caller's cursor and page size unchanged to the shared discover feed request, whose
 * callback receives the feed list; nothing is kept here between calls.
 */
package chitchat.discover.common.request;

import com.ximalaya.chitchat.http.ChitchatCommonRequest;
import com.ximalaya.chitchat.model.DiscoverFeedModel;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.List;

/**
 * 发现页请求
 */
public class DiscoverRequest {

    /**
     * 最新动态：发现页动态列表，从 scrollTimeline 往后取 pageSize 条；0 取最新一页。
     * 不按声音或动态定位，所以 trackId、feedId 都不传。
     */
    public static void getNewestFeeds(long scrollTimeline, int pageSize, IDataCallBack<List<DiscoverFeedModel>> callBack) {
        ChitchatCommonRequest.requestDiscoverFeedList(scrollTimeline, 0, 0, pageSize, callBack);
    }
}
