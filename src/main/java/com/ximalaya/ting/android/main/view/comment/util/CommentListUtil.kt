/*
 * Wraps the comment-list network requests and a few comment actions behind one stateless object
 * that callers use directly. The loaders build an ordered string map of query parameters, pass it
 * to a MainCommonRequest method, and hand the result or error to an optional callback unchanged.
 * Pin, unpin and delete also show a toast and, for delete, tell every TrackCommentBehaviorFactory
 * manager about the removal. The fold switch and the warning dialog read their settings from
 * ConfigureCenter on every call, so changed config takes effect on the next call.
 */
package com.ximalaya.ting.android.main.view.comment.util

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.calvotix.ting.android.host.manager.account.UserInfoManager
import com.ximalaya.ting.android.configurecenter.ConfigureCenter
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.CustomToast
import com.ximalaya.ting.android.framework.view.dialog.XmBaseDialog
import com.ximalaya.ting.android.host.model.base.ListModeBase
import com.ximalaya.ting.android.host.model.play.AllCommentRsp
import com.ximalaya.ting.android.host.model.play.CommentModel
import com.ximalaya.ting.android.host.model.play.HotCommentRsp
import com.ximalaya.ting.android.host.model.play.NewCommentModel
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.main.commentModule.manager.TrackCommentBehaviorFactory
import com.ximalaya.ting.android.main.request.MainCommonRequest
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import java.util.LinkedHashMap

object CommentListUtil {

    /**
     * Both hint texts are format strings with a single %d placeholder, so callers must supply
     * exactly one integer count.
     */
    const val UNFOLD_COMMENT_HINT_TEXT = "收起%d条折叠评论"
    const val FOLDED_COMMENT_HINT_TEXT = "已折叠%d条评论"

    const val DEFAULT_PAGE_SIZE = 20

    fun getBizType(listType: Int): Int {
        return 3
    }

    /**
     * A listType of 0 selects trackId and any other value selects bizId; for example listType 0,
     * trackId 42 and bizId 7 give 42.
     */
    fun getBizId(listType:Int, trackId:Long, bizId:Long): Long{
        return when(listType){
            0 -> trackId
            else -> bizId
        }
    }

    /**
     * Fetches one page of comments, mapping order and enableFold to the orderName parameter. The
     * callback may be null, in which case the result is dropped.
     */
    fun loadCommonComment(bizType: Int, bizId: Long, enableFold: Boolean, order: Int, pageId: Int, pageSize: Int, callback: IDataCallBack<ListModeBase<NewCommentModel>>?) {
        val args = LinkedHashMap<String, String>()
        args["bizType"] = bizType.toString()
        args["bizId"] = bizId.toString()
        // A non-zero order sorts by popularity, e.g. order 1 with enableFold true sends
        // "hot_and_unfolded". An order of 0 sends "time" whatever enableFold is.
        args["orderName"] = if (order != 0) {
            if (enableFold) {
                "hot_and_unfolded"
            } else {
                "hot"
            }
        } else {
            "time"
        }
        args["pageId"] = pageId.toString()
        args["pageSize"] = pageSize.toString()
        MainCommonRequest.getAllCommentUniversal(args, object : IDataCallBack<ListModeBase<NewCommentModel>> {
            override fun onSuccess(data: ListModeBase<NewCommentModel>?) {
                callback?.onSuccess(data)
            }

            override fun onError(code: Int, message: String?) {
                callback?.onError(code, message)
            }
        })
    }

    /**
     * Loads a page of comments for a feed record with business and sortType fixed, optionally
     * asking the server to place one comment first.
     */
    fun loadFriendlyNeighborComment(
            feedId: Long,
            pageId: Int,
            pageSize: Int,
            order: Int,
            needTopShowCommendId: Long,
            callback: IDataCallBack<HotCommentRsp>?
    ) {
        val args = LinkedHashMap<String, String>()
        args["pageId"] = pageId.toString()
        args["pageSize"] = pageSize.toString()
        args["recordId"] = feedId.toString()
        args["business"] = "2"
        args["sortType"] = 3.toString()
        // A needTopShowCommendId of zero or below leaves the commentId key out entirely, so the
        // request then carries no pinned comment.
        if (needTopShowCommendId > 0) {
            args["commentId"] = needTopShowCommendId.toString()
        }
        MainCommonRequest.getAllCommentNew(args, object : IDataCallBack<HotCommentRsp> {
            override fun onSuccess(response: HotCommentRsp?) {
                callback?.onSuccess(response)
            }

            override fun onError(code: Int, message: String) {
                callback?.onError(code, message)
            }
        })
    }

    /**
     * Fetches the next page of replies under model, three per page. listType is not used in
     * building the request.
     */
    fun loadChildComment(listType: Int, model: CommentModel, feedId: Long, callback: IDataCallBack<AllCommentRsp>?) {
        val params = LinkedHashMap<String, String>()
        params["recordId"] = feedId.toString()
        params["commentId"] = model.id.toString()
        params["business"] = "2"
        // model.pageId counts pages already loaded, so a model at pageId 0 requests page 1, and
        // one at pageId 2 requests page 3.
        val pageId = model.pageId + 1
        params["pageId"] = pageId.toString()
        params["pageSize"] = 3.toString()
        MainCommonRequest.getTrackCommentDetailInfo(params, object : IDataCallBack<AllCommentRsp> {
            override fun onSuccess(response: AllCommentRsp?) {
                // The response is stamped with the page number that was requested, so whoever
                // stores it knows which page it holds. A null response stays null.
                response?.pageId = pageId
                callback?.onSuccess(response)
            }

            override fun onError(code: Int, message: String?) {
                callback?.onError(code, message)
            }
        })
    }

    /**
     * Toggles the pin state based on model.isTop. On success the callback receives the new state,
     * true after pinning and false after unpinning, before the toast shows. On error the callback
     * gets the server's code and message.
     */
    fun requestSetTop(model: CommentModel, callback: IDataCallBack<Boolean>?) {
        if (!model.isTop) {
            MainCommonRequest.setTopComment(model.id, model.trackId, 1000000, object : IDataCallBack<Boolean> {
                override fun onSuccess(message: Boolean?) {
                    callback?.onSuccess(true)
                    CustomToast.showToast("置顶成功")
                }

                override fun onError(code: Int, message: String) {
                    callback?.onError(code, message)
                    CustomToast.showFailToast("置顶失败!")
                }
            })
        } else {
            MainCommonRequest.cancelTopComment(model.id, model.trackId, object : IDataCallBack<Boolean> {
                override fun onSuccess(message: Boolean?) {
                    callback?.onSuccess(false)
                    CustomToast.showToast("已取消置顶")
                }

                override fun onError(code: Int, message: String) {
                    callback?.onError(code, message)
                    CustomToast.showFailToast("取消置顶失败!")
                }
            })
        }
    }

    /**
     * Deletes a comment only for a logged-in user. Otherwise it opens the login flow and returns
     * without any request, so nothing is reported back.
     */
    fun requestDeleteComment(listType: Int, comment: CommentModel, feedId: Long) {
        if (!UserInfoManager.hasLogined()) {
            UserInfoManager.gotoLogin(BaseApplication.getMyApplicationContext())
            return
        }
        MainCommonRequest.deleteCommentCommon(feedId, comment.id, object : IDataCallBack<Boolean> {
            override fun onSuccess(success: Boolean?) {
                // Only an explicit true counts as success. A null or false result shows the same
                // failure toast as a network error.
                if (success == true) {
                    onDeleteSuccess(listType, comment)
                } else {
                    onDeleteFailed()
                }
            }

            override fun onError(code: Int, message: String) {
                onDeleteFailed()
            }
        })
    }

    /**
     * The kind code passed to the managers depends on parentId, so a reply with parentId 5 is sent
     * as 3 and a top-level comment with parentId 0 as 1.
     */
    private fun onDeleteSuccess(listType: Int, comment: CommentModel) {
        CustomToast.showSuccessToast("已删除")
        // 3：删除子评论，1：删除一级评论
        TrackCommentBehaviorFactory.newInstance().notifyAllManagersDeleteComment(if (comment.parentId > 0) 3 else 1, comment, null)
    }

    private fun onDeleteFailed() {
        CustomToast.showFailToast("删除失败，请稍后再试")
    }

    // 是否启用评论折叠，折叠功能是默认开启的
    fun enableFold(albumId: Long): Boolean {
        // The config value defaults to "-1" and is trimmed, so spaces around "0" or "-1" still
        // match.
        val disAllowKey = ConfigureCenter.getInstance().getString("toc", "albums_disallow_fold_bad_comment", "-1")?.trim()
        if (disAllowKey == "-1") {
            return true
        } else {
            if (disAllowKey == "0") {
                // 值为0时全部关闭折叠
                return false
            } else {
                // For a list such as "12,34", album 34 returns false and album 56 returns true. An
                // albumId of 0 or less skips the list and keeps folding on. Entries are compared
                // exactly, so spaces after commas stop a match.
                if (albumId > 0) {
                    // 配置的专辑id列表中包含该专辑时关闭折叠
                    if (disAllowKey?.split(",")?.find { it == albumId.toString() } != null) {
                        return false
                    }
                }
            }
        }
        return true
    }

    /**
     * Shows the warning dialog with msg only while the config switch is on; otherwise the call
     * does nothing.
     */
    fun checkShowDangerCommentWarnDialog(context: Context, msg: String?) {
        val dangerCommentSwitch = ConfigureCenter.getInstance().getBool("toc", "dangerous-comment-switch", false)
        if (dangerCommentSwitch) {
            val dialogView = LayoutInflater.from(context).inflate(R.layout.main_dialog_comment_danger_warn, null, false)
            dialogView.findViewById<TextView>(R.id.main_dialog_comment_danger_content).text = msg

            val dialog = XmBaseDialog<Any>(context, R.style.main_danger_comment_dialog)
            dialog.setCancelable(true)
            // The back key can still dismiss the dialog, but a tap outside it cannot. The two
            // buttons below also dismiss it.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setContentView(dialogView)

            // 点击按钮收起弹框
            dialogView.findViewById<View>(R.id.main_dialog_comment_danger_positive).setOnClickListener {
                dialog.dismiss()
            }
            dialogView.findViewById<View>(R.id.main_iv_dialog_comment_danger_close).setOnClickListener {
                dialog.dismiss()
            }

            dialog.show()

            // The size and centering are applied to the window after show(), converting 275 by 334
            // dp to pixels. If the dialog has no window, this step is skipped.
            val window = dialog.window
            if (window != null) {
                val lp = window.attributes
                lp.gravity = Gravity.CENTER
                lp.width = BaseUtil.dp2px(BaseApplication.mAppInstance, 275)
                lp.height = BaseUtil.dp2px(BaseApplication.mAppInstance, 334)
                window.attributes = lp
                // A fully transparent background lets only the inflated layout's own drawing show
                // behind the content.
                window.setBackgroundDrawable(ColorDrawable(0))
            }
        }
    }

}
