/*
 * Shows the share-destination panel as a dialog fragment and adapts it to the share content, the
 * screen orientation and server data. The constructor takes the content model and a destination
 * listener, and `onViewCreated` then builds everything in a fixed order: it reads the background
 * config, remaps the podcast panel type, inflates the child layout, sizes the window, wires
 * listeners, requests reward data and adds optional headers and backgrounds. `SharePanelView`
 * renders the destinations, and this class mostly switches title, header and reward areas on or
 * off based on `customShareType` and other model fields. Several steps write back into the shared
 * `contentModel` (panel type, color, sub type, share right info, share type), so later readers see
 * the changed values. Width changes from `FoldableScreenCompatUtil` resize the window, and
 * `show`/`dismiss` report visibility to `PlayPageDialogManager`.
 */
package com.ximalaya.ting.android.host.manager.share

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.Window
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvotix.ting.android.host.activity.MainActivity
import com.ximalaya.ting.android.configurecenter.ConfigureCenter
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.CustomToast
import com.ximalaya.ting.android.framework.util.McColorUtils
import com.ximalaya.ting.android.host.MainApplication
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.activity.base.BaseFragmentActivity2
import com.ximalaya.ting.android.host.activity.web.WebActivity
import com.ximalaya.ting.android.host.data.model.BaseResponseData
import com.ximalaya.ting.android.host.data.model.share.ShareResourceNicheInfo
import com.ximalaya.ting.android.host.data.model.share.ShareRewardData
import com.ximalaya.ting.android.host.data.model.share.ShareRightMobileInfo
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment
import com.ximalaya.ting.android.host.manager.PlayPageDialogManager
import com.ximalaya.ting.android.host.manager.ShareResultManager
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router
import com.ximalaya.ting.android.host.manager.handler.HandlerManager
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.host.manager.share.model.SharePanelBgConfig
import com.ximalaya.ting.android.host.model.dailysign.DailySignItemBean
import com.ximalaya.ting.android.host.model.share.ShareUnlockTrackInfo
import com.ximalaya.ting.android.host.share.manager.FamilyShareManager
import com.ximalaya.ting.android.host.share.ui.IShareDialog
import com.ximalaya.ting.android.host.util.AlbumColorUtil
import com.ximalaya.ting.android.host.util.ColorUtil
import com.ximalaya.ting.android.host.util.EncodeUtils
import com.ximalaya.ting.android.host.util.GsonUtils
import com.ximalaya.ting.android.host.util.VideoPlayPageTraceUtil
import com.ximalaya.ting.android.host.util.common.FoldableScreenCompatUtil
import com.ximalaya.ting.android.host.util.common.IScreenConfigChangedListener
import com.ximalaya.ting.android.host.util.common.SpanUtils
import com.ximalaya.ting.android.host.util.common.StringUtil
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil
import com.ximalaya.ting.android.host.xdcs.usertracker.UserTracking
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper
import com.ximalaya.ting.android.xmutil.Logger

import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.HashMap
import java.util.Locale

/**
 * The activity is used to inflate layouts, resolve colors and launch screens. The content model is
 * read and also changed in place by this dialog. The listener is kept only to hand to
 * `SharePanelView.init`.
 */
class SharePanelDialog(
    private val activity: Activity,
    private val contentModel: ShareWrapContentModel,
    listener: ShareManager.OnShareDstTypeSelectListener
) : BaseDialogFragment<SharePanelDialog?>(), IShareDialog, IScreenConfigChangedListener {
    companion object {
        /**
         * Rule page opened from the clickable link that `addTitleLayout` appends for share types
         * 34 and 58.
         */
        private val URL_KNOWLEDGE_AMBASSADOR =
            "https://m.share-portal.example/redefine-ambassador-web/router/front/home?sourceId=20110101"
    }

    /**
     * Reward block found in `initUI`; `receiveShareReward` uses it to disable the receive button
     * after a successful claim.
     */
    private var cslReward: ConstraintLayout? = null
    private var shareTitleView: TextView? = null
    private var fixResourceImg: ImageView? = null
    private var ivh5CustomHead: ImageView? = null
    private val shareDstTypeSelectListener: ShareManager.OnShareDstTypeSelectListener
    /**
     * Assigned in `initUI`. Any earlier access throws `UninitializedPropertyAccessException`, so
     * `resetDialogWindowSize` and the other helpers must run after `initUI`.
     */
    private lateinit var sharePanelView: SharePanelView
    private var shareFlPanel: View? = null
    private var shareGridPanel: LinearLayout? = null
    /**
     * Set by `onCreateView` and searched by every later `findViewById` call in this class.
     */
    private lateinit var mRootView: View
    private var titleView: View? = null
    private var mAdView: View? = null
    /**
     * Ad stub that `initAdView` inflates at most once; once inflated and visible, it stops
     * `showFixResourceImg` from showing its image.
     */
    private var mAdViewStub: ViewStub? = null

    /**
     * 分享面板标题
     */
    private var shareTitle: String? = null

    /**
     * 分享面板标题颜色
     */
    private var shareTitleColor = 0
    private var mIsLoadAds = false
    /**
     * The destination-show trace is posted 200 ms later, so it runs after the view exists and
     * `sharePanelView` has been set in `onViewCreated`.
     */
    override fun onStart() {
        super.onStart()
        HandlerManager.postOnUIThreadDelay({ sharePanelView.traceDstShow() }, 200L)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A title feature must be requested before the dialog's content is installed, so this
        // happens at the start of view creation.
        if (getDialog() != null) {
            getDialog()!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        if (dialog != null) {
            val window = dialog!!.window
            if (window != null) {
                // A transparent background and zero decor padding let the inflated layout reach
                // the window edges instead of sitting inside the default dialog frame.
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                window.decorView.setPadding(0, 0, 0, 0)
            }
        }
        // The landscape layout is picked once, at creation. Later width changes only resize the
        // window through `onScreenWidthChanged` and do not re-inflate.
        val view = LayoutInflater.from(
            activity
        ).inflate(
            if (isLandMode()) R.layout.host_view_share_panel_land else R.layout.host_view_share_panel,
            container, false
        )
        mRootView = view
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Parsed before anything else because `checkShowCustomBg`, at the end of this method,
        // reads it.
        bgConfig = GsonUtils.parseJson(
            ConfigureCenter.getInstance().getJsonString(
                "toc",
                "share_pannel_bg", ""
            ), SharePanelBgConfig::class.java
        )
        if (contentModel == null) {
            dismiss()
        }
        // Podcast panels from the play page (with a track) remap type 303 to 306, and from the
        // album page (with an album) remap 304 to 307. This must happen before `initUI` passes the
        // model to `SharePanelView.init`.
        if (ShareCommonUtil.usePodCast(contentModel)) {
            if (contentModel.isFromPlayPage && contentModel.soundInfo != null) {
                if (contentModel.sharePanelType == 303) {
                    contentModel.sharePanelType = 306
                }
            }
            if (contentModel.isFromAlbumPage && contentModel.albumModel != null) {
                if (contentModel.sharePanelType == 304) {
                    contentModel.sharePanelType = 307
                }
            }
        }
        // Order matters: `initUI` assigns `sharePanelView`, which `resetDialogWindowSize`,
        // `initListener` and the reward query all touch. `checkShowCustomBg` runs last, so its
        // background switch is applied after the others.
        initUI()
        resetDialogWindowSize()
        initListener()
        queryShareGetReward(contentModel)
        VideoPlayPageTraceUtil.traceShareDialogShow(sharePanelView.hasFamily(), contentModel, activity)
        checkShowH5CustomHead()
        checkShowPosterPreviewHead()
        checkShowCustomBg()
    }

    /**
     * Landscape places a 300 dp panel on the right at full height. Portrait places a full-width,
     * content-height panel at the bottom. A given `newConfig` supplies the new size in dp,
     * converted to px: for example, `screenWidthDp` 400 on a 2.5 density device gives a width of
     * 1000 px. Without it, the current screen size is used.
     */
    private fun resetDialogWindowSize(newConfig: Configuration? = null) {
        val window = if (dialog == null) null else dialog!!.window
        if (window != null) {
            val attributes = window.attributes
            if (isLandMode()) {
                attributes.height = if (newConfig != null) BaseUtil.dp2px(
                    BaseApplication.mAppInstance,
                    newConfig.screenHeightDp.toFloat()
                ) else BaseUtil.getScreenHeight(context)
                attributes.width = BaseUtil.dp2px(BaseApplication.mAppInstance, 300f)
                window.setGravity(Gravity.END)
                window.setWindowAnimations(R.style.host_popup_window_from_right_animation)
                // Landscape always uses the custom background with the panel's own cancel hidden.
                // Portrait restores the default background and shows that cancel only for
                // non-podcast layouts.
                sharePanelView.useCustomBg()
                sharePanelView.setCancelVisible(false)
            } else {
                sharePanelView.useDefaultBg()
                sharePanelView.setCancelVisible(!ShareCommonUtil.usePodCast(contentModel))
                attributes.width = if (newConfig != null) BaseUtil.dp2px(
                    BaseApplication.mAppInstance,
                    newConfig.screenWidthDp.toFloat()
                ) else BaseUtil.getScreenWidth(context)
                attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
                window.setGravity(Gravity.BOTTOM)
                window.setWindowAnimations(R.style.host_popup_window_from_bottom_animation)
            }
            window.attributes = attributes
        }
    }

    fun setShareDialogTitle(shareTitle: String?) {
        this.shareTitle = shareTitle
    }

    fun setShareDialogTitleColor(shareTitleColor: Int) {
        this.shareTitleColor = shareTitleColor
    }

    fun setLoadAds(loadAds: Boolean) {
        mIsLoadAds = loadAds
    }

    /**
     * Background config from the remote config center. It is only applied when `valid()` returns
     * true.
     */
    private var bgConfig: SharePanelBgConfig? = null

    /**
     * Inflates the podcast or non-podcast child layout into the panel container, binds
     * `SharePanelView` and looks up the optional views. It then changes the title area according
     * to `customShareType`. Lookups on `shareGridPanel` return null when the chosen child layout
     * lacks a view, and most later steps check for that.
     */
    private fun initUI() {
        val rootGroup = mRootView.findViewById<LinearLayout>(R.id.host_ll_share_panel)
        // Passing `rootGroup` as the parent attaches the child layout, so `shareGridPanel` can
        // then find the grid, title and reward views inside it.
        LayoutInflater.from(rootGroup.context).inflate(
            if (ShareCommonUtil.usePodCast(contentModel)) R.layout.host_child_share_with_podcast else R.layout.host_child_share_no_podcast,
            rootGroup
        )
        shareGridPanel = rootGroup

        sharePanelView = SharePanelView(activity)
        // The instance actually used is the one declared in the layout; `init` then hands it the
        // model and the destination listener.
        sharePanelView = mRootView.findViewById(R.id.sharePanelView)
        sharePanelView.init(activity, contentModel, shareDstTypeSelectListener)
        sharePanelView.setOnCancelListener(object : SharePanelView.OnCancelListener {
            override fun clickCancel() {
                dismiss()
            }
        })
        shareFlPanel = mRootView.findViewById(R.id.host_fl_share_panel)
        mAdViewStub = mRootView.findViewById(R.id.host_ad_layout_viewstub)
        cslReward = shareGridPanel?.findViewById(R.id.host_csl_share_reward)
        fixResourceImg = mRootView.findViewById(R.id.host_fixResourceImg)
        ivh5CustomHead = mRootView.findViewById(R.id.host_h5_custom_header)
        val mShareGrid = shareGridPanel?.findViewById<RecyclerView>(R.id.host_share_grid)
        val mShareGridMore = shareGridPanel?.findViewById<RecyclerView>(R.id.host_share_rv_more)
        mShareGrid?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        mShareGridMore?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        shareTitleView = shareGridPanel?.findViewById(R.id.host_share_title)
        // Type 46 gets the dark styling here; `initListener` later colors the cancel button to
        // match.
        if (contentModel.customShareType == 46) {
            changeUiOnShareDubNew()
        }
        // For type 11, sub type 1132 loads the unlock title asynchronously. Otherwise a positive
        // `sharePoint` is formatted into the title: for example, 10 fills the `%d` slot with 10.
        if (contentModel.customShareType == 11) {
            if (contentModel.paramSubType == 1132) {
                getShareUnlockInfo()
            } else if (contentModel.sharePoint > 0 && shareTitleView != null) {
                val title = String.format(Locale.getDefault(), "每日首次分享节目得%d积分", contentModel.sharePoint)
                ViewStatusUtil.setText(shareTitleView, title)
            }
        } else if (contentModel.customShareType == 37 || contentModel.customShareType == 12 || contentModel.customShareType == 36 || contentModel.customShareType == 68) {
            if (shareTitleView != null && contentModel.sharePoint > 0) {
                val shareSegmentTitle = String.format(Locale.getDefault(), "每日首次分享节目得%d积分", contentModel.sharePoint)
                ViewStatusUtil.setText(shareTitleView, shareSegmentTitle)
            }
        } else if (contentModel.customShareType == 31 || contentModel.customShareType == 34 || contentModel.customShareType == 58) {
            addTitleLayout()
        } else if (contentModel.customShareType == 13) {
            addAnchorTitleLayout()
        } else if (contentModel.customShareType == 60 ||
            contentModel.customShareType == 61
        ) {
            changeUiOnDailySign()
        }
        // Types 40 and 41 show the track's cover, title and intro in a stub-inflated block.
        // Without the stub or a track the method returns here, which is safe only because this is
        // its last step.
        if (contentModel.customShareType == 40 ||
            contentModel.customShareType == 41
        ) {
            val flSourceRoot =
                shareGridPanel?.findViewById<ViewStub>(R.id.host_source_info_group)
            val info = contentModel.soundInfo
            if (flSourceRoot == null || info == null) {
                return
            }
            // `ViewStub.inflate` may run once per stub; `initUI` is only called from
            // `onViewCreated`.
            val rootGroup = flSourceRoot.inflate()
            val ivSourceCover = rootGroup.findViewById<ImageView>(R.id.host_share_source_cover)
            val tvSourceTitle = rootGroup.findViewById<TextView>(R.id.host_share_source_title)
            val tvSourceIntro = rootGroup.findViewById<TextView>(R.id.host_share_source_intro)
            ImageManager.from(activity).displayImage(
                ivSourceCover,
                info.coverUrlMiddle,
                R.drawable.host_default_album
            )
            tvSourceTitle.text = info.trackTitle
            tvSourceIntro.text = info.trackIntro
        }
    }

    /**
     * Applies the configured background image only when the config is valid and the panel was
     * opened from the play or album page. The dark-mode icon is chosen when dark mode is on, and
     * the image is sized from the config's width and height in dp.
     */
    private fun checkShowCustomBg() {
        if (bgConfig != null && bgConfig!!.valid()) {
            if (!contentModel.isFromPlayPage && !contentModel.isFromAlbumPage) {
                return
            }
            sharePanelView.useCustomBg()
            if (bgConfig != null) {
                val ivBgCustom = mRootView.findViewById<ImageView>(R.id.host_iv_custom_bg)
                ImageManager.from(context).displayImageSizeInDp(
                    ivBgCustom,
                    if (BaseFragmentActivity2.sIsDarkMode) bgConfig!!.darkIcon else bgConfig!!.icon,
                    0,
                    bgConfig!!.width, bgConfig!!.height
                )
            }
        }
    }

    /**
     * In portrait only: it may tint the panel for dark mode, and for podcast layouts it moves
     * cancel handling to the podcast button and inserts a poster head view built by the main route
     * module.
     */
    private fun checkShowPosterPreviewHead() {
        if (contentModel == null || isLandMode()) {
            return
        }
        // Album shares without a preset color derive one from the album id. The color is written
        // into the model, so later reads reuse it.
        if (contentModel.panelColor == 0 && contentModel.isFromAlbumPage) {
            contentModel.panelColor =
                AlbumColorUtil.getColorByAlbumId(contentModel.albumModel.id)
        }
        if (BaseFragmentActivity2.sIsDarkMode && contentModel.panelColor != 0) {
            sharePanelView.useCustomBg()
            sharePanelView.setDstIconBackgroundColor(Color.parseColor("#0fFFFFFF"))
            if (shareFlPanel != null && shareFlPanel!!.background != null) {
                // The album color is tinted at fixed saturation 0.28 and brightness 0.22 with full
                // alpha, which gives a dark version of the album hue.
                shareFlPanel!!.background.setTint(
                    ColorUtil.covertColorToFixedSaturationAndBrightness(
                        contentModel.panelColor,
                        255,
                        0.28f,
                        0.22f
                    )
                )
            }
        }
        // Everything below applies to podcast layouts only.
        if (!ShareCommonUtil.usePodCast(contentModel)) {
            return
        }
        sharePanelView.setCancelVisible(false)
        val btnCancel: Button = mRootView.findViewById(R.id.host_podcast_cancel)
        // The podcast cancel button clicks the panel's own hidden cancel, so it goes through the
        // same `OnCancelListener` that calls `dismiss`.
        btnCancel.setOnClickListener { sharePanelView.cancelBtn?.performClick() }
        val shareGridView: RecyclerView? = sharePanelView.getShareTopGrid()
        if (shareGridView != null) {
            val lp: ViewGroup.MarginLayoutParams =
                (shareGridView.getLayoutParams() as ViewGroup.MarginLayoutParams)
            // Sets a 2 dp top margin on the top grid in the podcast layout.
            lp.topMargin = BaseUtil.dp2px(BaseApplication.mAppInstance, 2f)
            shareGridView.setLayoutParams(lp)
        }
        // Any failure while getting the route or building the view becomes null, and the panel
        // then shows without a poster head.
        val posterView: View? = try {
            val actionRouter: MainActionRouter? =
                Router.getActionRouter("main") as MainActionRouter?
            actionRouter?.functionAction?.getSharePosterHeadView(this, contentModel)
        } catch (t: Throwable) {
            null
        }
        if (posterView == null) {
            return
        }
        val flPoster = mRootView.findViewById<View?>(R.id.host_fl_poster) as? ViewGroup
        flPoster?.addView(posterView)
    }

    /**
     * Uses the model's custom header title and its base64 header picture. The image view is
     * resized to the picture's aspect ratio and shown only when decoding gives a bitmap.
     */
    private fun checkShowH5CustomHead() {
        if (!TextUtils.isEmpty(contentModel.customHeaderTitle)) {
            if (shareTitleView != null) {
                shareTitleView!!.text = contentModel.customHeaderTitle
            }
        }
        var customHeadPic: Bitmap? = null
        if (!TextUtils.isEmpty(
                contentModel.customHeadPicBase64
            )
        ) {
            try {
                // 形如 "data:image/...;base64,xxx"，取逗号后的数据部分
                val array =
                    contentModel.customHeadPicBase64.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // A value without a comma leaves no `array[1]`; the resulting exception is caught
                // below and ends with a null bitmap.
                val data: ByteArray = EncodeUtils.base64Decode(array[1])
                val opt = BitmapFactory.Options()
                customHeadPic = BitmapFactory.decodeByteArray(data, 0, data.size, opt)
            } catch (e: Exception) {
                Logger.e(e)
            }
            // A null bitmap is reported as an error and the header stays hidden.
            if (customHeadPic == null) {
                XDCSCollectUtil.statErrorToXDCS("SharePanel", "base64 convert bitmap null")
                return
            }
            // Height-to-width ratio: for example, a 750×300 picture gives 0.4, so a view 1000 px
            // wide becomes 400 px high.
            val ratio: Float = customHeadPic.height * 1f / customHeadPic.width
            // Posted so it runs after layout, when the view's width is known; before layout the
            // width would be 0.
            ivh5CustomHead!!.post(Runnable {
                val lp: ViewGroup.LayoutParams = ivh5CustomHead!!.layoutParams
                lp.height = (ivh5CustomHead!!.width * ratio).toInt()
                ivh5CustomHead!!.layoutParams = lp
            })
            if (!TextUtils.isEmpty(contentModel.customHeaderTitle)) {
                shareTitleView!!.text = contentModel.customHeaderTitle
            }
            ivh5CustomHead!!.setVisibility(View.VISIBLE)
            ivh5CustomHead!!.setScaleType(ImageView.ScaleType.FIT_XY)
            ivh5CustomHead!!.setImageBitmap(customHeadPic)
        }
    }

    /**
     * 获取分享解锁节目权益数据
     */
    private fun getShareUnlockInfo() {
        // On success, shows the unlock block filled from `invitationInfo`. A response without it
        // changes nothing, and errors are only reported.
        CommonRequestM.getShareUnlockTrackInfo(object : IDataCallBack<ShareUnlockTrackInfo> {
            override fun onSuccess(data: ShareUnlockTrackInfo?) {
                if (data?.invitationInfo == null) {
                    return
                }
                addShareUnlockTrackTitle(data.invitationInfo)
            }

            override fun onError(code: Int, message: String) {
                XDCSCollectUtil.statErrorToXDCS("share", "获取分享解锁数据错误 $code $message")
            }
        })
    }

    /**
     * 添加 分享解锁节目权益标题
     */
    private fun addShareUnlockTrackTitle(info: ShareUnlockTrackInfo.InvitationInfo?) {
        // The block is shown only when it exists in the inflated layout and the title view is
        // present. It then replaces the panel title and fills the content and hint texts.
        val mLayout = mRootView.findViewById<ConstraintLayout>(R.id.host_csl_share_unlock)
        if (mLayout == null || shareTitleView == null || info == null) {
            return
        }
        mLayout.visibility = View.VISIBLE
        shareTitleView!!.text = info.title
        val responseTitle =
            mLayout.findViewById<TextView>(R.id.host_tv_share_unlock_content)
        responseTitle.text = info.content
        val hintTitle =
            mLayout.findViewById<TextView>(R.id.host_tv_share_unlock_hint)
        hintTitle.text = info.hint
    }

    /**
     * Shows a clickable resource image scaled to screen width, unless an ad view is already
     * visible or the info is missing.
     */
    private fun showFixResourceImg(info: ShareResourceNicheInfo?) {
        if (mAdView != null && mAdView!!.visibility == View.VISIBLE) {
            return
        }
        if (fixResourceImg == null || info == null || !info.isInfoExist) {
            return
        }
        // Fallback height-to-width ratio. The picture's own ratio replaces it only for valid sizes
        // no taller than they are wide.
        var hToW = 0.26666668f
        if (info.picWidth > 0 && info.picHeight > 0) {
            if (info.picHeight <= info.picWidth) {
                hToW = info.picHeight * 1.0f / info.picWidth
            }
        }
        val img = fixResourceImg!!
        val lp: ViewGroup.LayoutParams = img.layoutParams
        // For example, a 750×200 picture on a 1080 px screen gives a ratio of 0.2667 and a height
        // of 288 px.
        lp.height = (BaseUtil.getScreenWidth(context) * hToW).toInt()
        img.layoutParams = lp
        ImageManager.from(context).displayImage(fixResourceImg, info.picUrl, 0)
        img.setOnClickListener {
            traceFixResourceClick(contentModel, info.activityName, info.jumpUrl)
            var jumpUrl = info.jumpUrl
            // Strips the fixed wrapper prefix in the pattern, so an embedded link remains. A link
            // without the prefix is left unchanged.
            jumpUrl = jumpUrl.replaceFirst("iting://open\\?msg_type=14&url=".toRegex(), "")
            if (activity != null) {
                // Links still containing an in-app scheme go through the main route's handler and
                // close the panel. Other links are URL-decoded and opened in `WebActivity` while
                // the panel stays open.
                if (jumpUrl.contains("iting://")) {
                    try {
                        val actionRouter: MainActionRouter =
                            Router.getActionRouter<MainActionRouter>("main")!!
                        actionRouter.functionAction.handleITing(activity, Uri.parse(jumpUrl))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    dismiss()
                } else {
                    // If decoding fails, the original `jumpUrl` is opened, not the stripped one.
                    var jumpUrl1 = info.jumpUrl
                    try {
                        jumpUrl1 = URLDecoder.decode(jumpUrl, "utf-8")
                    } catch (throwable: UnsupportedEncodingException) {
                        throwable.printStackTrace()
                        XDCSCollectUtil.statErrorToXDCS("SharePanel", "jumpUrl decode error")
                    }
                    val intent = Intent(activity, WebActivity::class.java)
                    intent.putExtra("extra_url", jumpUrl1)
                    activity.startActivity(intent)
                }
            }
        }
        img.visibility = View.VISIBLE
        eTraceFixResourceShow(contentModel, info.activityName, info.jumpUrl)
    }

    /**
     * Type 46 styling: dark panel background, a white title with 15 dp top padding, 20 dp margins
     * around the scroll row, and no window dim.
     */
    private fun changeUiOnShareDubNew() {
        shareFlPanel!!.setBackgroundResource(R.drawable.host_bg_common_black_dialog)
        val title = shareGridPanel!!.findViewById<TextView>(R.id.host_share_title_no_line)
        if (title != null) {
            title.setPadding(0, BaseUtil.dp2px(activity, 15f), 0, 0)
            title.visibility = View.VISIBLE
            title.setTextColor(ContextCompat.getColor(activity, R.color.host_white))
        }
        val hsv = mRootView.findViewById<HorizontalScrollView>(R.id.host_share_hsv)
        if (hsv != null) {
            val layoutParams: ViewGroup.MarginLayoutParams =
                (hsv.getLayoutParams() as ViewGroup.MarginLayoutParams)
            layoutParams.bottomMargin = BaseUtil.dp2px(activity, 20f)
            layoutParams.topMargin = BaseUtil.dp2px(activity, 20f)
            hsv.setLayoutParams(layoutParams)
        }
        if (dialog != null) {
            val window = dialog!!.window
            if (window != null) {
                window.setDimAmount(0f)
            }
        }
    }

    /**
     * Hides the main title and shows the subtitle. The subtitle is either a default text or the
     * model's `sharePanelContent` text, with each listed color range applied.
     */
    private fun changeUiOnDailySign() {
        if (shareTitleView != null) {
            shareTitleView!!.visibility = View.GONE
        }
        val title = shareGridPanel!!.findViewById<TextView>(R.id.host_share_subtitle_tv)
        if (title == null) {
            return
        }
        title.visibility = View.VISIBLE
        title.gravity = Gravity.CENTER
        if (contentModel.sharePanelContent == null) {
            title.text = "每日首次分享可获积分"
        } else {
            val shareDailySignInfoBean = contentModel.sharePanelContent
            val text = shareDailySignInfoBean.text
            val textColor: List<DailySignItemBean.SharePanelContentBean.TextColorBean>? = shareDailySignInfoBean.textColor
            val spanLayout = SpannableStringBuilder(text)
            if (textColor != null) {
                for (i in textColor.indices) {
                    val bean: DailySignItemBean.SharePanelContentBean.TextColorBean = textColor[i]
                    val colorValue = bean.colorValue
                    val startIndex: Int = bean.startIndex
                    val endIndex: Int = bean.endIndex
                    // Ranges are skipped when the color is empty, the start is negative or the end
                    // is not greater than the start.
                    if (!TextUtils.isEmpty(colorValue) && startIndex >= 0 && endIndex > startIndex) {
                        try {
                            val color = McColorUtils.parseColor(colorValue.replace("0x", "#"))
                            // `endIndex` is inclusive: for example, start 2 and end 4 color
                            // characters 2, 3 and 4 through span end 5. A bad color string is only
                            // logged.
                            spanLayout.setSpan(
                                ForegroundColorSpan(color),
                                startIndex,
                                endIndex + 1,
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                title.text = spanLayout
            } else {
                title.text = "每日首次分享可获积分"
            }
        }
    }

    /**
     * Builds the commission or custom title block for types 31, 34 and 58 and adds it to the earn
     * container. For type 34 it may also rewrite the model's share type.
     */
    private fun addTitleLayout() {
        if (contentModel == null) {
            return
        }
        if (ShareCommonUtil.usePodCast(contentModel)) {
            val divider = mRootView.findViewById<View>(R.id.host_divider_podcast)
            divider?.visibility = View.VISIBLE
        } else {
            if (shareTitleView != null) {
                shareTitleView!!.visibility = View.GONE
            }
        }
        // Inflated without a parent; the layout params created next are applied when the view is
        // added to the earn container further down.
        titleView = LayoutInflater.from(context).inflate(
            R.layout.host_view_payalbum_share,
            null
        )
        val lp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val title =
            titleView!!.findViewById<TextView>(R.id.host_share_title)
        val mainShareTitle =
            titleView!!.findViewById<TextView>(R.id.main_share_content)
        val mainShareLogin = titleView!!.findViewById<View>(R.id.host_share_login)
        // Type 34 needs an album with a commission of at least 0. The percentage is the rate times
        // 100, truncated: for example, 0.25 gives 25.
        if (contentModel.customShareType == 34
            && contentModel.albumModel != null
            && contentModel.albumModel.cpsProductCommission >= 0
        ) {
            title.visibility = View.VISIBLE
            val titleText: String
            val subTitleText: String
            // Price type 5 or 1 appends the '/集' suffix to both amounts; other price types omit
            // it.
            if (contentModel.albumModel.priceTypeEnum == 5 ||
                contentModel.albumModel.priceTypeEnum == 1
            ) {
                titleText = ("分享最高赚 ¥"
                        + StringUtil.toSpecFormatNumber(contentModel.albumModel.cpsProductCommission) + "/集")
                subTitleText = ("每1人在示例APP外通过您分享的链接购买成功，您将获得订单金额"
                        + (contentModel.albumModel.cpsPromotionRate * 100).toInt() + "%（即最高 ¥"
                        + StringUtil.toSpecFormatNumber(contentModel.albumModel.cpsProductCommission)
                        + "/集）的佣金，")
            } else {
                titleText = ("分享最高赚 ¥"
                        + StringUtil.toSpecFormatNumber(contentModel.albumModel.cpsProductCommission))
                subTitleText = ("每1人在示例APP外通过您分享的链接购买成功，您将获得订单金额"
                        + (100 * contentModel.albumModel.cpsPromotionRate).toInt() + "%（即最高 ¥"
                        + StringUtil.toSpecFormatNumber(contentModel.albumModel.cpsProductCommission)
                        + "）的佣金奖励，")
            }
            title.text = titleText
            mainShareTitle.text = subTitleText
            mainShareTitle.visibility = View.VISIBLE
        } else if (contentModel.customShareType == 58
            && contentModel.soundInfo != null
            && contentModel.soundInfo.isCpsProductExist
        ) {
            title.visibility = View.VISIBLE
            val titleText = ("分享最高赚 ¥"
                    + StringUtil.toSpecFormatNumber(contentModel.soundInfo.cpsProductCommission))
            val subTitleText = ("每1人在示例APP外通过您分享的链接购买成功，您将获得订单金额"
                    + (contentModel.soundInfo.cpsPromotionRate * 100).toInt() + "%（即最高 ¥"
                    + StringUtil.toSpecFormatNumber(contentModel.soundInfo.cpsProductCommission)
                    + "）的佣金奖励，")
            title.text = titleText
            mainShareTitle.text = subTitleText
            mainShareTitle.visibility = View.VISIBLE
        }
        // For types 34 and 58, the rule link is appended after the commission text. The block also
        // shows a login entry for users who are not logged in and hides it for users who are.
        if (mainShareTitle.text != null
            && contentModel.customShareType == 34
            || contentModel.customShareType == 58
        ) {
            val originText = if (mainShareTitle.text == null) "" else mainShareTitle.text.toString()
            val clickColor = Color.parseColor("#4990E2")
            // Clicking the link records a track-page event for type 58, opens the rule URL,
            // dismisses the panel and sends the ambassador traces.
            SpanUtils.with(mainShareTitle)
                .append(originText)
                .append("前往知识大使")
                .append("查看规则>")
                .setClickSpan(
                    clickColor,
                    true
                ) {
                    if (contentModel.customShareType == 58) {
                        UserTracking()
                            .setSrcPage("track")
                            .setSrcPageId(if (contentModel.soundInfo == null) 0 else contentModel.soundInfo.dataId)
                            .setSrcModule("selectSharePlatform")
                            .setItem("button")
                            .setItemId("查看分享记录")
                            .setId(6785).statIting("event", "trackPageClick")
                    }
                    ToolUtil.clickUrlAction(
                        activity as MainActivity?, URL_KNOWLEDGE_AMBASSADOR, it
                    )
                    dismiss()
                    traceAlbumShareAmbassadorClick(contentModel)
                    if (contentModel != null
                        && contentModel.soundInfo != null
                        && contentModel.isFromPlayPage
                    ) {
                        tracePlayTrackShareAmbassador(contentModel)
                    }
                }.create()
            if (UserInfoMannage.hasLogined()) {
                if (mainShareLogin != null) {
                    mainShareLogin.visibility = View.GONE
                }
            } else {
                if (mainShareLogin != null) {
                    mainShareLogin.visibility = View.VISIBLE
                }
                if (mainShareLogin != null) {
                    mainShareLogin.setOnClickListener {
                        if (activity != null) {
                            UserInfoMannage.gotoLogin(activity)
                        }
                        val tracing = UserTracking().setSrcModule("去登陆")
                        tracing.statIting("event", "toLogin")
                        dismiss()
                    }
                }
                if (mainShareLogin != null) {
                    AutoTraceHelper.bindData(mainShareLogin, "")
                }
            }
        }
        // A non-empty title from `setShareDialogTitle` replaces the block for type 31. A non-zero
        // color from `setShareDialogTitleColor` is applied, and the commission text and login
        // entry are hidden. The setters therefore only take effect when called before the view is
        // created.
        if (!TextUtils.isEmpty(shareTitle)
            && contentModel.customShareType == 31
        ) {
            title.text = shareTitle
            title.visibility = View.VISIBLE
            if (shareTitleColor != 0) {
                title.setTextColor(shareTitleColor)
            }
            mainShareTitle.visibility = View.GONE
            if (mainShareLogin != null) {
                mainShareLogin.visibility = View.GONE
            }
        }
        if (shareGridPanel != null) {
            val group = shareGridPanel!!.findViewById<ViewGroup>(R.id.host_fl_earn)
            if (group != null) {
                group.addView(titleView, lp)
            }
        }
        // Runs after the layout is built: when the album has a commission product and the user is
        // not logged in, the model's type becomes 12, and later reads of `contentModel` see 12.
        if (contentModel.customShareType == 34) {
            if (contentModel.albumModel != null && contentModel.albumModel.isCpsProductExist && !UserInfoMannage.hasLogined()) {
                contentModel.customShareType = 12
            }
        }
    }

    /**
     * For type 13 with a home model, takes the anchor title from the config entry. Both the "host"
     * and "guest" keys must exist, and the host text is used when the current user owns the page.
     */
    private fun addAnchorTitleLayout() {
        if (contentModel.customShareType == 13
            && contentModel.homeModel != null
        ) {
            val data = ConfigureCenter.getInstance().getJson("toc", "shareHomePage")
            if (data == null || !data.has("host") || !data.has("guest")) {
                return
            }
            val title =
                shareGridPanel!!.findViewById<TextView>(R.id.host_tv_share_anchor_title)
                    ?: return
            if (UserInfoMannage.getUid() == contentModel.homeModel.uid) {
                title.text = data.optString("host")
            } else {
                title.text = data.optString("guest")
            }
            title.visibility = View.VISIBLE
            if (shareTitleView != null) {
                shareTitleView!!.visibility = View.GONE
            }
        }
    }

    /**
     * Requests reward info only for a logged-in user sharing a track from the play page. The
     * panel-show trace fires when the user is not logged in, and after the request on success or
     * error. For a logged-in user without a track, or outside the play page, it returns without
     * the trace.
     */
    private fun queryShareGetReward(model: ShareWrapContentModel) {
        if (!UserInfoMannage.hasLogined()) {
            //手机端分享面板弹出埋点
            FamilyShareManager.traceOnShareDialogShowInPlay(
                sharePanelView.hasFamily(),
                model
            )
            return
        }
        if (model.soundInfo == null) {
            return
        }
        if (!model.isFromPlayPage) {
            return
        }
        val param: MutableMap<String, String> = HashMap()
        // The request body carries the track's `dataId` as a string.
        param["trackId"] = model.soundInfo.dataId.toString()
        CommonRequestM.getShareRewardInfo(
            param,
            object : IDataCallBack<BaseResponseData<ShareRewardData>> {
                override fun onSuccess(responseData: BaseResponseData<ShareRewardData>?) {
                    if (responseData != null && responseData.isSuccess() && responseData.data != null) {
                        showShareGetReward(responseData.data.shareRightMobileInfo)
                    }
                    //手机端分享面板弹出埋点
                    FamilyShareManager.traceOnShareDialogShowInPlay(
                        sharePanelView.hasFamily(),
                        model
                    )
                }

                override fun onError(code: Int, message: String) {
                    //手机端分享面板弹出埋点
                    FamilyShareManager.traceOnShareDialogShowInPlay(
                        sharePanelView.hasFamily(),
                        model
                    )
                    XDCSCollectUtil.statErrorToXDCS("SharePanel", code.toString() + message)
                }
            })
    }

    /**
     * Shows the reward block when the right exists and the track and activity ids are non-zero. A
     * per-user MMKV flag, set once the reward is completed or claimed, keeps the block hidden for
     * that track and activity.
     */
    private fun showShareGetReward(info: ShareRightMobileInfo?) {
        if (info == null || !info.isShareRightExist) {
            return
        }
        if (contentModel.soundInfo == null || contentModel.soundInfo.dataId == 0L) {
            return
        }
        if (info.selfshareActivityId == 0L) {
            return
        }
        if (MMKVUtil.getInstance().getBoolean(
                getShareRewardKey(
                    contentModel.soundInfo.dataId,
                    info.selfshareActivityId
                )
            )
        ) {
            Logger.d(
                "ShareDialogB",
                contentModel.soundInfo.dataId.toString() + "  " + info.selfshareActivityId + "  " + "已显示，丢弃"
            )
            return
        }
        // Looks the reward block up again in the panel; a layout without it leaves the model
        // unchanged.
        val cslReward = shareGridPanel!!.findViewById<ConstraintLayout>(R.id.host_csl_share_reward)
            ?: return
        contentModel.shareRightInfo = info
        // The right type sets `paramSubType`: 1 gives 1121 and 2 gives 1122. `shareRightInfo` is
        // stored on the model as well.
        if (info.shareRightType == 1) {
            contentModel.paramSubType = 1121
        }
        if (info.shareRightType == 2) {
            contentModel.paramSubType = 1122
        }
        cslReward.visibility = View.VISIBLE
        val tvShareRewardTitle =
            cslReward.findViewById<TextView>(R.id.host_tv_share_reward_title)
        val tvReceiveStatus = cslReward.findViewById<TextView>(R.id.host_tv_receive_status)
        val tvReceive = cslReward.findViewById<TextView>(R.id.host_tv_receive)
        if (info.shareRightType == 1) {
            // Type 1 marks the flag as soon as the right is completed, so a later panel for the
            // same track and activity skips the block.
            if (info.isShareRightCompleted) {
                MMKVUtil.getInstance().saveBoolean(
                    getShareRewardKey(
                        contentModel.soundInfo.dataId,
                        info.selfshareActivityId
                    ),
                    true
                )
            }
            SpanUtils.with(tvShareRewardTitle)
                .append(info.sharePanelCopy)
                .appendImage(R.drawable.host_ic_share_pannel_tip, 2)
                .setClickSpan(0, false) { gotoRulePage(info.activityRuleCopy) }
                .create()
            // Once successes reach the maximum, the receive button appears. Otherwise progress is
            // shown: for example, 1 success out of 3 shows "1/3" followed by the suffix.
            if (info.shareMaxCount <= info.shareSuccessCount) { // 显示领取按钮
                tvReceive.visibility = View.VISIBLE
                // A completed right leaves the button disabled with the claimed label. An open one
                // is enabled, white, and calls `receiveShareReward` on click.
                tvReceive.isEnabled = !info.isShareRightCompleted
                tvReceive.setOnClickListener {
                    receiveShareReward(
                        contentModel.soundInfo.dataId,
                        info.selfshareActivityId
                    )
                    tracePlayTrackShareGetRewardBtnClick(
                        contentModel,
                        tvReceive.text.toString()
                    )
                }
                tvReceive.text = if (info.isShareRightCompleted) "已领取" else "领取奖励"
                if (!info.isShareRightCompleted) {
                    tvReceive.setTextColor(Color.WHITE)
                }
                val btnText = tvReceive.text.toString()
                val shareRewardInfo = info.sharePanelCopy
                val trackId = java.lang.String.valueOf(contentModel.soundInfo.dataId)
                val albumId =
                    if (contentModel.soundInfo.album == null) "" else java.lang.String.valueOf(
                        contentModel.soundInfo.album.albumId
                    )
                eTraceShareRewardShow(btnText, shareRewardInfo, trackId, albumId)
            } else {
                tvReceive.visibility = View.GONE
                tvReceiveStatus.visibility = View.VISIBLE
                SpanUtils.with(tvReceiveStatus)
                    .append(info.shareSuccessCount.toString() + "/" + info.shareMaxCount)
                    .setForegroundColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.host_color_333333_cfcfcf
                        )
                    )
                    .setFontSize(13, true)
                    .append(" 位已领取")
                    .create()
            }
        } else if (info.shareRightType == 2) {
            // Type 2 has no button: it marks the flag once successes reach the maximum and always
            // shows the progress text.
            if (info.shareSuccessCount >= info.shareMaxCount) {
                MMKVUtil.getInstance().saveBoolean(
                    getShareRewardKey(
                        contentModel.soundInfo.dataId,
                        info.selfshareActivityId
                    ),
                    true
                )
            }
            SpanUtils.with(tvShareRewardTitle)
                .append(info.sharePanelCopy)
                .appendImage(R.drawable.host_ic_share_pannel_tip, 2)
                .setClickSpan(0, false) { gotoRulePage(info.activityRuleCopy) }
                .create()
            tvReceiveStatus.visibility = View.VISIBLE
            SpanUtils.with(tvReceiveStatus)
                .append(info.shareSuccessCount.toString() + "/" + info.shareMaxCount)
                .setForegroundColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.host_color_333333_cfcfcf
                    )
                )
                .setFontSize(13, true)
                .append(" 位已领取")
                .create()
        } else {
            // Any other right type hides the block again, although the model's `shareRightInfo`
            // stays set.
            cslReward.visibility = View.GONE
        }
    }

    /**
     * Opens the rule page with the given rule text. It does nothing for empty text or when the
     * app's main activity is not available.
     */
    private fun gotoRulePage(rule: String) {
        if (TextUtils.isEmpty(rule)) {
            return
        }
        val activity = MainApplication.getMainActivity() as MainActivity?
        if (activity != null) {
            ShareRewardRuleActivity.open(
                activity, rule
            )
        }
    }

    /**
     * Claims the reward. Zero ids are ignored. On success it sets the MMKV flag and disables the
     * button so a second claim cannot be sent; on failure it shows the server message or a default
     * text.
     */
    private fun receiveShareReward(trackId: Long, selfshareActivityId: Long) {
        if (trackId == 0L) {
            return
        }
        if (selfshareActivityId == 0L) {
            return
        }
        val param: MutableMap<String, String> = HashMap()
        param["trackId"] = trackId.toString() + ""
        param["selfshareActivityId"] = selfshareActivityId.toString() + ""
        CommonRequestM.receiveShareReward(
            param, object : IDataCallBack<BaseResponseData<String>> {
                override fun onSuccess(responseData: BaseResponseData<String>?) {
                    if (responseData != null && responseData.isSuccess()) {
                        CustomToast.showSuccessToast("成功领取奖励")
                        MMKVUtil.getInstance().saveBoolean(
                            getShareRewardKey(
                                trackId,
                                selfshareActivityId
                            ), true
                        )
                        // Uses the field set in `initUI`, which points to the same
                        // `host_csl_share_reward` view that `showShareGetReward` made visible.
                        val tvReceive = cslReward!!.findViewById<TextView>(R.id.host_tv_receive)
                        tvReceive.isEnabled = false
                        tvReceive.text = "已领取"
                    } else {
                        val msg = responseData?.msg ?: "领取失败"
                        CustomToast.showFailToast(msg)
                    }
                }

                override fun onError(code: Int, message: String) {
                    CustomToast.showFailToast("领取失败")
                    XDCSCollectUtil.statErrorToXDCS("SharePanel", code.toString() + message)
                }
            }
        )
    }

    /**
     * Any destination click closes the panel. Cancelling the dialog (back press or outside touch)
     * reports an unfinished share with an empty type.
     */
    private fun initListener() {
        sharePanelView.setOnItemClickListener(object : SharePanelView.OnItemClickListener {
            override fun onItemClick() {
                dismiss()
            }
        })
        if (getDialog() != null) {
            getDialog()!!.setOnCancelListener { ShareResultManager.getInstance().shareFinish("", false) }
        }
        // 仅竖屏时设置取消按钮
        if (!isLandMode()) {
            val tvCancelAndDismiss =
                shareGridPanel!!.findViewById<Button>(R.id.host_cancle_share_and_dismiss)
            // Cancelling by button also reports an unfinished share, sends two traces and
            // broadcasts the cancel action locally so other screens can react.
            tvCancelAndDismiss.setOnClickListener {
                dismiss()
                ShareResultManager.getInstance().shareFinish("", false)
                traceCancelClick(contentModel)
                UserTracking()
                    .setSrcModule("selectSharePlatform")
                    .setItem("button")
                    .setItemId("cancel")
                    .statIting("event", "pageClick")
                val intent = Intent("com.ximalaya.android.ting.ACTION_CANCEL_SHARE_DIALOG")
                LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(intent)
            }
            if (contentModel != null && contentModel.customShareType == 46) {
                tvCancelAndDismiss.setBackgroundColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.host_color_333333
                    )
                )
                tvCancelAndDismiss.setTextColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.host_white
                    )
                )
            }
            AutoTraceHelper.bindData(tvCancelAndDismiss, "")
        }
        // Registered under the same key that `onDestroy` removes, because `simpleName` is
        // "SharePanelDialog".
        FoldableScreenCompatUtil.addListener("SharePanelDialog", this)
    }

    /**
     * Inflates the ad stub once; later calls keep the existing view.
     */
    private fun initAdView() {
        if (mAdView == null && mAdViewStub != null) {
            mAdView = mAdViewStub!!.inflate()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the width listener so the destroyed dialog is no longer resized.
        FoldableScreenCompatUtil.removeListener(SharePanelDialog::class.java.simpleName)
    }

    /**
     * Runs after the field initializers and turns ad loading on by default. In debug builds, an
     * empty `currPage` is flagged with a toast.
     */
    init {
        mIsLoadAds = true
        if (ConstantsOpenSdk.isDebug) {
            if (TextUtils.isEmpty(contentModel.currPage)) {
                CustomToast.showFailToast("参数currPage不可为空")
            }
        }
        this.shareDstTypeSelectListener = listener
    }

    /**
     * Only takes effect once the dialog exists, which happens after `show`; before that the
     * listener is dropped.
     */
    fun setOnDismissListener(listener: DialogInterface.OnDismissListener) {
        if (getDialog() != null) {
            getDialog()!!.setOnDismissListener(listener)
        }
    }

    /**
     * False until the fragment has created its dialog.
     */
    override fun isShowing(): Boolean =
            getDialog() != null && getDialog()!!.isShowing

    /**
     * The key is scoped per user, track and activity: for example, uid 5, track 100 and activity 7
     * give "HAS_GET_SHARE_REWARD_5_100_7".
     */
    private fun getShareRewardKey(trackId: Long, selfShareActivityId: Long): String {
        return "HAS_GET_SHARE_REWARD_" + UserInfoMannage.getUid() + "_" + trackId + "_" + selfShareActivityId
    }

    /**
     * Landscape detection that excludes fold screens, so an unfolded device keeps the portrait
     * layout.
     */
    private fun isLandMode(): Boolean {
        return ShareCommonUtil.isLandModeExcludeFoldScreen()
    }

    /**
     * Shows the dialog only when the app's main activity is a `MainActivity`, using its fragment
     * manager rather than the constructor's activity. Otherwise nothing is shown and no visibility
     * change is reported.
     */
    fun show() {
        val activity = BaseApplication.getMainActivity()
        val fragmentManager: FragmentManager?
        if (activity is MainActivity) {
            fragmentManager = activity.supportFragmentManager
            if (fragmentManager != null) {
                super.show(fragmentManager, SharePanelDialog::class.java.simpleName)
                PlayPageDialogManager.notifyXPlayPageDialogShowChangeListener(true)
            }
        }
    }

    /**
     * Reports the hidden state after every dismiss, including the ones triggered from item clicks
     * and cancel buttons.
     */
    override fun dismiss() {
        super.dismiss()
        PlayPageDialogManager.notifyXPlayPageDialogShowChangeListener(false)
    }

    /**
     * Resizes the window from the new configuration without re-inflating the layout.
     */
    override fun onScreenWidthChanged(newConfig: Configuration) {
        Logger.d(
            SharePanelDialog::class.simpleName,
            "width:" + newConfig.screenWidthDp + " height:" + newConfig.screenHeightDp
        )
        resetDialogWindowSize(newConfig)
    }
}
