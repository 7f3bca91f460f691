/*
 * Wraps callback-based comment requests (list, like, unlike, post, delete, fetch replies) as
 * one-shot LiveData streams that each carry a single Result. Every public request method passes a
 * block to fire, which runs it on the IO dispatcher inside a liveData builder. Inside the block,
 * suspendCoroutine blocks until the request's success or error callback resumes it with a Result.
 * fire then emits that Result once. Comment and reply models from the response are flattened into
 * one list for display, with top-level comments copied through transform so they can carry UI
 * flags.
 */
package com.calvotix.ting.android.host.model

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.calvotix.ting.android.host.model.base.CommonResponse
import com.calvotix.ting.android.host.model.comment.CommentData
import com.calvotix.ting.android.host.model.comment.CommentModel
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.xmutil.Logger
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object Repository {
    const val TAG = "Repository"
    /**
     * Builds a fresh LiveData on each call, so each call sends its own request when it gets an
     * active observer. Any Exception thrown by block becomes a failure Result instead of
     * propagating, so observers only ever see a Result.
     */
    private fun <T> fire(context: CoroutineContext, block: suspend () -> Result<T>): LiveData<Result<T>> =
        liveData<Result<T>>(context) {
            val result = try {
                block()
            } catch (e: Exception) {
                Result.failure(e)
            }
            // emit is called once, so each returned LiveData delivers exactly one value, either
            // success or failure.
            emit(result)
        }

    /**
     * Result carries a CommentData whose commentReplies is a flat list. Each top-level comment is
     * followed directly by the replies that came with it.
     */
    fun getComments(
        recordId: Long,
        pageId: Int,
        pageSize: Int,
        sortType: Int,
        business: Int = 1
    ) = fire(Dispatchers.IO) {
        // Each branch below calls resume exactly once. suspendCoroutine allows only one resume per
        // continuation, so a new branch must not resume a second time.
        suspendCoroutine<Result<CommentData>> { continuation ->
            CommonRequestM.getComments(
                recordId, business,
                pageId, pageSize, sortType,
                object :
                    IDataCallBack<CommonResponse<CommentModel>> {
                    override fun onSuccess(response: CommonResponse<CommentModel>?) {
                        // A response without data counts as failure even when the request itself
                        // succeeded. The message includes the server ret code, or null when the
                        // response is missing.
                        if (response == null || response.data == null) {
                            // 发送失败结果
                            continuation.resume(
                                Result.failure(
                                    RuntimeException("获取评论失败:${response?.ret}")
                                )
                            )
                        } else {
                            // Paging fields are copied from the response unchanged. The list is
                            // rebuilt so this screen gets its own container.
                            val result = CommentData()
                            result.business = response.data.business
                            result.isHasMore = response.data.isHasMore
                            result.pageId = response.data.pageId
                            result.pageSize = response.data.pageSize
                            result.totalCount = response.data.totalCount
                            result.commentReplies = ArrayList()
                            if (response.data.commentInfos != null) {
                                // Example: comments A (replyCount 3, one reply r1) and B (no
                                // replies) give [copy of A, r1, copy of B].
                                for (i in 0 until response.data.commentInfos.size) {
                                    // Only the top-level comment goes through transform, giving a
                                    // new object with isComment and isExpanded set. Replies are
                                    // added as the same objects the response holds.
                                    result.commentReplies.add(transform(response.data.commentInfos[i]))
                                    if (response.data.commentInfos[i].replies != null && response.data.commentInfos[i].replies.size > 0) {
                                        // Marks the first returned reply when the comment has more
                                        // replies than one. With replyCount 3 and one delivered
                                        // reply, r1 gets isNeedShowMore = true. With replyCount 1
                                        // it gets false.
                                        response.data.commentInfos[i].replies[0].isNeedShowMore =
                                            response.data.commentInfos[i].replyCount > 1
                                        result.commentReplies.addAll(response.data.commentInfos[i].replies)
                                    }
                                }
                            }            // 发送成功结果
                            continuation.resume(Result.success(result))
                        }
                    }

                    override fun onError(
                        code: Int,
                        message: String?
                    ) {
                        Logger.e(
                            TAG,
                            "获取评论失败,code = $code msg = $message"
                        )
                        // TextUtils.isEmpty treats both null and "" as empty, so either case falls
                        // back to the fixed network-failure message.
                        if (!TextUtils.isEmpty(message)) {
                            continuation.resume(Result.failure(RuntimeException(message)))
                        } else {
                            continuation.resume(Result.failure(RuntimeException("网络请求失败")))
                        }
                    }
                })
        }
    }


    /**
     * On success the whole server response is passed through, not just its data flag. A response
     * with null data is reported as failure.
     */
    fun clap(recordId: Long, commentId: Long) = fire(Dispatchers.IO) {
        suspendCoroutine<Result<CommonResponse<Boolean>>> { continuation ->
            CommonRequestM.clap(recordId, commentId, object:
                IDataCallBack<CommonResponse<Boolean>> {
                override fun onSuccess(response: CommonResponse<Boolean>?) {
                    if (response == null || response.data == null) {
                        // 发送失败结果
                        continuation.resume(
                            Result.failure(
                                RuntimeException("点赞失败:${response?.msg}")
                            )
                        )
                    } else {
                        // 发送成功结果
                        continuation.resume(Result.success(response))
                    }
                }

                override fun onError(code: Int, message: String?) {
                    Logger.e(TAG, "点赞失败,code = $code msg = $message")
                    if (!TextUtils.isEmpty(message)) {
                        continuation.resume(Result.failure(RuntimeException(message)))
                    } else {
                        continuation.resume(Result.failure(RuntimeException("网络请求失败")))
                    }
                }
            })
        }
    }


    /**
     * Mirrors clap with the cancel request. The same null-response and null-data checks decide
     * failure.
     */
    fun cancelClap(recordId: Long, commentId: Long) = fire(Dispatchers.IO) {
        suspendCoroutine<Result<CommonResponse<Boolean>>> { continuation ->
            CommonRequestM.cancelClap(recordId, commentId, object : IDataCallBack<CommonResponse<Boolean>?> {
                override fun onSuccess(response: CommonResponse<Boolean>?) {
                    if (response == null || response.data == null) {
                        // 发送失败结果
                        continuation.resume(
                            Result.failure(
                                RuntimeException("取消点赞失败:${response?.msg}")
                            )
                        )
                    } else {
                        // 发送成功结果
                        continuation.resume(Result.success(response))
                    }
                }

                override fun onError(code: Int, message: String?) {
                    Logger.e(TAG, "取消点赞失败,code = $code msg = $message")
                    if (!TextUtils.isEmpty(message)) {
                        continuation.resume(Result.failure(RuntimeException(message)))
                    } else {
                        continuation.resume(Result.failure(RuntimeException("网络请求失败")))
                    }
                }
            })
        }
    }


    /**
     * Result is the list to insert for the new comment: its transformed copy first, then any
     * replies the server returned with it.
     */
    fun createComment(
        recordId: Long,
        content: String,
        parentId: Long,
        secMark: Long,
        sync: Boolean,
        business: Int
    ) = fire(Dispatchers.IO) {
        suspendCoroutine<Result<List<CommentModel.CommentInfos>>> { continuation ->
            CommonRequestM.createComment(recordId,
                content,
                parentId,
                secMark,
                sync,
                business,
                object :IDataCallBack<CommonResponse<CommentModel.CommentInfos>> {
                    override fun onSuccess(response: CommonResponse<CommentModel.CommentInfos>?) {
                        if (response == null || response.data == null) {
                            continuation.resume(
                                Result.failure(
                                    RuntimeException("评论失败:${response?.msg}")
                                )
                            )
                        } else {
                            var result: MutableList<CommentModel.CommentInfos> = ArrayList()
                            // Safe call on data that the branch above already found non-null. The
                            // block always runs here.
                            response.data?.let {
                                result.add(transform(it))
                                if (it.replies != null && it.replies.size > 0) {
                                    result.addAll(it.replies)
                                }
                            }
                            // When sync is true, a second request is sent with the new commentId
                            // and a null callback. Its outcome is not awaited, and the success
                            // Result below is resumed without waiting for it.
                            if (sync) {
                                CommonRequestM.createMCComment(
                                    recordId, content, parentId, secMark, sync, business,
                                    response.data?.commentId!!, null
                                )
                            }
                            // 发送成功结果
                            continuation.resume(Result.success(result))
                        }
                    }

                    override fun onError(code: Int, message: String?) {
                        Logger.e(TAG, "评论失败,code = $code msg = $message")
                        if (!TextUtils.isEmpty(message)) {
                            continuation.resume(Result.failure(RuntimeException(message)))
                        } else {
                            continuation.resume(Result.failure(RuntimeException("网络请求失败")))
                        }
                    }
                })
        }
    }

    /**
     * Copies every listed field into a new CommentInfos and derives two UI flags. The replies list
     * is assigned by reference, so the copy and the source share it.
     */
    fun transform(commentResponseModel: CommentModel.CommentInfos): CommentModel.CommentInfos {
        return CommentModel.CommentInfos().apply {
            ancestorId = commentResponseModel.ancestorId
            commentId = commentResponseModel.commentId
            content = commentResponseModel.content
            createdAt = commentResponseModel.createdAt
            isLiked = commentResponseModel.isLiked
            likes = commentResponseModel.likes
            pRealName = commentResponseModel.pRealName
            parentId = commentResponseModel.parentId
            parentUid = commentResponseModel.parentUid
            progressMark = commentResponseModel.progressMark
            realName = commentResponseModel.realName
            recordId = commentResponseModel.recordId
            recordUid = commentResponseModel.recordUid
            replies = commentResponseModel.replies
            replyCount = commentResponseModel.replyCount
            smallLogo = commentResponseModel.smallLogo
            uid = commentResponseModel.uid
            // A negative parentId marks a top-level comment. For example, parentId -1 gives true
            // and parentId 0 or 42 gives false.
            isComment = commentResponseModel.parentId < 0
            // Copies always start collapsed, whatever state the source object held.
            isExpanded = false
        }

    }

    /**
     * 调用接口删除一条评论
     */
    fun deleteComment(
        recordId: Long,
        commentId: Long
    ) = fire(Dispatchers.IO) {
        suspendCoroutine<Result<CommonResponse<Boolean>>> { continuation ->
            CommonRequestM.deleteComment(recordId, commentId, object : IDataCallBack<CommonResponse<Boolean>?> {
                override fun onSuccess(response: CommonResponse<Boolean>?) {
                    // Unlike the other requests, success here depends on ret == 0 and not on data
                    // being present. A response with ret 0 and null data still succeeds, and any
                    // non-zero ret fails with the server msg.
                    if (response != null && response.ret == 0) {
                        continuation.resume(Result.success(response))
                    } else {
                        // 发送失败结果
                        continuation.resume(
                            Result.failure(
                                RuntimeException("删除评论失败:${response?.msg}")
                            )
                        )
                    }
                }

                override fun onError(code: Int, message: String?) {
                    Logger.e(TAG, "删除评论失败,code = $code msg = $message")
                    if (!TextUtils.isEmpty(message)) {
                        continuation.resume(Result.failure(RuntimeException(message)))
                    } else {
                        continuation.resume(Result.failure(RuntimeException("网络请求失败")))
                    }
                }
            })
        }
    }


    /**
     * Returns only the reply list of the requested comment, not the comment itself.
     */
    fun detailComment(recordId: Long, commentId: Long, business: Int) = fire(Dispatchers.IO) {
        suspendCoroutine<Result<List<CommentModel.CommentInfos>>> { continuation ->
            CommonRequestM.detailComment(recordId, commentId, business, object :
                IDataCallBack<CommonResponse<CommentModel.CommentInfos?>> {
                override fun onSuccess(response: CommonResponse<CommentModel.CommentInfos?>?) {
                    if (response == null || response.data == null) {
                        // 发送失败结果
                        continuation.resume(
                            Result.failure(
                                RuntimeException("获取回复失败:${response?.msg}")
                            )
                        )
                    } else {
                        var result: MutableList<CommentModel.CommentInfos> = ArrayList()
                        // A comment with null or empty replies gives an empty list wrapped in
                        // success, not a failure.
                        if (response.data!!.replies != null && response.data!!.replies.size > 0) {
                            result.addAll(response.data!!.replies)
                        }
                        continuation.resume(
                            Result.success(result)
                        )
                    }
                }

                // Failure handling matches the other requests: the error is logged, then the
                // message is used if non-empty, else the fixed fallback.
                override fun onError(code: Int, message: String?) {
                    Logger.e(TAG, "获取评论详情失败,code = $code msg = $message")
                    if (!TextUtils.isEmpty(message)) {
                        continuation.resume(Result.failure(RuntimeException(message)))
                    } else {
                        continuation.resume(Result.failure(RuntimeException("网络请求失败")))
                    }
                }
            })
        }
    }


}
