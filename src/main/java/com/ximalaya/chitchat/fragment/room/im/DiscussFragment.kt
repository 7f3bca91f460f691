/*
 * Shows a room's chat as a bottom sheet: a message list fed by ImViewModel LiveData, a text input
 * with an emoji panel and picture picking, and a horizontal row of quick comments. initUi builds
 * the Epoxy controller with callbacks back into this fragment, wires the views, then calls
 * setupEpoxy and setupViewModel so observers can push messages, counts, paging state and chat type
 * into the views. The list uses a reversed layout, so position 0 holds the newest message, and
 * scrolling there marks everything read. The soft keyboard and the emoji panel replace each other,
 * tracked through mIsSystemKeyboardOpen and the panel's visibility, and the bottom panel's padding
 * follows the keyboard height. Listeners added to RoomStateManager in initUi are removed in
 * onDestroy.
 */
package com.ximalaya.chitchat.fragment.room.im

import SIG.Mic.Model.RoomChatType
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.EpoxyVisibilityTracker
import com.calvotix.ting.android.host.fragment.BasePageFragment
import com.calvotix.ting.android.host.fragment.ImageMultiPickFragment
import com.calvotix.ting.android.host.model.base.CommonResponse
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ximalaya.chitchat.adapter.EmotionAdapter
import com.ximalaya.chitchat.adapter.EmotionPagerAdapter
import com.ximalaya.chitchat.base.loadmore.LoadMoreRecyclerViewScrollListener
import com.ximalaya.chitchat.bottomsheetpack.base.DCDialogFragment
import com.ximalaya.chitchat.fragment.room.net.model.LiveSimpleData
import com.ximalaya.chitchat.bottomsheetpack.util.fadeIn
import com.ximalaya.chitchat.bottomsheetpack.util.fadeOut
import com.ximalaya.chitchat.bottomsheetpack.util.gone
import com.ximalaya.chitchat.bottomsheetpack.util.isVisible
import com.ximalaya.chitchat.fragment.room.dialog.CommunityConventionDialogFragment
import com.ximalaya.chitchat.http.ChitchatCommonRequest
import com.ximalaya.chitchat.listener.SimpleChitchatMicListener
import com.ximalaya.chitchat.manager.RoomStateManager
import com.ximalaya.chitchat.model.WhiteBordModel
import com.ximalaya.chitchat.viewmodel.RoomViewModelFactory
import com.ximalaya.chitchat.widget.ClickInterceptEditText
import com.ximalaya.chitchat.widget.XmEpoxyRecyclerView
import com.ximalaya.ting.android.framework.util.CustomToast
import com.ximalaya.ting.android.framework.view.pageindicator.CirclePageIndicator
import com.ximalaya.ting.android.host.manager.handler.HandlerManager
import com.ximalaya.ting.android.host.model.image.ImgItem
import com.ximalaya.ting.android.host.socialModule.util.ImageShownUtil
import com.ximalaya.ting.android.host.util.common.StringUtil
import com.ximalaya.ting.android.host.util.view.BaselineAlignImageSpan
import com.ximalaya.ting.android.host.util.view.EmotionUtil
import com.ximalaya.ting.android.host.util.view.SoftInputUtil
import com.ximalaya.ting.android.host.view.ImageViewer
import com.ximalaya.ting.android.host.view.other.SoftKeyBoardListener
import com.ximalaya.ting.android.liveim.base.callback.ISendCallback
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.myclub.data.UserInfo
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.xmtrace.XMTraceApi
import com.ximalaya.ting.android.xmutil.SystemServiceManager
import java.util.concurrent.Callable

/**
 * Fragment that shows the chat sheet and handles its clicks. The back key, touches outside the
 * sheet and dragging the sheet down all end in finish().
 */
class DiscussFragment : BasePageFragment(), View.OnClickListener {

    private val TAG = DiscussFragment::class.java.simpleName

    /**
     * Passed to the image picker as the largest number of pictures that can be chosen at once.
     */
    private val PICTURE_MULTI_PICK_MAX_COUNT = 9
    /**
     * Upper bound used when inserting emotions: a name is inserted only if it fits within this
     * many characters.
     */
    private val INPUT_MAX_LENGTH = 500
    /**
     * Filled only by newInstance. When it is empty, the quick comment row is always gone.
     */
    private val mFastCommentTexts = mutableListOf<String>()

    // 打开后需要定位到的消息id
    private var mStartMsgId: Long? = 0L

    private lateinit var mLayoutContent: ViewGroup //作为整个dialog的content
    private lateinit var mLayoutBottomPanel: ViewGroup // 控制内容布局padding
    private var mImageViewer: ImageViewer? = null
    private lateinit var mTvTitle: TextView
    private lateinit var mBtnSend: TextView
    /**
     * True between the keyBoardShow and keyBoardHide callbacks. onBackPressed uses it to close the
     * keyboard first.
     */
    private var mIsSystemKeyboardOpen = false
    /**
     * Null until the emoji panel is first shown, because it is inflated from a ViewStub on demand.
     */
    private var mLayoutEmotionPanel: ViewGroup? = null
    /**
     * Set on every exit path. While true, root clicks are ignored and onBackPressed returns false,
     * so finish() is not requested twice.
     */
    private var mIsFinishingFragment = false

    private lateinit var mEpoxyRecyclerView: EpoxyRecyclerView
    lateinit var mEpoxyController: DiscussEpoxyController
    private lateinit var mEtInput: ClickInterceptEditText
    private lateinit var mIvChoosePicture: ImageView
    private lateinit var mIvChooseEmoji: ImageView
    private lateinit var mTvEmptyMessageHint: View
    private lateinit var mFastCommentRecyclerView: XmEpoxyRecyclerView
    private lateinit var mFastCommentController: FastCommentEpoxyController
    private var mSoftKeyboardListener: SoftKeyBoardListener? = null
    private lateinit var mLayoutBottomSheet: ViewGroup
    private lateinit var mListPageClose: ImageView
    private var mImagePickReceiver: BroadcastReceiver? = null
    /**
     * Last requested state of the quick comment row. setShowFastCommentView compares against it so
     * the fade runs only on a change.
     */
    private var showFastCommentView = false
    private lateinit var mTvUnreadNotice: TextView
    //是否转黑屋
    private var mIsDarkMode = false
    /**
     * Assigned in setupEpoxy. The loadMoreState observer uses it, so setupEpoxy must run before
     * setupViewModel.
     */
    private lateinit var mLoadMoreListener: LoadMoreRecyclerViewScrollListener
    /**
     * Created through RoomViewModelFactory with the application, and scoped to this fragment by
     * the viewModels delegate.
     */
    val imViewModel: ImViewModel by viewModels { RoomViewModelFactory(requireActivity().application) }
    override fun getContainerLayoutId(): Int {
        return R.layout.chit_fra_discuss
    }

    /**
     * Builds the controller first, because setupEpoxy hands it to the list. The view model
     * observers come last, once every view they touch is assigned.
     */
    override fun initUi(savedInstanceState: Bundle?) {
        mEpoxyController =
            DiscussEpoxyController(
                mIsDarkMode,
                { imMessage -> retrySendMessage(imMessage) },
                { userInfo, fromAvatar -> showUserProfile(userInfo, fromAvatar) },
                { msgId, uniqueId -> withdrawMessage(msgId, uniqueId) },
                { imageView, largeUrl, smallUrl -> startLargeImageFragment(imageView, largeUrl, smallUrl) },
                { url -> openAnnounce(url) },
                { content -> updateAnnounce(content) }
            )
        mLayoutBottomSheet = findViewById(R.id.chit_layout_bottom_sheet)
        mListPageClose = findViewById(R.id.chit_iv_list_page_close)
        mLayoutContent = findViewById(R.id.chit_layout_content)
        mLayoutBottomPanel = findViewById(R.id.chit_layout_bottom_panel)
        mEtInput = findViewById(R.id.chit_et_input)
        mIvChooseEmoji = findViewById(R.id.chit_iv_choose_emoji)
        mIvChoosePicture = findViewById(R.id.chit_iv_choose_picture)
        mBtnSend = findViewById(R.id.chit_btn_send)
        mTvTitle = findViewById(R.id.chit_tv_dialog_title)
        mTvUnreadNotice = findViewById(R.id.chit_tv_unread_notice)
        mTvUnreadNotice.setOnClickListener {
            scrollToBottom()
        }
        mTvEmptyMessageHint = findViewById(R.id.chit_tv_empty_hint)
        mFastCommentRecyclerView = findViewById(R.id.chit_rv_fast_comment)
        initFastCommentRecyclerView()
        // Starts fully expanded and skips the collapsed state, so dragging the sheet down goes
        // straight to hidden, which finishes the fragment.
        val behavior = BottomSheetBehavior.from(mLayoutBottomSheet)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.skipCollapsed = true
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    mIsFinishingFragment = true
                    finish()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
        mIvChooseEmoji.setOnClickListener(this)
        mIvChoosePicture.setOnClickListener(this)
        mListPageClose.setOnClickListener(this)
        mBtnSend.setOnClickListener(this)
        // A tap on the root, outside the sheet content, closes with the exit animation unless an
        // exit has already started.
        findViewById<View>(R.id.chit_layout_root).setOnClickListener {
            if (!mIsFinishingFragment) {
                dismissWithExitAnim()
            }
        }
        // The input's click intercept condition is a Pair. Its first value is true only when the
        // current chatType equals CHAT_ALL, and it comes with a fixed hint text.
        mEtInput.setInterceptCondition(Callable {
            val value = imViewModel.chatType.value
            return@Callable Pair(
                value == RoomChatType.CHAT_ALL.value,
                "禁言中"
            )
        })
        mLayoutContent.startAnimation(
            AnimationUtils.loadAnimation(
                mContext,
                com.ximalaya.ting.android.host.R.anim.host_slide_in_from_bottom
            )
        )
        // Both listeners are removed in onDestroy. Until then they let role changes and room
        // closing reach this fragment.
        RoomStateManager.getInstance().addMicListener(mChitchatMicListener)
        RoomStateManager.getInstance().addRoomPageCloseListener(mRoomPageCloseListener)
        setupEpoxy()
        setupViewModel()
        // 按角色控制发送图片入口的可见性
        val roleType = RoomStateManager.getInstance().myUserInfo.roleType
        mIvChoosePicture.visibility = if (roleType == 1 || roleType == 2) View.VISIBLE else View.GONE
    }

    /**
     * Sets up the message list: reverse layout, paging, auto-follow of new messages and keyboard
     * dismissal on touch.
     */
    private fun setupEpoxy() {
        mEpoxyRecyclerView = findViewById<XmEpoxyRecyclerView>(R.id.chit_common_recycler_view)

        mEpoxyRecyclerView.setOnClickListener {
        }
        mEpoxyRecyclerView.setController(mEpoxyController)
        // 倒序布局，最新消息位于位置0（底部）
        mEpoxyRecyclerView.layoutManager = object : LinearLayoutManager(mContext, RecyclerView.VERTICAL, true) {
            // Predictive item animations are turned off for this reversed layout manager.
            override fun supportsPredictiveItemAnimations(): Boolean = false
        }

        // Asks the view model for the next page. hasMoreToLoad and loadingComplete are fed back by
        // the loadMoreState observer.
        mLoadMoreListener = object : LoadMoreRecyclerViewScrollListener(mEpoxyRecyclerView.layoutManager!!) {
            override fun fetchNextPage() {
                imViewModel.loadMore()
            }

            // The paging state is shown through imViewModel.loadMoreState.
            override fun onLoadMoreStateChanged(isLoading: Boolean) {
            }
        }

        // Whenever the newest message (position 0) is the first visible item, all messages are
        // marked read, which is what the unread notice relies on.
        mEpoxyRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = mEpoxyRecyclerView.layoutManager as LinearLayoutManager
                if (layoutManager.findFirstVisibleItemPosition() == 0) {
                    imViewModel.markAllRead()
                }
            }
        })

        // Auto-follows new messages only when the user is already at the newest one. For example,
        // if the first visible position is 5 and an item is inserted at 0, the view does not move.
        mEpoxyRecyclerView.adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                val layoutManager = mEpoxyRecyclerView.layoutManager as LinearLayoutManager
                if (layoutManager.findFirstVisibleItemPosition() == 0) {
                    scrollToBottom()
                }
            }

            // Any move jumps to the newest message without animation, whatever the current
            // position.
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                scrollToBottom(false)
            }

            // After a removal the list is pinned back to position 0, but only if it was already
            // showing the newest message.
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                val layoutManager = mEpoxyRecyclerView.layoutManager as LinearLayoutManager
                if (layoutManager.findFirstVisibleItemPosition() == 0) {
                    mEpoxyRecyclerView.scrollToPosition(0)
                }
            }
        })
        mEpoxyRecyclerView.addOnScrollListener(mLoadMoreListener)

        // On touch-down, both the keyboard and the emoji panel close. The listener returns false,
        // so the list still scrolls normally.
        mEpoxyRecyclerView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                hideSystemKeyboard()
                hideEmojiKeyboard()
            }
            return@setOnTouchListener false
        }

        // The same dismissal applies to touches on the list area around the RecyclerView.
        findViewById<ViewGroup>(R.id.chit_layout_list_area).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                hideSystemKeyboard()
                hideEmojiKeyboard()
            }
            return@setOnTouchListener false
        }
    }

    /**
     * Called from the controller's retry callback. It jumps to the newest message before
     * resending, so the retried message stays in view.
     */
    fun retrySendMessage(imMessage: ImMessage?) {
        scrollToBottom(false)
        imViewModel.retrySendMessage(imMessage)
    }

    /**
     * Binds LiveData to the views. Every observer is tied to this fragment's lifecycle.
     */
    private fun setupViewModel() {
        imViewModel.messagesLiveData.observe(this, {
            if (it.isNotEmpty()) {
                mTvEmptyMessageHint.visibility = View.GONE
            } else {
                mTvEmptyMessageHint.visibility = View.VISIBLE
            }
            mEpoxyController.imMessages = it
            // Positioning to mStartMsgId happens once: the id is cleared as soon as a matching
            // message is found. Until then, each later emission retries the search, so a message
            // that arrives in a later page can still be found.
            mStartMsgId?.let { startId ->
                val msg = mEpoxyController.imMessages.find { msg -> msg.msgId == startId }
                if (msg != null) {
                    mStartMsgId = null
                    mEpoxyRecyclerView.scrollToPosition(mEpoxyController.imMessages.indexOf(msg))
                }
            }
        })
        // Zero or a negative count shows the plain title. A positive count is formatted by
        // StringUtil.getFriendlyNumStrW and placed in brackets after the title.
        imViewModel.totalCount.observe(this, {
            if (it <= 0) {
                mTvTitle.text = "聊天"
            } else {
                val countStr = StringUtil.getFriendlyNumStrW(it)
                mTvTitle.text = "聊天($countStr)"
            }
        })
        // Copies hasMore into the scroll listener and calls loadingComplete, which ends the
        // current paging request.
        imViewModel.loadMoreState.observe(this, { loadMore ->
            mLoadMoreListener.hasMoreToLoad = loadMore.hasMore
            mLoadMoreListener.loadingComplete()
        })
        // A count of 0 hides the notice. A positive count shows it only when the user has scrolled
        // away from position 0; otherwise its visibility is left unchanged.
        imViewModel.newMessageCount.observe(this, {
            if (it == 0) {
                mTvUnreadNotice.visibility = View.GONE
            } else {
                val layoutManager = mEpoxyRecyclerView.layoutManager as LinearLayoutManager
                if (layoutManager.findFirstVisibleItemPosition() > 0) {
                    mTvUnreadNotice.visibility = View.VISIBLE
                    mTvUnreadNotice.text = "${it}条新消息"
                }
            }
        })
        imViewModel.chatType.observe(this, { chatType ->
            refreshChatTypeUI(chatType)
        })
    }

    /**
     * Horizontal list of quick comments. Tapping one records a trace and sends the trimmed text
     * right away, without touching the input field.
     */
    private fun initFastCommentRecyclerView() {
        val layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        mFastCommentRecyclerView.layoutManager = layoutManager
        mFastCommentController = FastCommentEpoxyController(mFastCommentTexts) { index, fastComment ->
            XMTraceApi.Trace()
                .click(48671)
                .put("order", index.toString())
                .put("content", fastComment)
                .put("currPage", "roomchat")
                .createTrace()
            if (canUpdateUi()) {
                imViewModel.sendTextMessage(fastComment.trim())
            }
        }
        mFastCommentRecyclerView.setController(mFastCommentController)
        // The tracker is attached here and detached in onDestroyView.
        epoxyVisibilityTracker.attach(mFastCommentRecyclerView)
        // The first model build for the quick comments is delayed by 300 ms.
        mFastCommentController.requestDelayedModelBuild(300)
        setShowFastCommentView(false)
    }


    /**
     * A single tracker is kept for the fragment's life, so attach and detach act on the same
     * instance.
     */
    private val epoxyVisibilityTracker: EpoxyVisibilityTracker by lazy {
        EpoxyVisibilityTracker()
    }

    /**
     * Emoji and picture clicks are always traced, but only act while chatType equals CHAT_ALL.
     * Send and close are not gated by chat type.
     */
    override fun onClick(v: View) {
        if (v == mIvChooseEmoji) {
            XMTraceApi.Trace()
                .click(44548)
                .put("Item", "表情")
                .put("currPage", "roomchat")
                .createTrace()
            val value = imViewModel.chatType.value
            if (value == RoomChatType.CHAT_ALL.value) {
                if (canUpdateUi()) {
                    switchEmojiMode()
                }
            }
        } else if (v == mIvChoosePicture) {
            XMTraceApi.Trace()
                .click(44548)
                .put("Item", "图片")
                .put("currPage", "roomchat")
                .createTrace()
            val value = imViewModel.chatType.value
            if (value == RoomChatType.CHAT_ALL.value) {
                // The visibility check stops a hidden picture entry from opening the picker, since
                // the role can hide it at any time.
                if (canUpdateUi() && v.visibility == View.VISIBLE) {
                    choosePicture()
                }
            }
        } else if (v == mBtnSend) {
            if (canUpdateUi()) {
                sendInput()
            }
        } else if (v == mListPageClose) {
            dismissWithExitAnim()
        }
    }

    /**
     * Starts keyboard watching (which guards against double registration) and sets the shared
     * isShown flag.
     */
    override fun onMyResume() {
        super.onMyResume()
        XMTraceApi.Trace()
            .pageView(44545, "roomchat")
            .put("currPage", "roomchat")
            .put("roomId", RoomStateManager.getInstance().currentRoomId.toString())
            .createTrace()
        watchKeyBoard()
        isShown = true
    }

    /**
     * Undoes the keyboard state on pause: stops watching, clears the bottom padding and hides both
     * keyboards and the quick comments. Without this, the padding could stay stale, because
     * keyBoardHide is no longer delivered.
     */
    override fun onPause() {
        super.onPause()
        XMTraceApi.Trace()
            .pageExit2(44546)
            .put("roomId", RoomStateManager.getInstance().currentRoomId.toString())
            .createTrace()
        cancelWatchKeyboard()
        mLayoutBottomPanel.setPadding(0, 0, 0, 0)
        hideSystemKeyboard()
        hideEmojiKeyboard()
        setShowFastCommentView(false)
        isShown = false
    }

    override fun getPageLogicName(): String? = null

    override fun isShowPlayButton() = false
    override fun getBackgroundColor() = ContextCompat.getColor(mContext, R.color.host_color_80000000)

    override fun darkStatusBar() = false

    override fun hidePreFragment(isFromPlayFragment: Boolean, isOnlyHideView: Boolean) {
    }

    /**
     * Back first closes the keyboard, then the emoji panel, and only then dismisses. It returns
     * false once an exit has started, so the host handles the event.
     */
    override fun onBackPressed(): Boolean {
        if (mIsFinishingFragment) {
            return false
        }
        if (mIsSystemKeyboardOpen) {
            hideSystemKeyboard()
            return true
        }
        if (mLayoutEmotionPanel?.visibility == View.VISIBLE) {
            hideEmojiKeyboard()
            return true
        }
        dismissWithExitAnim()
        return true
    }

    override fun loadData() {
    }

    /**
     * Marks messages read before super.onDestroy. It unregisters the image receiver only if
     * choosePicture created one, and removes both RoomStateManager listeners.
     */
    override fun onDestroy() {
        imViewModel.markAllRead()
        super.onDestroy()
        if (mImagePickReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mImagePickReceiver!!)
        }
        cancelWatchKeyboard()
        RoomStateManager.getInstance().removeMicListener(mChitchatMicListener)
        RoomStateManager.getInstance().removeRoomPageCloseListener(mRoomPageCloseListener)
    }

    /**
     * Sets the finishing flag before starting the slide-out animation and calling finish().
     */
    private fun dismissWithExitAnim() {
        mIsFinishingFragment = true
        mLayoutContent.startAnimation(
            AnimationUtils.loadAnimation(
                mContext,
                com.ximalaya.ting.android.host.R.anim.host_slide_out_to_bottom
            )
        )
        finish()
    }

    private fun sendInput() {
        val inputText = mEtInput.text.toString()
        // A blank input is skipped. Otherwise the trimmed text is sent, and the field
        // is cleared and the list scrolled to the newest message.
        if (inputText.isBlank()) {
            return
        }
        imViewModel.sendTextMessage(inputText.trim())
        mEtInput.text?.clear()
        scrollToBottom()
    }

    /**
     * If the emoji panel is visible, focuses the input and shows the soft keyboard; the
     * keyBoardShow callback then hides the panel. Otherwise it clears the padding, hides the
     * keyboard and shows the panel. Either way it jumps to the newest message.
     */
    private fun switchEmojiMode() {
        val showEmoji = mLayoutEmotionPanel != null && mLayoutEmotionPanel!!.visibility == View.VISIBLE
        if (showEmoji) {
            mEtInput.requestFocus()
            SoftInputUtil.showSoftInput(this, mEtInput)
        } else {
            mLayoutBottomPanel.setPadding(0, 0, 0, 0)
            hideSystemKeyboard()
            showEmojiKeyboard()
        }
        scrollToBottom(false)
    }

    /**
     * Dark mode or an empty list keeps the row gone whatever isShow is. Otherwise it fades in or
     * out over 100 ms. The early return means repeated calls with the same value do nothing.
     */
    private fun setShowFastCommentView(isShow: Boolean) {
        if (showFastCommentView == isShow) {
            return
        }
        showFastCommentView = isShow
        if (mIsDarkMode || mFastCommentTexts.isEmpty()) {
            mFastCommentRecyclerView.gone()
        } else if (showFastCommentView) {
            mFastCommentRecyclerView.fadeIn(100)
        } else {
            mFastCommentRecyclerView.fadeOut(100)
        }
    }

    // 图片选择
    private fun choosePicture() {
        // The fragment's hashCode is passed as the request id, so the receiver below can ignore
        // results meant for other pickers.
        startFragment(
            ImageMultiPickFragment.newInstance(
                9,
                PICTURE_MULTI_PICK_MAX_COUNT,
                true,
                "",
                1,
                hashCode().toLong()
            )
        )
        // The receiver is created and registered once, on the first pick, and stays registered
        // until onDestroy, so later picks reuse it.
        if (mImagePickReceiver == null) {
            mImagePickReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent?) {
                    // The id is read as a long (default 0) and compared after toInt with this
                    // fragment's hashCode. Each picked image is then sent as its own message, in
                    // list order.
                    if (intent != null && intent.getLongExtra("fromId", 0L).toInt() == this@DiscussFragment.hashCode()) {
                        if ("action_image_ready" == intent.action) {
                            val list = intent.getParcelableArrayListExtra<ImgItem>("images")
                            if (list != null) {
                                for (image in list) {
                                    imViewModel.sendPicMessage(image.path)
                                }
                            }
                            scrollToBottom(false)
                        }
                    }
                }
            }
            val intentFilter = IntentFilter()
            intentFilter.addAction("action_image_ready")
            if (mImagePickReceiver != null) {
                LocalBroadcastManager.getInstance(mContext)
                    .registerReceiver(mImagePickReceiver!!, intentFilter)
            }
        }
    }

    /**
     * Inserts the emotion's name as text at the cursor, covered by an image span, so the field
     * holds the name while showing the icon. The drawable is sized to a square of the text size;
     * for example, textSize 42 px gives 42x42 bounds.
     */
    private fun insertEmotion(input: EditText, emotion: String, emotionDrawable: Drawable) {
        if (emotion.isEmpty()) return
        emotionDrawable.setBounds(0, 0, input.textSize.toInt(), input.textSize.toInt())
        val imageSpan = BaselineAlignImageSpan(emotionDrawable)
        val emotionSpan = SpannableString(emotion)
        emotionSpan.setSpan(imageSpan, 0, emotion.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        input.requestFocus()
        input.editableText.insert(input.selectionStart,emotionSpan)
    }

    /**
     * Delegates deletion at the cursor to EmotionUtil.
     */
    private fun deleteEmotion(input: EditText) {
        EmotionUtil.getInstance().deleteEmotion(input)
    }

    /**
     * Opens the community convention dialog as a child fragment under a fixed tag.
     */
    fun openAnnounce(url: String?) {
        val fragment = CommunityConventionDialogFragment()
        fragment.showDialog(childFragmentManager, "CommunityConventionDialogFragment")
    }

    /**
     * A null content does nothing. The result toasts are shown only if the UI can still be updated
     * when the request returns.
     */
    fun updateAnnounce(content: String?) {
        if (content == null) return
        ChitchatCommonRequest.updateWhiteBoard(RoomStateManager.getInstance().currentRoomId, content, object :
            IDataCallBack<CommonResponse<WhiteBordModel?>> {
            override fun onSuccess(data: CommonResponse<WhiteBordModel?>?) {
                if (canUpdateUi()) {
                    CustomToast.showToast("公告设置成功")
                }
            }

            override fun onError(code: Int, message: String?) {
                if (canUpdateUi()) {
                    CustomToast.showToast(message ?: "公告设置失败")
                }
            }
        })
    }

    /**
     * A null user does nothing. The click is traced only when fromAvatar is true, so a null or
     * false value opens the profile without a trace.
     */
    fun showUserProfile(userInfo: UserInfo?, fromAvatar: Boolean? = true) {
        if (userInfo == null) {
            return
        }
        if (fromAvatar == true) {
            XMTraceApi.Trace()
                .click(44547)
                .put("uid", userInfo.userId.toString())
                .put("currPage", "roomchat")
                .createTrace()
        }
        // The profile dialog's withdraw and kick callbacks route back to this fragment's methods
        // and always report true.
        DCDialogFragment.builder(
            activity,
            true
        ) fragment@{
            val fragment = UserProfileDialogFragment.newInstance(userInfo)
            fragment.setUserProfileInteraction(
                withdrawMessage = withdrawMessage@{ message ->
                    this@DiscussFragment.withdrawMessage(message.msgId, message.uniqueId)
                    return@withdrawMessage true
                },
                kickOut = kickOut@{ userId, msg ->
                    this@DiscussFragment.kickOut(userId, msg, imViewModel.roomId)
                    return@kickOut true
                }
            )
            content(fragment)
        }
    }

    /**
     * When micService is null, the safe call does nothing. On success, the view model is told by
     * uniqueId, while the server call uses msgId.
     */
    fun withdrawMessage(msgId: Long, uniqueId: Long) {
        RoomStateManager.getInstance().micService?.withdrawChatMsg(
            msgId,
            object : ISendCallback {
                override fun onSendSuccess() {
                    if (canUpdateUi()) {
                        imViewModel.notifyMessageWithdrawSuccess(uniqueId)
                    }
                }

                override fun onSendError(code: Int, message: String?) {
                    if (canUpdateUi()) {
                        CustomToast.showToast(message ?: "撤回失败")
                    }
                }
            }
        )
    }

    /**
     * Kicks the user from roomId and reports the result with a toast if the UI can still be
     * updated.
     */
    fun kickOut(userId: Long, msg: String = "", roomId: Long) {
        ChitchatCommonRequest.kickOutUser(userId, roomId, object : IDataCallBack<LiveSimpleData> {
            override fun onSuccess(data: LiveSimpleData?) {
                if (canUpdateUi()) {
                    CustomToast.showToast("踢出成功")
                }
            }

            override fun onError(code: Int, message: String?) {
                if (canUpdateUi()) {
                    CustomToast.showToast(message ?: "踢出失败")
                }
            }
        })
    }

    // 打开大图
    fun startLargeImageFragment(v: ImageView, largeUrl: String?, smallUrl: String?) {
        // Shows the image from its small and large URLs, using the tapped ImageView as the source.
        ImageShownUtil.showSingleImage(smallUrl, largeUrl, v)
    }

    /**
     * Registered with RoomStateManager in initUi and removed in onDestroy.
     */
    private val mChitchatMicListener: SimpleChitchatMicListener = object : SimpleChitchatMicListener() {
        override fun onMyRoleTypeChange(roleType: Int?) {
            // On a role change, role 1 or 2 shows the picture entry.
            mIvChoosePicture.visibility = if (roleType == 1 || roleType == 2) View.VISIBLE else View.GONE
        }
    }

    /**
     * When chat is open, the input is enabled and focusable. When closed, an empty input is
     * disabled and both keyboards are hidden. If the input still has text, it stays enabled and
     * focusable.
     */
    private fun refreshChatTypeUI(chatType: Int?) {
        mEtInput.hint =
            if (chatType == RoomChatType.CHAT_ALL.value) {
                "一起聊聊吧"
            } else {
                "主持人已关闭了聊天"
            }
        if (chatType == RoomChatType.CHAT_ALL.value) {
            mEtInput.isEnabled = true
            mEtInput.isFocusableInTouchMode = true
        } else {
            mEtInput.isEnabled = true
            if (mEtInput.text.isNullOrEmpty()) {
                hideSystemKeyboard()
                hideEmojiKeyboard()
                mEtInput.isFocusableInTouchMode = false
                mEtInput.isEnabled = false
            }
        }
    }

    /**
     * When the room page closes, this fragment finishes immediately, without the exit animation.
     */
    private val mRoomPageCloseListener = RoomStateManager.IRoomPageCloseListener {
        mIsFinishingFragment = true
        finish()
    }

    /**
     * Marks all read at once, then scrolls to position 0 after a 100 ms delay on the UI thread. By
     * default the scroll is smooth.
     */
    private fun scrollToBottom(smooth: Boolean = true) {
        imViewModel.markAllRead()
        HandlerManager.postOnUIThreadDelay({
            if (smooth) {
                mEpoxyRecyclerView.smoothScrollToPosition(0)
            } else {
                mEpoxyRecyclerView.scrollToPosition(0)
            }
        }, 100)
    }

    private fun hideSystemKeyboard() {
        SystemServiceManager.hideSoftInputFromWindow(mContext, mEtInput.windowToken, 0)
    }

    /**
     * Besides hiding the panel, restores the emoji icon and hides the quick comments. It is a
     * no-op for the panel before it has been inflated.
     */
    private fun hideEmojiKeyboard() {
        mLayoutEmotionPanel?.visibility = View.GONE
        mIvChooseEmoji.setImageResource(R.drawable.chit_ic_emoji)
        setShowFastCommentView(false)
    }

    /**
     * The first call inflates the stub, which makes the panel visible. Later calls only set it
     * visible. Both paths switch the button to the keyboard icon and show the quick comments.
     */
    private fun showEmojiKeyboard() {
        mIvChooseEmoji.setImageResource(R.drawable.chit_ic_keyboard)
        if (mLayoutEmotionPanel == null) {
            mLayoutEmotionPanel = findViewById<ViewStub>(R.id.chit_vs_emotion_panel).inflate() as ViewGroup
            val pager = mLayoutEmotionPanel!!.findViewById<ViewPager>(R.id.chit_expression_selector)
            pager.adapter = EmotionPagerAdapter(mContext) { parent, _, position, _ ->
                val emotionAdapter = parent.adapter as EmotionAdapter
                val emotionCount = emotionAdapter.emotionCount
                // Positions below emotionCount are emotions. A tap on the adapter's last position
                // deletes instead.
                if (position < emotionCount) {
                    val globalPos = emotionAdapter.getGlobalPosition(position)
                    val emotion = EmotionUtil.getInstance().getEmotionNameAt(globalPos)
                    val emotionDra = EmotionUtil.getInstance().getEmotionIconAt(globalPos)
                    // The remaining capacity must cover the whole name. For example, with 496
                    // characters typed, a 4-character name fits (500 - 496 = 4) and a 5-character
                    // name is skipped.
                    if (INPUT_MAX_LENGTH - mEtInput.length() >= emotion.length) {
                        insertEmotion(mEtInput, emotion, emotionDra)
                    }
                } else if (position == emotionAdapter.count - 1) {
                    deleteEmotion(mEtInput)
                }
            }
            val indicator = mLayoutEmotionPanel!!.findViewById<CirclePageIndicator>(R.id.chit_indicator_dot)
            indicator.setViewPager(pager)
        } else {
            mLayoutEmotionPanel!!.visibility = View.VISIBLE
        }
        setShowFastCommentView(true)
    }

    /**
     * Registers at most once. The guard stops onMyResume from stacking listeners, and
     * cancelWatchKeyboard clears it so the next resume registers again.
     */
    private fun watchKeyBoard() {
        if (mSoftKeyboardListener != null) {
            return
        }
        mSoftKeyboardListener = SoftKeyBoardListener()
        mSoftKeyboardListener!!.init(mActivity)
        mSoftKeyboardListener!!.setOnSoftKeyBoardChangeListener(object :
            SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            // Showing the keyboard closes the emoji panel, shows the quick comments, pads the
            // bottom panel by the keyboard height so the input stays above it, and jumps to the
            // newest message.
            override fun keyBoardShow(height: Int) {
                if (!canUpdateUi()) {
                    return
                }
                XMTraceApi.Trace()
                    .click(44548)
                    .put("Item", "输入框")
                    .put("currPage", "roomchat")
                    .createTrace()

                hideEmojiKeyboard()
                mIsSystemKeyboardOpen = true
                setShowFastCommentView(true)
                mLayoutBottomPanel.setPadding(0, 0, 0, height)
                scrollToBottom(false)
            }

            // The quick comments stay only while the emoji panel is visible. The padding returns
            // to 0.
            override fun keyBoardHide(height: Int) {
                if (!canUpdateUi()) {
                    return
                }

                mIsSystemKeyboardOpen = false
                setShowFastCommentView(mLayoutEmotionPanel?.isVisible ?: false)
                mLayoutBottomPanel.setPadding(0, 0, 0, 0)
            }
        })
    }

    /**
     * Removes the change listener and drops the instance, so watchKeyBoard can register a fresh
     * one.
     */
    private fun cancelWatchKeyboard() {
        if (mSoftKeyboardListener != null) {
            mSoftKeyboardListener?.removeOnSoftKeyBoardChangeListener()
        }
        mSoftKeyboardListener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        epoxyVisibilityTracker.detach(mFastCommentRecyclerView)
    }

    companion object {
        /**
         * Shared by all instances: the last instance to resume or pause decides the value.
         */
        private var isShown: Boolean = false

        /**
         * Copies the quick comments and dark mode before the fragment is attached. mStartMsgId
         * keeps its default.
         */
        fun newInstance(
            fastCommentList: List<String>? = null,
            darkMode: Boolean = false
        ): DiscussFragment {
            val fragment = DiscussFragment()
            fragment.mIsDarkMode = darkMode
            if (fastCommentList != null) {
                fragment.mFastCommentTexts.addAll(fastCommentList)
            }
            return fragment
        }

        /**
         * Same as the overload above, but also sets the message to position to once messages
         * arrive. Passing null disables that step.
         */
        fun newInstance(
            fastCommentList: List<String>? = null,
            darkMode: Boolean = false,
            msgId: Long? = null
        ): DiscussFragment {
            val fragment = newInstance(
                fastCommentList,
                darkMode
            )
            fragment.mStartMsgId = msgId
            return fragment
        }

        fun isShown(): Boolean {
            return isShown
        }
    }


}
