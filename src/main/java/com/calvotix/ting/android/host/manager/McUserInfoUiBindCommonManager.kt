/*
 * Builds the styled nickname for a user in several screens, optionally adding the user's wearing
 * badge icon next to the name and sending trace events when the badge is shown or tapped.
 * bindCommonRealName first renders the plain name at once through
 * baseBindRealNameAndDownloadImage. It then downloads the badge icon, sized to the text, and
 * re-renders the same view with the bitmap on the UI thread, provided the view is still bound to
 * that user. The from value decides whether the badge goes before or after the name and which
 * trace ids are sent. bindMinePageRealName does the same two-pass render for the profile page
 * through createNameWithVerifyInfoStringBuilder.
 */
package com.calvotix.ting.android.host.manager

import android.graphics.Bitmap
import android.graphics.Paint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import com.calvotix.ting.android.host.model.user.UserDetailModel
import com.ximalaya.ting.android.host.model.user.UserModel
import com.calvotix.ting.android.host.util.createNameWithVerifyInfoStringBuilder
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils
import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.host.util.common.SpanUtils
import com.ximalaya.ting.android.myclub.manager.IHostMcBadgeManager
import com.ximalaya.ting.android.xmtrace.XMTraceApi

import kotlin.jvm.internal.Ref
import java.util.WeakHashMap

/**
 * Every member lives in the companion object, so callers use them statically and never create an
 * instance.
 */
class McUserInfoUiBindCommonManager {

    companion object {

        /**
         * Values for the from argument, which choose where the badge goes and which trace events
         * fire. Only activity, massage_center, replay and friend_news have trace branches, so def,
         * follow and album render the badge but send no trace.
         */
        const val bindCommonRealName_from_def = 1 // 一般情况
        const val bindCommonRealName_from_activity = 2 // 活动详情
        const val bindCommonRealName_from_massage_center = 3 // 消息中心
        const val bindCommonRealName_from_replay = 4 // 回放播放页
        const val bindCommonRealName_from_friend_news = 5 // 友邻动态页
        const val bindCommonRealName_from_follow = 6 // 关注页
        const val bindCommonRealName_from_album = 7 // 专辑页

        // The user most recently bound to each view, so a late icon is only applied to its own user.
        private val boundUsers = WeakHashMap<TextView, UserModel>()

        /**
         * 主播、嘉宾、粉丝或者普通用户 名称展示的时候，如果佩戴了专属勋章，显示专属勋章 anchor nickName or guest nickName
         * or normalFans nickName can show anchor name or specific Badge
         *
         * @param userInfo
         */
        @JvmOverloads
        fun bindCommonRealName(
            target: TextView, userInfo: UserModel,
            from: Int, ext: BindCommonRealNameExt? = null
        ) {
            // This is recorded before any download starts. A later call for the same view replaces
            // the entry, so the callback of an earlier download sees a different user and drops
            // its bitmap. Weak keys let views that are no longer referenced be collected.
            boundUsers[target] = userInfo
            // The first pass has no bitmap, so the plain name appears at once, even if the icon
            // never loads or badges are suppressed.
            baseBindRealNameAndDownloadImage(target, null, userInfo, from, ext)
            if (userInfo.wearingBadge != null
                && userInfo.wearingBadge.icon != null
            ) {
                // 需要绑定
                if(!isNeedBindWearingBadge(ext)){
                    // When ext suppresses badges, no download happens and the plain name from the
                    // first pass stays.
                    return
                }
                val options = ImageManager.Options()
                // The icon is square and matches the text height in pixels; for example, a
                // textSize of 42f gives a 42x42 target. A size of zero or less falls back to 14dp.
                var size = target.textSize.toInt()
                if (size <= 0) {
                    size = BaseUtil.dp2px(target.context, 14f)
                }
                options.targetWidth = size
                options.targetHeight = size
                ImageManager.from(target.context).downloadBitmap(
                    userInfo.wearingBadge.icon,
                    options,
                    object : ImageManager.DisplayCallback {
                        // A null bitmap means the download failed, and nothing changes, so the
                        // first-pass text remains.
                        override fun onCompleteDisplay(lastUrl: String?, bitmap: Bitmap?) {
                            if (bitmap != null) {
                                // post runs the re-render on the view's UI thread. The identity
                                // check skips it if the view was rebound to another user in the
                                // meantime, as with reused list rows.
                                target.post(){
                                    if (boundUsers[target] === userInfo) {
                                        baseBindRealNameAndDownloadImage(target, bitmap, userInfo, from,ext)
                                    }
                                }
                            }
                        }

                    }
                )
            }
        }

        /**
         * Builds the spanned nickname and assigns it to the view. The badge is drawn only when
         * badges are allowed, a bitmap is given and the model's badge has a non-empty icon.
         * Otherwise only the name is shown, which is always the case on the first pass, where the
         * bitmap is null.
         */
        internal fun baseBindRealNameAndDownloadImage(
            nickNameView: TextView?,
            wearingBadgeBitmap: Bitmap?,
            userModel: UserModel,
            from: Int, ext: BindCommonRealNameExt? = null
        ) {
            if (nickNameView == null) {
                return
            }
            // Spans appended to this builder are laid out in call order and turned into the final
            // text by create() at the end.
            val utils = SpanUtils.with(nickNameView)
            val realName = userModel.getRealName()
            // The activity-detail source puts the badge first, then a 1dp gap, then the name.
            // Every other source puts the name first, then a 2dp gap, then the badge.
            if (from == bindCommonRealName_from_activity) {
                if (isNeedBindWearingBadge(ext)
                    && wearingBadgeBitmap != null
                    && userModel.wearingBadge != null
                    && !TextUtils.isEmpty(userModel.wearingBadge.icon)
                ) { //图片有效
                    // Holds the badge id for the click listener. Since LongRef starts at 0, the id
                    // passed on stays 0 when the badge id is null.
                    val ref = Ref.LongRef()
                    if (userModel.wearingBadge?.id != null) {
                        ref.element = userModel.wearingBadge?.id!!
                    }
                    // The show trace is sent each time the badge is actually rendered with a
                    // bitmap, not when the plain name is drawn.
                    traceBindCommonRealNameBadgeShow(userModel, from)
                    // setClickSpan applies to the image just appended, so tapping the icon records
                    // the click and opens the badge description dialog for this user and badge id.
                    // If getInstance returns null, only the trace is sent.
                    utils.appendImage(wearingBadgeBitmap, 2)
                        .setClickSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                traceBindCommonRealNameBadgeClick(userModel, from)
                                IHostMcBadgeManager.getInstance()
                                    ?.openBadgeDescDialog(userModel.uid, ref.element)
                            }
                        })
                    // The gap sits after the badge here because the name follows it in this
                    // branch.
                    utils.appendSpace(
                        BaseUtil.dp2px(
                            BaseApplication.mAppInstance,
                            1
                        )
                    )
                }
                utils.append(realName)


            } else {
                // The name comes first here, so the badge, when present, trails it.
                utils.append(realName)

                if (isNeedBindWearingBadge(ext)
                    && wearingBadgeBitmap != null
                    && userModel.wearingBadge != null
                    && !TextUtils.isEmpty(userModel.wearingBadge.icon)
                ) { //图片有效
                    val ref = Ref.LongRef()
                    if (userModel.wearingBadge?.id != null) {
                        ref.element = userModel.wearingBadge?.id!!
                    }
                    // The gap comes before the badge here, separating it from the name appended
                    // above.
                    utils.appendSpace(
                        BaseUtil.dp2px(
                            BaseApplication.mAppInstance,
                            2
                        )
                    )
                    // Same show-then-append order as the activity branch, so each rendered badge
                    // logs one show event.
                    traceBindCommonRealNameBadgeShow(userModel, from)
                    utils.appendImage(wearingBadgeBitmap, 2)
                        .setClickSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                traceBindCommonRealNameBadgeClick(userModel, from)
                                IHostMcBadgeManager.getInstance()
                                    ?.openBadgeDescDialog(userModel.uid, ref.element)
                            }
                        })

                }
            }

            // create() produces the final text, and assigning it replaces whatever an earlier pass
            // set on this view.
            nickNameView.text = utils.create()

        }

        /**
         * 是否需要绑定勋章（支持外部 不绑定勋章）
         */
        private fun isNeedBindWearingBadge(ext: BindCommonRealNameExt? = null): Boolean {
            // A missing ext means the default behaviour, which is to show the badge.
            if (ext == null) {
                return true
            }
            return ext.isNeedBindWearingBadge
        }


        /**
         * Returns the text width in pixels at the given size, measured with a fresh Paint and
         * truncated to an Int. Empty text or a size of zero or less yields 0.
         */
        private fun measureTextWith(text: String?, textSize: Float): Int {
            if (TextUtils.isEmpty(text) || textSize <= 0) {
                return 0
            }
            val paint = Paint()
            paint.textSize = textSize
            return paint.measureText(text!!, 0, text.length).toInt()
        }

        /**
         * Sends the badge exposure event for the four sources that have a branch. Users without a
         * wearing badge, and any other from value, send nothing.
         */
        fun traceBindCommonRealNameBadgeShow(userModel: UserModel?, from: Int) {
            if (userModel == null || userModel.wearingBadge == null) {
                return
            }
            val medalId = userModel.wearingBadge!!.id.toString() + ""
            val anchorId = userModel.uid.toString() + ""
            // The branches share the same fields and differ only in meta id and currPage value.
            when (from) {
                //分为活动详情、回放播放页、消息列表页、友邻动态
                bindCommonRealName_from_activity -> XMTraceApi.Trace()
                    .setMetaId(65894)
                    .setServiceId("slipPage")
                    .put("medalId", medalId)
                    .put("anchorId", anchorId)
                    .put("currPage", "活动详情弹窗面板")
                    .put("exploreType", "1")
                    .createTrace()
                bindCommonRealName_from_replay -> XMTraceApi.Trace()
                    .setMetaId(65889)
                    .setServiceId("slipPage")
                    .put("medalId", medalId)
                    .put("anchorId", anchorId)
                    .put("currPage", "回放播放页")
                    .put("exploreType", "1")
                    .createTrace()
                bindCommonRealName_from_massage_center -> XMTraceApi.Trace()
                    .setMetaId(65897)
                    .setServiceId("slipPage")
                    .put("medalId", medalId)
                    .put("anchorId", anchorId)
                    .put("currPage", "消息中心列表页")
                    .put("exploreType", "1")
                    .createTrace()
                bindCommonRealName_from_friend_news -> XMTraceApi.Trace()
                    .setMetaId(65891)
                    .setServiceId("slipPage")
                    .put("medalId", medalId)
                    .put("anchorId", anchorId)
                    .put("currPage", "友邻动态页")
                    .put("exploreType", "1")
                    .createTrace()
                else -> {

                }
            }

        }

        /**
         * This is the click counterpart of the show trace. The activity branch sets a meta id with
         * the dialogClick service, while the other three use click with their own id.
         */
        fun traceBindCommonRealNameBadgeClick(userModel: UserModel?, from: Int) {
            if (userModel == null || userModel.wearingBadge == null) {
                return
            }
            val medalId = userModel.wearingBadge!!.id.toString() + ""
            val anchorId = userModel.uid.toString() + ""
            when (from) {
                bindCommonRealName_from_activity -> XMTraceApi.Trace()
                    .setMetaId(65895)
                    .setServiceId("dialogClick")
                    .put("medalId", medalId)
                    .put("anchorId", anchorId)
                    .put("currPage", "活动详情弹窗面板")
                    .createTrace()
                bindCommonRealName_from_replay -> XMTraceApi.Trace()
                    .click(65888)
                    .put("medalId", medalId)
                    .put("anchorId", anchorId)
                    .put("currPage", "回放播放页")
                    .createTrace()
                bindCommonRealName_from_massage_center -> XMTraceApi.Trace()
                    .click(65896)
                    .put("medalId", medalId)
                    .put("anchorId", anchorId)
                    .put("currPage", "消息中心列表页")
                    .createTrace()
                bindCommonRealName_from_friend_news -> XMTraceApi.Trace()
                    .click(65890)
                    .put("medalId", medalId)
                    .put("anchorId", anchorId)
                    .put("currPage", "友邻动态页")
                    .createTrace()
                else -> {

                }
            }

        }

        /**
         * 绑定真实姓名
         */
        fun bindMinePageRealName(
            mTvRealName: TextView?,
            mUserDetailModel: UserDetailModel?,
            isFromMineTabPage: Boolean
        ) {
            // This is the profile-page variant, and it does nothing without both a view and a
            // model.
            if (mTvRealName == null || mUserDetailModel == null) {
                return
            }
            // The first pass has no bitmap or listener, so the name and verification info show
            // immediately.
            mTvRealName.text = createNameWithVerifyInfoStringBuilder(
                mTvRealName,
                mUserDetailModel,
                null,
                null
            )

            val wearingBadge = mUserDetailModel.wearingBadge
            // A missing badge or an empty icon URL skips the download and keeps the first-pass
            // text.
            if (wearingBadge != null && !android.text.TextUtils.isEmpty(wearingBadge.icon)) { //图片有效
                val options = ImageManager.Options()
                // The fallback is 22dp here, compared with 14dp in bindCommonRealName.
                var size = mTvRealName.textSize.toInt()
                if (size <= 0) {
                    size = BaseUtil.dp2px(mTvRealName.context, 22f)
                }
                options.targetWidth = size
                options.targetHeight = size

                val context = mTvRealName.context
                ImageManager.from(context)
                    .downloadBitmap(
                        wearingBadge.icon,
                        options,
                        ImageManager.DisplayCallback { lastUrl: String?, bitmap: Bitmap? ->
                            if (mTvRealName == null || bitmap == null || mUserDetailModel == null) {
                                // A null bitmap ends the callback without changes.
                                return@DisplayCallback
                            }
                            // isFromMineTabPage picks which pair of show and click trace ids is
                            // used. Both report the same currPage value.
                            if (isFromMineTabPage) {
                                XMTraceApi.Trace()
                                    .setMetaId(65883)
                                    .setServiceId("slipPage")
                                    .put("medalId", "${wearingBadge.id}")
                                    .put("anchorId", "${mUserDetailModel.uid}")
                                    .put("currPage", "个人主页")
                                    .put("exploreType", "1")
                                    .createTrace()

                            } else {
                                XMTraceApi.Trace()
                                    .setMetaId(65892)
                                    .setServiceId("slipPage")
                                    .put("medalId", "${wearingBadge.id}")
                                    .put("anchorId", "${mUserDetailModel.uid}")
                                    .put("currPage", "个人主页")
                                    .put("exploreType", "1")
                                    .createTrace()

                            }
                            //bitmap有效
                            mTvRealName.text = createNameWithVerifyInfoStringBuilder(
                                mTvRealName,
                                mUserDetailModel!!,
                                bitmap,
                                object : View.OnClickListener {
                                    // This listener only records the click trace and does not open
                                    // a badge dialog itself.
                                    override fun onClick(v: View?) {
                                        //点击事件
                                        if (isFromMineTabPage) {
                                            XMTraceApi.Trace()
                                                .click(65882)
                                                .put("medalId", "${wearingBadge.id}")
                                                .put("anchorId", "${mUserDetailModel.uid}")
                                                .put("currPage", "个人主页")
                                                .createTrace()
                                        } else {
                                            XMTraceApi.Trace()
                                                .setMetaId(65893)
                                                .setServiceId("dialogClick")
                                                .put("medalId", "${wearingBadge.id}")
                                                .put("anchorId", "${mUserDetailModel.uid}")
                                                .put("currPage", "个人主页")
                                                .createTrace()
                                        }
                                    }
                                })
                        }
                    )

            }
        }
    }

}
