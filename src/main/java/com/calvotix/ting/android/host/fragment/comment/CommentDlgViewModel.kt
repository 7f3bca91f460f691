/*
 * Exposes comment actions (list, post, delete, reply details and like toggling) as LiveData. Each
 * action pairs a private trigger MutableLiveData with a public result built by
 * Transformations.switchMap. The public method first stores its other arguments in fields and then
 * sets the trigger, and the switchMap reads those fields when it calls Repository. The actions
 * share mRecordId and mCommentId, so those hold whatever the latest call set. A result only runs
 * its request while it has an active observer.
 */
package com.calvotix.ting.android.host.fragment.comment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.calvotix.ting.android.host.model.Repository
import com.calvotix.ting.android.host.model.base.CommonResponse
import com.calvotix.ting.android.host.model.comment.CommentData
import com.calvotix.ting.android.host.model.comment.CommentModel

class CommentDlgViewModel: ViewModel() {
    private val commentIdLiveData = MutableLiveData<Long>()
    private var mRecordId: Long = 0
    private var mPageId: Int = 1
    private var mPageSize: Int = 20
    private var mSortType: Int = 5

    private var mCommentId: Long = 0 //回复评论的评论id

    val commentList: ArrayList<CommentModel.CommentInfos> = ArrayList()
    /**
     * The trigger carries the record id, while paging and sort come from fields. Each getComments
     * call makes switchMap drop the previous Repository source and observe a new one.
     */
    val commentLiveData: LiveData<Result<CommentData>> = Transformations.switchMap(commentIdLiveData) {
        Repository.getComments(it, mPageId, mPageSize, mSortType)
    }
    
    fun getComments(recordId: Long, pageId: Int, pageSize: Int, sortType: Int){
        mPageId = pageId
        mPageSize = pageSize
        mSortType = sortType
        // Set last so the fields are already in place when switchMap runs; setValue means this
        // must be called on the main thread.
        commentIdLiveData.value = recordId
    }

    private val commentContentIdLiveData = MutableLiveData<String>()
    private var mParentId = -1L //对评论进行回复的评论id
    private var mSecMark = -1L //评论进行回复的二级评论id
    private var mBusiness = 1
    var mSync = false //是否同步到动态

    /**
     * The trigger carries the comment text; the record id, parent id, second-level id, sync flag
     * and business value come from fields written by createComment.
     */
    val createCommentLiveData: LiveData<Result<List<CommentModel.CommentInfos>>> = Transformations.switchMap(commentContentIdLiveData) {
        Repository.createComment(mRecordId, it, mParentId, mSecMark, mSync, mBusiness)
    }

    /**
     * When no reply target is given, parentId and secMark stay -1 and are passed to Repository
     * unchanged.
     */
    fun createComment(recordId: Long, content: String, parentId: Long = -1, secMark: Long = -1, sync: Boolean = false, business: Int = 1){
        mRecordId = recordId
        mParentId = parentId
        mSecMark = secMark
        mSync = sync
        mBusiness = business
        commentContentIdLiveData.value = content
    }

    private val delCommentIdLiveData = MutableLiveData<Long>()
    val delCommentLiveData : LiveData<Result<CommonResponse<Boolean>>> = Transformations.switchMap(delCommentIdLiveData) {
        // Reads mRecordId when the trigger fires, so it uses the record id just set by
        // deleteComment.
        Repository.deleteComment(mRecordId, it)
    }

    fun deleteComment(recordId: Long, commentId: Long){
        mRecordId = recordId
        delCommentIdLiveData.value = commentId
    }

    private val replyCommentIdLiveData = MutableLiveData<Int>()
    val replyCommentLiveData : LiveData<Result<List<CommentModel.CommentInfos>>> = Transformations.switchMap(replyCommentIdLiveData) {
        // The trigger value is the business code; the record id and comment id come from fields
        // set by getDetailReplyComment.
        Repository.detailComment(mRecordId, mCommentId, it)
    }

    fun getDetailReplyComment(recordId: Long, commentId: Long, business: Int){
        mRecordId = recordId
        mCommentId = commentId
        replyCommentIdLiveData.value = business
    }

    private val likeLiveIdData = MutableLiveData<Boolean>()
    /**
     * The flag is the current like state: true sends cancelClap and false sends clap, so callers
     * pass the state from before the tap.
     */
    val likeLiveData: LiveData<Result<CommonResponse<Boolean>>> = Transformations.switchMap(likeLiveIdData) { isLike ->
        if (isLike) Repository.cancelClap(mRecordId, mCommentId) else Repository.clap(mRecordId, mCommentId)
    }

    fun clapOrCancel(recordId: Long, commentId: Long, isLike: Boolean){
        mRecordId = recordId
        mCommentId = commentId
        likeLiveIdData.value = isLike
    }

}
