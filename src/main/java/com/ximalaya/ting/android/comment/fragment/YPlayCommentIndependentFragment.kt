/*
 * Shows one feed's comments as a standalone page, with a bottom bar that opens an input layout
 * built on first use and posts new comments and replies. initUi reads the feed ids from the
 * arguments and wires the list, the bottom bar and a PlayCommentManagerNew together. loadData then
 * hands the ids to the list and refreshes it. Opening the input passes through toggleInputBar,
 * which checks login and whether commenting is allowed, and sets the parent ids on the manager.
 * The manager calls mCommentViewListener to send; success is broadcast to every manager registered
 * with TrackCommentBehaviorFactory, and onDestroyView removes this fragment's manager from that
 * registry. List events are forwarded to an optional host callback.
 */
package com.ximalaya.ting.android.comment.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.ximalaya.ting.android.framework.fragment.BaseFragment
import com.ximalaya.ting.android.framework.util.CustomToast
import com.ximalaya.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.host.listener.ILoginStatusChangeListener
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage
import com.ximalaya.ting.android.host.manager.handler.HandlerManager
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew
import com.ximalaya.ting.android.host.model.play.CommentModel
import com.ximalaya.ting.android.host.model.play.HotCommentRsp
import com.ximalaya.ting.android.host.util.CommentHintTool
import com.ximalaya.ting.android.host.util.constant.BundleKeyConstants
import com.ximalaya.ting.android.host.view.other.EmotionSelector
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.main.commentModule.listener.ICommentViewListener
import com.ximalaya.ting.android.main.commentModule.manager.TrackCommentBehaviorFactory
import com.ximalaya.ting.android.main.playpage.listener.IBottomViewCallback
import com.ximalaya.ting.android.main.playpage.manager.commentmanager.PlayCommentManagerNew
import com.ximalaya.ting.android.main.playpage.view.BottomViewNew
import com.ximalaya.ting.android.main.playpage.view.ICommentListViewCallback
import com.ximalaya.ting.android.main.request.MainCommonRequest
import com.ximalaya.ting.android.main.view.comment.CommentRecyclerView
import com.ximalaya.ting.android.main.view.comment.CommonCommentQuoraInputLayout
import com.ximalaya.ting.android.main.view.comment.McCommentTraceManager
import com.ximalaya.ting.android.main.view.comment.OnActionCallback
import com.ximalaya.ting.android.main.view.comment.util.CommentListUtil
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.xmtrace.ubt.XmRequestIdManager

/**
 * Implements IBottomViewCallback so the BottomViewNew it owns can call toggleCommentInput and the
 * other bottom-bar hooks on this fragment.
 */
class YPlayCommentIndependentFragment : BaseFragment2(), IBottomViewCallback {

    /**
     * Feed whose comments are shown. It is read from arguments in initUi, sent as "recordId" when
     * posting, and stays 0 if no argument is present.
     */
    @JvmField
    protected var mFeedId: Long = 0L

    private var mFeedUid: Long = 0L

    @JvmField
    protected var mCommentManager: PlayCommentManagerNew? = null

    /**
     * Comment id from the "comment_id" argument, passed to the list in loadPlaySoundInfo before
     * the first refresh.
     */
    private var mNeedTopShowCommentId: Long = 0L

    @JvmField
    var mRecyclerView: CommentRecyclerView? = null

    /**
     * Built at construction with this fragment as its callback, but only bound to a view in
     * initUi; onPause reaches it through onFragmentPause.
     */
    private val mBottomView = BottomViewNew(this, 2)

    /**
     * Null until toggleInputBar first needs it. onDestroyView sets it back to null, so a recreated
     * view gets a fresh layout from initCommentInput.
     */
    @JvmField
    var mCommentInputBar: CommonCommentQuoraInputLayout? = null

    /**
     * Defaults to 0 and is passed to the comment manager, the list, the add-comment broadcast and
     * every trace call.
     */
    @JvmField
    protected var mFromPage: Int = 0

    /**
     * Optional host listener; every forward to it uses a safe call, so a null value silently drops
     * the events.
     */
    var mFriendsNeighborsFragmentPageCallBack: IFriendsNeighborsFragmentPageCallBack? = null

    /**
     * Receives list events: count, delete, all-info and mask changes go to the host, while reply,
     * navigation, loading state and bottom-hint requests are handled by this fragment.
     */
    private val mCommentListViewCallback: ICommentListViewCallback = object : ICommentListViewCallback {
        override fun onCommentCountChanged(totalCount: Int, topCount: Int) {
            mFriendsNeighborsFragmentPageCallBack?.onCommentCountChanged(totalCount, topCount)
        }

        override fun onCommentDeleteSuccess(type: Int, model: CommentModel) {
            mFriendsNeighborsFragmentPageCallBack?.onCommentDeleteSuccess(type, model)
        }

        override fun replyComment(model: CommentModel) {
            // Scrolls the list to the replied comment first, so it stays visible while the input
            // bar is open.
            val recyclerView = mRecyclerView ?: return
            recyclerView.anchorCommentById(model.id)
            if (CommentHintTool.isAllowComment(recyclerView.getAllowCommentType())) {
                // Opens a reply (type 3) whose parent is the tapped comment, with "@nickname:" as
                // the input hint.
                toggleInputBar(
                    getCommentType(true),
                    recyclerView.getAllowCommentTypeDesc(),
                    model.id,
                    model.uid,
                    mFeedId,
                    "@" + model.nickname + ":"
                )
            } else {
                // When commenting is not allowed, the hint comes from the list's current allow
                // type and its description.
                CustomToast.showFailToast(
                    CommentHintTool.getForbidCommentHint(recyclerView.getAllowCommentType(), recyclerView.getAllowCommentTypeDesc())
                )
            }
        }

        override fun startFragment(fragment: BaseFragment?) {
            this@YPlayCommentIndependentFragment.startFragment(fragment)
        }

        override fun showDialogFragment(dialogFragment: DialogFragment) {
            // Shown on the child fragment manager, so the dialog's lifetime follows this fragment.
            dialogFragment.show(this@YPlayCommentIndependentFragment.childFragmentManager, "")
        }

        override fun onLoadingComplete() {
            onPageLoadingCompleted(LoadCompleteType.OK)
        }

        override fun onListScroll() {}

        // Reports the LOADING state to the page after the interface's default handling runs.
        override fun onLoading() {
            super.onLoading()
            onPageLoadingCompleted(LoadCompleteType.LOADING)
        }

        override fun setBottomInputText() {
            this@YPlayCommentIndependentFragment.setBottomInputText()
        }

        override fun onCommentAllInfoReturned(feedId: Long, commentRsp: HotCommentRsp) {
            mFriendsNeighborsFragmentPageCallBack?.onCommentAllInfoReturned(feedId, commentRsp)
        }

        override val fragment: BaseFragment2?
            get() = this@YPlayCommentIndependentFragment
    }

    /**
     * Called by PlayCommentManagerNew (set in initUi) to send comments and to apply broadcast
     * comment changes to the list.
     */
    private val mCommentViewListener: ICommentViewListener = object : ICommentViewListener {
        override fun sendComment(
            editContent: String?,
            time: String,
            replyId: Long,
            type: Int,
            needSyncTime: Boolean,
            replySource: Int,
            inputInfo: EmotionSelector.InputInfo?,
            trackId: Long,
            urlJson: String?,
            isTimeMark: Boolean
        ) {
            // A null inputInfo ends the send without any message.
            if (inputInfo == null) {
                return
            }
            var inputText = editContent ?: ""
            // Removes every occurrence of the prefix that toggleInputBar inserts when fromSource
            // is 1. For example, if deleteTxt is "ab" and the input is "abcd", the content sent is
            // "cd".
            val deleteTxt = mCommentInputBar?.textAndDeleteAll
            if (!TextUtils.isEmpty(deleteTxt) && inputText.length >= deleteTxt!!.length && inputText.contains(deleteTxt)) {
                inputText = inputText.replace(deleteTxt, "")
            }
            // The empty-text checks apply only when no image is attached, so an image-only comment
            // may have empty text.
            if (inputInfo.imageInfo == null) {
                val length = inputText.length
                if (length == 0) {
                    CustomToast.showFailToast("请输入评论")
                    return
                }
                // Hand-written trim: i moves forward past chars <= ' ', then end moves backward.
                // For "  hi " (length 5), i stops at 2 on 'h', end goes from 4 to 3 on 'i', and
                // the result is subSequence(2, 4) = "hi". With all-blank input, i passes end, the
                // loop ends and the result is empty.
                var i = 0
                var end = length - 1
                var startFlag = false
                var endFlag = false
                while (i <= end) {
                    val char = if (!startFlag) inputText[i] else inputText[end]
                    if (!startFlag) {
                        if (char <= ' ') {
                            i++
                        } else {
                            startFlag = true
                        }
                    } else {
                        if (char <= ' ') {
                            end--
                        } else {
                            endFlag = true
                        }
                    }
                    if (startFlag && endFlag) break
                }
                // The trimmed text is only used for this check; the content sent at "content" is
                // inputText, untrimmed.
                val realInputString = inputText.subSequence(i, end + 1).toString()
                if (realInputString.isEmpty()) {
                    CustomToast.showFailToast("请输入评论")
                    return
                }
            }

            // Login is checked after content validation, so empty input gets the toast before any
            // login prompt.
            if (!UserInfoMannage.hasLogined()) {
                UserInfoMannage.gotoLogin(mContext)
                return
            }
            // Derived again from replyId, not taken from the type parameter: replyId > 0 gives 3,
            // otherwise 1.
            val type = getCommentType(replyId > 0)
            // "parentId" is added only for replies; a top-level comment carries just recordId,
            // business, content and sync.
            val sendCommentParams = LinkedHashMap<String, String>()
            sendCommentParams["recordId"] = mFeedId.toString()
            sendCommentParams["business"] = "2"
            sendCommentParams["content"] = inputText
            if (replyId > 0) {
                sendCommentParams["parentId"] = replyId.toString()
            }
            sendCommentParams["sync"] = "false"
            // Marks the manager as sending; onSuccess and non-802 errors call reset to clear that
            // state.
            loading()
            MainCommonRequest.sendComment(sendCommentParams, object : IDataCallBack<CommentModel?> {
                override fun onSuccess(commentModel: CommentModel?) {
                    if (commentModel != null) {
                        sendSuccess(type, commentModel, null)
                    }
                    reset()
                }

                override fun onError(code: Int, message: String) {
                    // Code 802 shows the warning dialog from CommentListUtil with the server
                    // message; any other code shows the message as a toast.
                    if (code == 802) {
                        showDangerCommentWarnDialog(message)
                    } else {
                        CustomToast.showFailToast(message)
                        reset()
                    }
                }
            }, type)
            // The send-click trace fires as soon as the request is dispatched, whatever the
            // request's result.
            mFromPage?.let {
                McCommentTraceManager.traceCommentSendClick(it, mFeedId)
            }
        }

        override fun loading() {
            mCommentManager?.commentSending()
        }

        override fun reset() {
            mCommentManager?.resetComment()
        }

        // Stamps the current request id on the result, clears the manager's input text, time,
        // pending state and input bar, and then broadcasts the comment with its root from the
        // list.
        override fun sendSuccess(type: Int, result: CommentModel, inputInfo: EmotionSelector.InputInfo?) {
            result.xmRequestId = XmRequestIdManager.getInstance(context).requestId
            mCommentManager?.apply {
                clearPreDeleteAllText()
                setInputContent("")
                resetCommentTime()
                clear(true)
                hideCommentInputBar()
            }
            TrackCommentBehaviorFactory.newInstance().notifyAllManagersAddComment(
                type, result, mRecyclerView?.findRootComment(result), mFromPage
            )
            // Type 1 shows a different success text when the returned comment is marked top; type
            // 3 has its own reply text; other types show nothing.
            when (type) {
                1 -> {
                    val successMsg = if (result.isTop) "置顶成功" else "评论成功"
                    CustomToast.showSuccessToast(successMsg)
                }
                3 -> CustomToast.showSuccessToast("回复成功")
            }
        }

        // The handlers below are the receiving side of the broadcast, and each one delegates to
        // the list view.
        override fun handleCommentRefresh() {
            mRecyclerView?.performRefresh()
        }

        override fun handleCommentAdded(type: Int, comment: CommentModel, parent: CommentModel?, fromPage: Int) {
            mRecyclerView?.handleCommentAdded(type, comment, fromPage)
        }

        override fun handleCommentDeleted(type: Int, comment: CommentModel, parent: CommentModel?) {
            mRecyclerView?.handleCommentDeleted(type, comment)
        }

        override fun handleCommentModelLikeState(commentModel: CommentModel, like: Boolean) {
            mRecyclerView?.handleCommentModelLikeState(commentModel, like)
        }

        override fun handleCommentModelHateState(commentModel: CommentModel, like: Boolean) {
            mRecyclerView?.handleCommentModelHateState(commentModel, like)
        }

        override fun showDangerCommentWarnDialog(msg: String) {
            CommentListUtil.checkShowDangerCommentWarnDialog(mContext, msg)
        }

        override fun wholeMaskVisibilityChange(visibile: Int) {
            mFriendsNeighborsFragmentPageCallBack?.wholeMaskVisibilityChange(visibile)
        }
    }

    /**
     * Reloads the list on login and logout so it reflects the new account; a user change does
     * nothing.
     */
    private val mLoginStatusChangeListener = object : ILoginStatusChangeListener {
        override fun onLogin(loginInfoModelNew: LoginInfoModelNew?) {
            mRecyclerView?.performRefresh()
        }

        override fun onLogout(loginInfoModelNew: LoginInfoModelNew?) {
            mRecyclerView?.performRefresh()
        }

        override fun onUserChange(
            oldLoginInfoModelNew: LoginInfoModelNew?,
            newLoginInfoModelNew: LoginInfoModelNew?
        ) {
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onMyResume() {
        super.onMyResume()
        doOnRealResume()
    }

    /**
     * The bottom hint is updated only after the enter animation, and only if the UI can still be
     * updated. The viewed-item trace is posted to the UI thread so it runs after the current work.
     */
    private fun doOnRealResume() {
        doAfterAnimation {
            if (!canUpdateUi()) {
                return@doAfterAnimation
            }
            setBottomInputText()
        }
        HandlerManager.postOnUIThread {
            mRecyclerView?.traceItemViewed()
        }
        mRecyclerView?.onFragmentResume(null)
    }

    /**
     * Pauses both the bottom view and the list when the fragment pauses.
     */
    override fun onPause() {
        super.onPause()
        mBottomView.onFragmentPause()
        mRecyclerView?.onFragmentPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The manager leaves the factory before it is released, so later broadcasts from other
        // pages never reach a released manager.
        TrackCommentBehaviorFactory.newInstance().removeManager(mCommentManager)
        mCommentManager?.hideCommentInputBar()
        mCommentInputBar = null
        mCommentManager?.release()
        UserInfoMannage.getInstance().removeLoginStatusChangeListener(mLoginStatusChangeListener)
        // The page-leave trace pairs with the page-show trace sent at the end of initUi.
        mFromPage?.let { McCommentTraceManager.traceCommentPageLeve(it, mFeedId) }
    }

    override fun initUi(savedInstanceState: Bundle?) {

        // Without arguments, the feed id, feed uid and top comment id all stay 0.
        arguments?.let {
            mFeedId = it.getLong(BundleKeyConstants.KEY_FEED_ID)
            mFeedUid = it.getLong(BundleKeyConstants.KEY_FEED_USER_ID)
            mNeedTopShowCommentId = it.getLong("comment_id")
        }

        mRecyclerView = findViewById(R.id.main_comment_list_view)
        mBottomView.init(findViewById(R.id.main_layout_bottom_bar_container), 0)
        mBottomView.setSupportShowAvatar(false)
        // Binds the manager to this fragment and the whole-screen mask view; its input layout is
        // attached later, in initCommentInput.
        mCommentManager = PlayCommentManagerNew(
            mFromPage,
            this,
            0,
            findViewById<View>(R.id.main_whole_mask),
            null
        )

        // Restores the bottom bar hint whenever the input layout becomes hidden.
        mCommentManager?.setCommentInputLayoutVisibilityChangeListener { visibility, y -> if (!visibility) setBottomInputText() }
        mRecyclerView?.setAutoExpandNoContentLayout(false)
        mRecyclerView?.setListType(0)
        mRecyclerView?.setOrder(1)
        mRecyclerView?.setFromPage(mFromPage!!)
        mRecyclerView?.setCallback(mCommentListViewCallback)
        mRecyclerView?.setIndependentPage(true)
        mCommentManager?.setCommentView(mCommentViewListener)
        // Registration makes this manager receive add-comment broadcasts; it must stay paired with
        // removeManager in onDestroyView.
        TrackCommentBehaviorFactory.newInstance().addManager(mCommentManager)
        UserInfoMannage.getInstance().addLoginStatusChangeListener(mLoginStatusChangeListener)
        mRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            }
        })
        mRecyclerView?.setActionCallback(object : OnActionCallback {
            override fun onClickTimeView(commentModel: CommentModel) {
            }
        })

        mFromPage?.let {
            McCommentTraceManager.traceCommentPageShow(it, mFeedId)
        }
    }

    /**
     * Lets a host scroll the list to a given comment; it does nothing before initUi has found the
     * list.
     */
    fun anchorCommentById(commendId: Long) {
        mRecyclerView?.anchorCommentById(commendId)
    }

    override fun loadData() {
        loadPlaySoundInfo()
    }

    private fun loadPlaySoundInfo() {
        // The ids and the top-comment id are set on the list before performRefresh is called, so
        // the refresh runs for this feed.
        mRecyclerView?.setFeedId(mFeedId)
        mRecyclerView?.setFeedUid(mFeedUid)
        mRecyclerView?.setNeedTopShowCommentId(mNeedTopShowCommentId)
        mRecyclerView?.performRefresh()
        mBottomView.update(null, null)
        setBottomInputText()
    }

    override fun getContainerLayoutId(): Int {
        return R.layout.main_fra_y_play_comment_independent
    }

    /**
     * Bottom-bar entry: opens a top-level comment (type 1) with -1 for the parent comment and
     * parent uid. The allow-type description serves as both the hint content and the hint.
     */
    override fun toggleCommentInput(fromSource: Int) {
        val recyclerView = mRecyclerView ?: return
        toggleInputBar(
            getCommentType(false),
            recyclerView.getAllowCommentTypeDesc(),
            -1L,
            -1L,
            mFeedId,
            recyclerView.getAllowCommentTypeDesc(),
            fromSource
        )
    }

    /**
     * Shared by the bottom bar and replies. A logged-out user goes to login, and a disallowed
     * comment type gets a toast. Otherwise the input layout is created on first use and the
     * manager gets the parent ids before the bar is toggled. fromSource defaults to -1 on the
     * reply path.
     */
    private fun toggleInputBar(
        commentType: Int,
        inputHintContent: String?,
        commentId: Long,
        commentUid: Long,
        trackId: Long,
        inputHint: String?,
        fromSource: Int = -1
    ) {
        if (!UserInfoMannage.hasLogined()) {
            UserInfoMannage.gotoLogin(context)
            return
        }
        val recyclerView = mRecyclerView ?: return
        if (!CommentHintTool.isAllowComment(recyclerView.getAllowCommentType())) {
            CustomToast.showFailToast(recyclerView.getAllowCommentTypeDesc())
            return
        }
        if (mCommentInputBar == null) {
            initCommentInput()
        }
        mCommentManager?.apply {
            setParentCommentId(commentId)
            setParentTrackId(trackId)
            setParentUid(commentUid)
            toggleInputBar(commentType, inputHintContent, false, false, false)
            setInputHint(inputHint)
        }
        if (fromSource == 1) {
            // Only for fromSource 1: fills the time checkbox text as deletable text, which
            // sendComment later removes from the content.
            mCommentInputBar?.setTextAndDeleteAll(mCommentInputBar!!.checkboxTime, -0x72751f)
        }
    }

    /**
     * Builds the input layout once per view, at the bottom of the container with full width and
     * wrapped height. If the container is not a ViewGroup, the layout is not added, but it is
     * still given to the manager and stored.
     */
    private fun initCommentInput() {
        val commentInputBarView = CommonCommentQuoraInputLayout(mContext, 0)
        commentInputBarView.setDecorView(commentInputBarView.getRootView())
        val lp = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        lp.gravity = Gravity.BOTTOM
        val containerView: View? = mContainerView
        if (containerView is ViewGroup) {
            val container: ViewGroup = containerView
            container.addView(
                commentInputBarView,
                lp
            )
        }
        mCommentManager?.setCommentQuoraInputLayout(commentInputBarView)
        commentInputBarView.setVisibility(View.GONE)
        // Hiding the keyboard closes the input layout, except when it hides to show the emotion
        // panel (requestEmotion true).
        commentInputBarView.setKeyboardListener(object : EmotionSelector.IKeyboardListener2 {
            override fun toggle(show: Boolean) {
                if (!show) {
                    mCommentManager?.hideCommentQuoraInputLayout()
                }
            }

            override fun toggle(show: Boolean, requestEmotion: Boolean) {
                if (!show) {
                    if (!requestEmotion) {
                        mCommentManager?.hideCommentQuoraInputLayout()
                    }
                }
            }
        })
        commentInputBarView.setFromSource(1)
        mCommentInputBar = commentInputBarView
    }

    /**
     * The bottom bar text depends on the list's allow type and the feed id; this runs on load, on
     * resume and when the input layout hides.
     */
    private fun setBottomInputText() {
        val recyclerView = mRecyclerView ?: return
        val bottomText = CommentHintTool.getRankContentNew(
            recyclerView.getAllowCommentType(), mFeedId, 0L, 0L, true, false, false, false
        )
        mBottomView.setTvQuoraInputText(bottomText)
        mBottomView.setTvQuoraInputTextLeftDrawable(true)
    }

    override fun addBuyShareListener() {}

    /**
     * Returning true allows several instances of this page in one activity.
     */
    override fun canRepeatInActivity(): Boolean {
        return true
    }

    override fun clickBottomBarTime(progress: Int) {}
    override fun getPageLogicName(): String? {
        return "YPlayCommentIndependentFragment"
    }

    override fun isSetQuoraTextHintEnable(): Boolean {
        return true
    }

    override fun showCommentPage(needAnchor: Boolean) {}
    override fun showGiftListenerDialog(type: Int) {}
    override fun showGiftListenerErrorDialog(track: Track?) {}
    override fun onBottomClicked() {}


    /**
     * Exposes the list so a host can work with its scrolling.
     */
    fun getRecyclerView(): RecyclerView? {
        return mRecyclerView
    }

    fun setFriendsNeighborsFragmentPageCallBack(callBack: IFriendsNeighborsFragmentPageCallBack?) {
        this.mFriendsNeighborsFragmentPageCallBack = callBack
    }

    // 3 is a reply, 1 is a top-level comment
    protected fun getCommentType(isReply: Boolean): Int {
        return if (isReply) 3 else 1
    }

    companion object {
        /**
         * Builds the arguments that initUi reads back: feed id, feed uid, and the comment id under
         * "comment_id".
         */
        @JvmStatic
        fun newInstanceForFirendNeighbors(
            feedId: Long,
            feedUid: Long,
            showTopCommentId: Long
        ): YPlayCommentIndependentFragment {
            val fragment = YPlayCommentIndependentFragment()
            val args = Bundle()
            args.putInt("key_business_type", 0)
            args.putLong(BundleKeyConstants.KEY_FEED_ID, feedId)
            args.putLong(BundleKeyConstants.KEY_FEED_USER_ID, feedUid)
            args.putLong("comment_id", showTopCommentId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Implemented by a host page to receive delete, count, mask-visibility and all-info events
     * forwarded from the list and the comment manager.
     */
    interface IFriendsNeighborsFragmentPageCallBack {
        fun onCommentDeleteSuccess(type: Int, model: CommentModel)
        fun onCommentCountChanged(totalCount: Int, hotCount: Int)

        fun wholeMaskVisibilityChange(visibile: Int)

        fun onCommentAllInfoReturned(feedId: Long, comment: HotCommentRsp)

    }
}
