/*
 * Hosts the feed square screen, a titled fragment that reads track, comment and feed ids from its
 * arguments. It places a FriendNeighborsTabFragment built from those ids into its container. If it
 * is created without newInstance, every id stays 0.
 */
package com.ximalaya.chitchat.fragment.search

import android.os.Bundle

import com.calvotix.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.main.R

class FriendlyNeighborFragment : BaseFragment2() {

    private var trackId: Long = 0
    private var commentId : Long = 0
    private var feedId : Long = 0

    companion object {
        private const val KEY_TRACK_ID = "trackId"
        private const val KEY_COMMENT_ID = "commentId"
        private const val KEY_FEED_ID = "feedId"

        @JvmStatic
        fun newInstance(trackId: Long?, commentId: Long?, feedId: Long?): FriendlyNeighborFragment {
            val bundle = Bundle()
            // Null ids are stored as 0, so a missing id and an explicit 0 look the same to the
            // child fragment.
            bundle.putLong(KEY_TRACK_ID, trackId ?: 0)
            bundle.putLong(KEY_COMMENT_ID, commentId ?: 0)
            bundle.putLong(KEY_FEED_ID, feedId ?: 0)
            val fragment = FriendlyNeighborFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initUi(savedInstanceState: Bundle?) {
        // Without arguments, all three ids keep their initial value of 0.
        arguments?.let {
            trackId = it.getLong(KEY_TRACK_ID, 0)
            commentId = it.getLong(KEY_COMMENT_ID,0)
            feedId = it.getLong(KEY_FEED_ID,0)
        }
        setTitle("动态广场")
        childFragmentManager.beginTransaction()
            .replace(R.id.friend_neighbor_container,FriendNeighborsTabFragment.newInstance(trackId, commentId, feedId))
            .commit()
    }

    override fun getTitleBarResourceId(): Int {
        return R.id.host_title_bar
    }

    override fun loadData() {

    }

    override fun getContainerLayoutId(): Int {
       return R.layout.live_chitchat_fra_friend_neighbor
    }
}
