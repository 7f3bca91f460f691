/*
 * Sends medal and user-level analytics traces for clicks and exposures. The tag-based entry point
 * picks the trace by businessType: 5 goes to the medal trace, 6 goes to the level trace. Each
 * method builds a Trace, puts its fields and calls createTrace. Status is "主态" when the viewer is
 * the shown user and "客态" otherwise.
 */
package com.ximalaya.ting.android.host.util

import com.ximalaya.ting.android.host.manager.account.UserInfoMannage
import com.ximalaya.ting.android.host.model.play.CommentUserTag
import com.ximalaya.ting.android.xmtrace.XMTraceApi.Trace

object MedalTraceUtil {


    /**
     * A null tag, or a businessType other than 5 or 6, sends nothing.
     */
    @JvmOverloads
    fun traceMedalIcon(
        isClick: Boolean,
        userTag: CommentUserTag?,
        currPage: String?,
        uid: Long,
        xmRequestId: String? = null,
        contType: String? = null,
        contId: Long = 0
    ) {
        userTag ?: return
        if (userTag.businessType == 5) {
            val currPage = currPage ?: ""
            // A missing or non-numeric extra value becomes null, and the medal trace then writes
            // it as "null".
            val level = userTag.extra?.get("level")?.toIntOrNull()
            val type = userTag.extra?.get("medalType")?.toIntOrNull()
            // For medal tags the module name is empty and entranceType is 0, so type is the
            // medal-label text. contType and contId are not passed on.
            traceMedalIcon(
                isClick,
                currPage,
                uid,
                level,
                type,
                uid == UserInfoMannage.getUid(),
                "",
                0,
                xmRequestId
            )
        } else if (userTag.businessType == 6) {
            traceLevelIcon(isClick, userTag, currPage, uid, xmRequestId, contType, contId)
        }
    }

    private fun traceLevelIcon(
        isClick: Boolean,
        userTag: CommentUserTag,
        currPage: String?,
        uid: Long,
        xmRequestId: String?,
        contType: String?,
        contId: Long
    ) {
        // A click uses 58583. An exposure uses 58584 under the "slipPage" service.
        val t = if (isClick) {
            Trace().click(58583)
        } else {
            Trace().setMetaId(58584).setServiceId("slipPage")
        }
        // userLevel is the raw extra string, not the parsed number.
        t.put("currPage", currPage)
            .put("status", if (uid == UserInfoMannage.getUid()) "主态" else "客态")
            .put("userLevel", userTag.extra?.get("level"))
            .put("xmRequestId", xmRequestId)
            .put("contentType", contType)
            .put("contentId", contId.toString())
            .createTrace()
    }

    /**
     *  随手埋
     *  参数
     *  uid = 用户id
     *  Medallevel = 勋章等级
     *  MedalType = 勋章类型
     *  status = 主客态
     *  moduleName = 模块名
     *  type = 勋章图标和大图区分
     *  contentId = 内容id
     *  contentType = 内容类型
     */
    fun traceMedalIcon(
        isClick: Boolean,
        currPage: String = "",
        uid: Long = 0,
        level: Int? = -1,
        type: Int? = -1,
        isAnchorSpace: Boolean = true,
        moduleName: String = "",
        entranceType: Int = 0,
        xmRequestId: String? = ""
    ) {
        // The same click versus exposure split as the level trace, with ids 57934 and 57935.
        val t = if (isClick) {
            Trace().click(57934)
        } else {
            Trace().setMetaId(57935).setServiceId("slipPage")
        }
        // contentId joins the module, type and level, e.g. moduleName "", type 2 and level 3 give
        // "_2_3". Null type and level give "_null_null".
        t.put("currPage", currPage)
            .put("uid", uid.toString())
            .put("Medallevel", level.toString())
            .put("MedalType", type.toString())
            .put("status", if (isAnchorSpace) "主态" else "客态")
            .put("moduleName", moduleName)
            .put("type", if (entranceType == 0) "勋章标签" else "勋章大图")
            .put("contentId", "${moduleName}_${type}_$level")
            .put("contentType", "user")
            .put("xmRequestId", xmRequestId)
            .createTrace()
    }

    fun traceMedalEntrance(
        isClick: Boolean,
        currPage: String = "",
        uid: Long = 0,
        level: Int? = -1,
        type: Int? = -1,
        isAnchorSpace: Boolean = true,
        moduleName: String = "",
        entranceType: Int = 0,
        xmRequestId: String = ""
    ) {
        // Both click and exposure go through setMetaId with the "slipPage" service, and contentId
        // is the shown uid.
        val t = Trace().setMetaId(if (isClick) 58031 else 58032)
            .setServiceId("slipPage")
        t.put("currPage", currPage)
            .put("uid", uid.toString())
            .put("Medallevel", level.toString())
            .put("MedalType", type.toString())
            .put("status", if (isAnchorSpace) "主态" else "客态")
            .put("moduleName", moduleName)
            .put("type", if (entranceType == 0) "勋章标签" else "勋章大图")
            .put("contentId", uid.toString())
            .put("contentType", "user")
            .put("xmRequestId", xmRequestId)
            .createTrace()
    }

    /**
     * 等级变化
     */
    fun traceNewLevel(currPage: String, isMySelf: Boolean, level: Int? = 0, xmRequestId: String = "") {
        // Shares click id 58583 with traceLevelIcon. A null level puts "" for userLevel but null
        // for contentId.
        Trace().click(58583)
            .put("currPage", currPage)
            .put("status", if (isMySelf) "主态" else "客态")
            .put("userLevel", level?.toString() ?: "")
            .put("contentId", level?.toString())
            .put("contentType", "user")
            .put("xmRequestId", xmRequestId)
            .createTrace()
    }

    /**
     * The exposure counterpart of traceNewLevel. contentId is the logged-in user's uid, not the
     * level.
     */
    fun eTraceNewLevel(currPage: String, isMySelf: Boolean, level: Int? = 0, xmRequestId: String = "") {
        Trace().setMetaId(58584).setServiceId("slipPage")
            .put("currPage", currPage)
            .put("status", if (isMySelf) "主态" else "客态")
            .put("userLevel", level?.toString() ?: "")
            .put("contentId", UserInfoMannage.getUid().toString())
            .put("contentType", "user")
            .put("xmRequestId", xmRequestId)
            .createTrace()
    }
}
