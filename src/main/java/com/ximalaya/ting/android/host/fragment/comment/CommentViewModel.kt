package com.ximalaya.ting.android.host.fragment.comment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.ximalaya.ting.android.host.model.Repository
import com.ximalaya.ting.android.host.model.base.CommonResponse
import com.ximalaya.ting.android.host.model.comment.CommentData
import com.ximalaya.ting.android.host.model.comment.CommentModel

/**
 * The comments of one sound in CommentDlgFragment: the rows shown (commentList), and one LiveData
 * per request (page of comments, replies of a comment, new comment, delete, like). Each request
 * takes its arguments from fields set just before its trigger value, so setValue must run on the
 * main thread.
 */
class CommentViewModel : ViewModel() {
    /** The rows on screen: top-level comments, each followed by the replies shown under it. */
    val commentList: ArrayList<CommentModel.CommentInfos> = ArrayList()

    private var mRecordId: Long = 0
    private var mPageId = 1
    private var mPageSize = 20
    private var mSortType = 5

    private val loadTrigger = MutableLiveData<Long>()
    val commentLiveData: LiveData<Result<CommentData>> = Transformations.switchMap(loadTrigger) {
        Repository.getComments(it, mPageId, mPageSize, mSortType)
    }

    fun loadComments(recordId: Long, pageId: Int, pageSize: Int, sortType: Int) {
        mPageId = pageId
        mPageSize = pageSize
        mSortType = sortType
        loadTrigger.value = recordId
    }

    private var mReplyCommentId: Long = 0
    private val replyTrigger = MutableLiveData<Int>()
    val replyCommentLiveData: LiveData<Result<List<CommentModel.CommentInfos>>> = Transformations.switchMap(replyTrigger) {
        Repository.detailComment(mRecordId, mReplyCommentId, it)
    }

    /** All replies of commentId; business is handed on to the request as it is. */
    fun loadReplies(recordId: Long, commentId: Long, business: Int) {
        mRecordId = recordId
        mReplyCommentId = commentId
        replyTrigger.value = business
    }

    private var mParentId = -1L
    private var mSecMark = -1L
    private var mSync = false
    private val createTrigger = MutableLiveData<String>()
    val createCommentLiveData: LiveData<Result<List<CommentModel.CommentInfos>>> = Transformations.switchMap(createTrigger) {
        Repository.createComment(mRecordId, it, mParentId, mSecMark, mSync, 1)
    }

    /** parentId -1 posts a top-level comment; secMark is the second of the sound it is about (-1: none). */
    fun createComment(recordId: Long, content: String, parentId: Long = -1, secMark: Long = -1, sync: Boolean = false) {
        mRecordId = recordId
        mParentId = parentId
        mSecMark = secMark
        mSync = sync
        createTrigger.value = content
    }

    private val deleteTrigger = MutableLiveData<Long>()
    val delCommentLiveData: LiveData<Result<CommonResponse<Boolean>>> = Transformations.switchMap(deleteTrigger) {
        Repository.deleteComment(mRecordId, it)
    }

    fun deleteComment(recordId: Long, commentId: Long) {
        mRecordId = recordId
        deleteTrigger.value = commentId
    }

    private var mLike = true
    private val likeTrigger = MutableLiveData<Long>()
    val likeLiveData: LiveData<Result<CommonResponse<Boolean>>> = Transformations.switchMap(likeTrigger) {
        if (mLike) Repository.clap(mRecordId, it) else Repository.cancelClap(mRecordId, it)
    }

    /** like true likes the comment, false takes the like back. */
    fun likeComment(recordId: Long, commentId: Long, like: Boolean) {
        mRecordId = recordId
        mLike = like
        likeTrigger.value = commentId
    }
}
