/*
 * Lets the user write a room topic, pick a room type and create a chat room. loadData starts two
 * independent requests. The room-type list makes its first entry the selection and then asks
 * whether recording is allowed. The category list builds a tabbed ViewPager of topic pages, and
 * tapping a topic there puts it at the front of the input. The submit button may leave a room that
 * is still running. It then may confirm recording and may ask for people. It asks for microphone
 * permission and finally calls createRoom, guarded by isSubmitting. queryHaveTrackAuth and
 * refreshRoomTypeItem both set which option rows are visible, and each reads the rows the other
 * one shows.
 */
package com.ximalaya.chitchat.fragment.create

import android.Manifest
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.calvotix.ting.android.host.MainApplication
import com.calvotix.ting.android.host.activity.MainActivity
import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter
import com.calvotix.ting.android.host.data.model.user.ChUserInfo
import com.calvotix.ting.android.host.fragment.BasePageFragment
import com.calvotix.ting.android.host.fragment.IMinimizeFragment
import com.calvotix.ting.android.host.listener.TextWatcherWrapper
import com.calvotix.ting.android.host.manager.XmCheckManager
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter
import com.calvotix.ting.android.host.manager.permission.PermissionManager
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.calvotix.ting.android.host.model.CreateRoomType
import com.calvotix.ting.android.host.util.DialogUtil
import com.calvotix.ting.android.host.util.view.SoftInputUtil
import com.calvotix.ting.android.host.util.view.ViewStatusUtil
import com.calvotix.ting.android.host.util.view.ViewUtil
import com.calvotix.ting.android.host.view.dialog.DialogBuilder
import com.calvotix.ting.android.host.view.image.XmImageLoaderView
import com.calvotix.ting.android.host.view.notifybar.NotifyBar
import com.ximalaya.chitchat.fragment.room.components.manager.ChitRoomRelationTrace
import com.ximalaya.chitchat.http.ChitchatCommonRequest
import com.ximalaya.chitchat.model.CreateCategoryModel
import com.ximalaya.chitchat.model.CreateTopicModel
import com.ximalaya.chitchat.model.create.CreateRoomResult
import com.ximalaya.chitchat.model.create.RoomTypeItem
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.toast.ToastManager
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router
import com.ximalaya.ting.android.host.util.server.NetworkUtils
import com.ximalaya.ting.android.host.util.view.TitleBar
import com.ximalaya.ting.android.live.common.lib.utils.log.RoomLogger
import com.ximalaya.ting.android.magicindicator.MagicIndicator
import com.ximalaya.ting.android.magicindicator.ViewPagerHelper
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.CommonNavigator
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.xmtrace.XMTraceApi
import java.util.Locale

/**
 * The fragment is its own click and checked-change listener. onClick tells its sources apart by
 * view id.
 */
class CreateRoomFragment : BasePageFragment(), CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    companion object {
        @JvmStatic
        fun newInstance() = CreateRoomFragment()
    }

    /**
     * Assigned in initUi. initTopicList dereferences it with !!, so categories must not arrive
     * before initUi has run.
     */
    var mViewPager: ViewPager? = null

    private lateinit var mEt: EditText
    private lateinit var mCountTv: TextView
    private lateinit var mPreferTv: TextView
    private lateinit var mPreferLl: LinearLayout
    private lateinit var mRecordEnableLl: LinearLayout
    private lateinit var mClubLimitLl: LinearLayout
    private lateinit var mSplitView: View
    private lateinit var mRoomCover: XmImageLoaderView
    private lateinit var mRoomTypeNameTv: TextView
    private lateinit var mRecordEnableCb: CheckBox
    private lateinit var mClubLimitCb: CheckBox
    private lateinit var mTvRoomTypeDecs: TextView
    private lateinit var mTvCreateRoom: TextView
    /**
     * Filled once by buildRoomTypeItemList and handed whole to the room-type chooser dialog.
     * Nothing here ever removes items from it.
     */
    private val mRoomTypeItemList: MutableList<RoomTypeItem> = mutableListOf()
    /**
     * Stays null until room types load, or for good if the server returns an empty list. The
     * room-type row click and submitCreatePost both stop early while it is null.
     */
    private var mSelectedItem: RoomTypeItem? = null
    /**
     * Set just before createRoom is sent and checked on entry to submitCreatePost, so repeated
     * taps do not create a second room. The create callbacks clear it again.
     */
    private var isSubmitting = false
    /**
     * The "#title#" text last inserted by a topic click. It is removed from the input before the
     * next topic is prepended, and it is also sent to createRoom as its own argument.
     */
    private var anchorTopic = ""
    private var mMagicIndicator: MagicIndicator? = null

    /**
     * Keeps the character counter in step with every edit of the topic input.
     */
    private val mTextWatcher: TextWatcher = object : TextWatcherWrapper() {
        override fun afterTextChanged(s: Editable) {
            refreshInputCountTv(s.length)
        }
    }

    /**
     * Binds every lateinit view, so no other method may touch them before this runs. The watcher
     * is added before mCountTv is bound, and this is fine only because the text is not changed in
     * between.
     */
    override fun initUi(savedInstanceState: Bundle?) {
        setTitle("开聊")
        mEt = findViewById(R.id.live_chit_et_topic)
        mEt.addTextChangedListener(mTextWatcher)
        findViewById<View>(R.id.live_room_type_ll).setOnClickListener(this)
        mCountTv = findViewById(R.id.live_input_count_tv)
        mPreferTv = findViewById(R.id.chit_prefer_tv)
        mPreferLl = findViewById(R.id.chit_prefer_ll)
        mRecordEnableLl = findViewById(R.id.chit_record_enable_ll)
        mClubLimitLl = findViewById(R.id.chit_club_member_limit_ll)
        mSplitView = findViewById(R.id.chit_split_v)

        mRoomCover = findViewById(R.id.live_chitchat_iv_room_type_icon)
        mRoomTypeNameTv = findViewById(R.id.live_room_type_name_tv)
        mRecordEnableCb = findViewById(R.id.live_enable_record_cb)
        mRecordEnableCb.setOnCheckedChangeListener(this)
        mClubLimitCb = findViewById(R.id.live_club_member_limit_cb)
        mTvRoomTypeDecs = findViewById(R.id.live_chitchat_tv_room_type_desc)
        mTvCreateRoom = findViewById(R.id.live_chitchat_submit_tv)
        mMagicIndicator = findViewById<MagicIndicator>(R.id.tab_layout)
        mViewPager = findViewById<ViewPager>(R.id.vp_content)
        mTvCreateRoom.setOnClickListener(this)

        // Shows "0/60" with no color until the user types.
        refreshInputCountTv(0)
    }

    /**
     * Builds one tab and one CreateCategoryFragment per category, in list order, so titles[i]
     * always matches topicFragmentList[i]. It is a no-op when the UI can no longer be updated.
     */
    fun initTopicList(categorList: List<CreateCategoryModel>) {
        if (!canUpdateUi()) {
            return
        }

        // Exposure trace, sent each time the category list is built.
        XMTraceApi.Trace()
            .slipPage(61599)
            .put("currPage", "房间创建页面")
            .put("exploreType", "首屏曝光")
            .createTrace()

        val titles = mutableListOf<String>()
        val topicFragmentList = mutableListOf<CreateCategoryFragment>()
        categorList.forEach {
            titles.add(it.title)
            // The category id is passed as a string argument to the page.
            val topicFragment = CreateCategoryFragment.newInstance(it.id.toString())
            topicFragment.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<CreateTopicModel>{
                override fun onItemClick(view: View?, model: CreateTopicModel?, position: Int) {
                    // Wraps the tapped topic in '#' marks. A null model or title gives an empty
                    // topic.
                    val text = model?.title?.let { title ->
                        "#${title}#"
                    } ?: ""
                    // Swaps the previous topic for the new one at the front. For example, with
                    // input "hello" and a tap on "music", the text becomes "#music#hello". A later
                    // tap on "game" first strips "#music#" to leave "hello", and then gives
                    // "#game#hello". replace drops every copy of the old topic, including any the
                    // user typed.
                    mEt.setText("${text}${mEt.text.toString().replace(anchorTopic, "")}")
                    // Moves the cursor to the end so typing continues after the inserted topic.
                    mEt.setSelection(mEt.text.length)
                    mEt.requestFocus()
                    anchorTopic = text
                    val trace = XMTraceApi.Trace()
                       .click(36114)
                        .put("currPage", "房间创建页面")
                    trace.put("item", model?.title?:"").createTrace()
                }
                override fun onItemLongClick(view: View?, model: CreateTopicModel?, position: Int) {
                }
            })
            topicFragmentList.add(topicFragment)
        }
        // The adapter serves the prebuilt fragments from the list. Pages live in
        // childFragmentManager, so their lifetime follows this fragment.
        mViewPager!!.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment = topicFragmentList[position]

            override fun getCount(): Int = topicFragmentList.size

            override fun getPageTitle(position: Int): CharSequence? = titles[position]
        }
        // A limit equal to the page count keeps every category page alive once created, instead of
        // rebuilding it when swiped away.
        mViewPager!!.offscreenPageLimit = titles.size
        mViewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // With adjust mode off, the titles keep their own width and scroll, rather than being
        // stretched to fill the bar.
        val commonNavigator = CommonNavigator(mActivity)
        commonNavigator.isAdjustMode = false
        commonNavigator.setItemGravity(Gravity.CENTER)
        commonNavigator.setIndicatorGravity(Gravity.BOTTOM)
        commonNavigator.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int = titles.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = ColorTransitionPagerTitleView(context)
                titleView.text = titles[index]
                titleView.normalColor = Color.GRAY
                titleView.selectedColor = ContextCompat.getColor(context, R.color.host_main_color_orange_ff9935)
                // Tapping a tab title jumps the pager to that page. The indicator then follows
                // through the binding below.
                titleView.setOnClickListener { mViewPager?.currentItem = index }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.setColors(ContextCompat.getColor(context, R.color.host_main_color_orange_ff9935))
                return indicator
            }
        })

        mMagicIndicator?.navigator = commonNavigator
        // Binds the indicator to the pager so the selected title and the underline track swipes.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager)

    }

    /**
     * The two requests run in parallel and their callbacks may come back in either order. Each
     * callback checks canUpdateUi on its own.
     */
    override fun loadData() {
        CommonRequestM.getICreateRoomType(object : IDataCallBack<List<CreateRoomType>> {
            override fun onSuccess(data: List<CreateRoomType>?) {
                // Dismissed before the canUpdateUi check, so the progress dialog is closed even
                // when the view is already gone.
                hideProgressDialog()
                if (!canUpdateUi()) {
                    return
                }
                buildRoomTypeItemList(data)
                // Runs after every successful type request, including when a null list sends the
                // work to queryData.
                queryHaveTrackAuth()
            }

            override fun onError(code: Int, message: String) {
                hideProgressDialog()
                // Code 303 shows a confirm dialog with the server message and an appeal button
                // that opens the customer service page. Every other code only shows a network
                // toast.
                if (code == 303) {
                    DialogBuilder<DialogBuilder<*>>(MainApplication.getTopActivity() as Context?)
                        .setMessage(message)
                        .setCancelBtn("申诉") { XmCheckManager.openXmCustomerServicePage() }
                        .setOkBtn("确认")
                        .showConfirm()
                } else {
                    ToastManager.showToast("网络异常，请稍后重试")
                }
                // Every failure is logged with its message, whatever the code.
                RoomLogger.appendMessage("信令-创建房间-loadData: $message")
            }
        })
        ChitchatCommonRequest.getICreateRoomCategory(object : IDataCallBack<List<CreateCategoryModel>?>{
            override fun onSuccess(list: List<CreateCategoryModel>?) {
                if (!canUpdateUi()) {
                    return
                }
                // A null list leaves the tab area empty. A failure of this request is ignored.
                if (list != null) {
                    initTopicList(list)
                }

            }

            override fun onError(code: Int, message: String) {
            }
        })
    }

    /**
     * Only a true result changes anything: the preference header, its container and the record row
     * become visible. False, null or an error leave them as they are.
     */
    private fun queryHaveTrackAuth() {
        ChitchatCommonRequest.getTrackSaveAuth(object : IDataCallBack<Boolean> {
            override fun onSuccess(value: Boolean?) {
                if (!canUpdateUi()) {
                    return
                }
                if (value == true) {
                    ViewStatusUtil.showViews(mPreferTv, mPreferLl, mRecordEnableLl)
                    // The split view sits between the record row and the club row, so it shows
                    // only when the club row is also visible.
                    mSplitView.visibility = if (mClubLimitLl.visibility == View.VISIBLE) View.VISIBLE else View.GONE
                }
            }

            override fun onError(code: Int, message: String) {
            }
        })
    }

    /**
     * A null list falls back to queryData. queryData calls back in only with a non-empty list, so
     * the fallback cannot loop. An empty list selects nothing.
     */
    private fun buildRoomTypeItemList(data: List<CreateRoomType>?) {
        if (data == null) {
            queryData()
            return
        }
        data.forEachIndexed { index, type ->
            val createItem = RoomTypeItem(
                type.type, type.clubId, type.cover, type.buttonTitle,
                type.descKey, type.name, false, type.clubRoleType
            )
            // The first type is marked selected and shown before it is added to the list. For
            // example, types [A, B] give mSelectedItem = A and a list of [A(selected), B(not
            // selected)].
            if (index == 0) {
                createItem.selected = true
                mSelectedItem = createItem
                refreshRoomTypeItem()
            }
            mRoomTypeItemList.add(createItem)
        }
    }

    /**
     * Draws "n/60" and colors only the digits of n in orange when n > 0. For example, 12 gives
     * "12/60" with span 0..2 colored. The 60 is display text only in this method.
     */
    private fun refreshInputCountTv(num: Int) {
        val numStr = num.toString()
        val spannable = SpannableString("$numStr/60")
        if (num > 0) {
            spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.host_main_color_orange_ff9935)), 0, numStr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        mCountTv.text = spannable
    }

    /**
     * Shows the selected type's cover, name, description and button text. It also decides which
     * optional rows are visible.
     */
    private fun refreshRoomTypeItem() {
        mSelectedItem ?: return
        mRoomCover.load(mSelectedItem?.image)
        mRoomTypeNameTv.text = mSelectedItem?.name
        // Club rooms created by a club owner or manager show the club options
        if (mSelectedItem?.type == 4 &&
            (mSelectedItem?.clubRoleType == 2 || mSelectedItem?.clubRoleType == 1)) {
            ViewStatusUtil.showViews(mPreferTv, mPreferLl, mClubLimitLl)
            // The split view needs both rows. It appears here only if queryHaveTrackAuth has
            // already shown the record row.
            mSplitView.visibility = if (mRecordEnableLl.visibility == View.VISIBLE) View.VISIBLE else View.GONE
        } else {
            // The preference header is hidden only when the record row is not showing, so an
            // option granted by queryHaveTrackAuth stays visible after the type changes.
            if (mRecordEnableLl.visibility != View.VISIBLE) {
                ViewStatusUtil.hideViews(mPreferTv, mPreferLl)
            }
            ViewStatusUtil.hideViews(mClubLimitLl, mSplitView)
        }
        mTvRoomTypeDecs.text = mSelectedItem?.descKey

        // Under an English locale, the two known server button titles are swapped for local string
        // resources. Any other title is shown exactly as the server sent it.
        if (Locale.getDefault().language == Locale.ENGLISH.language) {
            val text = when (mSelectedItem?.buttonTitle) {
                "开聊吧" -> getString(R.string.chitchat_create_btn_submit)
                "发送邀请" -> getString(R.string.chitchat_room_btn_invite)
                else -> mSelectedItem?.buttonTitle
            }
            mTvCreateRoom.text = text
        } else {
            mTvCreateRoom.text = mSelectedItem?.buttonTitle
        }
    }

    /**
     * Second source for room types, used when the first request returns null. Empty results and
     * errors leave the screen without a selection.
     */
    private fun queryData() {
        ChitchatCommonRequest.getCreateRoomType(object : IDataCallBack<List<CreateRoomType>?> {
            override fun onSuccess(dataList: List<CreateRoomType>?) {
                if (!canUpdateUi()) {
                    return
                }
                if (!dataList.isNullOrEmpty()) {
                    buildRoomTypeItemList(dataList)
                }
            }

            override fun onError(code: Int, message: String) {
            }

        })
    }

    /**
     * Hides the keyboard on the topic input only if the soft input is active, after the base view
     * teardown.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (SoftInputUtil.isSoftInputWindowActive(mContext)) {
            SoftInputUtil.hideSoftInput(mContext, mEt)
        }
    }

    /**
     * Makes the title action view bold through the typeface and the ViewUtil helper.
     */
    override fun setTitleBar(titleBar: TitleBar?) {
        super.setTitleBar(titleBar)
        val textView = titleBar?.getActionView("title") as TextView
        textView.typeface = Typeface.DEFAULT_BOLD
        ViewUtil.check2SetLightBold(textView)
    }

    override fun getTitleBarResourceId(): Int = R.id.live_title_fl

    override fun getContainerLayoutId(): Int = R.layout.chitchat_fra_create_room


    /**
     * Both branches are empty. The record checkbox state is read directly from mRecordEnableCb at
     * submit time instead.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        buttonView?.let {
            when(it.id){
                R.id.live_enable_record_cb -> {

                }
                else -> {

                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.live_room_type_ll -> {
                if (mSelectedItem == null) {
                    NotifyBar.showFailToast("当前没有选择房间类型")
                    return
                }
                // The dialog receives the full type list and the current choice. A pick replaces
                // mSelectedItem and redraws through refreshRoomTypeItem, and the selected flags on
                // the items are left as they are.
                val fragment = ChooseRoomTypeDialogFragment.newInstance(
                    mRoomTypeItemList, mSelectedItem!!
                )
                fragment.setChooseListener(object : ChooseRoomTypeDialogFragment.OnChooseListener {
                    override fun onSelectItem(item: RoomTypeItem) {
                        mSelectedItem = item
                        refreshRoomTypeItem()
                    }
                })
                fragment.show(childFragmentManager, fragment.tag)
            }
            R.id.live_chitchat_submit_tv -> {
                startChat()
            }
        }
    }

    /**
     * 开聊
     */
    private fun startChat() {
        // Holds the rest of the start flow so it can run either right away or after leaving a
        // room. With recording checked, chitchat runs only through the record authorization
        // dialog's callback.
        val doStartChatRunnable: Runnable = Runnable {
            if (mRecordEnableCb.isChecked) {
                DialogUtil.checkRecordAccreditDialog(context) { chitchat() }
            } else {
                chitchat()
            }
        }
        // When the main activity holds a room fragment of type 1, that room is left first and the
        // runnable is passed in to continue afterwards. The return keeps the flow from starting
        // twice.
        if (activity is MainActivity) {
            val roomFragment: IMinimizeFragment? = (activity as MainActivity?)!!.getRoomFragment()
            if (roomFragment != null && roomFragment.type == 1) {
                // Leave the current room first, then start the new chat
                roomFragment.leaveRoom(3, doStartChatRunnable)
                return
            }
        }
        doStartChatRunnable.run()
    }


    /**
     * Type 3 first goes through the people picker before submitting. Every other type submits at
     * once with no people and records a start trace with the button text and the record flag. The
     * trace is sent before the create request finishes.
     */
    private fun chitchat() {
        if (mSelectedItem?.type == 3) {
            goChoosePeopleDialogFragment()
        } else {
            checkPermissionAndSubmitCreatePost(emptyList())

            val text = mTvCreateRoom.text.toString()
            ChitRoomRelationTrace.chitRoomStartChat(text, mRecordEnableCb.isChecked)
        }
    }

    /**
     * The callback removes itself after its first call, so a single pick leads to at most one
     * submit.
     */
    private fun goChoosePeopleDialogFragment() {
        val fragment = ChoosePeopleDialogFragment.newInstance(1)
        fragment.setOnChoosePeopleCallback {
            checkPermissionAndSubmitCreatePost(it)
            fragment.setOnChoosePeopleCallback(null)
        }
        fragment.show(childFragmentManager, "ChoosePeopleDialogFragment")
    }

    /**
     * Asks only for RECORD_AUDIO, mapped to its rejection message resource, and submits once it is
     * granted. A rejection does nothing. If the activity does not implement the permission
     * callback interface, nothing happens at all, and exceptions from the check are only printed.
     */
    private fun checkPermissionAndSubmitCreatePost(peopleList: List<ChUserInfo>) {
        if (activity is IMainFunctionAction.ISetRequestPermissionCallBack) {
            try {
                val requestPermiss = HashMap<String, Int>()
                requestPermiss[Manifest.permission.RECORD_AUDIO] = R.string.host_record_permission_reject
                PermissionManager.checkPermission(requireActivity(),
                    activity as IMainFunctionAction.ISetRequestPermissionCallBack,
                    requestPermiss,
                    object : IMainFunctionAction.IPermissionListener {
                        override fun havedPermissionOrUseAgree() {
                            submitCreatePost(peopleList)
                        }

                        override fun userReject(noRejectPermiss: Map<String, Int>) {}
                    },
                    "“MyClub”想访问您的麦克风，用于房间聊天等语音相关功能。")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The guards run in this order: network, submission already running, no selected type. Any of
     * them returns before isSubmitting is set, so the flag never stays set from an early exit.
     */
    private fun submitCreatePost(peopleList: List<ChUserInfo>?) {
        if (!NetworkUtils.isNetworkAvaliable(BaseApplication.getMyApplicationContext())) {
            NotifyBar.showFailToast("网络异常，请稍后再试")
            return
        }
        if (isSubmitting) {
            return
        }
        if(mSelectedItem == null){
            return
        }
        isSubmitting = true
        var longExtra = 0L
        val longExtraStr: String? = null
        if (!TextUtils.isEmpty(longExtraStr)) {
            try {
                longExtra = longExtraStr!!.toLong()
            } catch (e: Exception) {
            }
        }
        // Sends the club id, type, full input text, current topic, record flag, chosen user ids
        // and the club-limit flag. The type and club id come from mSelectedItem at the moment of
        // sending.
        ChitchatCommonRequest.createRoom(mSelectedItem!!.clubId,
            longExtra, mSelectedItem!!.type, mEt.text.toString(),
            anchorTopic,
            mRecordEnableCb.isChecked,
            buildUidArrayJson(peopleList),
            mClubLimitCb.isChecked,
            object : IDataCallBack<CreateRoomResult?> {
                override fun onSuccess(result: CreateRoomResult?) {
                    if (!canUpdateUi()) {
                        return
                    }
                    try {
                        // A positive room id opens the room through the main action router and
                        // closes this page. A missing result or an id of 0 or less shows the
                        // default error toast and keeps the page open.
                        if (result != null && result.id > 0) {
                            val mainRouter = Router.getActionRouter("main") as MainActionRouter?
                            if (mainRouter != null) {
                                val mainFuntion = mainRouter.getFragmentAction()
                                if (mainFuntion != null) {
                                    mainFuntion.startChitChatRoomFragment(requireActivity(), result.id)
                                }
                            }
                            finishFragment()
                        } else {
                            NotifyBar.showToast(getStringSafe(R.string.host_chitchat_create_room_error_default_tips))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Cleared after the try block, so even a thrown exception leaves the button
                    // usable. It stays set if the UI could no longer be updated.
                    isSubmitting = false
                }

                // Code 303 shows the appeal dialog, code 600 shows nothing, and any other code
                // shows the server message or a generic text when that is empty. isSubmitting is
                // cleared only inside the canUpdateUi branch.
                override fun onError(code: Int, message: String) {
                    if (canUpdateUi()) {
                        if (code == 303) {
                            DialogBuilder<DialogBuilder<*>>(activity)
                                .setMessage(message)
                                .setCancelBtn(
                                    "申诉"
                                ) { XmCheckManager.openXmCustomerServicePage() }
                                .setOkBtn("确认")
                                .showConfirm()
                        } else if (code != 600) {
                            NotifyBar.showFailToast(if (TextUtils.isEmpty(message)) "创建房间异常" else message)
                        }
                        isSubmitting = false
                    }
                }
            })
    }

    /**
     * Turns the chosen users into their uid list, keeping their order. A null or empty list gives
     * null, and an exception while copying also gives null.
     */
    private fun buildUidArrayJson(followerList: List<ChUserInfo>?): List<Long>? {
        if (followerList.isNullOrEmpty()) {
            return null
        }
        var uIds: MutableList<Long>? = null
        try {
            uIds = mutableListOf()
            for (info in followerList) {
                uIds.add(info.uid)
            }
        } catch (e: Exception) {
            uIds = null
        }
        return uIds
    }

    /**
     * Page background color from the host resources.
     */
    override fun getBackgroundColor(): Int {
        return ContextCompat.getColor(mContext, com.ximalaya.ting.android.host.R.color.host_main_color_f1f2f4)
    }

    /**
     * Returns false so the base page does not fit its layout to the status bar.
     */
    override fun shouldAutoFitStatusBar(): Boolean {
        return false
    }

}
