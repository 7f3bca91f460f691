/*
 * Builds and sends analytics events for the chat room screen, the outline panel and its edit page,
 * the recap page, and the replay upload page through XMTraceApi. Each public method starts a fresh
 * trace and picks its kind: click(id), pageView(id, page name), pageExit2(id), or an exposure
 * built with setMetaId plus setServiceId. It then attaches string fields and finishes with
 * createTrace. Two private helpers turn the integer role and the mixed flag into the labels the
 * events carry. The object holds no state of its own; the request id and room id are read from
 * ChitRequestManager and RoomStateManager at the moment each event is built.
 */
package com.ximalaya.chitchat.fragment.room.components.manager

import com.ximalaya.chitchat.manager.RoomStateManager
import com.ximalaya.ting.android.opensdk.util.McLogger
import com.ximalaya.ting.android.xmtrace.XMTraceApi

/**
联挂埋点
 */
object ChitRoomRelationTrace {

    /**
     * 开启录制 点击”开聊”pop浮层上的”开启录制”或””关闭录制”
     * @param title
     */
    fun chitRoomStartChat(title: String?, isStartRecord: Boolean) {
        // Any exception from building or sending the trace is printed and dropped here, so a
        // failing analytics call does not interrupt the user action that triggered it.
        try {
            // title is passed as the item value exactly as given, including null; the boolean
            // picks 开启录制 for true and 关闭录制 for false.
            XMTraceApi.Trace()
                .click(61229)
                .put("item", title)
                .put("currPage", "开聊创建页面")
                .put("postType", if (isStartRecord) "开启录制" else "关闭录制")
                .put("isDuplicateView", "2")
                .createTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 点击具体功能tab
     *
     * @param title 功能名称
     * @param robotType 用户角色
     */
    fun clickChitRoomBottomItem(robotType: Int, title: String?) {
        try {
            // The request id is fetched from ChitRequestManager on every call, so the event
            // carries whatever id that manager holds at that moment.
            XMTraceApi.Trace().click(63406)
                .put("currPage", "房间详情页")
                .put("xmRequestId", ChitRequestManager.getXmRequestId())
                .put("item", title)
                .put("robotType", getRobotTypeValue(robotType))
                .put("isDuplicateView", "2")
                .createTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 曝光具体功能tab，赞赏另行上报浮层曝光
     */
    fun exposeChitRoomMarkTrace(robotType: Int, title: String?) {
        try {
            // Exposures are built with setMetaId and setServiceId rather than click or pageView;
            // most slipPage exposures in this object also set exploreType to 1.
            XMTraceApi.Trace().setMetaId(63407)
                .setServiceId("slipPage")
                .put("currPage", "房间详情页")
                .put("xmRequestId", ChitRequestManager.getXmRequestId())
                .put("exploreType", "1")
                .put("isDuplicateView", "true")
                .put("item", title)
                .put("robotType", getRobotTypeValue(robotType))
                .put("isDuplicateView", "2")
                .createTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The equality check smart-casts title to a non-null String, which traceGiveTipBtnShown
        // requires. It runs outside the try block, so it still fires if the first trace threw, and
        // an exception from it reaches the caller.
        if (title == "赞赏") {
            traceGiveTipBtnShown(title)
        }
    }

    /**
     *  曝光提示滑动滑块
     */
    fun exposeHandSlipTrace() {
        try {
            // The hint exposure uses the handSlip service id and carries only the page, with no
            // role or request id.
            XMTraceApi.Trace().setMetaId(63408)
                .setServiceId("handSlip")
                .put("currPage", "房间详情页")
                .createTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     *  进入侧边栏提纲谱 （浮层）
     */
    fun exposeRoomOutLineFloating(robotType: Int) {
        try {
            // This page view for the Outline panel is the counterpart of the pageExit2 event in
            // exitRoomOutLineFloating, and both carry the same role and page fields.
            XMTraceApi.Trace().pageView(63255, "Outline")
                .put("robotType", getRobotTypeValue(robotType))
                .put("currPage", "Outline")
                .createTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     *  退出 侧边栏提纲谱 （浮层）
     */
    fun exitRoomOutLineFloating(robotType: Int) {
        try {
            XMTraceApi.Trace().pageExit2(63256)
                .put("robotType", getRobotTypeValue(robotType))
                .put("currPage", "Outline")
                .put("isDuplicateView", "2")
                .createTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     *  点击 编辑按钮进入提纲谱页面
     */
    fun clickRoomOutLineFloatingEdit() {
        try {
            XMTraceApi.Trace().click(63257)
                .put("currPage", "Outline")
                .put("xmRequestId", ChitRequestManager.getXmRequestId())
                .put("isDuplicateView", "2")
                .createTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 曝光编辑提纲谱
     */
    fun exposeRoomOutLineFloatingEdit() {
        try {
            XMTraceApi.Trace().setMetaId(63258)
                .setServiceId("slipPage")
                .put("currPage", "Outline")
                .put("xmRequestId", ChitRequestManager.getXmRequestId())
                .put("exploreType", "1")
                .put("isDuplicateView", "2")
                .createTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 提纲谱 下滑浮层
     */
    fun clickDownRoomOutLineFloating(robotType: Int) {
        try {
            // Unlike the neighbouring panel events, this one reports outlineedit as its current
            // page.
            XMTraceApi.Trace().click(63275)
                .put("robotType", getRobotTypeValue(robotType))
                .put("currPage", "outlineedit")
                .put("xmRequestId", ChitRequestManager.getXmRequestId())
                .put("isDuplicateView", "2")
                .createTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     *  进入编辑提纲谱页面
     */
    fun showRoomOutLinePage() {
        try {
            // This is a page view for the outline edit page, which is named both in the pageView
            // call and in currPage.
            XMTraceApi.Trace().pageView(63259, "outlineedit")
                .put("currPage", "outlineedit")
                .put("isDuplicateView", "2")
                .createTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun clickRoomOutLineBtnTrace(title: String?) { //"保存大纲，导入AI对话大纲"
        try {
            // The clicked button's title goes in item, and it may be null.
            XMTraceApi.Trace().click(63261)
                .put("item", title)
                .put("currPage", "outlineedit")
                .put("xmRequestId", ChitRequestManager.getXmRequestId())
                .put("isDuplicateView", "2")
                .createTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 点击邀请
     */
    fun clickInviteUserTrace() {
        try {
            XMTraceApi.Trace().click(63265)
                .put("currPage", "房间详情页")
                .put("xmRequestId", ChitRequestManager.getXmRequestId())
                .put("isDuplicateView", "2")
                .createTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 曝光邀请
     */
    fun exposeInviteUserTrace() {
        try {
            XMTraceApi.Trace().setMetaId(63266)
                .setServiceId("slipPage")
                .put("currPage", "房间详情页")
                .put("xmRequestId", ChitRequestManager.getXmRequestId())
                .put("exploreType", "1")
                .put("isDuplicateView", "2")
                .createTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 点击异步播客 或者 时光片段
     */
    fun clickAsyncCloudOrClipLinkTrace(title: String?, hasMixed: Boolean) {
        try {
            // prevModule comes from getPrevModule, so hasMixed = true is sent as 是 and false as 否.
            XMTraceApi.Trace().click(63286)
                .put("item", title)
                .put("currPage", "战报")
                .put("prevModule", getPrevModule(hasMixed))
                .put("xmRequestId", ChitRequestManager.getXmRequestId())
                .put("isDuplicateView", "2")
                .createTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 曝光 异步播客 或者 时光片段
     */
    fun exposeAsyncCloudOrClipLinkTrace(title: String?, hasMixed: Boolean) {
        try {
            XMTraceApi.Trace().setMetaId(63287)
                .setServiceId("slipPage")
                .put("item", title)
                .put("currPage", "战报")
                .put("exploreType", "1")
                .put("prevModule", getPrevModule(hasMixed))
                .put("isDuplicateView", "2")
                .createTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 点击回放
     */
    fun clickLookReplayTrace(robotType: Int, hasMixed: Boolean) {
        try {
            // postType is fixed to 查看回放 rather than taken from a parameter.
            XMTraceApi.Trace().click(62000)
                .put("postType", "查看回放")
                .put("currPage", "战报")
                .put("robotType", getRobotTypeValue(robotType))
                .put("prevModule", getPrevModule(hasMixed))
                .put("isDuplicateView", "2")
                .createTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 点击分享
     */
    fun clickChitRoomShareTrace(robotType: Int) {
        try {
            XMTraceApi.Trace().click(63263)
                .put("robotType", getRobotTypeValue(robotType))
                .put("currPage", "房间详情页")
                .put("xmRequestId", ChitRequestManager.getXmRequestId())
                .put("isDuplicateView", "2")
                .createTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 战报页面 有新编辑的上传完成toast
     */
    fun traceRecordHasMadeToastShown() {
        // From here to the end, the methods have no try/catch, so an exception thrown while
        // building or sending the trace goes to the caller.
        XMTraceApi.Trace().setMetaId(64120)
            .setServiceId("slipPage")
            .put("currPage", "战报")
            .put("exploreType", "1")
            .put("isDuplicateView", "2")
            .createTrace()
    }

    /**
     * 战报页面 有回放按钮
     */
    fun traceReplayButtonShown(robotType: Int, hasMixed: Boolean) {
        XMTraceApi.Trace().setMetaId(64119)
            .setServiceId("slipPage")
            .put("currPage", "战报")
            .put("exploreType", "1")
            .put("robotType", getRobotTypeValue(robotType))
            .put("prevModule", getPrevModule(hasMixed))
            .put("isDuplicateView", "2")
            .createTrace()
    }

    /**
     * 异步播客-回放上传页曝光
     */
    fun traceLocalTrackUploadPageShown(robotType: Int) {
        // This is the page view for the upload page; traceLocalTrackUploadPageExit sends the
        // matching pageExit2 for the same currPage.
        XMTraceApi.Trace().pageView(64112, "Uploadingpage")
            .put("currPage", "Uploadingpage")
            .put("robotType", getRobotTypeValue(robotType))
            .put("isDuplicateView", "2")
            .createTrace()
    }

    /**
     * 异步播客-回访上传页退出
     */
    fun traceLocalTrackUploadPageExit(robotType: Int, duration: Long, textContent: String?, isSuccessful: Boolean) {
        // duration is sent as its decimal string, so 1500L becomes "1500". The role label goes
        // under the key type, and isSuccessful maps to 成功 or 失败.
        XMTraceApi.Trace().pageExit2(64113)
            .put("currPage", "Uploadingpage")
            .put("type", getRobotTypeValue(robotType))
            .put("durationTime", duration.toString())
            .put("textContent", textContent)
            .put("isSuccessful", if (isSuccessful) "成功" else "失败")
            .put("isDuplicateView", "2")
            .createTrace()
    }

    /**
     * 异步播客-回放上传页 点击返回后的toast 曝光
     */
    fun traceLocalTrackUploadBackShown(robotType: Int) {
        // This exposure covers the toast shown after back is pressed on the upload page and has
        // the same role field as the page view.
        XMTraceApi.Trace().setMetaId(64115)
            .setServiceId("slipPage")
            .put("currPage", "Uploadingpage")
            .put("exploreType", "1")
            .put("robotType", getRobotTypeValue(robotType))
            .put("isDuplicateView", "2")
            .createTrace()
    }

    /**
     * 异步播客-回放上传页 点击返回按钮
     */
    fun traceLocalTrackUploadBackClick(robotType: Int, duration: Long) {
        // duration is converted with toString, just as in the page exit event.
        XMTraceApi.Trace().click(64114)
            .put("currPage", "Uploadingpage")
            .put("robotType", getRobotTypeValue(robotType))
            .put("durationTime", duration.toString())
            .put("isDuplicateView", "2")
            .createTrace()
    }

    /**
     * 房间详情页-声音质量脚标
     */
    fun traceRoomTipShown() {
        // The room id is read from the RoomStateManager singleton when the event is built and
        // converted to a string.
        XMTraceApi.Trace().setMetaId(67747)
            .setServiceId("slipPage")
            .put("roomId", RoomStateManager.getInstance().currentRoomId.toString())
            .put("currPage", "房间详情页")
            .put("isDuplicateView", "2")
            .createTrace()
    }

    /**
     * 房间详情页-声音质量脚标-点击
     */
    fun traceRoomTipClick(item: String) {
        // item is non-null here, unlike the nullable titles in the earlier events.
        XMTraceApi.Trace().click(67746)
            .put("roomId", RoomStateManager.getInstance().currentRoomId.toString())
            .put("item", item)
            .put("currPage", "房间详情页")
            .put("isDuplicateView", "2")
            .createTrace()
    }

    /**
     * 赞赏-浮层曝光
     */
    fun traceGiveTipBtnShown(item: String) {
        // This is reached from exposeChitRoomMarkTrace when the tab title is 赞赏, and it can also
        // be called directly.
        XMTraceApi.Trace().setMetaId(67731)
            .setServiceId("slipPage")
            .put("item", item)
            .put("currPage", "房间详情页")
            .put("isDuplicateView", "2")
            .createTrace()
        // The debug log runs after createTrace and writes fixed text, not the item value.
        McLogger.debugLog("充值打赏埋点:id=67731-"+"traceGiveTipBtnShown")
    }

    /**
     * 赞赏-点击充值
     */
    fun traceGiveTipBtnClicked(item: String) {
        // This is the click counterpart of traceGiveTipBtnShown and has the same item and page
        // fields.
        XMTraceApi.Trace().click(67730)
            .put("item", item)
            .put("currPage", "房间详情页")
            .put("isDuplicateView", "2")
            .createTrace()
    }

    /**
     * Four recap-page events use this flag: the link click, the link exposure, the replay click,
     * and the replay button exposure.
     */
    private fun getPrevModule(hasMixed: Boolean): String {
        return if (hasMixed) "是" else "否"
    }

    /**
     * 获取用户角色
     * @param robotType 1 房主，2 嘉宾，其他为普通听众
     * @return
     */
    private fun getRobotTypeValue(robotType: Int): String {
        // Every event that has a role passes the raw integer through this mapping, so the labels
        // stay the same across events; values such as 0, 3 or negative numbers fall into the else
        // branch instead of failing.
        return when (robotType) {
            1 -> "房主"
            2 -> "嘉宾"
            else -> "普通听众"
        }
    }

}
