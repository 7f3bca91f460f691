/*
 * Carries share requests coming from React Native into the host share flow. The object's JvmStatic
 * entry forwards to the top-level shareContentForRN. That function checks the ShareConfig and
 * either hands picture shares to shareBitmapForRN or builds a ShareWrapContentModel, with a
 * template type chosen by content type, for ShareManager to fetch and share. The picture path
 * downloads the image behind a blocking progress dialog, asks shareAndStat for server poster
 * content and then dispatches to one helper per channel. Each helper wraps the bitmap or URL in a
 * template-33 ShareWrapContentModel and calls the matching ShareManager direct-share method.
 */
package com.ximalaya.ting.android.host.util

import android.app.Activity
import android.graphics.Bitmap
import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.framework.util.CustomToast
import com.ximalaya.ting.android.framework.view.dialog.MyProgressDialog
import com.ximalaya.ting.android.host.manager.ad.AdManager
import com.ximalaya.ting.android.host.manager.share.ShareManager
import com.ximalaya.ting.android.host.manager.share.ShareWay
import com.ximalaya.ting.android.host.manager.share.ShareWrapContentModel
import com.ximalaya.ting.android.host.manager.share.assist.ShareProcessStatics
import com.ximalaya.ting.android.host.model.share.ShareConfig
import com.ximalaya.ting.android.host.model.share.ShareContentModel
import com.ximalaya.ting.android.host.model.share.ShareUbtData
import com.ximalaya.ting.android.host.util.kt.StringUtil
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack

/**
 * 分享 - RN 专用声明
 */
object ShareUtilsForRN {

    /**
     * 分享的代理
     * 详细看[shareContentForRN]方法的注释
     */
    @JvmStatic
    fun shareContentForRN(mActivity: Activity?, shareContentRN: ShareConfig?) {
        // The fully qualified name selects the top-level function; an unqualified call would
        // resolve to this same member and recurse forever.
        com.ximalaya.ting.android.host.util.shareContentForRN(mActivity, shareContentRN)
    }

}

/**
 * 分享的代理
 * 根据 [shareContentRN] 的字段情况，确认调用不同的接口
 */
internal fun shareContentForRN(mActivity: Activity?, shareContentRN: ShareConfig?) {
    // A null activity or config ends silently, with no toast.
    if (mActivity == null || shareContentRN == null) return
    // 分享的是图片
    if ("picture" == shareContentRN.type) {
        shareBitmapForRN(mActivity, shareContentRN)
        // Returning here keeps picture shares out of the generic template path below.
        return
    }
    // 走通用的分享逻辑
    val dstName = shareContentRN.channel
    if (dstName.isNullOrEmpty()) {
        CustomToast.showToast("渠道为空")
        return
    }
    // 根据 shareTemplate 判断要哪个分享模板
    val originTemplateId = shareContentRN.shareTemplate?.toIntOrNull() ?: -1
    val shareUbtData = ShareUbtData(
            shareContentRN.ubtCurrPage ?: "",
            shareContentRN.ubtContentId ?: "",
            shareContentRN.ubtContentType ?: ""
    )
    var shareTemplateType = 0
    // Mapping: "music" gives 21, "link", empty or null give 23, and any other type gives 22
    // ("picture" never reaches this point).
    when (shareContentRN.type) {
        "music" -> {
            shareTemplateType = 21
        }
        "link", "", null -> {
            shareTemplateType = 23
        }
        else -> {
            shareTemplateType = 22
        }
    }
    // Only a positive template id carries the ubt data and current page; otherwise the model gets
    // just the type and channel, and the ubt values are dropped.
    val shareModel = if (originTemplateId > 0) {
        ShareWrapContentModel(originTemplateId, shareUbtData.ubtCurrPage, shareUbtData, shareTemplateType,  dstName)
    } else {
        ShareWrapContentModel(shareTemplateType, dstName)
    }
    shareModel.mShareAdRequestParams = AdManager.getShareAdRequestParamsByH5Url(shareContentRN.dataUrl)
    shareModel.rnSrcId = shareContentRN.srcId
    shareModel.rnSrcType = shareContentRN.srcType
    shareModel.rnSubType = shareContentRN.subType
    shareModel.rnShareWay = StringUtil.realString(shareContentRN.shareWay, ShareWay.LINK.getValue())
    shareModel.rnSrcCode = shareContentRN.srcCode
    // 进行分享
    val shareManager = ShareManager(mActivity, shareModel)
    // A new ShareManager is built for each request, bound to this activity and model.
    shareManager.getShareContent(shareModel)
}

/**
 * Rn 分享,视为海报
 */
private fun shareBitmapForRN(mActivity: Activity?, shareContentRN: ShareConfig?) {
    if (mActivity == null || shareContentRN == null) return
    // 1.准备内容数据
    val dstName = shareContentRN.channel
    val imgUrl = shareContentRN.imgUrl
    if (dstName.isNullOrEmpty() || imgUrl.isNullOrEmpty()) {
        CustomToast.showToast("渠道或图片链接为空")
        return
    }
    val progressDialog = MyProgressDialog(mActivity)
    progressDialog.setMessage("请稍候...")
    // The dialog cannot be dismissed by the user, so it stays up until the download callback
    // cancels it.
    progressDialog.setCancelable(false)
    progressDialog.setCanceledOnTouchOutside(false)
    progressDialog.show()
    ImageManager.from(mActivity.applicationContext).downloadBitmap(imgUrl, null, { url, bitmap ->
        progressDialog.cancel()
        // The dialog has already been cancelled, so a null or recycled bitmap ends the share with
        // no message.
        if (bitmap == null || bitmap.isRecycled) return@downloadBitmap
        // 2.获取分享内容
        shareAndStat(mActivity, shareContentRN) { shareModel ->
            val shareWay = StringUtil.realString(shareContentRN.shareWay, ShareWay.SYS_POSTER.getValue())
            // Channels not listed below do nothing once the dialog has closed.
            when (dstName) {
            // 分享的渠道
                "weixin",
                "weixinGroup" -> shareBitmapToWxForRN(mActivity, dstName, bitmap, shareWay, shareModel)
                "qq" -> shareImage2QQForRN(mActivity, url, bitmap, shareWay, shareModel)
                "qzone" -> {
                    // A null title stays null, which makes the QZone helper return without
                    // sharing.
                    val title: String? = shareContentRN.title?.let {
                        StringUtil.realString(it, "示例应用")
                    }
                    shareImage2QZoneForRN(mActivity, url, title, shareWay, shareModel)
                }
                "tSina" -> shareBitMapToSinaForRN(mActivity, dstName, bitmap, shareWay, shareModel)
            }
        }
    }, false)
}

/**
 * 获取海报的分享内容, 然后上报分享过程
 * @param action 获取分享内容后要做的事，注意 shareModel 可能为空
 */
private fun shareAndStat(
        mActivity: Activity?,
        shareContentRN: ShareConfig?,
        action: (shareModel: ShareContentModel?) -> Unit) {
    // If any of the four fields is missing, the network fetch is skipped and action runs with
    // null, so the share goes on without server content and without a process report.
    if (shareContentRN == null
            || shareContentRN.channel.isNullOrEmpty()
            || shareContentRN.srcId.isNullOrEmpty()
            || shareContentRN.srcType.isNullOrEmpty()
            || shareContentRN.subType.isNullOrEmpty()) {
        action.invoke(null)
        return
    }
    ShareUtils.getShareContentForPoster(shareContentRN.channel,
            shareContentRN.srcId,
            shareContentRN.srcType,
            shareContentRN.subType, object : IDataCallBack<ShareContentModel?> {
        override fun onSuccess(shareModel: ShareContentModel?) {
            shareModel?.thirdPartyName = shareContentRN.channel
            // action runs before the report, so startShareProcess sees the fields the channel
            // helper has already written into shareModel.
            action.invoke(shareModel)
            // 上报分享过程
            ShareProcessStatics.startShareProcess(
                    mActivity,
                    shareContentRN.srcType,
                    shareContentRN.subType,
                    shareContentRN.srcId,
                    shareModel,
                    StringUtil.realString(shareContentRN.shareWay, ShareWay.SYS_POSTER.getValue()),
                    true
            )
        }

        override fun onError(code: Int, message: String?) {
            // On failure only action(null) runs; no share process is reported.
            action.invoke(null)
        }
    })
}

/**
 * RN 分享图片到QQ
 */
private fun shareImage2QQForRN(mActivity: Activity?,
                                path: String?,
                                bitmap: Bitmap?,
                                shareWay: String?,
                                shareModel: ShareContentModel?) {
    if (mActivity == null) return
    if (path.isNullOrEmpty() || bitmap == null || shareWay.isNullOrEmpty()) return
    // Template 33 is used by every image helper here; the wrap model carries the bitmap and share
    // way, and its customShareType is copied into the content as shareFrom.
    val shareModelOwn = ShareWrapContentModel(33, "qq").apply {
        this.bitmap = bitmap
        this.rnShareWay = shareWay
    }

    // 准备数据
    val shareContentModel = shareModel ?: ShareContentModel()
    shareContentModel.apply {
        this.thirdPartyName = "qq"
        this.shareFrom = shareModelOwn.customShareType
        // QQ gets the image URL as the content url alongside the bitmap on the wrap model.
        this.url = path
    }
    val shareManager = ShareManager(mActivity, shareModelOwn)
    shareManager.shareImageToQQDirectly(shareContentModel)
}

/**
 * RN 分享图片到 QQ空间
 */
private fun shareImage2QZoneForRN(mActivity: Activity?,
                                   path: String?,
                                   title: String?,
                                   shareWay: String?,
                                   shareModel: ShareContentModel?) {
    if (mActivity == null) return
    if (path.isNullOrEmpty() || title.isNullOrEmpty() || shareWay.isNullOrEmpty()) return
    // Unlike the other helpers, QZone receives no bitmap; the image is referenced only by URL, set
    // below as both url and picUrl.
    val shareModelOwn = ShareWrapContentModel(33, "qzone").apply {
        this.rnShareWay = shareWay
    }
    // 准备数据
    val shareContentModel = shareModel ?: ShareContentModel()
    shareContentModel.apply {
        this.thirdPartyName = "qzone"
        this.shareFrom = shareModelOwn.customShareType
        this.url = path
        this.picUrl = path
        this.title = title
    }
    val shareManager = ShareManager(mActivity, shareModelOwn)
    shareManager.shareImageToQZoneDirectly(shareContentModel)
}


/**
 * 分享图片到微信
 */
private fun shareBitmapToWxForRN(
        mActivity: Activity?,
        dstName: String?,
        bitmap: Bitmap?,
        shareWay: String?,
        shareModel: ShareContentModel?
) {
    if (mActivity == null) return
    if (dstName.isNullOrEmpty() || bitmap == null || shareWay.isNullOrEmpty()) return
    // dstName is used as both the wrap channel and thirdPartyName, so "weixin" and "weixinGroup"
    // stay distinct.
    val shareModelOwn = ShareWrapContentModel(33, dstName).apply {
        this.bitmap = bitmap
        this.rnShareWay = shareWay
    }

    // 准备数据
    val shareContentModel = shareModel ?: ShareContentModel()
    shareContentModel.apply {
        this.thirdPartyName = dstName
        this.shareFrom = shareModelOwn.customShareType
    }
    val shareManager = ShareManager(mActivity, shareModelOwn)
    shareManager.shareBitmapToWxDirectly(shareContentModel)
}

/**
 * 分享图片到新浪微博
 */
 private fun shareBitMapToSinaForRN(
        mActivity: Activity?,
        dstName: String?,
        bitmap: Bitmap?,
        shareWay: String?,
        shareModel: ShareContentModel?
) {
    if (mActivity == null) return
    if (dstName.isNullOrEmpty() || bitmap == null || shareWay.isNullOrEmpty()) return
     // Same construction as the WeChat helper, with the channel coming from dstName ("tSina" from
     // the dispatcher).
     val shareModelOwn = ShareWrapContentModel(33, dstName).apply {
         this.bitmap = bitmap
         this.rnShareWay = shareWay
     }

    // 准备数据
    val shareContentModel = shareModel ?: ShareContentModel()
    shareContentModel.apply {
        this.thirdPartyName = dstName
        this.shareFrom = shareModelOwn.customShareType
    }
    val shareManager = ShareManager(mActivity, shareModelOwn)
    shareManager.shareBitmapToSinaDirectly(shareContentModel)
}
