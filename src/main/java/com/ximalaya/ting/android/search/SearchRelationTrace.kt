/*
 * Sends analytics events for the search guide page and the search result page through XMTraceApi.
 * The object holds no state: each function builds one trace, attaches fields and sends it with
 * createTrace. Clicks use click(id), exposures use setMetaId with service id slipPage, and page
 * entry and exit use pageView and pageExit2. Every event carries currPage set to one of the two
 * page labels.
 */
package com.ximalaya.ting.android.search

import com.ximalaya.ting.android.opensdk.util.McLogger
import com.ximalaya.ting.android.xmtrace.XMTraceApi

object SearchRelationTrace{


    // 点击某一项社区数据
    fun clickSearchCommunityItem(item: String?, scheduleId: Long?) {
        // A null scheduleId goes through Kotlin's nullable toString and is sent as the text null
        // rather than being left out.
        XMTraceApi.Trace().click(62780)
            .put("item", item)
            .put("currPage", "搜索结果页")
            .put("scheduleId", scheduleId.toString())
            .createTrace()
    }

    fun  clickSearchLiveItem(item: String?, scheduleId: Long?){
        // Unlike the community variant, item is passed through toString, so a null item is also
        // sent as the text null; both functions share event id 62780.
        XMTraceApi.Trace().click(62780)
            .put("item", item.toString())
            .put("currPage", "搜索结果页")
            .put("scheduleId", scheduleId.toString())
            .createTrace()
    }

    // 声音模块点击某一项数据
    fun clickSearchTrackItem(item: String?, trackId: Long?){
        // The trackId argument is reported under the audioId key.
        XMTraceApi.Trace().click(62784)
            .put("currPage", "搜索结果页")
            .put("audioId", trackId.toString())
            .put("item", item)
            .createTrace()
    }

    // 用户模块点击关注事件
    fun clickSearchUserItem(anchorId: Long?){
        // Only anchorId varies; item is always the fixed follow label.
        XMTraceApi.Trace().click(62787)
            .put("item", "关注")
            .put("currPage", "搜索结果页")
            .put("anchorId", anchorId.toString())
            .createTrace()
    }

    fun exposeSearchUserItem(anchorId: Long?){
        // Exposure events identify themselves with setMetaId and the slipPage service id rather
        // than with click.
        XMTraceApi.Trace().setMetaId(62786)
            .setServiceId("slipPage")
            .put("currPage", "搜索结果页")
            .put("exploreType", "搜索结果页")
            .put("anchorId", anchorId.toString())
            .createTrace()
    }

    // 点击搜索页面专辑专辑跳转
    fun clickSearchAlbumItem(albumId: Long,item: String?){
        XMTraceApi.Trace().click(65265)
            .put("item", item)
            .put("albumId", albumId.toString())
            .put("currPage", "搜索结果页")
            .createTrace()
        // Echoes the album click fields to the debug log; albumId is a non-null Long, so it never
        // prints as null.
        McLogger.debugLog("搜索埋点=","65265=albumId=$albumId,item=$item")
    }

    fun exposeSearchAlbumItem(albumId: Long,item: String?){
        // This exposure sends exploreType as "1", while the other result-page exposures send the
        // page label.
        XMTraceApi.Trace().setMetaId(65266)
            .setServiceId("slipPage")
            .put("item", item)
            .put("albumId", albumId.toString())
            .put("currPage", "搜索结果页")
            .put("exploreType", "1")
            .createTrace()
        McLogger.debugLog("搜索埋点=","65266=albumId=$albumId,item=$item")
    }

    fun exposeSearchLiveItem(scheduleId: Long?){
        XMTraceApi.Trace().setMetaId(62781)
            .setServiceId("slipPage")
            .put("currPage", "搜索结果页")
            .put("exploreType", "搜索结果页")
            .put("scheduleId", scheduleId.toString())
            .createTrace()
    }

    fun exposeSearchTrackItem(audioId: Long?){
        XMTraceApi.Trace().setMetaId(62785)
            .setServiceId("slipPage")
            .put("currPage", "搜索结果页")
            .put("exploreType", "搜索结果页")
            .put("audioId", audioId.toString())
            .createTrace()
    }

    fun clickDoSearch(textContent:String? ){
        // The !! operator throws NullPointerException on a null textContent, so no trace is
        // created in that case.
        val trace = XMTraceApi.Trace().click(62736)
        trace.put("textContent", textContent!!)
            .put("currPage", "搜索引导页面")
            .createTrace()
    }

    fun exposeSearchCategoryItem(item:String?){
        // Guide-page events come in exposure and click pairs for categories, recommendations and
        // history, each pair with its own ids.
        XMTraceApi.Trace().setMetaId(62747)
            .setServiceId("slipPage")
            .put("item", item)
            .put("currPage", "搜索引导页面")
            .put("exploreType", "搜索引导页面")
            .createTrace()
    }

    fun clickSearchCategoryItem(item:String?){
        XMTraceApi.Trace().click(62746)
            .put("item", item)
            .put("currPage", "搜索引导页面")
            .createTrace()
    }

    fun exposeSearchRecommendItem(item:String?){
        XMTraceApi.Trace().setMetaId(62743)
            .setServiceId("slipPage")
            .put("item", item)
            .put("currPage", "搜索引导页面")
            .put("exploreType", "搜索引导页面")
            .createTrace()
    }

    fun clickSearchRecommendItem(item:String?){
        XMTraceApi.Trace().click(62742)
            .put("item", item)
            .put("currPage", "搜索引导页面")
            .createTrace()
    }

    fun exposeSearchHistoryItem(item:String?){
        XMTraceApi.Trace().setMetaId(62738)
            .setServiceId("slipPage")
            .put("item", item)
            .put("currPage", "搜索引导页面")
            .put("exploreType", "搜索引导页面")
            .createTrace()
    }

    fun clickSearchHistoryItem(item:String?){
        XMTraceApi.Trace().click(62737)
            .put("item", item)
            .put("currPage", "搜索引导页面")
            .createTrace()
    }

    fun exposeExitSearchResultPage(){
        // Exit events pass only the id to pageExit2, while the matching pageView calls also take
        // the page label.
        XMTraceApi.Trace().pageExit2(62751)
            .put("currPage", "搜索结果页")
            .createTrace()
    }

    fun exposeShowSearchResultPage(){
        XMTraceApi.Trace().pageView(62750, "搜索结果页")
            .put("currPage", "搜索结果页")
            .createTrace()
    }

    fun exposeShowSearchHotWordPage(){
        XMTraceApi.Trace().pageView(62731, "搜索引导页面")
            .put("currPage", "搜索引导页面")
            .createTrace()
    }

    fun exposeExitSearchHotWordPage(){
        XMTraceApi.Trace().pageExit2(62732)
            .put("currPage", "搜索引导页面")
            .createTrace()
    }
}
