/*
 * Shows, inside a bottom-sheet dialog, a list of users that can be invited to a room, with a
 * search box above it. On show it loads the friend list, and text typed in the search box runs a
 * follower search instead. Both paths end in handleRequestSuccess, which drops users matching
 * allFriendsList before giving the list to the recycler view. When the adapter's selection
 * changes, the footer builder's mSelectedList is updated. allFriendsList, myRoleType and roomId
 * are set by the caller's lambda in the companion builder, before init and the requests read them.
 */
package com.ximalaya.chitchat.fragment.create

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvotix.ting.android.host.constant.Constants
import com.calvotix.ting.android.host.data.model.user.ChUserInfo
import com.calvotix.ting.android.host.manager.account.UserInfoManager
import com.calvotix.ting.android.host.model.UserMultiModel
import com.calvotix.ting.android.host.util.BaseUtil
import com.calvotix.ting.android.host.util.HandlerExtension
import com.calvotix.ting.android.host.view.notifybar.NotifyBarManager
import com.calvotix.ting.android.host.view.refreshload.RefreshLoadMoreRecyclerView
import com.ximalaya.chitchat.adapter.ChoosePeopleListAdapter
import com.ximalaya.chitchat.bottomsheetpack.base.DCDialogFragment
import com.ximalaya.chitchat.bottomsheetpack.builder.slideHeader
import com.ximalaya.chitchat.bottomsheetpack.interfaces.ContentBuilder
import com.ximalaya.chitchat.bottomsheetpack.util.invisible
import com.ximalaya.chitchat.bottomsheetpack.util.visible
import com.ximalaya.chitchat.http.ChitchatCommonRequest
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.host.util.view.SoftInputUtil
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.xmtrace.XMTraceApi

/**
 * source is only compared with NORMAL_ROOM_INVITE; any other value skips the trace in init and
 * always sends false as the assistant flag.
 */
class InviteFriendsContentBuilder(val source: Int): ContentBuilder(), TextWatcher {

    private lateinit var mEtSearch: EditText
    private lateinit var mIvClear: ImageView
    private lateinit var mRecyclerView: RefreshLoadMoreRecyclerView

    private lateinit var mLayoutShare: RelativeLayout

    /**
     * Backing list handed to the adapter when it is created.
     */
    private val mListData: MutableList<ChUserInfo> = mutableListOf()

    /**
     * Created on first access, which is in init, because it needs dialog.context.
     */
    private val mAdapter by lazy {
        ChoosePeopleListAdapter(dialog.context, mListData)
    }

    /**
     * Run when the share row is tapped; if it is null the tap does nothing.
     */
    var shareClickCallback: (()->Unit)? = null

    /**
     * Users to leave out of every loaded list; init also reads it for the trace.
     */
    internal var allFriendsList : List<UserMultiModel>? = null

    /**
     * Stays -1 unless the caller sets it; the value 1 turns on the assistant request flag and the
     * trace's graphicEditor check.
     */
    internal var myRoleType = -1
    /**
     * Only sent in the trace.
     */
    internal var roomId: Long = -1

    /**  ContentBuilder的方法  **/
    override fun getLayoutRes() = R.layout.chitchat_dialog_content_invite_friends

    override fun init(view: View) {
        mRecyclerView = view.findViewById(R.id.host_common_recycler_view)
        ViewCompat.setNestedScrollingEnabled(mRecyclerView, true)
        // The list is as tall as the screen minus 74dp, e.g. a 2000px screen at density 3 gives
        // 2000 - 222 = 1778px.
        mRecyclerView.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            BaseUtil.getScreenHeight(BaseApplication.getMyApplicationContext()) -
                    BaseUtil.dp2px(BaseApplication.getMyApplicationContext(), 74F))
        mRecyclerView.setAutoExpandNoContentLayout(false)
        mRecyclerView.setNoContentTitle("只能邀请关注你的人，快邀请好友加入吧！")
        mEtSearch = view.findViewById(R.id.chitchat_choose_et_search)
        mIvClear = view.findViewById(R.id.chitchat_choose_iv_clear)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = mAdapter
        // Each selection change replaces the footer's mSelectedList with the adapter's current
        // choice.
        mAdapter.setOnChooseDataChangeListener {
            dialog.updateFooter<InviteFriendsFooterBuilder> { mSelectedList = it}
        }
        mEtSearch.addTextChangedListener(this)

        // Returning false leaves the editor action to the default handling after the refresh and
        // keyboard hide.
        mEtSearch.setOnEditorActionListener { _: TextView?, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                mRecyclerView.performRefresh(false)
                SoftInputUtil.hideSoftInput(dialog.activity, mEtSearch)
            }
            false
        }
        // Setting empty text fires onTextChanged, so requestData reloads the full friend list and
        // hides this clear icon.
        mIvClear.setOnClickListener {
            mEtSearch.setText("")
            SoftInputUtil.showSoftInput(dialog.activity, mEtSearch)
        }
        if (source == NORMAL_ROOM_INVITE) {
            // Starts true only for role 1, and turns false if any user in allFriendsList has an id
            // above Constants.ASSISTANT_ID.
            var isGraphicEditor = myRoleType == 1
            // 打点，是否存在小秘书
            if (allFriendsList?.isNotEmpty() == true) {
                for (item in allFriendsList!!) {
                    if (item.userId > Constants.ASSISTANT_ID) {
                        isGraphicEditor = false
                    }
                }
            }
            XMTraceApi.Trace()
                .setMetaId(35902)
                .setServiceId("dialogView")
                .put("currPage", "")
                .put("graphicEditor_exist", (if (isGraphicEditor) 1 else 0).toString()) //是否存在小秘书
                .put("anchorId", UserInfoManager.getUid().toString())
                .put("roomId", roomId.toString())
                .put("anchorName", UserInfoManager.getName())
                .createTrace()
        }

        mLayoutShare = findView(R.id.main_yaoqing_room_share)
        mLayoutShare.setOnClickListener {
            shareClickCallback?.invoke()
        }
    }

    /**
     * Each time the dialog shows, the unfiltered friend list is loaded again.
     */
    override fun onShow() {
        requestData(null)
    }

    private fun requestFriendListData(){
        // The assistant flag is true only for NORMAL_ROOM_INVITE with myRoleType 1.
        ChitchatCommonRequest.requestFriendListWithAssistant(source == NORMAL_ROOM_INVITE && myRoleType == 1, object: IDataCallBack<MutableList<ChUserInfo>> {
            override fun onSuccess(chUserInfoList: MutableList<ChUserInfo>?) {
                handleRequestSuccess(true, chUserInfoList)
            }

            override fun onError(code: Int, message: String) {
                handleRequestError(true)
            }
        })
    }

    private fun searchRoomFollower(keyWord: String){
        ChitchatCommonRequest.searchMineFollower(keyWord, object : IDataCallBack<MutableList<ChUserInfo>> {
            override fun onSuccess(chUserInfoList: MutableList<ChUserInfo>?) {
                handleRequestSuccess(false, chUserInfoList)
            }

            override fun onError(code: Int, message: String) {
                handleRequestError(false)
            }
        })
    }

    /**
     * Changes the received list in place. A user is removed if its uid equals an allFriendsList
     * userId, or if both ids are above ASSISTANT_ID. So one such id in allFriendsList removes
     * every result above that bound.
     */
    protected fun handleRequestSuccess(requestFriendType: Boolean, chUserInfoList: MutableList<ChUserInfo>?) {
        if (!chUserInfoList.isNullOrEmpty()) {
            // 移除allFriendsList中已有的用户；双方id都大于ASSISTANT_ID时也移除
            if (!allFriendsList.isNullOrEmpty()) {
                // The loop counts down so that removeAt does not shift indices it has not reached
                // yet, and the break stops a second removal at the same index.
                for (k in chUserInfoList.size - 1 downTo 0) {
                    for (item in allFriendsList!!) {
                        if (item.userId.toLong() == chUserInfoList[k].uid || (item.userId > Constants.ASSISTANT_ID && chUserInfoList[k].uid > Constants.ASSISTANT_ID)) {
                            chUserInfoList.removeAt(k)
                            break
                        }
                    }
                }
            }
            // A non-empty result is applied when the main thread is idle, while the empty case
            // below is applied at once.
            HandlerExtension.doMainThreadIdle { mRecyclerView.setNewData(chUserInfoList) }
        } else {
            // A null or empty result gives an empty list, so the no-content title shows.
            mRecyclerView.setNewData(mutableListOf<ChUserInfo>())
        }
    }

    /**
     * Non-empty text runs a follower search and shows the clear icon; null or empty text reloads
     * friends and hides it.
     */
    private fun requestData(text: String?) {
        if (!text.isNullOrEmpty()) {
            searchRoomFollower(text)
            visible(mIvClear)
        } else {
            requestFriendListData()
            invisible(mIvClear)
        }
    }

    private fun handleRequestError(requestFriendType: Boolean) {
        // Both request types report the same error code.
        mRecyclerView.notifyLoadError(-1)
    }

    override fun updateContent(type: Int, data: Any?) {

    }

    /**  TextWatcher的三个方法  **/
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Every text change, clearing included, starts a new request through requestData.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        requestData(s?.toString())
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the listeners added in init, so they do not fire after the view is destroyed.
        mEtSearch.removeTextChangedListener(this)
        mEtSearch.setOnEditorActionListener(null)
        SoftInputUtil.hideSoftInput(context, mEtSearch)
    }

    override fun onDismiss() {
        // Hides at once any notify bar shown over the dialog's view.
        NotifyBarManager.getInstance().dismissWithoutAnimation(dialog.view)
    }

    companion object{
        fun showInviteFriendsDialogFragment(activity: FragmentActivity,
                                            source: Int,
                                            contentBuilderAction: InviteFriendsContentBuilder.()->Unit,
                                            footerBuilderAction: InviteFriendsFooterBuilder.()->Unit){
            // The tag includes source, e.g. "InviteFriendsDialogFragment:1".
            DCDialogFragment.builder(activity, true, "InviteFriendsDialogFragment:${source}") {
                peekHeightProportion = 0.8f
                headerElevation = false
                slideHeader()

                // The caller's lambdas run here, when the builders are created, so their values
                // are set before init.
                content(InviteFriendsContentBuilder(source = source).apply(contentBuilderAction))
                footer(InviteFriendsFooterBuilder(source).apply (footerBuilderAction))
            }
        }
    }
}
