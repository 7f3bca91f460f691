/*
 * Shows a full-page comment list for one track, with sorting, paging, posting, replying, liking,
 * deleting, reporting and seeking playback to a comment's marked time. All rows live in
 * CommentDlgViewModel.commentList, a flat list where each top-level comment (isComment) is
 * followed by its loaded replies. The fragment starts ViewModel requests, and its LiveData
 * observers edit that list in place and then notify the adapter. Fields mInsertIndex, mDelIndex
 * and mParentId record which row a pending request concerns, so they must be set before the result
 * arrives. A player status listener lives as long as the view, and on teardown the record id and
 * comment count go to the parent fragment.
 */
package com.calvotix.ting.android.host.fragment.comment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvotix.ting.android.host.activity.MainActivity
import com.calvotix.ting.android.host.fragment.BasePageFragment
import com.calvotix.ting.android.host.fragment.user.UserInfoFragment
import com.calvotix.ting.android.host.manager.account.UserInfoManager
import com.calvotix.ting.android.host.model.comment.CommentModel
import com.calvotix.ting.android.host.player.PlayerSnapshot
import com.calvotix.ting.android.host.player.SimplePlayerStatusListener
import com.calvotix.ting.android.host.util.server.PlayTools
import com.calvotix.ting.android.host.util.ui.ToastUtil
import com.calvotix.ting.android.host.view.dialog.DialogBuilder
import com.calvotix.ting.android.host.view.dialog.bottom.BottomDialogItemModel
import com.calvotix.ting.android.host.view.play.CommonTrackItemView
import com.calvotix.ting.android.host.view.refreshload.OnLoadNextPageListener
import com.calvotix.ting.android.host.view.refreshload.OnRefreshListener
import com.calvotix.ting.android.host.view.refreshload.RefreshLoadMoreRecyclerView
import com.calvotix.ting.android.host.constants.ChitchatUrls
import com.ximalaya.ting.android.configurecenter.ConfigureCenter
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.StringUtil
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener
import com.ximalaya.ting.android.xmutil.Logger

import java.text.SimpleDateFormat

/**
 * Serves as its own click, refresh and next-page listener, so the header views and
 * RefreshLoadMoreRecyclerView route back into onClick, onRefresh and onLoadNextPage.
 */
class CommentDlgFragment : BasePageFragment(), View.OnClickListener, OnRefreshListener,
    OnLoadNextPageListener {

    companion object {
        @JvmStatic
        fun newInstance(track: Track): CommentDlgFragment {
            val fragment = CommentDlgFragment()
            val args = Bundle()
            args.putParcelable("track", track)
            fragment.arguments = args
            return fragment
        }

        /**
         * Sort codes handed to getComments as its sort argument; the order menu switches only
         * between SORT_HOT and SORT_TIME.
         */
        const val SORT_TIME = 0
        const val SORT_MARK_TIME = 1
        const val SORT_HOT = 5

        const val TAG = "CommentDlgFragment"
    }

    /**
     * The adapter is built from viewModel.commentList, and every observer below edits that list in
     * place before notifying the adapter.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(CommentDlgViewModel::class.java)
    }

    /**
     * Data id of the track; every ViewModel request and the result sent to the parent use it.
     */
    private var mRecordId: Long = -1L

    /**
     * onRefresh resets this to 1, onLoadNextPage increments it before requesting, and a failed
     * load steps it back so the next attempt asks for the same page again.
     */
    private var mPageId = 1

    /**
     * Id of the comment being replied to, or -1 for a new top-level comment; the create observer
     * checks for -1 to decide whether to insert at the top.
     */
    private var mParentId: Long = -1L

    private lateinit var mTrackItemView: CommonTrackItemView
    lateinit var mRcv: RefreshLoadMoreRecyclerView
    lateinit var mTvType: TextView
    lateinit var mTvCount: TextView
    lateinit var mTvSay: TextView
    private lateinit var mIvCommentType: ImageView
    private lateinit var commentAdapter: CommentAdapter

    private lateinit var mTrack: Track

    /**
     * Passed to the detail-reply request and to the report page URL.
     */
    internal var mBusiness = 1

    private var inputDlgFragment: InputDlgFragment? = null

    /**
     * Row that a pending reply or detail request concerns; observers scan backward from it to find
     * the owning top-level comment. Posting a new top-level comment sets it to 0.
     */
    private var mInsertIndex = -1

    /**
     * Row chosen for deletion, read by the delete observer once the server answers.
     */
    private var mDelIndex = -1

    /**
     * Starts with hot ordering and changes only through showSelectOrderType.
     */
    private var mSortType = SORT_HOT

    /**
     * Playback position attached to a new comment, or -1 when none is attached.
     */
    private var mMarkTime = -1L

    private var mCommentCount: Int = 0

    /**
     * Pending seek target and the track it belongs to. They are set when a mark-time tap must
     * first start the track and are consumed by the player listener; 0 means nothing is pending.
     */
    private var isNeedMarkTime: Int = 0
    private var isNeedMarkTrackId: Long = 0

    private val formatter = SimpleDateFormat("mm:ss")

    override fun getContainerLayoutId(): Int {
        return R.layout.host_fra_comment
    }

    override fun initUi(savedInstanceState: Bundle?) {
    }

    override fun getBackgroundColor(): Int {
        return Color.WHITE
    }

    override fun loadData() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi(view)
        initData()
        // Registered here and removed in onDestroyView to match the view's lifetime, because the
        // listener updates mTrackItemView.
        XmPlayerManager.getInstance(mContext).addPlayerStatusListener(mPlayerStatusListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        XmPlayerManager.getInstance(mContext).removePlayerStatusListener(mPlayerStatusListener)
        // Hands the final record id and comment count to the parent through onActivityResult with
        // request code 0 and RESULT_OK.
        if (parentFragment != null) {
            val intent = Intent()
            val bundle = Bundle()
            bundle.putLong("recordId", mRecordId)
            bundle.putInt("commentCount", mCommentCount)
            intent.putExtras(bundle)
            parentFragment?.onActivityResult(0, Activity.RESULT_OK, intent)
        }
    }


    private fun initUi(view: View) {
        if (arguments != null) {
            // An empty Track is used when the parcel is absent; mRecordId below is read from
            // whichever track ends up here.
            mTrack = arguments!!.getParcelable("track") ?: Track()
        }

        (findViewById(R.id.host_iv_back) as View).setOnClickListener {
            finishFragment()
        }

        mRecordId = mTrack.getDataId()
        mTrackItemView = view.findViewById(R.id.host_view_common_track)
        mRcv = view.findViewById(R.id.host_comment_rcv)
        mRcv.setNoContentTitle("暂时还没有评论哦～\n快来发布第一条评论吧！")
        mRcv.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        commentAdapter = CommentAdapter(context, viewModel.commentList)
        commentAdapter.onItemClickListener = object : CommentAdapter.OnItemClickListener {
            // Tapping your own reply (not a top-level comment) offers deletion. Any other row,
            // including your own top-level comment, opens the reply box with that row as parent
            // and its position as the insertion anchor.
            override fun onItemClick(pos: Int) {
                if ((viewModel.commentList[pos] as CommentModel.CommentInfos).uid == UserInfoManager.getUid() && !(viewModel.commentList[pos] as CommentModel.CommentInfos).isComment) {
                    showAccuseOrDelDlg("删除", (viewModel.commentList[pos] as CommentModel.CommentInfos).commentId)
                    // It is enough to set this after the dialog appears, because the delete
                    // request starts only when the user confirms.
                    mDelIndex = pos
                } else {
                    val replies = viewModel.commentList[pos] as CommentModel.CommentInfos
                    mParentId = replies.commentId
                    mInsertIndex = pos
                    showInputKeyboard(
                        "回复 ${(viewModel.commentList[pos] as CommentModel.CommentInfos).getRealName()}",
                        true,
                        replies
                    )
                }
            }

            override fun onMoreClick(pos: Int) {
                Logger.e(TAG, "onMoreClick pos = $pos")
                // 找到可以回复的父评论
                mInsertIndex = pos
                // Walks up from the tapped row to the nearest top-level comment and requests its
                // full reply list; replyCommentLiveData then replaces that comment's replies.
                // Example: in rows [C0, r, r, C3, r], tapping pos 4 loads the replies of C3.
                for (i in pos downTo 0) {
                    if (viewModel.commentList[i].isComment) {
                        showProgress()
                        viewModel.getDetailReplyComment(
                            mRecordId,
                            (viewModel.commentList[i] as CommentModel.CommentInfos).commentId,
                            mBusiness
                        )
                        break
                    }
                }
            }

            override fun onMarkTimeClick(markTime: Long) {
                // If this track is not the one playing, it is started and the mark time is stored
                // for the player listener to seek to once playback begins; otherwise the player
                // seeks at once.
                if (!PlayTools.isCurrentTrackPlaying(mContext, mTrack)) {
                    isNeedMarkTime = markTime.toInt()
                    isNeedMarkTrackId = mTrack.dataId
                    PlayTools.addTrackBundle(mTrack, false, true)
                } else {
                    XmPlayerManager.getInstance(context).seekTo(markTime.toInt())
                }
            }

            override fun onLikeClick(position: Int) {
                // Sends the inverse of the current isLiked; the likeLiveData observer is empty, so
                // the row itself is not updated here.
                viewModel.clapOrCancel(
                    mRecordId,
                    viewModel.commentList[position].commentId,
                    !viewModel.commentList[position].isLiked
                )
            }

            override fun onUserCenterClick(uid: Long) {
                // Opens the user page only when the top activity is a MainActivity.
                val topActivity = BaseApplication.getTopActivity() as? MainActivity ?: return
                topActivity.startFragment(UserInfoFragment.newInstance(uid))
            }

        }

        // On a long press, your own rows (top-level or reply) get the delete option and everyone
        // else's get the report option.
        commentAdapter.setOnItemLongClickListener { pos, commentId ->
            if ((viewModel.commentList[pos] as CommentModel.CommentInfos).uid == UserInfoManager.getUid()) {
                showAccuseOrDelDlg("删除", commentId)
                mDelIndex = pos
            } else {
                showAccuseOrDelDlg("投诉", commentId)
            }
        }
        mRcv.adapter = commentAdapter
        mRcv.setOnRefreshListener(this)
        mRcv.setOnLoadNextPageListener(this)

        mIvCommentType = view.findViewById(R.id.host_comment_iv_comment_type)
        mTvCount = view.findViewById(R.id.host_comment_tv_comment_count)
        mTvType = view.findViewById(R.id.host_comment_tv_comment_type)
        mTvSay = view.findViewById(R.id.host_comment_tv_say)
        // Placeholder text comes from the my_club group, key comment_placeholder, and the built-in
        // default is used when that entry is unset.
        mTvSay.text = ConfigureCenter.getInstance().getString("my_club", "comment_placeholder", "说点什么吧")

        initEvent()

        val tvTitle = mTrackItemView.findViewById<TextView>(R.id.host_tv_track_title_2)
        // The title view inside the track row is filled directly, in addition to bindTrack.
        tvTitle.text = mTrack.trackTitle
        mTrackItemView.bindTrack(mTrack)
        mTrackItemView.setOnClickListener(this)
    }

    fun initEvent() {
        mTvSay.setOnClickListener(this)
        mIvCommentType.setOnClickListener(this)
        mTvType.setOnClickListener(this)
    }

    /**
     * Identity checks dispatch among the views whose click listener was set to this fragment in
     * initEvent and initUi.
     */
    override fun onClick(v: View) {
        when {
            v === mTvType || v === mIvCommentType -> {
                showSelectOrderType()
            }
            v === mTvSay -> {
                // A new top-level comment uses insertion anchor 0 and no reply target;
                // showInputKeyboard clears mParentId.
                mInsertIndex = 0
                val hint = ConfigureCenter.getInstance().getString("my_club", "comment_placeholder", "说点什么吧")
                showInputKeyboard(hint, isReply = false, replies = null)
            }
            v === mTrackItemView -> {
                // Tapping the track row toggles playback of this track.
                if (PlayTools.isCurrentTrackPlaying(mContext, mTrack)) {
                    PlayTools.pause(mContext)
                } else {
                    PlayTools.addTrack(mTrack, false, true)
                }
            }
        }
    }

    private fun initData() {
        // Observers are bound to viewLifecycleOwner, so they stop with the view; the first page
        // load starts at the end of this method.
        viewModel.commentLiveData.observe(
            viewLifecycleOwner,
            Observer { result ->
                val model = result.getOrNull()
                hideProgress()
                if (model != null) {
                    Logger.e(TAG, "observe comment")
                    // The total count is taken from each page's response; notifyLoadSuccess
                    // receives the page's rows and the has-more flag.
                    setCommentCount(model.totalCount)
                    mRcv.notifyLoadSuccess(model.commentReplies, model.isHasMore)
                } else {
                    // 加载失败
                    if (mPageId > 1) {
                        // Undoes the increment from onLoadNextPage; page 1 is never decremented.
                        mPageId--
                    }
                    mRcv.stopLoading()
                    ToastUtil.showToast(result.exceptionOrNull()?.message)
                }
            })

        viewModel.createCommentLiveData.observe(
            viewLifecycleOwner,
            Observer { result ->
                Logger.e(TAG, "observe createCommentLiveData")
                val list = result.getOrNull()
                hideProgress()
                if (list != null) {
                    inputDlgFragment?.dismiss()
                    ToastUtil.showToast("发送成功")
                    // The count grows by the number of items returned.
                    setCommentCount(mCommentCount + list.size)
                    // For a top-level comment, the first returned item goes to row 0, the former
                    // first row (now row 1) is redrawn, and the list scrolls up. An empty result
                    // falls through to the reply path below.
                    if (mParentId == -1L) {//一级回复
                        if (list.isNotEmpty()) {
                            mRcv.addData(0, list[0])
                            mRcv.adapter?.notifyItemChanged(1)
                            mRcv.scrollToTop()
                            return@Observer
                        }
                    }
                    // For a reply, oldParentPos is the nearest top-level comment at or above the
                    // anchor, and newParentPos is the nearest at or below it. Example: rows [C0,
                    // r1, C2] with anchor 1 give old 0 and new 2.
                    var oldParentPos = -1
                    for (i in mInsertIndex downTo 0) {
                        if (viewModel.commentList[i].isComment) {
                            oldParentPos = i
                            break
                        }
                    }

                    var newParentPos = -1
                    for (i in mInsertIndex until viewModel.commentList.size) {
                        if (viewModel.commentList[i].isComment) {
                            newParentPos = i
                            break
                        }
                    }

                    // If the parent's replies are already shown or it has none, the new items go
                    // after its last visible reply. That is right after the parent when the anchor
                    // is the parent itself, at the end when no later top-level comment exists, and
                    // otherwise just before the next one; anchor 1 in [C0, r1, C2] inserts at 2. A
                    // collapsed parent with replies reloads its full reply list instead.
                    if ((viewModel.commentList[oldParentPos] as CommentModel.CommentInfos).isExpanded || (viewModel.commentList[oldParentPos] as CommentModel.CommentInfos).replyCount <= 0) {
                        if (newParentPos == oldParentPos) {
                            viewModel.commentList.addAll(oldParentPos + 1, list)
                        } else if (newParentPos == -1) {
                            viewModel.commentList.addAll(viewModel.commentList.size, list)
                        } else {
                            viewModel.commentList.addAll(newParentPos, list)
                        }
                        commentAdapter.notifyDataSetChanged()
                    } else {
                        viewModel.getDetailReplyComment(
                            mRecordId,
                            (viewModel.commentList[oldParentPos] as CommentModel.CommentInfos).commentId,
                            mBusiness
                        )
                    }
                } else {
                    ToastUtil.showToast(result.exceptionOrNull()?.message)
                    Logger.e(TAG, "评论失败:" + result.exceptionOrNull()?.toString())
                }
            })

        viewModel.delCommentLiveData.observe(viewLifecycleOwner, Observer { result ->
            Logger.e(TAG, "observe delCommentLiveData")
            val delCommentModel = result.getOrNull()
            hideProgress()
            if (delCommentModel != null) {
                // ret 0 counts as success; any other ret shows the result's error message.
                if (delCommentModel.ret == 0) {
                    // 是评论
                    if ((viewModel.commentList[mDelIndex] as CommentModel.CommentInfos).isComment) {
                        var delCount = 0
                        while (
                            (mDelIndex + 1) < viewModel.commentList.size
                            && (viewModel.commentList[mDelIndex + 1] as CommentModel.CommentInfos).ancestorId == (viewModel.commentList[mDelIndex] as CommentModel.CommentInfos).commentId
                        ) {
                            viewModel.commentList.removeAt(mDelIndex + 1)
                            delCount++
                        }
                        setCommentCount(mCommentCount - delCount - 1)
                    } else {
                        // Deleting a reply lowers the count by one. If the row directly above is a
                        // top-level comment with more than one reply, its replyCount drops by one
                        // and its show-more flag is set.
                        setCommentCount(mCommentCount - 1)
                        if (
                            (viewModel.commentList[mDelIndex - 1] as CommentModel.CommentInfos).isComment
                            && (viewModel.commentList[mDelIndex - 1] as CommentModel.CommentInfos).replyCount > 1
                        ) {
                            (viewModel.commentList[mDelIndex - 1] as CommentModel.CommentInfos).isNeedShowMore = true
                            (viewModel.commentList[mDelIndex - 1] as CommentModel.CommentInfos).replyCount -= 1
                        }
                    }
                    // The deleted row itself is removed last, so mDelIndex still points to it
                    // during the steps above.
                    viewModel.commentList.removeAt(mDelIndex)
                    commentAdapter.outerAdapter.notifyDataSetChanged()
                    ToastUtil.showToast("删除成功")
                } else {
                    ToastUtil.showToast(result.exceptionOrNull()?.message)
                }
            } else {
                Logger.e(TAG, "删除评论失败:" + result.exceptionOrNull()?.toString())
                ToastUtil.showToast(result.exceptionOrNull()?.message)
            }
        })

        viewModel.replyCommentLiveData.observe(viewLifecycleOwner, Observer { result ->
            Logger.e(TAG, "observe replyCommentLiveData")
            hideProgress()
            val replyModel = result.getOrNull()
            if (replyModel != null) {
                // 找到父评论
                // 获取到list
                for (i in mInsertIndex downTo 0) {
                    if ((viewModel.commentList[i] as CommentModel.CommentInfos).isComment) {
                        (viewModel.commentList[i] as CommentModel.CommentInfos).isNeedShowMore = false
                        (viewModel.commentList[i] as CommentModel.CommentInfos).isExpanded = true
                        var nextIndex = i + 1
                        while (
                            nextIndex < viewModel.commentList.size &&
                            !viewModel.commentList[nextIndex].isComment
                        ) {
                            viewModel.commentList.removeAt(nextIndex)
                        }
                        viewModel.commentList.addAll(nextIndex, replyModel)
                        commentAdapter.outerAdapter.notifyDataSetChanged()
                        break
                    }
                }
            } else {
                ToastUtil.showToast(result.exceptionOrNull()?.message)
            }
        })

        viewModel.likeLiveData.observe(viewLifecycleOwner, Observer { result ->
            // 点赞
        })

        // Starts the first page load through the list's refresh listener.
        mRcv.performRefresh()
    }

    fun setCommentCount(count: Int) {
        // This value is also what onDestroyView reports to the parent.
        mCommentCount = count
        mTvCount.text = "${StringUtil.getFriendlyNumStr(count)}条评论"
    }


    private val mPlayerStatusListener: IXmPlayerStatusListener =
        object : SimplePlayerStatusListener() {
            override fun onPlayerStatusChanged(playerSnapshot: PlayerSnapshot) {
                mTrackItemView.refreshPlayStatus(playerSnapshot)
                // The deferred seek runs once, on the first playing snapshot whose id matches the
                // stored track, and then both fields are cleared.
                if (playerSnapshot.isPlaying && playerSnapshot.id == isNeedMarkTrackId) {
                    if (isNeedMarkTime != 0) {
                        XmPlayerManager.getInstance(context).seekTo(isNeedMarkTime)
                        isNeedMarkTime = 0
                        isNeedMarkTrackId = 0
                    }
                }
            }
        }

    private fun showInputKeyboard(hint: String, isReply: Boolean, replies: CommentModel.CommentInfos?) {
        // A top-level comment clears mParentId and carries the current play position only when the
        // player's current sound is this track; a reply always carries -1. The second check
        // overwrites the position read by the first when the tracks differ.
        if (!isReply) {
            mParentId = -1L
            mMarkTime = XmPlayerManager.getInstance(context).playCurrPositon.toLong()
        }
        if (!isReply) {
            // 如果没有评论，默认只是当前track才能携带时间戳
            mMarkTime = if (XmPlayerManager.getInstance(context).currSound?.dataId != mTrack.dataId) {
                -1
            } else mMarkTime
        } else {
            mMarkTime = -1
        }

        // The dialog is kept in inputDlgFragment so the create observer can dismiss it after a
        // successful post.
        inputDlgFragment = InputDlgFragment.newInstance(mRecordId, replies, mMarkTime, true)
        inputDlgFragment?.show(childFragmentManager, "InputDlgFragment")
    }

    fun showSelectOrderType() {
        // Each option prefixes a check mark to the active sort. Choosing one stops any page load
        // and forces a refresh, which requests comments with the new mSortType.
        showBottomDialog(
            BottomDialogItemModel(
                (if (mSortType == SORT_HOT) "√" else "") + "按热门排序",
                object : BottomDialogItemModel.ItemClickListener() {

                    override fun onClick(v: View) {
                        mTvType.text = "热门"
                        mSortType = SORT_HOT
                        mRcv.stopLoading()
                        mRcv.performRefresh(true, true)
                    }
                }),
            BottomDialogItemModel(
                (if (mSortType == SORT_TIME) "√" else "") + "按时间排序",
                object : BottomDialogItemModel.ItemClickListener() {

                    override fun onClick(v: View) {
                        mTvType.text = "时间"
                        mSortType = SORT_TIME
                        mRcv.stopLoading()
                        mRcv.performRefresh(true, true)
                    }
                })
        )
    }

    fun showAccuseOrDelDlg(type: String, commentId: Long) {
        // The label also selects the action. A label containing 投诉 opens the report page for the
        // comment in a hybrid web fragment; one containing 删除 asks for confirmation and then calls
        // deleteComment.
        val del = BottomDialogItemModel(type, object : BottomDialogItemModel.ItemClickListener() {

            override fun onClick(v: View) {
                if (type.contains("投诉")) {
                    startFragment(
                        NativeHybridFragment.newInstance(
                            ChitchatUrls.getReportCommentUrl(
                                commentId,
                                mRecordId,
                                mBusiness
                            ), true
                        )
                    )
                } else if (type.contains("删除")) {
                    DialogBuilder<DialogBuilder<*>>(requireActivity())
                        .setMessage("确定删除该评论吗？")
                        .setCancelBtn("取消") {  }
                        .setOkBtn("确认") {
                            showProgress()
                            viewModel.deleteComment(mRecordId, commentId)
                        }
                        .showConfirm()
                }
            }
        })
        del.setItemColor(Color.parseColor("#ED4956"))
        showBottomDialog(del)
    }

    override fun onRefresh() {
        showProgress()
        mPageId = 1
        // Page size is fixed at 20 for both refresh and next-page loads.
        viewModel.getComments(mRecordId, mPageId, 20, mSortType)
    }

    override fun onLoadNextPage() {
        // Increments before the request; the comment observer undoes it on failure.
        mPageId++
        viewModel.getComments(mRecordId, mPageId, 20, mSortType)
    }

    /**
     * Both progress helpers cast the host activity to MainActivity.
     */
    fun showProgress() {
        (activity as MainActivity).showProgressDialog()
    }

    fun hideProgress() {
        (activity as MainActivity).hideProgressDialog()
    }
}
