/*
 * Shows one list of upload-progress rows: an optional leading row for the current user's own
 * recording, then rows for other participants. The adapter keeps a single mutable list of mixed
 * items and picks a view holder by the runtime class of each item. The ChitUploadRecordList row
 * goes to ChitUploadCommonViewHolder and each ChitUploadProgressModel row goes to
 * ChitOtherCommonViewHolder. Both holders inflate the same layout and switch between a progress
 * display and a finished icon based on a percentage value.
 */
package com.ximalaya.chitchat.fragment.room.upload.adpter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder
import com.calvotix.ting.android.host.manager.account.UserInfoManager
import com.calvotix.ting.android.host.view.UserNameImageView
import com.ximalaya.chitchat.fragment.room.upload.ChitUploadProgressModel
import com.ximalaya.chitchat.fragment.room.upload.ChitUploadRecordList
import com.ximalaya.ting.android.host.util.common.TimeHelper
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.read.utils.XMUtils

/**
 * The same mDataList object is passed to the base adapter constructor, so every method here clears
 * and refills it in place instead of assigning a new list.
 */
class ChitChatUploadRecordAdapter(val context: Context, private var mDataList: MutableList<Any>) :
    BaseRecyclerAdapter<Any>(context, mDataList) {

    /**
     * Both view-type values map to the same layout in getConvertViewId. They differ only in which
     * holder is built and which bind runs.
     */
    companion object {

        const val TYPE_UPLOAD_ITEM_SECTION = 0x100001

        const val TYPE_OTHER_ITEM_SECTION = 0x100002
    }

    /**
     * Replaces every row, the leading own-upload row included, with the given items in their given
     * order.
     */
    fun replaceData(dataList: List<Any>) {
        mDataList.clear()
        mDataList.addAll(dataList)
        notifyDataSetChanged()
    }

    /**
     * Does nothing for a null or invalid list; otherwise it mutates the caller's list as well as
     * the adapter's.
     */
    fun addOtherData(dataList: MutableList<ChitUploadProgressModel>?) {
        dataList?.let {
            if (XMUtils.isListValid(it)) {
                // keep the current first item (the own upload section) at the top
                val first = mDataList.getOrNull(0)
                var index = -1
                val iterator = it.listIterator(it.size)
                while (iterator.hasPrevious()) {
                    val item = iterator.previous()
                    // A userId of 0 never matches, even if getUid() returned 0.
                    if (item.userId != 0L && item.userId == UserInfoManager.getUid()) {
                        // drop the last entry belonging to the current user
                        index = iterator.nextIndex()
                        break
                    }
                }
                if (index != -1) {
                    it.removeAt(index)
                }
                mDataList.clear()
                mDataList.addAll(it)
                if (first != null) {
                    mDataList.add(0, first)
                }
                notifyDataSetChanged()
            }
        }
    }

    fun notifyChanged() {
        notifyDataSetChanged()
    }

    /**
     * Uses equals() and returns -1 when the item is absent.
     */
    fun findItemPosition(data: Any?): Int {
        return mDataList.indexOf(data)
    }

    override fun getItemViewType(position: Int): Int {
        with(getItem(position)) {
            when (this) {
                is ChitUploadRecordList -> {
                    return TYPE_UPLOAD_ITEM_SECTION
                }
                is ChitUploadProgressModel -> {
                    return TYPE_OTHER_ITEM_SECTION
                }
            }
        }
        // Unknown items, including the placeholder from getItem for an out-of-range position, are
        // treated as other-user rows.
        return TYPE_OTHER_ITEM_SECTION
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonRecyclerViewHolder {
        val convertViewId = getConvertViewId(viewType)
        val itemView = mInflater.inflate(convertViewId, parent, false)
        return when (viewType) {
            TYPE_UPLOAD_ITEM_SECTION -> {
                ChitUploadCommonViewHolder(context, itemView)
            }
            TYPE_OTHER_ITEM_SECTION -> {
                ChitOtherCommonViewHolder(context, itemView)
            }
            else -> {
                ChitOtherCommonViewHolder(context, itemView)
            }
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun getConvertViewId(viewType: Int): Int {
        return R.layout.chit_item_upload_chat_layout
    }

    /**
     * Holder and item are both type-checked, so a mismatched pair or placeholder item leaves the
     * row unbound rather than throwing.
     */
    override fun convert(holder: CommonRecyclerViewHolder?, data: Any?, position: Int) {
        when(getItemViewType(position)) {
            TYPE_UPLOAD_ITEM_SECTION -> {
                if (holder is ChitUploadCommonViewHolder) {
                    val recordUploadCommonViewHolder = holder
                    val item = getItem(position) as? ChitUploadRecordList ?: return
                    recordUploadCommonViewHolder.bind(item)
                }
            }
            TYPE_OTHER_ITEM_SECTION -> {
                if (holder is ChitOtherCommonViewHolder) {
                    val item = getItem(position) as? ChitUploadProgressModel ?: return
                    holder.bind(item)
                }
            }
        }
    }

    override fun onClick(v: View?, itemData: Any?, position: Int, holder: CommonRecyclerViewHolder?) {

    }

    /**
     * Out-of-range positions yield a fresh Any() instead of throwing. Callers must handle an item
     * that matches neither row type.
     */
    override fun getItem(position: Int): Any {
        return if (position in mDataList.indices) {
            mDataList[position]
        } else Any()
    }

    class ChitUploadCommonViewHolder(context: Context, itemView: View) :
        CommonRecyclerViewHolder(context, itemView) {

        private val mUserAvatar by lazy {
            itemView.findViewById<UserNameImageView>(R.id.chit_live_iv_avatar)
        }

        private val mIvRecordFinish by lazy {
            itemView.findViewById<ImageView>(R.id.chit_record_upload_iv_finish)
        }

        private val mIvCommonTitle by lazy {
            itemView.findViewById<TextView>(R.id.chit_record_upload_tv_user_name)
        }

        private val mTvRecordDuration by lazy {
            itemView.findViewById<TextView>(R.id.record_upload_tv_duration)
        }
        private val mTvRecordProgress by lazy {
            itemView.findViewById<TextView>(R.id.chit_record_upload_tv_progress)
        }

        private val mRecordProgressBar by lazy {
            itemView.findViewById<ProgressBar>(R.id.record_upload_capture_seekbar)
        }


        /**
         * Name and avatar come from the logged-in user, not from data. The duration is divided by
         * 1000 before formatting, while the other holder formats its duration as is. Any
         * occurrence of the literal text is then stripped from the formatted string.
         */
        fun bind(data: ChitUploadRecordList) {
            val userName = UserInfoManager.getInstance().realName
            mUserAvatar.displayUserInfo(UserInfoManager.getInstance().avatar, userName)
            mIvCommonTitle.text = userName
            mTvRecordDuration.text =
                TimeHelper.secondToMinute((data.duration / 1000).toString())
                    ?.replace("未知", "")
            mTvRecordProgress.text = "${data.serverProgress}%"
            mRecordProgressBar.progress = data.serverProgress
            // At 100 or above, the percentage text and bar are hidden and the finish icon is
            // shown. The bar uses INVISIBLE so it keeps its space in the layout. Example:
            // serverProgress 60 shows "60%" and a bar at 60; 100 shows only the icon.
            mTvRecordProgress.visibility = if (data.serverProgress >= 100) View.GONE else View.VISIBLE
            mRecordProgressBar.visibility = if (data.serverProgress >= 100) View.INVISIBLE else View.VISIBLE
            mIvRecordFinish.visibility = if (data.serverProgress >= 100) View.VISIBLE else View.GONE
        }
    }


    class ChitOtherCommonViewHolder(context: Context, itemView: View) :
        CommonRecyclerViewHolder(context, itemView) {
        private val mUserAvatar by lazy {
            itemView.findViewById<UserNameImageView>(R.id.chit_live_iv_avatar)
        }

        private val mIvRecordFinish by lazy {
            itemView.findViewById<ImageView>(R.id.chit_record_upload_iv_finish)
        }

        private val mIvCommonTitle by lazy {
            itemView.findViewById<TextView>(R.id.chit_record_upload_tv_user_name)
        }

        private val mTvRecordDuration by lazy {
            itemView.findViewById<TextView>(R.id.record_upload_tv_duration)
        }
        private val mTvRecordProgress by lazy {
            itemView.findViewById<TextView>(R.id.chit_record_upload_tv_progress)
        }

        private val mRecordProgressBar by lazy {
            itemView.findViewById<ProgressBar>(R.id.record_upload_capture_seekbar)
        }

        private val mTvRecordType by lazy {
            itemView.findViewById<TextView>(R.id.record_upload_tv_store_type)
        }

        /**
         * Fills the row from the model's own user fields, unlike the own-upload holder, which
         * reads the account.
         */
        fun bind(data: ChitUploadProgressModel) {
            val userName = data.userName
            mUserAvatar.displayUserInfo(data.userAvatar, userName)
            mIvCommonTitle.text = userName
            mTvRecordDuration.text =
                TimeHelper.secondToMinute(data.duration.toString())
                    ?.replace("未知", "")
            mTvRecordProgress.text = "${data.process}%"
            mRecordProgressBar.progress = data.process
            // A storeType of 2 shows the type label and forces the finished look whatever process
            // is. Example: process 40 with storeType 2 shows the icon and hides the bar.
            mTvRecordType.visibility = if (data.storeType == 2) View.VISIBLE else View.INVISIBLE
            if (mTvRecordType.visibility == View.VISIBLE) {
                mTvRecordProgress.visibility = View.GONE
                mRecordProgressBar.visibility = View.INVISIBLE
                mIvRecordFinish.visibility = View.VISIBLE
            } else {
                // Without the label, the same 100-percent threshold as the own-upload row decides
                // between bar with text and finish icon.
                mTvRecordProgress.visibility = if (data.process >= 100) View.GONE else View.VISIBLE
                mRecordProgressBar.visibility = if (data.process < 100) View.VISIBLE else View.INVISIBLE
                mIvRecordFinish.visibility = if (data.process < 100) View.GONE else View.VISIBLE
            }
        }

    }

}
