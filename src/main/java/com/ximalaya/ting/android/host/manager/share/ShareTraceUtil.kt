/*
 * Builds and records analytics events for the share dialog and its buttons. Each function
 * assembles one XMTraceApi.Trace with a fixed metadata id, a service id such as dialogView or
 * dialogClick, and key/value pairs, then finishes with createTrace. Public entry points take a
 * ShareWrapContentModel and derive shared fields through private helpers: getContentTypeAndId
 * gives content type and id, getSubType the sub type, getAlbumType a membership label, and
 * putTrace the full-screen extras. The album share entry points route to pre-sale or after-sale
 * variants by payment and authorization state. No state is kept between calls.
 */
package com.ximalaya.ting.android.host.manager.share

import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.host.util.XmRequestPage
import com.ximalaya.ting.android.xmtrace.XMTraceApi
import com.ximalaya.ting.android.xmtrace.ubt.XmRequestIdManager

/**
 * The default empty fail marks success; for example traceDebugAlbumClick("timeout") records
 * isSucceed as "fail" and failType as "timeout", while a call with no argument records "succeed"
 * and an empty failType.
 */
fun traceDebugAlbumClick(fail: String = "") {

    XMTraceApi.Trace()
        .setMetaId(46151)
        .setServiceId("dialogView")
        .put("currPage", "album")
        .put("isSucceed", if (fail.isEmpty()) "succeed" else "fail")
        .put("failType", fail)
        .createTrace()

}

/**
 * Same success/fail rule as traceDebugAlbumClick, but with its own metadata id and currPage
 * "newPlay" so the two click sources stay separable.
 */
fun traceDebugTrackClick(fail: String = "") {
    XMTraceApi.Trace()
        .setMetaId(46150)
        .setServiceId("dialogView")
        .put("currPage", "newPlay")
        .put("isSucceed", if (fail.isEmpty()) "succeed" else "fail")
        .put("failType", fail)
        .createTrace()
}


//转发弹窗曝光
private fun tracePreSaleShareShow(contentModel: ShareWrapContentModel) {
    // Each value is built with a string template, so a null albumModel turns id and categoryId
    // into the text "null", while rebate uses == true and becomes "false" rather than "null".
    XMTraceApi.Trace()
        .setMetaId(43719)
        .setServiceId("dialogView")
        .put("currAlbumId", "${contentModel.albumModel?.id}")
        .put("rebate", "${contentModel.albumModel?.isCpsProductExist == true}")
        .put("albumCategoryId", "${contentModel.albumModel?.categoryId}")
        .put("currPage", "preSaleDetailsPage")
        .createTrace()
}

//分享平台点击
private fun tracePreSaleShareTypeClick(
    contentModel: ShareWrapContentModel,
    item: String
) {
    XMTraceApi.Trace()
        .setMetaId(43720)
        .setServiceId("dialogClick")
        .put("currAlbumId", "${contentModel.albumModel?.id}")
        .put("rebate", "${contentModel.albumModel?.isCpsProductExist == true}")
        .put("albumCategoryId", "${contentModel.albumModel?.categoryId}")
        .put("Item", item)
        .put("currPage", "preSaleDetailsPage")
        .createTrace()

}

//分享大使点击
private fun tracePreSaleShareAmbassadorClick(contentModel: ShareWrapContentModel) {
    XMTraceApi.Trace()
        .setMetaId(43721)
        .setServiceId("dialogClick")
        .put("currAlbumId", "${contentModel.albumModel?.id}")
        .put("rebate", "${contentModel.albumModel?.isCpsProductExist == true}")
        .put("albumCategoryId", "${contentModel.albumModel?.categoryId}")
        .put("currPage", "preSaleDetailsPage")
        .createTrace()
}


/**
 * The album model wins over the sound info: family status comes from familyVipInfo being non-null
 * when an album is present, otherwise from the model's hasFamilyInfo flag paired with the sound's
 * CPS flag. With neither object the label is the empty string.
 */
private fun getAlbumType(contentModel: ShareWrapContentModel): String {
    contentModel.albumModel?.let {
        return getAlbumType(it.familyVipInfo != null, it.isCpsProductExist)
    }

    contentModel.soundInfo?.let {
        return getAlbumType(contentModel.hasFamilyInfo, it.isCpsProductExist)
    }

    return ""
}


//转发弹窗曝光
private fun traceAfterSaleShareShow(contentModel: ShareWrapContentModel) {

    // The !! on albumModel holds because the only caller, traceAlbumShareDialogShow, returns early
    // when albumModel is null.
    XMTraceApi.Trace()
        .setMetaId(43722)
        .setServiceId("dialogView")
        .put("currAlbumId", "${contentModel.albumModel!!.id}")
        .put("rebate", "${contentModel.albumModel?.isCpsProductExist == true}")
        .put("albumCategoryId", "${contentModel.albumModel?.categoryId}")
        .put("albumType", getAlbumType(contentModel))
        .put("currPage", "afterSaleDetailsPage")
        .createTrace()

}

//分享平台点击
private fun traceAfterSaleShareTypeClick(contentModel: ShareWrapContentModel, item: String) {
    XMTraceApi.Trace()
        .setMetaId(43723)
        .setServiceId("dialogClick")
        .put("currPage", "afterSaleDetailsPage")
        .put("currAlbumId", "${contentModel.albumModel?.id}")
        .put("rebate", "${contentModel.albumModel?.isCpsProductExist == true}")
        .put("albumCategoryId", "${contentModel.albumModel?.categoryId}")
        .put("albumType", getAlbumType(contentModel))
        .put("item", item)
        .createTrace()

}


//分享大使点击
private fun traceAfterSaleShareAmbassadorClick(contentModel: ShareWrapContentModel) {
    XMTraceApi.Trace()
        .setMetaId(43724)
        .setServiceId("dialogClick")
        .put("currPage", "afterSaleDetailsPage")
        .put("currAlbumId", "${contentModel.albumModel?.id}")
        .put("rebate", "${contentModel.albumModel?.isCpsProductExist == true}")
        .put("albumCategoryId", "${contentModel.albumModel?.categoryId}")
        .put("albumType", getAlbumType(contentModel))
        .createTrace()

}

//播放板详情中分享大使点击
fun tracePlayTrackShareAmbassador(contentModel: ShareWrapContentModel) {
    // Without sound info nothing is recorded. The album id comes from the sound's own album, while
    // rebate and category come from the separate albumModel and read "false" and "null" when it is
    // absent.
    val soundInfo = contentModel.soundInfo ?: return
    XMTraceApi.Trace()
        .click(38607)
        .put("currAlbumId", "${soundInfo.album?.albumId}")
        .put("rebate", "${contentModel.albumModel?.isCpsProductExist == true}")
        .put("albumCategoryId", "${contentModel.albumModel?.categoryId}")
        .put("albumType", getAlbumType(contentModel))
        .put("currTrackId", "${soundInfo.dataId}")
        .put("currPage", "newPlay")
        .createTrace()
}

//转发弹窗曝光埋点
fun traceAlbumShareDialogShow(contentModel: ShareWrapContentModel) {
    // Shared gate for the three album entry points: free content records nothing. Paid content is
    // split by isAuthorized, so after-sale events cover users who already hold the album and
    // pre-sale events cover those who do not.
    val albumModel = contentModel.albumModel ?: return

    // Either flag is enough; the model-level isPaid lets content count as paid even when the album
    // model says otherwise.
    if (albumModel.isPaid || contentModel.isPaid) {
        if (albumModel.isAuthorized) {
            traceAfterSaleShareShow(contentModel)
        } else {
            tracePreSaleShareShow(contentModel)
        }
    }
}

/**
 * Follows the same null, paid and authorized routing as traceAlbumShareDialogShow, but for the
 * share-ambassador click events.
 */
fun traceAlbumShareAmbassadorClick(contentModel: ShareWrapContentModel) {
    val albumModel = contentModel.albumModel ?: return

    if (albumModel.isPaid || contentModel.isPaid) {
        if (albumModel.isAuthorized) {
            traceAfterSaleShareAmbassadorClick(contentModel)
        } else {
            tracePreSaleShareAmbassadorClick(contentModel)
        }
    }
}

//转发图标点击
fun traceAlbumShareTypeClick(contentModel: ShareWrapContentModel, type: String) {
    // The type string is passed through unchanged as the clicked platform item; the pre-sale
    // variant stores it under "Item" and the after-sale variant under "item".
    val albumModel = contentModel.albumModel ?: return

    if (albumModel.isPaid || contentModel.isPaid) {
        if (albumModel.isAuthorized) {
            traceAfterSaleShareTypeClick(contentModel, type)
        } else {
            tracePreSaleShareTypeClick(contentModel, type)
        }
    }
}

//分享奖励展示埋点（转发）
fun eTraceShareRewardShow(
    btnText: String,
    text: String,
    trackId: String,
    albumId: String
) {
    // All values arrive already formatted as strings from the caller, so no model lookup happens
    // here and currPage is fixed to "newPlay".
    XMTraceApi.Trace()
        .setMetaId(44346)
        .setServiceId("dialogView")
        .put("item", btnText)
        .put("currTrackId", trackId)
        .put("currAlbumId", albumId)
        .put("text", text)
        .put("currPage", "newPlay")
        .createTrace()
}

fun tracePlayTrackShareGetRewardBtnClick(
    contentModel: ShareWrapContentModel,
    text: String
) {
    // Activity type and id come from shareRightInfo, while album and track ids come from the sound
    // info, which must be present or nothing is recorded.
    val soundInfo = contentModel.soundInfo ?: return

    XMTraceApi.Trace()
        .setMetaId(45181)
        .setServiceId("dialogClick")
        .put("currAlbumId", "${soundInfo.album?.albumId}")
        .put("currTrackId", "${soundInfo.dataId}")
        .put("item", text)
        .put("activityType", "${contentModel.shareRightInfo.shareRightType}")
        .put("activityId", "${contentModel.shareRightInfo.selfshareActivityId}")
        .put("currPage", "newPlay")
        .createTrace()
}

fun eTraceFixResourceShow(
    contentModel: ShareWrapContentModel,
    activityName: String?,
    url: String?
) {
    // A null activityName or url is recorded as an empty string, and dialogTitle is the text form
    // of sharePanelType.
    val pair = getContentTypeAndId(contentModel)
    XMTraceApi.Trace()
        .setMetaId(45660)
        .setServiceId("slipPage")
        .put("activityName", activityName ?: "")
        .put("dialogTitle", "${contentModel.sharePanelType}")
        .put("contentType", pair.first)
        .put("contentId", pair.second)
        .put("url", url ?: "")
        .put("currPage", contentModel.currPage)
        .createTrace()
}

/**
 * Carries the same fields as eTraceFixResourceShow, with a different metadata id and a dialogClick
 * service id for the click.
 */
fun traceFixResourceClick(
    contentModel: ShareWrapContentModel,
    activityName: String?,
    url: String?
) {
    val pair = getContentTypeAndId(contentModel)
    XMTraceApi.Trace()
        .setMetaId(45648)
        .setServiceId("dialogClick")
        .put("activityName", activityName ?: "")
        .put("dialogTitle", "${contentModel.sharePanelType}")
        .put("contentType", pair.first)
        .put("contentId", pair.second)
        .put("url", url ?: "")
        .put("currPage", contentModel.currPage)
        .createTrace()
}

fun traceSharePanelDialogShow(contentModel: ShareWrapContentModel) {
    val pair = getContentTypeAndId(contentModel)

    // The panel type is used as the title unless the knowledge share package is showing, in which
    // case the fixed label overrides it.
    var dialogTitle = "${contentModel.sharePanelType}"
    if (contentModel.showKnowledgeSharePackage)
        dialogTitle = "知识红包"

    XMTraceApi.Trace()
        .setMetaId(44754)
        .setServiceId("dialogView")
        .put("contentType", pair.first)
        .put("contentId", pair.second)
        .put("currPage", contentModel.currPage)
        .put("url", contentModel.ubtData?.ubtUrl ?: "")
        .put("dialogTitle", dialogTitle)
        .put("posterType", contentModel.posterType ?: "")
        .put("SubType", getSubType(contentModel))
        .apply {
            // apply lets the optional full-screen fields be added without breaking the builder
            // chain; putTrace adds nothing when fullScreenMode is null.
            putTrace(contentModel, this)
        }
        .createTrace()
}

//全屏模式下补充全屏、声音形态及声音、专辑信息
private fun putTrace(contentModel: ShareWrapContentModel, trace: XMTraceApi.Trace) {
    // Full-screen extras are only attached when fullScreenMode is set, so normal-mode events keep
    // a smaller key set. Track and album ids are converted with toString after safe calls, so they
    // may be null here.
    contentModel.fullScreenMode ?: return
    trace.put("fullScreenMode", contentModel.fullScreenMode)
        .put("trackForm", contentModel.trackForm)
        .put("currTrackId", contentModel.soundInfo?.dataId?.toString())
        .put("currAlbumId", contentModel?.soundInfo?.album?.albumId?.toString())
}



/**
 * Uses the same title rule as traceSharePanelDialogShow and adds pageUrl and the clicked item, so
 * panel views and clicks can be matched by contentType, contentId and dialogTitle.
 */
fun traceTopDstClickItem(contentModel: ShareWrapContentModel, item: String) {
    var pair = getContentTypeAndId(contentModel)

    var dialogTitle = "${contentModel.sharePanelType}"
    if (contentModel.showKnowledgeSharePackage)
        dialogTitle = "知识红包"

    XMTraceApi.Trace()
        .setMetaId(44755)
        .setServiceId("dialogClick")
        .put("item", item)
        .put("currPage", contentModel.currPage)
        .put("contentType", pair.first)
        .put("contentId", pair.second)
        .put("url", contentModel.ubtData?.ubtUrl ?: "")
        .put("pageUrl", contentModel.ubtData?.ubtPageUrl ?: "")
        .put("dialogTitle", dialogTitle)
        .put("posterType", contentModel.posterType ?: "")
        .put("SubType", getSubType(contentModel))
        .apply {
            putTrace(contentModel, this)
        }
        .createTrace()
}

/**
 * Bottom-row clicks are recorded exactly like top-row clicks, with the same metadata id and
 * fields.
 */
fun traceBottomDstClickItem(contentModel: ShareWrapContentModel, item: String) {
    traceTopDstClickItem(contentModel, item)
}

fun traceCancelClick(contentModel: ShareWrapContentModel) {
    var pair = getContentTypeAndId(contentModel)

    // The item is fixed to the cancel label and no subtype or full-screen fields are added.
    XMTraceApi.Trace()
        .setMetaId(44757)
        .setServiceId("dialogClick")
        .put("item", "取消")
        .put("currPage", contentModel.currPage)
        .put("contentType", pair.first)
        .put("contentId", pair.second)
        .put("url", contentModel.ubtData?.ubtUrl ?: "")
        .put("dialogTitle", "${contentModel.sharePanelType}")
        .createTrace()
}

fun traceShareClick(contentModel: ShareWrapContentModel) {
    var pair = getContentTypeAndId(contentModel)
    // Content type and id are written twice, under the plain keys and the xm-prefixed keys, and
    // the request id comes from the request-id manager bound to the application context.
    XMTraceApi.Trace()
        .setMetaId(45400)
        .setServiceId("slipPage")
        .put("currPage", contentModel.currPage)
        .put("url", contentModel.ubtData?.ubtUrl ?: "")
        .put("pageUrl", contentModel.ubtData?.ubtPageUrl ?: "")
        .put("contentType", pair.first)
        .put("contentId", pair.second)
        .put("xmContentType", pair.first)
        .put("xmContentId", pair.second)
        .put(
            "xmRequestId",
            XmRequestIdManager.getInstance(BaseApplication.getMyApplicationContext()).requestId
        )
        .createTrace()
}

/**
 * The request id is built from the page request id with dstName appended, so each destination
 * shown on the same page gets a distinct value.
 */
fun eTraceDstShow(contentModel: ShareWrapContentModel, dstName: String) {
    var pair = getContentTypeAndId(contentModel)

    XMTraceApi.Trace()
        .setMetaId(46534)
        .setServiceId("slipPage")
        .put("item", dstName)
        .put("dialogTitle", "${contentModel.sharePanelType}")
        .put("currPage", contentModel.currPage)
        .put("url", contentModel.ubtData?.ubtUrl ?: "")
        .put("pageUrl", contentModel.ubtData?.ubtPageUrl ?: "")
        .put("contentType", pair.first)
        .put("contentId", pair.second)
        .put("xmContentType", pair.first)
        .put("xmContentId", pair.second)
        .put(
            "xmRequestId",
            XmRequestPage.getPageUniqueRequestId(4000) + dstName
        )
        .put("SubType", getSubType(contentModel))
        .apply { putTrace(contentModel, this) }
        .createTrace()
}


/**
 * Both arguments are nullable here, and the function records nothing unless both are present.
 */
fun traceCustomPanelMore(contentModel: ShareWrapContentModel?, dstName: String?) {
    contentModel ?: return
    dstName ?: return
    var pair = getContentTypeAndId(contentModel)

    XMTraceApi.Trace()
        .setMetaId(51350)
        .setServiceId("others")
        .put("Item", dstName)
        .put("contentType", pair.first)
        .put("contentId", pair.second)
        .put("currPage", contentModel.currPage)
        .apply { putTrace(contentModel, this) }
        .createTrace()
}

/**
 * A positive paramSubType takes priority. Otherwise the simple share data's subType is used, then
 * its params.subType, then an empty string; for example paramSubType 0 with subType null and
 * params.subType "3" gives "3".
 */
private fun getSubType(contentModel: ShareWrapContentModel): String {
    if (contentModel.paramSubType > 0)
        return "${contentModel.paramSubType}"

    return contentModel.simpleShareData?.subType ?: contentModel.simpleShareData?.params?.subType
    ?: ""
}

/**
 * Maps two flags to one of four labels: no family and no CPS gives "普通", CPS alone gives "普通知识大使",
 * family alone gives "普通家庭会员", and both give "知识大使家庭会员".
 */
fun getAlbumType(hasFamily: Boolean, isCpsProductExist: Boolean): String {
    return if (!hasFamily) {
        if (isCpsProductExist) "普通知识大使" else "普通"
    } else {
        if (isCpsProductExist) "知识大使家庭会员" else "普通家庭会员"
    }
}

/*
contentType 取值 :
    声音
    专辑
    直播
    听单
    活动
    MC房间
    MC活动
    MC回放
    内容库视频
contentId:
    内容ID
 */
private fun getContentTypeAndId(contentModel: ShareWrapContentModel): Pair<String, String> {
    // When ubtData exists it decides alone: a non-empty ubtUrl, then a non-empty ubtPageUrl, is
    // reported as the activity type with that URL as id. Otherwise its own content type and id are
    // used, with null values becoming empty strings.
    if (contentModel.ubtData != null) {
        if (!contentModel.ubtData?.ubtUrl.isNullOrEmpty()) {
            return Pair("活动", contentModel.ubtData?.ubtUrl.toString())
        }
        if (!contentModel.ubtData?.ubtPageUrl.isNullOrEmpty()) {
            return Pair("活动", contentModel.ubtData?.ubtPageUrl.toString())
        }
        return Pair(contentModel.ubtData?.ubtContentType ?: "", contentModel.ubtData?.ubtContentId ?: "")
    }

    var contentType: String
    var contentId: String

    // Later checks overwrite earlier ones, so the last matching source wins. For example trackId 5
    // and albumId 7 yield ("专辑", "7"), and a non-empty simpleShareData url overrides everything
    // above it.
    val soundInfo = contentModel.soundInfo
    if (contentModel.trackId > 0L || soundInfo != null) {
        contentType = "声音"
        // An explicit trackId takes priority over the sound info; the !! holds because the branch
        // is entered only when trackId is not positive and soundInfo is non-null.
        contentId = if (contentModel.trackId > 0L) "${contentModel.trackId}" else "${soundInfo!!.dataId}"
    } else {
        contentType = ""
        contentId = ""
    }

    val albumModel = contentModel.albumModel
    if (contentModel.albumId > 0L || albumModel != null) {
        contentType = "专辑"
        contentId = if (contentModel.albumId > 0L) "${contentModel.albumId}" else "${albumModel!!.id}"
    }

    if (contentModel.roomId > 0L) {
        contentType = "直播"
        contentId = "${contentModel.roomId}"
    }

    val albumListenNote = contentModel.albumListenNote
    if (albumListenNote != null) {
        contentType = "听单"
        contentId = "${albumListenNote.albumId}"
    }

    val mcShareData = contentModel.mcShareData
    if (mcShareData != null) {
        // An MC type other than 1, 2 or 3 gives an empty content type but still records the MC id.
        contentType = when (mcShareData.type) {
            1 -> "MC房间"
            2 -> "MC活动"
            3 -> "MC回放"
            else -> ""
        }
        contentId = mcShareData.id.toString()
    }

    // The content-library video type needs both a positive srcId and customShareType 81; a
    // positive srcId alone changes nothing.
    if (contentModel.srcId > 0L && contentModel.customShareType == 81) {
        contentType = "内容库视频"
        contentId = "${contentModel.srcId}"
    }

    if (!contentModel.simpleShareData?.url.isNullOrEmpty()) {
        contentType = "活动"
        contentId = "${contentModel.simpleShareData?.url}"
    }

    return Pair(contentType, contentId)
}
