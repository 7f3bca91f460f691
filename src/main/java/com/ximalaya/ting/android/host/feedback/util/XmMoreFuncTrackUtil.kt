/*
 * Sends click and exposure trace events for the home page's top button, modules and items, and
 * posts module dislike feedback to the server. Each track method returns early when its map is
 * null. Otherwise it starts an XMTraceApi.Trace with a fixed id, sets currPage to newHomePage plus
 * its own fields, copies the caller's map onto it through addUbtV2Data, and only then calls
 * createTrace. reportModuleDisLike does not use traces: it turns a list of string maps into a JSON
 * array and hands it, with a callback that only logs, to
 * CommonRequestM.dislikeForNewRecommendPage.
 */
package com.ximalaya.ting.android.host.feedback.util

import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.read.utils.LogUtils
import com.ximalaya.ting.android.xmtrace.XMTraceApi
import kotlin.jvm.JvmStatic
import org.json.JSONArray
import org.json.JSONObject

object XmMoreFuncTrackUtil {

    private const val TAG = "XmMoreFuncTrackUtil"

    /**
     * 首页，顶部按钮点击
     */
    @JvmStatic
    fun trackHomeClick(trackMap: Map<String,String>?) {
        // A null map sends nothing, but an empty map still sends the event with only the fixed
        // fields.
        if (trackMap == null) return
        val trace = XMTraceApi.Trace()
            .click(62176)
            .put("currPage", "newHomePage")
        addUbtV2Data(trace, trackMap)
        trace.createTrace()
    }

    /**
     * 模块曝光
     */
    @JvmStatic
    fun trackModuleShow(trackMap: Map<String,String>?) {
        if (trackMap == null) return
        // Exposure events are built with setMetaId and the slipPage service id, while the click
        // methods use click().
        val trace = XMTraceApi.Trace().setMetaId(63410)
            .setServiceId("slipPage")
            .put("currPage", "newHomePage")
        addUbtV2Data(trace, trackMap)
        trace.createTrace()
    }

    /**
     * 模块点击
     */
    @JvmStatic
    fun trackModuleClick(btnName: String?, trackMap: Map<String, String>?) {
        // Unlike the other track methods, a null or empty button name also suppresses the event,
        // so no module click is recorded without an Item value.
        if (trackMap == null || btnName.isNullOrEmpty()) return
        val trace = XMTraceApi.Trace().click(63409)
            .put("currPage", "newHomePage")
            .put("Item", btnName)
        addUbtV2Data(trace, trackMap)
        trace.createTrace()
    }

    /**
     * item曝光
     */
    @JvmStatic
    fun trackItemShow(isShowAddToListener: Boolean, trackMap: Map<String, String>?) {
        if (trackMap == null) return
        val trace = XMTraceApi.Trace().setMetaId(63412)
            .setServiceId("slipPage")
            .put("currPage", "newHomePage")
            .put("hasAdd", isShowAddToListener.toString())
        addUbtV2Data(trace, trackMap)
        trace.createTrace()
    }

    /**
     * item点击
     */
    @JvmStatic
    fun trackItemClick(isShowAddToListener: Boolean, btnName: String?, trackMap: Map<String, String>?) {
        if (trackMap == null) return
        val trace = XMTraceApi.Trace().click(63411)
            .put("currPage", "newHomePage")
            .put("Item", btnName)
        addUbtV2Data(trace, trackMap)
        trace.createTrace()
    }

    fun addUbtV2Data(trace: XMTraceApi.Trace, map: Map<String, String>?) {
        // Null and empty maps are both no-ops, so callers can pass their map straight through;
        // otherwise every entry is put in the map's iteration order.
        if (map == null || map.isEmpty()) return
        for (entry in map.entries) {
            trace.put(entry.key, entry.value)
        }
    }

    /**
     * 上报不喜欢的模块
     */
    fun reportModuleDisLike(
        list: List<Map<String, String?>?>?,
        level1BtnName: String? = null,
        level2BtnName: String? = null
    ) {
        if (list.isNullOrEmpty()) {
            return
        }
        val arrayId = JSONArray()
        // One timestamp is taken before the loop, so every item in a single report carries the
        // same timeStamp string.
        val msTime = System.currentTimeMillis().toString()
        list.forEach {
            // runCatching wraps each item, so a JSON failure on one map drops only that item and
            // the rest are still sent.
            runCatching {
                if (it == null) {
                    // Null entries are skipped; return@forEach leaves only this element's lambda,
                    // not the method.
                    return@forEach
                }
                val item = JSONObject()
                // With org.json, putting a null value leaves the key out, so a missing source,
                // level or id is absent from the item rather than null.
                item.put("source", it["source"])
                item.put("level", it["level"])
                item.put("id", it["id"])
                item.put("filter", "true")
                // A non-empty per-item name wins; otherwise level1BtnName is used. Example: name
                // key "" with level1BtnName "A" gives name "A".
                if (it["local_dis_like_name_0603"].isNullOrEmpty()) {
                    item.put("name", level1BtnName)
                } else {
                    item.put("name", it["local_dis_like_name_0603"])
                }

                // value follows the same priority, but when both are missing the key is not set at
                // all.
                if (!it["local_dis_like_value_0603"].isNullOrEmpty()) {
                    item.put("value", it["local_dis_like_value_0603"])
                } else if (level2BtnName != null) {
                    item.put("value", level2BtnName)
                }
                item.put("timeStamp", msTime)

                val props = JSONObject()
                // Each card field is copied only when present, and props is attached only if at
                // least one was found.
                it["card_contentType"]?.apply { props.put("card_contentType", this) }
                it["card_bizType"]?.apply { props.put("card_bizType", this) }
                it["card_id"]?.apply { props.put("card_id", this) }
                it["trigger"]?.apply { props.put("trigger", this) }

                if (props.length() > 0) {
                    item.put("props", props)
                }
                arrayId.put(item)
            }
        }

        // Both results are only logged; a failed report is neither retried nor passed back to the
        // caller.
        val callback = object : IDataCallBack<String?> {
            override fun onSuccess(p0: String?) {
                LogUtils.d(TAG, "dislike onSuccess:$p0")
            }

            override fun onError(p0: Int, p1: String?) {
                LogUtils.d(TAG, "dislike onError code:$p0 message:$p1")
            }
        }
        // The array goes out as one JSON string even if every entry was null, in which case the
        // body is "[]".
        CommonRequestM.dislikeForNewRecommendPage(arrayId.toString(), callback)
    }
}
