/*
 * Shows a bottom sheet listing the CoPresenter users passed in through newInstance, with a peek
 * height of 380 dp. While the view exists, it listens to UserFollowChangeManager. When the follow
 * status of a listed uid changes, it sets that entry's isFollowing and asks the adapter to update
 * that row with the "follow" key. The listener is added in onViewCreated and removed in
 * onDestroyView.
 */
package com.ximalaya.ting.android.album

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvotix.ting.android.host.fragment.other.BaseBottomSheetDialogFragment
import com.calvotix.ting.android.host.listener.IUserFollowChangeListener
import com.calvotix.ting.android.host.manager.user.UserFollowChangeManager
import com.ximalaya.chitchat.bottomsheetpack.util.dp2px
import com.ximalaya.ting.android.home.model.CoPresenter
import com.ximalaya.ting.android.main.R

class AlbumUserListDialogFragment: BaseBottomSheetDialogFragment() {
    /**
     * Falls back to an empty list when the arguments or the "users" entry are missing; the adapter
     * is constructed with this same list object.
     */
    private val mListData by lazy { arguments?.getParcelableArrayList<CoPresenter>("users") ?:
                                    ArrayList<CoPresenter>() }
    private val mAdapter by lazy { AlbumUserListAdapter(context, mListData)}
    private val mRecyclerView get() = findViewById<RecyclerView>(R.id.recycle_view)

    override fun getContentViewId(): Int {
        return R.layout.main_album_user_list
    }

    override fun getPeekHeight(): Int {
        return dp2px(context, 380f)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        UserFollowChangeManager.addFollowChangeListener(mFollowChangeListener)
        mRecyclerView.layoutManager = LinearLayoutManager(mRecyclerView.context)
        mRecyclerView.adapter = mAdapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        UserFollowChangeManager.removeFollowChangeListener(mFollowChangeListener)
    }

    private val mFollowChangeListener =  IUserFollowChangeListener { uid, newStatus ->
        run {
            val size = mListData.size
            // Stops at the first matching uid, so if the same user appears twice only the first
            // entry is updated.
            for(i in 0 until size) {
                if (mListData[i].uid == uid)
                {
                    mListData[i].isFollowing = newStatus
                    mAdapter.updateItem(i, "follow")
                    break
                }
            }
        }
    }

    companion object {
        /**
         * The users are stored with putParcelableArrayList under "users", the key that mListData
         * reads back on first use.
         */
        fun newInstance(users: ArrayList<CoPresenter>): AlbumUserListDialogFragment {
            val fragment = AlbumUserListDialogFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList("users",users)
            fragment.arguments = bundle
            return fragment
        }
    }
}
