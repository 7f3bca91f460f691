/*
 * Turns callback-based comment requests (list, reply detail, create, delete, clap and cancel clap)
 * into LiveData objects that each emit a single Result. Every public method hands `fire` a block
 * on the IO dispatcher. That block suspends in `suspendCoroutine` until the request's
 * `IDataCallBack` answers. `onSuccess` resumes with a success value, or with an exception when the
 * response or its data is null, and `onError` always resumes with an exception. `fire` catches
 * that exception and emits it as `Result.failure`, so observers see failures as values rather than
 * crashes. `transform` copies a comment so that the list-building methods can put a fresh
 * top-level entry ahead of its replies.
 */
package com.ximalaya.ting.android.host.model

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.host.model.base.CommonResponse
import com.ximalaya.ting.android.host.model.comment.CommentData
import com.ximalaya.ting.android.host.model.comment.CommentModel
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.xmutil.LogUtil
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers

/**
 * Stateless apart from the log tag, so its methods can be called from any caller and in any order;
 * each call builds its own LiveData and its own request.
 */
object Repository {
    /**
     * Tag for every failure log written by the `onError` callbacks below.
     */
    const val TAG = "Repository"

    /**
     * Loads one page of comments for a record as a flat list in which each top-level comment is
     * followed by the replies the server sent with it. The request receives the arguments in a
     * different order from this signature (business comes second), and business defaults to 1.
     */
    fun getComments(
        recordId: Long,
        pageId: Int,
        pageSize: Int,
        sortType: Int,
        business: Int = 1
    ): LiveData<Result<CommentData>> {
        return fire (Dispatchers.IO) {
            // The coroutine stays suspended until one of the two callback methods resumes it; each
            // path below resumes exactly once, because a second resume on the same continuation
            // throws.
            suspendCoroutine<Result<CommentData>> { continuation ->
                CommonRequestM.getComments(recordId, business, pageId, pageSize, sortType,
                    object: IDataCallBack<CommonResponse<CommentModel>> {
                        override fun onSuccess(data: CommonResponse<CommentModel>?) {
                            // A missing body or missing payload counts as failure. When the whole
                            // response is null, the concatenation appends the text "null" instead
                            // of a ret code.
                            if (data == null || data.data == null){
                                continuation.resumeWithException(RuntimeException("获取评论失败:"+data?.ret))
                            }else {
                                // Page metadata is copied from the payload one field at a time,
                                // and the reply list starts empty so that it can be filled below.
                                val comments = CommentData()
                                comments.business = data.data.business
                                comments.isHasMore = data.data.isHasMore
                                comments.pageId = data.data.pageId
                                comments.pageSize = data.data.pageSize
                                comments.totalCount = data.data.totalCount
                                comments.commentReplies = ArrayList()
                                val result = data.data.commentInfos
                                if (result != null) {
                                    // Output order is the server order: comment A, A's replies,
                                    // comment B, B's replies, and so on. A null `commentInfos`
                                    // gives metadata with an empty list.
                                    for (i in 0 until result.size) {
                                        // The top-level comment goes in as a copy, but its
                                        // `replies` field still points at the same list that is
                                        // appended next.
                                        comments.commentReplies.add(transform(result[i]))
                                        if (result[i].replies != null && result[i].replies.size > 0) {
                                            // Only the first attached reply gets the flag. For
                                            // example, replyCount 3 with one reply sent gives
                                            // `setNeedShowMore(true)`, while replyCount 1 gives
                                            // false, so a "show more" control appears only when
                                            // the server holds more replies than the one shown.
                                            result[i].replies[0].setNeedShowMore(result[i].replyCount > 1)
                                            comments.commentReplies.addAll(result[i].replies)
                                        }
                                    }
                                }
                                continuation.resume(Result.success(comments))
                            }
                        }

                        // Network or server errors always become exceptions, and `fire` turns them
                        // into a failed Result.
                        override fun onError(code: Int, message: String?) {
                            LogUtil.log(TAG, "获取评论失败,code = $code msg = $message")
                            // `TextUtils.isEmpty` treats both null and "" as empty, so both fall
                            // through to the generic message.
                            if (!TextUtils.isEmpty(message)){
                                continuation.resumeWithException(RuntimeException(message))
                            }else{
                                continuation.resumeWithException(RuntimeException("网络请求失败"))
                            }

                        }

                    })
            }
        }
    }

    /**
     * Fetches the replies under one comment. The result holds only the replies, never the parent
     * comment, and is an empty list when the server sends none.
     */
    fun detailComment(recordId: Long, commentId: Long, business: Int): LiveData<Result<List<CommentModel.CommentInfos>>> {
        return fire (Dispatchers.IO) {
            suspendCoroutine { continuation ->
                CommonRequestM.detailComment(recordId, commentId, business,
                    object : IDataCallBack<CommonResponse<CommentModel.CommentInfos>> {
                        override fun onSuccess(data: CommonResponse<CommentModel.CommentInfos>?) {
                            if (data == null || data.data == null){
                                // This failure text uses the response's msg field, not ret as in
                                // `getComments`.
                                continuation.resumeWithException(RuntimeException("获取回复失败:"+data?.msg))
                            }else {
                                val comments = ArrayList<CommentModel.CommentInfos>()
                                if (data.data.replies != null && data.data.replies.size > 0) {
                                    comments.addAll(data.data.replies)
                                }
                                continuation.resume(Result.success(comments))
                            }
                        }

                        override fun onError(code: Int, message: String?) {
                            LogUtil.log(TAG, "获取评论详情失败,code = $code msg = $message")
                            if (!TextUtils.isEmpty(message)){
                                continuation.resumeWithException(RuntimeException(message))
                            }else{
                                continuation.resumeWithException(RuntimeException("网络请求失败"))
                            }

                        }

                    })
            }
        }
    }


    /**
     * Posts a comment or reply and returns a list whose first entry is a copy of the created item,
     * followed by any replies the server returned with it, so the caller can merge it into a list
     * built by `getComments`.
     */
    fun createComment(recordId: Long, content: String, parentId: Long, secMark: Long, sync: Boolean, business: Int): LiveData<Result<List<CommentModel.CommentInfos>>> {
        return fire (Dispatchers.IO) {
            suspendCoroutine { continuation ->
                CommonRequestM.createComment(recordId, content, parentId, secMark, sync, business,
                    object : IDataCallBack<CommonResponse<CommentModel.CommentInfos>> {
                        override fun onSuccess(data: CommonResponse<CommentModel.CommentInfos>?) {
                            if (data == null || data.data == null){
                                continuation.resumeWithException(RuntimeException("评论失败:"+data?.msg))
                            }else {
                                val comments = ArrayList<CommentModel.CommentInfos>()
                                // The null check above already guarantees data here, so this block
                                // always runs on the success path.
                                data.data?.let {
                                    comments.add(transform(it))
                                    if (it.replies != null && it.replies.size > 0) {
                                        comments.addAll(it.replies)
                                    }
                                }
                                continuation.resume(Result.success(comments))
                            }
                        }

                        override fun onError(code: Int, message: String?) {
                            LogUtil.log(TAG,"评论失败,code = $code msg = $message")
                            if (!TextUtils.isEmpty(message)){
                                continuation.resumeWithException(RuntimeException(message))
                            }else{
                                continuation.resumeWithException(RuntimeException("网络请求失败"))
                            }

                        }

                    })
            }
        }
    }

    /**
     * Deletes a comment and passes the whole response through unchanged. Success needs only a
     * non-null data field; whether that Boolean is true or false is left to the caller.
     */
    fun deleteComment(recordId: Long, commentId: Long): LiveData<Result<CommonResponse<Boolean>>> {
        return fire (Dispatchers.IO) {
            suspendCoroutine { continuation ->
                CommonRequestM.deleteComment(recordId, commentId,
                    object : IDataCallBack<CommonResponse<Boolean>> {
                        override fun onSuccess(data: CommonResponse<Boolean>?) {
                            if (data == null || data.data == null){
                                continuation.resumeWithException(RuntimeException("删除评论失败:"+data?.msg))
                            }else {
                                // The Result wraps the raw response, so callers read `data.data`
                                // for the server's answer.
                                continuation.resume(Result.success(data))
                            }
                        }

                        override fun onError(code: Int, message: String?) {
                            LogUtil.log(TAG,"删除评论失败,code = $code msg = $message")
                            if (!TextUtils.isEmpty(message)){
                                continuation.resumeWithException(RuntimeException(message))
                            }else{
                                continuation.resumeWithException(RuntimeException("网络请求失败"))
                            }

                        }

                    })
            }
        }
    }

    /**
     * Likes a comment. It uses the same response handling as `deleteComment`: a null body or null
     * data becomes an exception, and anything else is passed through whole.
     */
    fun clap(recordId: Long, commentId: Long): LiveData<Result<CommonResponse<Boolean>>> {
        return fire (Dispatchers.IO) {

            suspendCoroutine { continuation ->
                CommonRequestM.clap(recordId, commentId,
                    object : IDataCallBack<CommonResponse<Boolean>> {
                        override fun onSuccess(data: CommonResponse<Boolean>?) {
                            if (data == null || data.data == null){
                                continuation.resumeWithException(RuntimeException("点赞失败:"+data?.msg))
                            }else {
                                continuation.resume(Result.success(data))
                            }

                        }

                        override fun onError(code: Int, message: String?) {
                            LogUtil.log(TAG,"点赞失败,code = $code msg = $message")

                            if (!TextUtils.isEmpty(message)){
                                continuation.resumeWithException(RuntimeException(message))
                            }else{
                                continuation.resumeWithException(RuntimeException("网络请求失败"))
                            }
                        }

                    })
            }
        }
    }

    /**
     * Removes a like. It mirrors `clap` except for the request it sends and the failure text.
     */
    fun cancelClap(recordId: Long, commentId: Long): LiveData<Result<CommonResponse<Boolean>>> {
        return fire (Dispatchers.IO) {
            suspendCoroutine { continuation ->
            CommonRequestM.cancelClap(recordId, commentId,
                    object : IDataCallBack<CommonResponse<Boolean>> {
                        override fun onSuccess(data: CommonResponse<Boolean>?) {
                            if (data == null || data.data == null){
                                continuation.resumeWithException(RuntimeException("取消点赞失败:"+data?.msg))
                            }else {
                                continuation.resume(Result.success(data))
                            }

                        }

                        override fun onError(code: Int, message: String?) {
                            LogUtil.log(TAG,"取消点赞失败,code = $code msg = $message")
                            if (!TextUtils.isEmpty(message)){
                                continuation.resumeWithException(RuntimeException(message))
                            }else{
                                continuation.resumeWithException(RuntimeException("网络请求失败"))
                            }

                        }

                    })
            }
        }
    }

    /**
     * Builds a new `CommentInfos` by copying fields from the server model, then sets two
     * view-state fields. The source object is not changed.
     */
    fun transform(commentResponseModel: CommentModel.CommentInfos): CommentModel.CommentInfos {

        val commentInfos = CommentModel.CommentInfos()
            commentInfos.ancestorId = commentResponseModel.ancestorId
            commentInfos.commentId = commentResponseModel.commentId
            commentInfos.content = commentResponseModel.content
            commentInfos.createdAt = commentResponseModel.createdAt
            commentInfos.isLiked = commentResponseModel.isLiked
            commentInfos.likes = commentResponseModel.likes
            // The P real name goes through explicit getter and setter calls, not property syntax
            // like the other fields.
            commentInfos.setPRealName(commentResponseModel.getPRealName())
            commentInfos.parentId = commentResponseModel.parentId
            commentInfos.parentUid = commentResponseModel.parentUid
            commentInfos.progressMark = commentResponseModel.progressMark
            commentInfos.realName = commentResponseModel.realName
            commentInfos.recordId = commentResponseModel.recordId
            commentInfos.recordUid = commentResponseModel.recordUid
            // The reply list is shared by reference, not copied, so changes to it show through
            // both objects.
            commentInfos.replies = commentResponseModel.replies
            commentInfos.replyCount = commentResponseModel.replyCount
            commentInfos.smallLogo = commentResponseModel.smallLogo
            commentInfos.uid = commentResponseModel.uid
            // Any negative parentId marks a top-level comment. For example, parentId -1 gives
            // isComment true, while parentId 42 gives false because the item is a reply to comment
            // 42.
            commentInfos.isComment = commentResponseModel.parentId < 0
            // Every copy starts collapsed, whatever the source held.
            commentInfos.isExpanded = false

        return commentInfos
    }

    // Runs the block in a LiveData builder and emits its result, turning a thrown exception into a failure.
    private fun <T> fire(context: CoroutineContext, block: suspend () -> Result<T>) =
        liveData<Result<T>>(context) {
            // An exception passed to `resumeWithException` is rethrown at the suspension point
            // inside `block`, which is why this try catches the request failures from every method
            // above.
            val result = try {
                block()
            } catch (e: Exception) {
                Result.failure<T>(e)
            }
            // The builder emits exactly one value per run and then finishes, so each LiveData
            // carries a single success or failure.
            emit(result)
        }

}
