/*
 * Shows a paged, pull-to-refresh list of program cards fetched through MainHomeRequestM. A card
 * tap opens a show-notes screen, and the play control toggles playback. Paging state lives in
 * pageId: a refresh resets it to 1, each successful response advances it, and load-more reuses it.
 * A player status listener is added in initUi and removed in onDestroyView, and it passes each
 * player change to the adapter so the play icons follow the player.
 */
package com.ximalaya.ting.android.home.main

import android.graphics.Typeface
import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calvotix.ting.android.host.fragment.BaseFragment2
import com.calvotix.ting.android.host.player.PlayerSnapshot
import com.calvotix.ting.android.host.player.SimplePlayerStatusListener
import com.calvotix.ting.android.host.util.server.PlayTools
import com.calvotix.ting.android.host.view.refreshload.OnLoadNextPageListener
import com.calvotix.ting.android.host.view.refreshload.OnRefreshListener
import com.calvotix.ting.android.host.view.refreshload.RefreshLoadMoreRecyclerView
import com.ximalaya.ting.android.home.main.adapter.HomeProgramsAdapter
import com.ximalaya.ting.android.home.model.ProgramsCardModel
import com.ximalaya.ting.android.home.request.MainHomeRequestM
import com.ximalaya.ting.android.host.util.view.TitleBar
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.replay.details.ReplayShowNoteFragment

class HomeProgramsFragment : BaseFragment2(), OnRefreshListener, OnLoadNextPageListener {
    companion object {
        fun newInstance(): HomeProgramsFragment {
            return HomeProgramsFragment()
        }
    }

    /**
     * Looked up on every access rather than cached, so it always reads the current view hierarchy.
     */
    private val mRecyclerView: RefreshLoadMoreRecyclerView
        get() = findViewById(R.id.host_common_recycler_view) as RefreshLoadMoreRecyclerView

    private var mAdapter: HomeProgramsAdapter? = null

    private val mPlayerStatusListener = object : SimplePlayerStatusListener() {
        override fun onPlayerStatusChanged(snapshot: PlayerSnapshot) {
            // Player changes that arrive when the UI can't be updated are dropped, so the adapter
            // is never touched then.
            if (!canUpdateUi()) {
                return
            }
            mAdapter?.updateAllItems(snapshot)
        }
    }

    private var pageId = 1

    override fun getContainerLayoutId(): Int {
        return R.layout.host_fra_list_common
    }

    override fun getTitleBarResourceId(): Int {
        return R.id.host_title_bar
    }

    override fun initUi(savedInstanceState: Bundle?) {
        setTitle("播客精选")

        val recyclerView = mRecyclerView
        // Assumes the list's parent view is a SwipeRefreshLayout; the cast throws if it is not.
        recyclerView.bindSwipeRefreshLayout(mRecyclerView.parent as SwipeRefreshLayout)
        recyclerView.setOnRefreshListener(this)
        recyclerView.setOnLoadNextPageListener(this)
        recyclerView.setNoContentTitle("暂无新的内容")
        recyclerView.performRefresh()

        mAdapter = HomeProgramsAdapter(recyclerView.context, {
            startFragment(ReplayShowNoteFragment.newInstance(it.dataId))
        }, {
            // Tapping the control for the track already playing pauses it; any other track is
            // handed to PlayTools.addTrackBundle.
            if (PlayTools.isCurrentTrackPlaying(recyclerView.context, it)) {
                PlayTools.pause(recyclerView.context)
            } else {
                PlayTools.addTrackBundle(it, false, true)
            }
        })
        recyclerView.setAdapter(mAdapter)

        XmPlayerManager.getInstance(mContext).addPlayerStatusListener(mPlayerStatusListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        XmPlayerManager.getInstance(mContext).removePlayerStatusListener(mPlayerStatusListener)
    }

    /**
     * Left empty because loading is driven by the list's refresh and next-page callbacks.
     */
    override fun loadData() {

    }

    override fun setTitleBar(titleBar: TitleBar) {
        if (titleBar.title is TextView) {
            val title = titleBar.title as TextView
            title.setTypeface(null, Typeface.BOLD)
            title.setTextSize(18f)
            title.setTextColor(ContextCompat.getColor(requireContext(), R.color.host_main_color_131313))
        }
    }

    override fun onRefresh() {
        pageId = 1
        requestFeedList()
    }

    override fun onLoadNextPage() {
        // Skips the next-page request only when the adapter holds an empty list; a null adapter or
        // null data makes the comparison false, so the request still goes out.
        if (mAdapter?.data?.isEmpty() == true) {
            return
        }
        requestFeedList()
    }

    private fun requestFeedList() {
        MainHomeRequestM.queryPrograms(pageId, object : IDataCallBack<ProgramsCardModel> {
            override fun onSuccess(data: ProgramsCardModel?) {
                if (!canUpdateUi()) {
                    return
                }
                // A missing response or missing list counts as a load error, and pageId stays
                // unchanged, so the next attempt asks for the same page again.
                if (data == null || data.data == null) {
                    mRecyclerView.notifyLoadError(-1)
                    return
                }
                // The page advances only on success: after page 1 loads, pageId is 2 and the next
                // load-more asks for page 2; the negated lastPage tells the list whether more
                // pages remain.
                pageId++
                mRecyclerView.notifyLoadSuccess(data.data, !data.lastPage)
            }

            override fun onError(code: Int, message: String) {
                if (!canUpdateUi()) {
                    return
                }
                mRecyclerView.notifyLoadError(-1)
            }

        })
    }
}
