/*
 * Shows the comments for one track in a full-screen bottom sheet, with the track's player row on
 * top and a paged comment list below. Tapping a row opens an input box to reply, and long-pressing
 * offers delete or report. Each user action stores an index or id in a field and then starts a
 * request on CommentViewModel. The matching LiveData observer reads that field back and edits
 * viewModel.commentList in place. That list is flat and shared with CommentAdapter: each top-level
 * comment is followed by its reply rows. When the view is destroyed, the record id and latest
 * comment count go back to the parent fragment.
 */
package com.ximalaya.ting.android.host.fragment.comment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.ximalaya.ting.android.framework.player.SimplePlayerStatusListener
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.StringUtil
import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder
import com.ximalaya.ting.android.framework.view.refreshload.OnLoadNextPageListener
import com.ximalaya.ting.android.framework.view.refreshload.OnRefreshListener
import com.ximalaya.ting.android.framework.view.refreshload.RefreshLoadMoreRecyclerView
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.activity.MainActivity
import com.ximalaya.ting.android.host.constants.UrlConstants
import com.ximalaya.ting.android.host.fragment.other.BaseBottomSheetDialogFragment
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment
import com.calvotix.ting.android.host.manager.account.UserInfoManager
import com.ximalaya.ting.android.host.model.comment.CommentModel
import com.ximalaya.ting.android.host.service.PlayerController
import com.calvotix.ting.android.host.util.ui.ToastUtil
import com.ximalaya.ting.android.host.util.server.PlayTools
import com.ximalaya.ting.android.host.view.dialog.bottom.BottomDialogItemModel
import com.ximalaya.ting.android.host.view.dialog.bottom.BottomDialogModel
import com.ximalaya.ting.android.host.view.dialog.bottom.CommonBottomDialogFragment
import com.ximalaya.ting.android.host.view.play.CommonTrackItemView
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.xmutil.LogUtil
import java.text.SimpleDateFormat

/**
 * Acts as the click, pull-to-refresh and load-more listener for its own views.
 */
class CommentDlgFragment : BaseBottomSheetDialogFragment(), View.OnClickListener, OnRefreshListener,
    OnLoadNextPageListener {
    companion object{

        /**
         * The three sort constants are sent unchanged as the sortType argument of loadComments.
         */
        const val SORT_BY_TIME = 1 //按时间排序
        const val SORT_BY_HOT = 3 //热门排序
        const val SORT_BY_PROGRESS = 6 //按进度点排序
        const val TAG = "CommentDlgFragment"
        /**
         * Stores the track under the key "track", which parseArguments reads back.
         */
        @JvmStatic
        fun newInstance(track: Track): CommentDlgFragment {
            return CommentDlgFragment()
                .apply {
                    val b = Bundle()
                    b.putParcelable("track", track)
                    arguments = b
                }
        }
    }

    /**
     * Scoped to this fragment, so commentList survives re-observation and is the same list object
     * handed to the adapter in initView.
     */
    private val viewModel by lazy { ViewModelProvider(this)[CommentViewModel::class.java] }

    /**
     * Stays -1 until parseArguments runs. It is then used as the target id for every load, post,
     * delete, like and report request, and is returned to the parent as recordId.
     */
    private var dataId: Long = -1
    /**
     * One-based page index. It goes up before a next-page request and comes back down in the
     * comment observer if that request fails, so the same page is asked for again.
     */
    private var pageNum = 1
    /**
     * -1 marks a new top-level comment. Any other value marks a reply, and this picks the
     * insertion branch in the create observer.
     */
    private var selectedCommentId = -1L //父评论id
    /**
     * Index in commentList of the row the user acted on. The create and reply observers use it as
     * their anchor after the request returns.
     */
    private var selectedPosition = -1
    /**
     * Set when the delete option is offered and read by the delete observer to find the row to
     * remove.
     */
    private var deletePosition = -1
    private var sortType = SORT_BY_HOT
    /**
     * Always 1 here. It is passed to loadReplies and to the report URL.
     */
    private var replySortType = 1
    /**
     * Mark time attached to a new comment, or -1 when no mark time applies.
     */
    private var playPosition = -1L

    /**
     * Kept in step with the header label through setCommentCount and reported to the parent in
     * onDestroyView.
     */
    private var commentCount = 0

    private lateinit var track: Track

    lateinit var recyclerView: RefreshLoadMoreRecyclerView
    private lateinit var commentAdapter: CommentAdapter

    lateinit var tvCount: TextView
    private lateinit var trackItemView:CommonTrackItemView
    lateinit var tvType: TextView
    lateinit var tvSay: TextView
    private lateinit var ivCommentType: ImageView
    private lateinit var outerView: View

    /**
     * Held so the create observer can close the input box once a post succeeds.
     */
    private var inputDlgFragment:InputDlgFragment? = null

    private val timeFormat = SimpleDateFormat("mm:ss")

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onClick(v: View?) {
        when {
            // Tapping the area outside the sheet closes it.
            v == outerView -> {
                dismiss()
            }
            v == tvType || v == ivCommentType -> {
                showSortDialog()
            }
            // A top-level comment. showInputDialog resets selectedCommentId to -1, so the create
            // observer inserts the result at the top.
            v == tvSay -> {
                selectedPosition = 0
                showInputDialog("说点什么吧", false,null)
            }
            // The track row toggles playback: it pauses when this track is playing, and otherwise
            // adds the track to the player.
            v == trackItemView -> {
                if (PlayTools.isCurrentTrackPlaying(context, track)) {
                    PlayTools.pause(context)
                } else {
                    PlayTools.addTrack(track, false, true)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.BottomSheetDialog)
    }

    /**
     * Unregisters the player listener added in onViewCreated. If a parent fragment exists, hands
     * it request code 0 with the record id and the current count.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        PlayerController.getInstance().removePlayerStatusListener(playerStatusListener)
        if (parentFragment != null) {
            val intent = Intent()
            val bundle = Bundle()
            bundle.putLong("recordId", dataId)
            bundle.putInt("commentCount", commentCount)
            intent.putExtras(bundle)
            parentFragment!!.onActivityResult(0, Activity.RESULT_OK, intent)
        }
    }

    override fun onLoadNextPage() {
        // Page size is fixed at 20 for both paging and refresh.
        pageNum++
        viewModel.loadComments(dataId,pageNum,20,sortType)
    }

    override fun onRefresh() {
        // Refresh always restarts at page 1 with the current sortType.
        showLoading()
        pageNum = 1
        viewModel.loadComments(dataId,pageNum,20,sortType)
    }

    override fun onStart() {
        super.onStart()
        // Makes the dialog window full screen with the background dimmed to half.
        dialog?.window?.let {
            val lp = it.attributes
            lp.dimAmount = 0.5f
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            it.attributes = lp
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        observeViewModel()
        PlayerController.getInstance().addPlayerStatusListener(playerStatusListener)
    }

    fun onDismissed() {}

    override fun getLayoutResId(): Int {
        return R.layout.host_fra_comment
    }

    override fun getPeekHeight(): Int {
        return BaseUtil.getScreenHeight(context)
    }

    override fun parseArguments(b: Bundle) {
        // A missing argument falls back to an empty Track, and dataId is then taken from that
        // track.
        track = b.getParcelable("track") ?: Track()
        dataId = track.dataId
    }

    /**
     * 播放状态变化时刷新音频条目
     */
    private val playerStatusListener = SimplePlayerStatusListener { snapshot -> this.trackItemView.updateFromSnapshot(snapshot) }

    private fun observeViewModel(){
        // Success hands the page and its has-more flag to the list and resets the total count from
        // the server. Failure undoes the page increment and stops the loading state.
        viewModel.commentLiveData.observe(viewLifecycleOwner) {
            val data = it.getOrNull()
            hideLoading()
            if (data != null) {
                LogUtil.info("CommentDlgFragment","observe comment")
                setCommentCount(data.totalCount)
                recyclerView.notifyLoadSuccess(data.commentReplies,data.isHasMore)
            } else {
                if (pageNum > 1) {
                    pageNum--
                }
                recyclerView.stopLoading()
                ToastUtil.showToast(it.exceptionOrNull()?.message)
            }
        }

        // The result is a list, and the count grows by its size. A new top-level comment puts its
        // first item at index 0. A reply is placed after the parent's thread, found around
        // selectedPosition.
        viewModel.createCommentLiveData.observe(viewLifecycleOwner) {
            LogUtil.info(TAG, "observe createCommentLiveData")
            val createComment = it.getOrNull()
            hideLoading()
            if (createComment != null) {
                inputDlgFragment?.dismiss()
                ToastUtil.showToast("发送成功")
                setCommentCount(commentCount + createComment.size)
                if (selectedCommentId == -1L && createComment.isNotEmpty()) {
                    recyclerView.addData(0, createComment[0])
                } else {
                    // prevPos is the nearest top-level comment at or above the tapped row, which
                    // is the parent thread. currentPos is the first top-level comment at or below
                    // it, which is where the next thread begins.
                    var prevPos = -1
                    for (i in selectedPosition downTo 0) {
                        val item = viewModel.commentList[i]
                        if (item.isComment) {
                            prevPos = i
                            break
                        }
                    }
                    var currentPos = -1
                    for (i in selectedPosition until viewModel.commentList.size) {
                        val item = viewModel.commentList[i]
                        if (item.isComment) {
                            currentPos = i
                            break
                        }
                    }
                    // If the parent is collapsed but has replies, the reply list is fetched again
                    // instead of edited locally. The result arrives in replyCommentLiveData, which
                    // uses the same selectedPosition.
                    if (!viewModel.commentList[prevPos].isExpanded && viewModel.commentList[prevPos].replyCount > 0) {
                        viewModel.loadReplies(dataId, viewModel.commentList[prevPos].commentId, replySortType)
                    } else {
                        // Example, with the list [C0, R1, R2, C3]. Tapping C0 gives prevPos =
                        // currentPos = 0, so the reply goes in at 1. Tapping R1 gives prevPos 0
                        // and currentPos 3, so it goes in at 3, after R2. With no later comment,
                        // currentPos is -1 and the reply is appended at the end.
                        if (currentPos == prevPos) {
                            viewModel.commentList.addAll(prevPos + 1, createComment)
                        } else if (currentPos == -1) {
                            viewModel.commentList.addAll(viewModel.commentList.size, createComment)
                        } else {
                            viewModel.commentList.addAll(currentPos, createComment)
                        }
                        commentAdapter.notifyDataSetChanged()
                    }
                }
            } else {
                ToastUtil.showToast(it.exceptionOrNull()?.message)
                LogUtil.info("CommentDlgFragment","评论失败:${it.exceptionOrNull()?.toString()}")
            }
        }

        viewModel.delCommentLiveData.observe(viewLifecycleOwner) {
            LogUtil.info("CommentDlgFragment", "observe delCommentLiveData")
            val delComment = it.getOrNull()
            hideLoading()
            if (delComment != null) {
                // A ret of 0 means the server accepted the delete. Any other value leaves the list
                // unchanged.
                if (delComment.ret == 0) {
                    var delChildCount = 0
                    // Deleting a top-level comment also removes the run of following rows whose
                    // ancestorId is its commentId. Example: a comment with two replies lowers the
                    // count by 3.
                    if (viewModel.commentList[deletePosition].isComment) {
                        while (true) {
                            if (deletePosition + 1 < viewModel.commentList.size &&
                                    viewModel.commentList[deletePosition + 1].ancestorId == viewModel.commentList[deletePosition].commentId) {
                                viewModel.commentList.removeAt(deletePosition + 1)
                                delChildCount++
                            } else {
                                break
                            }
                        }
                        setCommentCount(commentCount - delChildCount - 1)
                    } else {
                        setCommentCount(commentCount - 1)
                        // Only when the row just above the deleted reply is its top-level parent,
                        // and the parent has more than one reply, is the "show more" flag set and
                        // its replyCount lowered by one.
                        if (viewModel.commentList[deletePosition - 1].isComment &&
                                viewModel.commentList[deletePosition - 1].replyCount > 1) {
                            viewModel.commentList[deletePosition - 1].isNeedShowMore = true
                            viewModel.commentList[deletePosition - 1].replyCount -= 1
                        }
                    }
                    // The deleted row itself is removed last, so deletePosition still points at it
                    // during the child scan above.
                    viewModel.commentList.removeAt(deletePosition)
                    commentAdapter.outerAdapter.notifyDataSetChanged()
                } else {
                    ToastUtil.showToast(it.exceptionOrNull()?.message)
                }
            } else {
                LogUtil.info("CommentDlgFragment","删除评论失败:${it.exceptionOrNull()?.toString()}")
                ToastUtil.showToast(it.exceptionOrNull()?.message)
            }
        }

        viewModel.replyCommentLiveData.observe(viewLifecycleOwner) {
            LogUtil.info("CommentDlgFragment", "observe replyCommentLiveData")
            hideLoading()
            val commentReplies = it.getOrNull()
            if (commentReplies != null) {
                // Walks up from selectedPosition to the owning top-level comment and marks it
                // expanded. It then drops the reply rows directly under it and inserts the fetched
                // replies in their place, so fetching again replaces rows instead of duplicating
                // them.
                if (selectedPosition >= 0) {
                    for (j in selectedPosition downTo 0) {
                        if (viewModel.commentList[j].isComment) {
                            viewModel.commentList[j].isNeedShowMore = false
                            viewModel.commentList[j].isExpanded = true
                            var k = j + 1
                            while (k < viewModel.commentList.size) {
                                if (!viewModel.commentList[k].isComment) {
                                    // k is not advanced, because removeAt shifts the next row into
                                    // index k.
                                    viewModel.commentList.removeAt(k)
                                } else {
                                    break
                                }
                            }
                            viewModel.commentList.addAll(k, commentReplies)
                            commentAdapter.outerAdapter.notifyDataSetChanged()
                            break
                        }
                    }
                }
            }else {
                ToastUtil.showToast(it.exceptionOrNull()?.message)
            }
        }

        viewModel.likeLiveData.observe(viewLifecycleOwner) { }
        // Placed after every observer is registered, so the first page result is observed when it
        // arrives.
        recyclerView.performRefresh()
    }
    private fun initView(view: View) {
        outerView = view.findViewById(R.id.host_comment_root_out)
        trackItemView = view.findViewById(R.id.host_view_common_track)

        recyclerView = view.findViewById(R.id.host_comment_rcv)

        recyclerView.setNoContentTitle("暂无评论，来抢沙发吧~")
        recyclerView.setLayoutManager(LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false))
        // The adapter receives viewModel.commentList itself, so the observers' in-place edits show
        // up after a notify call.
        commentAdapter = CommentAdapter(context, viewModel.commentList)
        commentAdapter.setOnItemClickListener(object : CommentAdapter.OnItemClickListener {
            override fun onItemClick(pos: Int) {
                // Tapping your own reply offers delete. Tapping a top-level comment or someone
                // else's reply opens a reply box aimed at that row.
                if (viewModel.commentList[pos].uid == UserInfoManager.getUid() && !viewModel.commentList[pos].isComment) {
                    showAccuseOrDelDialog("删除", viewModel.commentList[pos].commentId)
                    deletePosition = pos
                } else {
                    selectedCommentId = viewModel.commentList[pos].commentId
                    selectedPosition = pos
                    showInputDialog("回复 " + viewModel.commentList[pos].realName, true,viewModel.commentList[pos])
                }
            }

            override fun onLikeClick(position: Int) {
                viewModel.likeComment(dataId,viewModel.commentList[position].commentId,!viewModel.commentList[position].isLiked)
            }

            // Mark times are in seconds and the player seeks in milliseconds. For example, 75
            // becomes 75000.
            override fun onMarkTimeClick(markTime: Long) {
                XmPlayerManager.getInstance(context).seekTo((markTime * 1000).toInt())
            }

            // Replies are loaded for the top-level comment at or above pos. pos is saved so the
            // reply observer can find the same thread.
            override fun onMoreClick(pos: Int) {
                LogUtil.info("CommentDlgFragment", "onMoreClick pos = $pos")
                selectedPosition = pos
                if (pos >= 0) {
                    for (i in pos downTo 0) {
                        if (viewModel.commentList[i].isComment) {
                            showLoading()
                            viewModel.loadReplies(dataId, viewModel.commentList[i].commentId, replySortType)
                            break
                        }
                    }
                }
            }
        })
        // A long press on any row you own, comment or reply, offers delete. Other users' rows
        // offer report.
        commentAdapter.setOnItemLongClickListener { pos, commentId ->
            if (viewModel.commentList[pos].uid == UserInfoManager.getUid()) {
                showAccuseOrDelDialog("删除", commentId)
                deletePosition = pos
            } else {
                showAccuseOrDelDialog("投诉", commentId)
            }
        }
        recyclerView.setAdapter(commentAdapter)

        recyclerView.setOnRefreshListener(this)
        recyclerView.setOnLoadNextPageListener(this)

        ivCommentType = view.findViewById(R.id.host_comment_iv_comment_type)
        tvCount = view.findViewById(R.id.host_comment_tv_comment_count)
        tvType = view.findViewById(R.id.host_comment_tv_comment_type)
        tvSay = view.findViewById(R.id.host_comment_tv_say)
        bindClickListeners()

        trackItemView.findViewById<TextView>(R.id.host_tv_track_title_2).text = track.getTrackTitle()
        trackItemView.bind(track)
        trackItemView.setOnClickListener(this)
    }

    /**
     * All four views go to onClick, which tells them apart by identity.
     */
    fun bindClickListeners() {
        outerView.setOnClickListener(this)
        tvSay.setOnClickListener(this)
        ivCommentType.setOnClickListener(this)
        tvType.setOnClickListener(this)
    }

    private fun showInputDialog(hint: String, isReply: Boolean, replies:CommentModel.CommentInfos?) {
        // A new comment takes the current playback position as its mark time, but only while this
        // track is the current one in the player. Otherwise, and for every reply, the mark time is
        // -1.
        if (!isReply) {
            selectedCommentId = -1
            playPosition = XmPlayerManager.getInstance(context).playCurrPositon.toLong()
        }
        if (!isReply) {
            if (!PlayTools.isCurrentTrack(context, track)) {
                playPosition = -1
            }
        } else {
            playPosition = -1
        }
        inputDlgFragment = InputDlgFragment.newInstanceWithMarkTime(dataId,replies,playPosition,true)
        inputDlgFragment?.show(childFragmentManager,"InputDlgFragment")
    }

    fun setCommentCount(count: Int) {
        commentCount = count
        // The count is formatted with getFriendlyNumStr before the suffix is added. Negative
        // values from deletes are passed through unchanged.
        tvCount.text = "${StringUtil.getFriendlyNumStr(count)}条评论"
    }

    /**
     * The host activity must be a MainActivity, or this cast throws. hideLoading has the same
     * requirement.
     */
    fun showLoading() {
        (activity as MainActivity).showProgressDialog()
    }

    fun hideLoading() {
        (activity as MainActivity).hideProgressDialog()
    }

    fun showSortDialog() {
        showBottomDialog(
            BottomDialogItemModel((if (sortType == SORT_BY_HOT) "√" else "") + "按热门排序", object : BottomDialogItemModel.ItemClickListener() {
                override fun onClick(view: View) {
                    tvType.setText("热门")
                    sortType = SORT_BY_HOT
                    recyclerView.stopLoading()
                    recyclerView.performRefresh()
                }
            }),
            BottomDialogItemModel((if (sortType == SORT_BY_TIME) "√" else "") + "按时间排序", object : BottomDialogItemModel.ItemClickListener() {
                override fun onClick(view: View) {
                    tvType.setText("时间")
                    sortType = SORT_BY_TIME
                    recyclerView.stopLoading()
                    recyclerView.performRefresh()
                }
            }),
            BottomDialogItemModel((if (sortType  == SORT_BY_PROGRESS) "√" else "") + "按进度点排序", object : BottomDialogItemModel.ItemClickListener() {
                override fun onClick(view: View) {
                    tvType.setText("进度点")
                    sortType = SORT_BY_PROGRESS
                    recyclerView.stopLoading()
                    recyclerView.performRefresh()
                }
            }),
            BottomDialogItemModel("取消", object : BottomDialogItemModel.ItemClickListener() {
                override fun onClick(view: View) {}
            }))
    }

    /**
     * The action is chosen by whether the label contains the report or delete wording.
     */
    fun showAccuseOrDelDialog(type: String, commentId: Long) {
        val topDialogItemModel = BottomDialogItemModel(type, object : BottomDialogItemModel.ItemClickListener() {
            override fun onClick(view: View) {
                if (type.contains("投诉")) {
                    // Report opens the report page for this comment and record, then closes the
                    // comment sheet.
                    startFragment(NativeHybridFragment.newInstance(UrlConstants.getReportCommentUrl(commentId, dataId, replySortType), true))
                    dismiss()
                } else if (type.contains("删除")) {
                    // Delete asks for confirmation first. The outcome is handled by the delete
                    // observer using deletePosition.
                    DialogBuilder<DialogBuilder<*>>(activity).setMessage("确定删除该评论吗？").setCancelBtn("取消") {
                        //取消
                    }.setOkBtn("确认") {
                        showLoading()
                        viewModel.deleteComment(dataId, commentId)
                    }.showConfirm()
                }
            }
        })
        // The action item is drawn in red to mark it as destructive.
        topDialogItemModel.textColor = Color.parseColor("#ED4956")
        showBottomDialog(
            topDialogItemModel,
            BottomDialogItemModel("取消", object : BottomDialogItemModel.ItemClickListener() {
                override fun onClick(view: View) {}
            }))
    }

    /**
     * Items appear in the order they are passed.
     */
    fun showBottomDialog(vararg dialogItemModels: BottomDialogItemModel) {
        val dialogModel = BottomDialogModel()
        for (dialogItemModel in dialogItemModels) {
            dialogModel.addItem(dialogItemModel)
        }
        showBottomDialog(dialogModel)
    }

    fun showBottomDialog(dialogModel: BottomDialogModel?) {
        // A null model is ignored and no sheet is shown.
        if(dialogModel == null) return
        CommonBottomDialogFragment.newInstance(dialogModel).show(childFragmentManager, "CommonBottomDialogFragment")
    }

}
