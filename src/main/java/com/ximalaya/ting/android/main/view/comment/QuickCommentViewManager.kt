/*
 * Drives a horizontal list of quick-comment templates and a per-album store of those templates.
 * init must run first: it finds the RecyclerView, lays it out horizontally and attaches a
 * QuickCommentAdapter that points back to this manager. setData then feeds templates to the
 * adapter, and a tapped item flows from the adapter to onClickItem and on to
 * insertQuickCommentString on the input layout. The companion object fetches templates from the
 * server, folds each template's emojis into "<name>" markers in its content, and keeps every
 * album's entry in one JSON array under a single MMKV key, which getQuickCommentsByAlbumId scans
 * by album id.
 */
package com.ximalaya.ting.android.main.view.comment

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.collection.ArrayMap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils
import com.ximalaya.ting.android.host.model.play.QuickComment
import com.ximalaya.ting.android.host.model.play.QuickCommentTemplateModel
import com.ximalaya.ting.android.host.view.recyclerview.LinearItemDecoration
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.main.request.MainCommonRequest
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil

/**
 * 快捷评论分类 view
 * */
open class QuickCommentViewManager(private val commentQuoraInputLayout: CommonCommentQuoraInputLayout?) {
    private var mCategoryRv: RecyclerView? = null
    private var mAdapter: QuickCommentAdapter? = null
    /**
     * The last value passed to setData. Only its templateId is read back.
     */
    private var mQuickComment: QuickComment? = null

    /**
     * Until this runs, mCategoryRv and mAdapter are null, so setData, showOrHide and the
     * visibility check do nothing or report false.
     */
    fun init(context: Context, parent: ViewGroup) {
        mCategoryRv = parent.findViewById(R.id.main_quick_comment_rv)
        mCategoryRv?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mAdapter = QuickCommentAdapter(this)
        mCategoryRv?.adapter = mAdapter
        mCategoryRv?.addItemDecoration(LinearItemDecoration(0, 0))
    }

    /**
     * 设置数据
     * */
    open fun setData(quickComment: QuickComment?) {
        mQuickComment = quickComment
        mAdapter?.setData(quickComment?.contents)
    }

    open fun showOrHide(isVisible: Boolean) {
        mCategoryRv?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun onClickItem(model: QuickCommentTemplateModel?) {
        commentQuoraInputLayout?.insertQuickCommentString(model)
    }

    open fun getQuickCommentTemplateId(): Long {
        // Returns 0 when no QuickComment has been set.
        return mQuickComment?.templateId ?: 0L
    }

    open fun isQuickCommentViewVisible(): Boolean {
        // Returns false before init, because a null view does not compare equal to VISIBLE.
        return mCategoryRv ?.visibility == View.VISIBLE
    }

    companion object {
        private const val KEY_SAVE_QUICK_COMMENTS = "key_save_quick_comments"

        /**
         * 根据albumId 获取保存在shared 的快捷评论. 每个专辑的快捷评论是不同的
         */
        fun getQuickCommentsByAlbumId(albumId: Long): QuickComment? {
            // All albums share one stored JSON array, so the whole array is read and parsed on
            // every lookup.
            val contentStr =
                MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext())
                    .getString(KEY_SAVE_QUICK_COMMENTS, "")
            // An empty or absent stored string means nothing is cached.
            if (TextUtils.isEmpty(contentStr)) return null
            try {
                // Any exception from parsing or scanning is caught below and gives null. The first
                // entry whose albumId matches wins, and null entries never match.
                val list = Gson().fromJson<List<QuickComment?>>(
                    contentStr,
                    object : TypeToken<List<QuickComment?>>() {}.type
                )
                if (list.isNotEmpty()) {
                    for (item in list) {
                        if (item?.albumId == albumId) {
                            return item
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * save one album quick comments
         */
        fun saveQuickComments(quickComment: QuickComment?, albumId: Long) {
            // The album id is written onto the passed object itself, so the caller's instance is
            // changed.
            quickComment?.albumId = albumId
            val contentStr =
                MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext())
                    .getString(KEY_SAVE_QUICK_COMMENTS, "")
            var list: MutableList<QuickComment?>? = null
            val gson = Gson()
            if (!TextUtils.isEmpty(contentStr)) {
                try {
                    list = gson.fromJson<MutableList<QuickComment?>>(
                        contentStr,
                        object : TypeToken<List<QuickComment?>>() {}.type
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (list == null) {
                list = ArrayList<QuickComment?>()
            }
            //移除本专辑及albumId 为0 的旧数据
            val temp: MutableList<QuickComment?> = ArrayList<QuickComment?>()
            for (item in list) {
                // Entries for this album and entries with albumId 0 are gathered and then removed,
                // so each album keeps at most one stored entry.
                if (item!!.albumId == albumId || item.albumId == 0L) {
                    temp.add(item)
                }
            }
            list!!.removeAll(temp)
            // A null quickComment still removes this album's old entry, so passing null works as a
            // delete.
            if (quickComment != null) {
                list!!.add(quickComment)
            }
            // At most one entry is dropped, the oldest at index 0. For example, 20 stored albums
            // plus the new one make 21, which is trimmed back to 20.
            if (list!!.size > 20) {
                list!!.removeAt(0)
            }
            MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext())
                .saveString(KEY_SAVE_QUICK_COMMENTS, gson.toJson(list))
        }


        /**
         * Returns nothing. The result only reaches storage, and on error nothing is stored or
         * changed.
         */
        fun requestQuickComment(albumId: Long, trackId: Long) {
            val map: MutableMap<String?, String?> =
                ArrayMap<String?, String?>(2)
            map["trackId"] = trackId.toString() + ""
            map["albumId"] = albumId.toString() + ""
            MainCommonRequest.getQuickCommentTemplate(map, object : IDataCallBack<QuickComment?> {
                override fun onSuccess(data: QuickComment?) {
                    if (data != null && data.contents != null) {

                        //将emoji 转化为自定义字符"<name>",方便内容存取
                        for (quickCommentTemplateModel in data.contents) {
                            var content =
                                if (quickCommentTemplateModel.content == null) "" else quickCommentTemplateModel.content
                            val sb = StringBuilder(content)
                            val emojiList = quickCommentTemplateModel.emojis
                            if (emojiList != null) {
                                for (emojiModel in emojiList) {
                                    sb.append("<" + emojiModel.name + ">")
                                }
                            }
                            quickCommentTemplateModel.content = sb.toString()
                            quickCommentTemplateModel.emojis = null
                        }
                    }
                    // This runs even when data is null, which deletes the album's cached entry.
                    saveQuickComments(data, albumId)
                }

                override fun onError(code: Int, message: String?) {
                }
            })
        }

        /**
         * [3,1] 转成"3,1"
         * */
        fun convertQuickCommentsToStr(insertQuickComments: List<Long>?): String {
            // A null or empty list gives an empty string.
            val sb = StringBuilder()
            insertQuickComments?.let {
                if (it.isNotEmpty()) {
                    for (item in it) {
                        sb.append("$item,")
                    }
                    // Removes the trailing comma the loop leaves behind, so "3,1," becomes "3,1".
                    if (sb.endsWith(",")) {
                        sb.deleteCharAt(sb.length - 1)
                    }
                }
            }
            return sb.toString()
        }
    }
}
