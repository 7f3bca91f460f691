/*
 * Builds and runs a bottom "more functions" dialog from a MoreFuncBuild: the builder's ids and
 * flags decide which rows appear, which are an album header, a track or title header, more, add to
 * listen, subscribe, download, share, and two dislike levels. initUi finds the views, registers
 * the dialog as a to-listen change listener and calls initUIData, which fills and wires every row.
 * Each click reports to the builder's listener and to XmMoreFuncTrackUtil, then usually dismisses.
 * The builder object is shared state: subscription results are written back into its body, and
 * to-listen deletions made elsewhere refresh the add-to-listen row while the dialog is open.
 */
package com.ximalaya.ting.android.host.feedback

import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.framework.util.toast.ToastManager
import com.ximalaya.ting.android.framework.view.image.RoundImageView
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.feedback.model.MoreFuncBuild
import com.ximalaya.ting.android.host.feedback.util.XmMoreFuncTrackUtil
import com.ximalaya.ting.android.host.fragment.other.BaseCustomDialogFragment
import com.ximalaya.ting.android.host.listener.ICollectWithFollowStatusCallback
import com.ximalaya.ting.android.host.manager.NewShowNotesManager
import com.ximalaya.ting.android.host.manager.ToListenManager
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router
import com.ximalaya.ting.android.host.manager.track.AlbumEventManage
import com.ximalaya.ting.android.host.model.XmFeedInnerModel
import com.ximalaya.ting.android.host.model.album.AlbumCollectParam
import com.ximalaya.ting.android.host.model.album.AlbumM
import com.ximalaya.ting.android.host.util.RouteServiceUtil
import com.ximalaya.ting.android.host.util.ShareUtils
import com.ximalaya.ting.android.host.util.server.DownloadTools
import com.ximalaya.ting.android.host.util.server.PlayTools
import com.ximalaya.ting.android.host.view.AlbumCoverLayoutView
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum
import com.ximalaya.ting.android.opensdk.model.track.SimpleTrackForToListen
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.read.utils.checkActivity
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 更多功能弹窗
 */
class MoreFuncDialog : BaseCustomDialogFragment(), ToListenManager.IToListenChangeListener {

    companion object {
        /**
         * 实例化弹窗
         */
        fun newInstance(build: MoreFuncBuild): MoreFuncDialog {
            // The builder is assigned straight to the field rather than passed through fragment
            // arguments, so it must be set through this factory before the dialog is shown.
            return MoreFuncDialog().apply {
                mBuild = build
            }
        }
    }

    init {
        // Set at construction, so the flag is already false before any overridden lifecycle
        // callback runs.
        parentNeedBg = false
    }

    private var clAlbumRoot: ViewGroup? = null          // 专辑入口根布局
    private var albumCover: AlbumCoverLayoutView? = null    // 专辑入口 专辑头像
    private var albumTitle: TextView? = null    // 专辑入口 专辑名称
    private var albumAnchorName: TextView? = null   // 专辑入口 专辑主播

    private var clTrackRoot: ViewGroup? = null          // 声音入口根布局
    private var ivTrackCover: RoundImageView? = null    // 声音入口 声音头像
    private var trackTitle: TextView? = null    // 声音入口 声音标题
    private var trackAlbumTitle: TextView? = null   // 声音入口 专辑标题

    private var llMore: ViewGroup? = null    // 更多 根布局
    private var tvMore: TextView? = null  // 更多 文本
    private var viewLineMore: View? = null    // 更多 底部line

    private var llAddToListen: ViewGroup? = null    // 加待播 根布局
    private var ivAddToListen: ImageView? = null  // 加待播 图标
    private var tvAddToListen: TextView? = null    // 加待播 文本
    private var viewLineAddToListen: View? = null    // 加待播 底部line

    private var llSubscription: ViewGroup? = null    // 订阅 根布局
    private var ivSubscription: ImageView? = null  // 订阅 图标
    private var tvSubscription: TextView? = null    // 订阅 文本
    private var viewLineSubscription: View? = null    // 订阅 底部line

    private var llShowDownload: ViewGroup? = null    // 显示下载 根布局
    private var ivShowDownload: ImageView? = null  // 显示下载 图标
    private var tvShowDownload: TextView? = null    // 显示下载 文本
    private var viewLineDownload: View? = null    // 显示下载 底部line

    private var llShowShare: ViewGroup? = null    // 显示分享 根布局
    private var tvShowShare: TextView? = null    // 显示分享 文本
    private var viewLineShare: View? = null    // 显示分享 底部line

    private var llLevel1DisLick: ViewGroup? = null    // 一级不喜欢 根布局
    private var tvLevel1DisLick: TextView? = null    // 一级不喜欢 文本
    private var viewLineLevel1DisLick: View? = null    // 一级不喜欢 底部line

    private var llLevel2DisLick: ViewGroup? = null    // 二级不喜欢 根布局
    private var tvLevel2DisLick: TextView? = null    // 二级不喜欢 文本
    private var viewLineLevel2DisLick: View? = null    // 二级不喜欢 底部line

    private var viewMarginTop: View? = null    // 顶部间隔，无专辑和声音入口时展示
    private var tvCancel: TextView? = null    // 取消

    private var mBuild: MoreFuncBuild? = null

    /**
     * Height is WRAP_CONTENT, so the dialog grows and shrinks with the rows initUIData leaves
     * visible.
     */
    override fun getCustomLayoutParams(): BaseCustomDialogFragment.FragmentDialogParams {
        val customLayoutParams = super.getCustomLayoutParams()
        customLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        customLayoutParams.style = 0
        return customLayoutParams
    }

    override fun getContainerLayoutId(): Int {
        return R.layout.host_dia_more_func_layout
    }

    /**
     * Binds every row view by id. The cancel handler and the listener registration come before the
     * builder check, so cancel still works and the listener is still paired with a removal even
     * when the dialog closes at once.
     */
    override fun initUi(view: View?, bundle: Bundle?) {
        clAlbumRoot = view?.findViewById(R.id.main_container_layout_album)
        albumCover = view?.findViewById(R.id.main_album_cover_layout)
        albumTitle = view?.findViewById(R.id.main_tv_album_title)
        albumAnchorName = view?.findViewById(R.id.main_tv_album_anchor_name)

        clTrackRoot = view?.findViewById(R.id.main_container_layout_track)
        ivTrackCover = view?.findViewById(R.id.main_track_cover_layout)
        trackTitle = view?.findViewById(R.id.main_tv_track_title)
        trackAlbumTitle = view?.findViewById(R.id.main_tv_album_name)

        llMore = view?.findViewById(R.id.host_more)
        tvMore = view?.findViewById(R.id.host_tv_more)

        llLevel1DisLick = view?.findViewById(R.id.host_dislike_level1)
        tvLevel1DisLick = view?.findViewById(R.id.host_tv_dislike_level1)

        llAddToListen = view?.findViewById(R.id.host_add_to_listen)
        ivAddToListen = view?.findViewById(R.id.host_iv_add_to_listen)
        tvAddToListen = view?.findViewById(R.id.host_tv_add_to_listen)

        llSubscription = view?.findViewById(R.id.host_subscription)
        ivSubscription = view?.findViewById(R.id.host_iv_subscription)
        tvSubscription = view?.findViewById(R.id.host_tv_subscription)

        llLevel2DisLick = view?.findViewById(R.id.host_dislike_level2)
        tvLevel2DisLick = view?.findViewById(R.id.host_tv_dislike_level2)

        llShowDownload = view?.findViewById(R.id.host_ll_download)
        ivShowDownload = view?.findViewById(R.id.host_iv_download)
        tvShowDownload = view?.findViewById(R.id.host_tv_download)

        llShowShare = view?.findViewById(R.id.host_ll_share)
        tvShowShare = view?.findViewById(R.id.host_tv_share)

        tvCancel = view?.findViewById(R.id.host_tv_cancel)

        viewLineMore = view?.findViewById(R.id.view_line_more)
        viewLineLevel1DisLick = view?.findViewById(R.id.view_line_dislike_level1)
        viewLineAddToListen = view?.findViewById(R.id.view_line_add_to_listen)
        viewLineSubscription = view?.findViewById(R.id.view_line_subscription)
        viewLineDownload = view?.findViewById(R.id.view_line_download)
        viewLineShare = view?.findViewById(R.id.view_line_share)
        viewLineLevel2DisLick = view?.findViewById(R.id.view_line_dislike_level2)

        viewMarginTop = view?.findViewById(R.id.host_top_margin)

        tvCancel?.setOnClickListener {
            // Dismissing first does not clear the view fields, so the cancel label can still be
            // read afterwards for the callback and tracking.
            dismiss()

            val cancelText = tvCancel?.text?.toString()
            mBuild?.listener?.onCancelClick(cancelText)
            // Module dialogs report through trackModuleClick and the rest through trackItemClick.
            // The item variant also sends whether the add-to-listen row is visible.
            if (mBuild?.isModuleDialog == true) {
                XmMoreFuncTrackUtil.trackModuleClick("取消", mBuild?.trackMap)
            } else {
                XmMoreFuncTrackUtil.trackItemClick(isShowAddToListen(), "取消", mBuild?.trackMap)
            }
        }

        // Registered here and removed in dismiss, so each shown dialog adds exactly one listener
        // and drops it when it closes.
        ToListenManager.addListChangeListener(this)

        if (mBuild == null) {
            // Without a builder there is nothing to show, so the dialog closes before initUIData
            // can run.
            dismiss()
            return;
        }
        initUIData()
    }

    /**
     * The listener is removed on every dismiss path, including the early one in initUi and each
     * row click.
     */
    override fun dismiss() {
        super.dismiss()
        ToListenManager.removeListChangeListener(this)
    }

    /**
     * Opens an iting link through the main bundle's router using the current top activity. It
     * returns quietly when that activity fails checkActivity or the router is missing, and
     * exceptions are printed and swallowed so a failed route never breaks the click handler.
     */
    private fun handleITing(url: String) {
        try {
            val topActivity = BaseApplication.getTopActivity()
            if (!topActivity.checkActivity()) return
            val actionRouter = Router.getActionRouter("main") as MainActionRouter?
            actionRouter?.functionAction?.handleIting(topActivity, Uri.parse(url))
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fills every row from the builder. Rows run in a fixed order (more, add to listen,
     * subscription, download, share, level 1 dislike, level 2 dislike), and each visible row
     * overwrites lastView, so the divider under the last visible row is the one hidden at the end.
     */
    private fun initUIData() {
        val build = mBuild ?: return
        if (build.albumId > 0) {
            clAlbumRoot?.visibility = getVisible(true)
            clAlbumRoot?.setOnClickListener {
                dismiss()

                handleITing("iting://open?msg_type=13&album_id=${build.albumId}")

                // The album header click is item-tracked only outside module dialogs, while
                // trackHomeClick is sent in both cases.
                build.listener?.onTopModuleClick()
                if (build.isModuleDialog.not()) {
                    XmMoreFuncTrackUtil.trackItemClick(isShowAddToListen(), "专辑", build.trackMap)
                }
                XmMoreFuncTrackUtil.trackHomeClick(build.trackMap)
            }
            // The anchor line has its own flag, so the album header can appear without the anchor
            // name.
            albumAnchorName?.visibility = getVisible(build.isShowAlbumAnchorName)

            // Cover and subscript tag are applied only when present, so a missing value leaves
            // whatever the cover view already shows.
            build.body?.cover?.let {
                albumCover?.setAlbumCover(it)
            }

            (build.body?.wrap?.ltSubscriptTag?.let {
                albumCover?.setAlbumTag(it.tag)
            })

            albumTitle?.text = build.body?.title
            albumAnchorName?.text = "主播: ${build.body?.anchor?.nickName}"
            albumAnchorName?.setOnClickListener {
                build.listener?.onTopSubTitleClick()
                dismiss()

                // When the anchor has no uid the dialog still closes and tracks, but no page is
                // opened.
                build.body?.anchor?.uid?.let {
                    handleITing("iting://open?msg_type=12&uid=$it")
                }

                if (build.isModuleDialog.not()) {
                    XmMoreFuncTrackUtil.trackItemClick(isShowAddToListen(), "主播", build.trackMap)
                }
                XmMoreFuncTrackUtil.trackHomeClick(build.trackMap)
            }
        } else {
            clAlbumRoot?.visibility = getVisible(false)
        }

        // The track header takes priority. A positive track id fills it from body, otherwise a
        // non-empty titleModel title reuses the same row for generic content, and otherwise the
        // row is hidden. The album and track headers can both be visible at once.
        if (build.trackId > 0) {
            clTrackRoot?.visibility = getVisible(true)
            trackAlbumTitle?.visibility = getVisible(build.isShowTrackAlbumTitle)

            clTrackRoot?.setOnClickListener {
                build.listener?.onTopModuleClick()
                dismiss()

                // The "podPlayList" source opens show notes with the Track object and no link, and
                // every other source passes a link built from the track id.
                if (build.mSourceFrom == "podPlayList") {
                    NewShowNotesManager.startShowNotesDetailFragment(
                        build.mSourceFrom, null, 0, build.trackId, -1,
                        false, false, build.track, null
                    )
                } else {
                    val url = "iting://open?msg_type=11&track_id=${build.trackId}"
                    NewShowNotesManager.startShowNotesDetailFragment(build.mSourceFrom, url, 0, build.trackId, null)
                }

                if (build.isModuleDialog.not()) {
                    XmMoreFuncTrackUtil.trackItemClick(isShowAddToListen(), "声音", build.trackMap)
                }
                XmMoreFuncTrackUtil.trackHomeClick(build.trackMap)
            }

            build.body?.cover?.let {
                ImageManager.from(context).displayImage(ivTrackCover, it, R.drawable.host_default_album)
            }

            trackTitle?.text = build.body?.title
            // Here the subtitle is the title of the body's surElement. Its refId is used as the
            // album id when the subtitle is clicked.
            trackAlbumTitle?.text = build.body?.surElement?.title
            trackAlbumTitle?.setOnClickListener {
                build.listener?.onTopSubTitleClick()
                dismiss()
                build.body?.surElement?.refId?.let {
                    handleITing("iting://open?msg_type=13&album_id=$it")
                }
                if (build.isModuleDialog.not()) {
                    XmMoreFuncTrackUtil.trackItemClick(isShowAddToListen(), "专辑", build.trackMap)
                }
                XmMoreFuncTrackUtil.trackHomeClick(build.trackMap)
            }
        } else if (build.titleModel?.title.isNullOrEmpty().not()) {
            clTrackRoot?.visibility = getVisible(true)

            clTrackRoot?.setOnClickListener {
                build.listener?.onTopModuleClick()
                dismiss()
                if (build.isModuleDialog.not()) {
                    XmMoreFuncTrackUtil.trackItemClick(isShowAddToListen(), build.titleModel?.trackTitle, build.trackMap)
                }
                XmMoreFuncTrackUtil.trackHomeClick(build.trackMap)
            }

            // The subtitle line is shown only when titleModel has a non-empty subTitle.
            trackAlbumTitle?.visibility = getVisible(build.titleModel?.subTitle.isNullOrEmpty().not())

            build.titleModel?.let {
                it.coverUrl?.let {
                    ImageManager.from(context).displayImage(ivTrackCover, it, R.drawable.host_default_album)
                }
            }
            trackTitle?.text = build.titleModel?.title
            trackAlbumTitle?.text = build.titleModel?.subTitle
        } else {
            clTrackRoot?.visibility = getVisible(false)
        }

        // Holds the divider of the most recently shown row. After all rows are processed it is
        // hidden, so no line sits above the cancel button.
        var lastView: View? = null // 最后展示的分割线，需要隐藏
        // 更多
        llMore?.let {
            // The more row depends only on isShowMore, with no id check.
            it.setVisibility(getVisible(build.isShowMore))

            it.setOnClickListener {
                dismiss()
                val textMore = tvMore?.text?.toString()
                build?.listener?.onMoreClick(textMore)
                if (mBuild?.isModuleDialog == true) {
                    XmMoreFuncTrackUtil.trackModuleClick(textMore, mBuild?.trackMap)
                } else {
                    XmMoreFuncTrackUtil.trackItemClick(isShowAddToListen(), textMore, mBuild?.trackMap)
                }
                XmMoreFuncTrackUtil.trackHomeClick(build.trackMap)
            }
            // A custom label replaces the layout text only when non-empty. Either way, the shown
            // text is what gets reported on click.
            if (build.showMoreText.isNullOrEmpty().not()) {
                tvMore?.text = build.showMoreText
            }
            viewLineMore?.visibility = getVisible(build.isShowMore)
            if (build.isShowMore) {
                lastView = viewLineMore
            }
        }
        // 加待播
        if (build.trackId > 0 && build.isShowAddToListen) {
            llAddToListen?.let {
                it.visibility = getVisible(true)
                it.setOnClickListener {
                    val textAddToListen = tvAddToListen?.text?.toString()
                    // The listener receives true when the track is not yet in the list, meaning
                    // the click adds it. The value is read before addToListen changes the list.
                    build.listener?.onAddToListenClick(!ToListenManager.istoListenTrack(build.trackId), textAddToListen)
                    addToListen()
                    dismiss()

                    if (mBuild?.isModuleDialog == true) {
                        XmMoreFuncTrackUtil.trackModuleClick("加待播", mBuild?.trackMap)
                    } else {
                        XmMoreFuncTrackUtil.trackItemClick(isShowAddToListen(), "加待播", mBuild?.trackMap)
                    }
                    XmMoreFuncTrackUtil.trackHomeClick(build.trackMap)
                }
            }

            viewLineAddToListen?.visibility = getVisible(true)
            lastView = viewLineAddToListen

            // The icon and label depend on whether the track is already in the to-listen list.
            initTrackAddToListenUi()
        } else {
            viewLineAddToListen?.visibility = getVisible(false)
            llAddToListen?.visibility = getVisible(false)
        }
        // 订阅
        if (build.albumId > 0 && build.isShowSubscription) {
            llSubscription?.let {
                it.visibility = getVisible(true)
                it.setOnClickListener {
                    // The subscription flag in body changes only inside onCollectSuccess, so
                    // isAlbumFavorite on the next line still shows the state from before the click
                    // unless that callback has already run.
                    subscriptionAlbum()
                    dismiss()
                    val textSubscription = tvSubscription?.text?.toString()
                    build.listener?.onSubscriptionClick(isAlbumFavorite().not(), textSubscription)
                    if (mBuild?.isModuleDialog == true) {
                        XmMoreFuncTrackUtil.trackModuleClick("订阅", mBuild?.trackMap)
                    } else {
                        XmMoreFuncTrackUtil.trackItemClick(isShowAddToListen(), "订阅", mBuild?.trackMap)
                    }
                    XmMoreFuncTrackUtil.trackHomeClick(build.trackMap)
                }
            }

            viewLineSubscription?.visibility = getVisible(true)

            lastView = viewLineSubscription

            initAlbumFavoriteUi()
        } else {
            viewLineSubscription?.visibility = getVisible(false)
            llSubscription?.visibility = getVisible(false)
        }
        // 显示下载
        if (build.trackId > 0 && build.isShowDownload) {
            lastView = viewLineDownload
            if (RouteServiceUtil.getDownloadService().isDownloaded(build.track)) {
                ivShowDownload?.setImageResource(R.drawable.host_ic_more_func_download_finish)
                ivShowDownload?.imageTintList = ColorStateList.valueOf(Color.parseColor("#8d8d91"))
                tvShowDownload?.setTextColor(Color.parseColor("#8d8d91"))
            } else {
                ivShowDownload?.setImageResource(R.drawable.host_ic_more_func_download)

                llShowDownload?.let {
                    it.visibility = getVisible(true)
                    it.setOnClickListener {
                        // This row always uses item tracking, with no module-dialog branch.
                        XmMoreFuncTrackUtil.trackItemClick(isShowAddToListen(), "下载声音", mBuild?.trackMap)
                        XmMoreFuncTrackUtil.trackHomeClick(build.trackMap)
                        DownloadTools.downloadSound(build.fragment2, build.track, 0)
                        dismiss()
                    }
                }
            }
        } else {
            viewLineDownload?.visibility = getVisible(false)
            llShowDownload?.visibility = getVisible(false)
        }
        // 显示分享
        if (build.trackId > 0 && build.track != null && build.isShowShare) {
            lastView = viewLineShare
            llShowShare?.let {
                it.visibility = getVisible(true)
                it.setOnClickListener {
                    XmMoreFuncTrackUtil.trackItemClick(isShowAddToListen(), "分享声音", mBuild?.trackMap)
                    XmMoreFuncTrackUtil.trackHomeClick(build.trackMap)
                    ShareUtils.shareTrack(mActivity, build.track)
                    dismiss()
                }
            }
        } else {
            viewLineShare?.visibility = getVisible(false)
            llShowShare?.visibility = getVisible(false)
        }

        if (llLevel1DisLick != null) {
            // Level 1 dislike needs both the flag and a non-empty title. For example, a true flag
            // with an empty title keeps the row hidden.
            var isShowLevel1Dislike =
                build.isShowLevel1Dislike && build.level1DisLikeTitle.isNullOrEmpty().not()
            llLevel1DisLick?.visibility = getVisible(isShowLevel1Dislike)
            llLevel1DisLick?.setOnClickListener {
                dismiss()
                // The toast is optional and controlled by the builder. After the listener call,
                // the dislike is always reported with disLikeReqList and the shown label.
                if (build.isShowLevel1DisLikeToast) {
                    ToastManager.showToast("为你减少相似内容推荐")
                }
                val disLikeTxt = tvLevel1DisLick?.text?.toString()
                build.listener?.onLevel1DisLikeClick(disLikeTxt)
                if (mBuild?.isModuleDialog == true) {
                    XmMoreFuncTrackUtil.trackModuleClick(disLikeTxt, mBuild?.trackMap)
                } else {
                    XmMoreFuncTrackUtil.trackItemClick(isShowAddToListen(), "不喜欢", mBuild?.trackMap)
                }
                XmMoreFuncTrackUtil.reportModuleDisLike(mBuild?.disLikeReqList, disLikeTxt)
            }
            viewLineLevel1DisLick?.visibility = getVisible(isShowLevel1Dislike)
            if (isShowLevel1Dislike) {
                lastView = viewLineLevel1DisLick
            }
        }

        // The title is set even when the row is hidden, so a null title simply clears the text.
        tvLevel1DisLick?.text = build.level1DisLikeTitle

        llLevel2DisLick?.let {
            // Level 2 visibility follows only the flag. An empty title keeps the label from the
            // layout instead of clearing it.
            it.visibility = getVisible(build.isShowLevel2Dislike)
            viewLineLevel2DisLick?.visibility = getVisible(build.isShowLevel2Dislike)
            if (build.level2DisLikeTitle.isNullOrEmpty().not()) {
                tvLevel2DisLick?.text = build.level2DisLikeTitle
            }
            if (build.isShowLevel2Dislike) {
                lastView = viewLineLevel2DisLick
            }
            // Unlike the other rows, this click does not dismiss right away. It hands the builder
            // to XmMoreFuncManager, which may show a second feedback dialog, and this dialog
            // closes according to how that one ends.
            it.setOnClickListener {
                val disLikeTxt = tvLevel2DisLick?.text?.toString()
                build.listener?.onLevel2DisLikeClick(disLikeTxt)
                if (mBuild?.isModuleDialog == true) {
                    XmMoreFuncTrackUtil.trackModuleClick(disLikeTxt, mBuild?.trackMap)
                } else {
                    XmMoreFuncTrackUtil.trackItemClick(isShowAddToListen(), "不喜欢", mBuild?.trackMap)
                }

                // 展示二级不喜欢弹框
                XmMoreFuncManager.checkShowDisLikeLeve2Dialog(mBuild!!, false, object : NewXmFeedBackPopDialog.IOnFeedBackListener() {
                    override fun onFeedBack(feedbackPosition: Int, xmFeedInnerModel: XmFeedInnerModel) {
                        // A chosen feedback option closes this dialog too.
                        dismiss()
                    }

                    override fun onDialogShow(status: Boolean) {
                    }

                    override fun onDialogDismiss(isUserBack: Boolean) {
                        // A dismissal that is not a user back press hides this dialog's container
                        // and closes it. A back press leaves this dialog open so the user returns
                        // to the menu.
                        if (isUserBack.not()) {
                            mContainerView?.visibility = View.GONE
                            dismiss()
                        }
                    }

                })
            }

        }

        // Runs after every row, so only the divider of the last visible row is hidden.
        lastView?.visibility = getVisible(false)

        // The top spacer appears only when neither header row is visible, giving the action list
        // some top spacing.
        viewMarginTop?.visibility = getVisible(
            clAlbumRoot?.visibility != View.VISIBLE && clTrackRoot?.visibility != View.VISIBLE
        )

        // Show callbacks run after visibility is final, so isShowAddToListen reports the row's
        // actual state.
        build.listener?.onDialogShow()
        if (build.isModuleDialog) {
            XmMoreFuncTrackUtil.trackModuleShow(build.trackMap)
        } else {
            XmMoreFuncTrackUtil.trackItemShow(isShowAddToListen(), build.trackMap)
        }
    }

    /**
     * Reads the row's visibility, not the builder flag, so the result matches what initUIData
     * actually showed.
     */
    private fun isShowAddToListen(): Boolean {
        return llAddToListen?.visibility == View.VISIBLE
    }

    /**
     * 初始化加待播UI
     */
    private fun initTrackAddToListenUi() {
        // A missing builder falls back to id 0, which takes the branch for a track not in the
        // list.
        if (ToListenManager.istoListenTrack(mBuild?.trackId ?: 0L)) {
            ivAddToListen?.setImageResource(R.drawable.host_ic_more_func_added_to_listen)
            tvAddToListen?.text = "取消待播"
        } else {
            ivAddToListen?.setImageResource(R.drawable.host_ic_more_func_add_to_listen)
            tvAddToListen?.text = "加待播"
        }
    }

    private fun isAlbumFavorite(): Boolean {
        // Only the value 1 counts as subscribed. Any other value, or a missing body or interact
        // object, means not subscribed.
        return mBuild?.body?.interact?.subscribed == 1
    }

    private fun initAlbumFavoriteUi() {
        if (isAlbumFavorite()) {
            ivSubscription?.setImageResource(R.drawable.host_ic_more_func_subscribed)
            tvSubscription?.text = "取消订阅"
        } else {
            ivSubscription?.setImageResource(R.drawable.host_ic_more_func_subscription)
            tvSubscription?.text = "订阅"
        }
    }

    /**
     * Builds a minimal Track for the to-listen list from the builder's id and body. The body's
     * surElement becomes the owning album, and missing numbers default to 0.
     */
    private fun createTrack(): Track {
        val track = Track()
        track.dataId = mBuild?.trackId ?: 0L
        track.kind = "track"
        val album = SubordinatedAlbum()
        album.albumId = mBuild?.body?.surElement?.id ?: 0
        album.albumTitle = mBuild?.body?.surElement?.title
        album.coverUrlLarge = mBuild?.body?.surElement?.cover
        track.album = album
        track.trackTitle = mBuild?.body?.title
        track.duration = mBuild?.body?.duration ?: 0
        track.coverUrlLarge = mBuild?.body?.cover
        track.createdAt = mBuild?.body?.createdAt ?: 0L
        return track
    }

    /**
     * 操作待播
     */
    private fun addToListen() {
        // Toggles to-listen membership. An existing entry is deleted with a toast for success or
        // failure. A new entry is added from createTrack, with empty callbacks, so nothing is
        // shown after the add.
        val trackId = mBuild?.trackId ?: 0L
        if (ToListenManager.istoListenTrack(trackId)) {
            // Removal is blocked only when to-listen playback is active and this exact track is
            // the one playing. In that case a toast is shown and the list stays unchanged.
            if (ToListenManager.isPlayingToListenTracks() && trackId > 0) {
                if (PlayTools.getCurTrackId(BaseApplication.getMyApplicationContext()) == trackId) {
                    ToastManager.showToast("当前在播声音暂不支持移除待播")
                    return
                }
            }

            ToListenManager.deleteById(trackId, true, object : IDataCallBack<CopyOnWriteArrayList<SimpleTrackForToListen>> {
                override fun onSuccess(`object`: CopyOnWriteArrayList<SimpleTrackForToListen>?) {
                    ToastManager.showToast("已取消待播")
                }

                override fun onError(code: Int, message: String?) {
                    ToastManager.showToast("取消待播失败")
                }

            })
        } else {
            ToListenManager.addToListenTrack(
                false,
                true,
                createTrack(),
                null,
                null,
                object : IDataCallBack<CopyOnWriteArrayList<SimpleTrackForToListen>> {
                    override fun onSuccess(`object`: CopyOnWriteArrayList<SimpleTrackForToListen>?) {
                    }

                    override fun onError(code: Int, message: String?) {
                    }
                },
            )
        }
    }

    /**
     * 操作专辑收藏
     */
    private fun subscriptionAlbum() {
        // Collecting needs fragment2 as the host for the login check and the callback, so without
        // it the click only dismisses and reports.
        if (mBuild?.fragment2 == null) return

        val album = AlbumM()
        album.id = mBuild?.albumId?:0L
        // Passes the current state, so the collect action can tell whether this is a subscribe or
        // an unsubscribe.
        album.isFavorite = isAlbumFavorite()

        val albumCollectParam =
            AlbumCollectParam("newHomePage", 80007, 0, 0, album, false)
        // The follow prompt is turned off for this path, and followDialogAction below is left
        // empty.
        albumCollectParam.showFollowDialog = false
        AlbumEventManage.doCollectActionV3WithLoginCheckDeferredAction(
            albumCollectParam, mBuild?.fragment2,
            object : ICollectWithFollowStatusCallback {
                override fun onCollectSuccess(position: Int, isCollected: Boolean) {
                    // Writes the result back into the shared builder body, so isAlbumFavorite and
                    // any later dialog built from this body see the new state.
                    mBuild?.body?.interact?.subscribed = if (isCollected) 1 else 0
                    // The row is redrawn only while fragment2 can still update its UI.
                    if (mBuild!!.fragment2!!.canUpdateUi()) {
                        initAlbumFavoriteUi()
                    }
                }

                override fun onError() {
                }

                override fun followDialogAction(isFollow: Int) {
                }
            }, "newHomePage"
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The dialog closes instead of adjusting to a new configuration.
        dismiss()
    }

    override fun loadData() {

    }

    /**
     * Adding needs no handling here, because the row's state is set when the dialog is built and
     * after its own click it dismisses.
     */
    override fun isAdded(addedTrack: SimpleTrackForToListen, index: Int) {
    }

    /**
     * Refreshes the add-to-listen row when this track is removed from the list elsewhere. Both
     * this dialog and fragment2 must still be able to update UI, and the row must have been
     * enabled by the builder.
     */
    override fun isDeleted(deletedId: Long) {
        if (canUpdateUi()) {
            if (mBuild?.fragment2 != null && mBuild?.fragment2?.canUpdateUi() == true) {
                if (mBuild?.trackId == deletedId) {
                    if (mBuild?.isShowAddToListen == true) {
                        initTrackAddToListenUi()
                    }
                }
            }
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden rows take no space in the wrap-content dialog.
     */
    private fun getVisible(isVisible: Boolean): Int {
        return if (isVisible) View.VISIBLE else View.GONE
    }

}
