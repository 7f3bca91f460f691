package com.ximalaya.ting.android.home.subscribetab

import androidx.recyclerview.widget.RecyclerView
import com.ximalaya.ting.android.home.model.subscribe.SubscribeAlbumItem

/**
 * A tap on an album of the strip (the adapter has already selected it): the strip scrolls it to
 * the middle, the track list reloads from page 1 for that album ("all" loads the feed), and the
 * album's unread mark is cleared.
 */
internal class AlbumItemClickFunction(private val fragment: HomeSubscribeTabFragment) :
    (HomeSubscribeAlbumAdapter.AlbumViewHolder, SubscribeAlbumItem, Int) -> Unit {
    override fun invoke(holder: HomeSubscribeAlbumAdapter.AlbumViewHolder, item: SubscribeAlbumItem, position: Int) {
        fragment.traceAlbumItemClick(item)
        fragment.clickScroll = true
        (holder.itemView.parent as? RecyclerView)?.smoothScrollToPosition(position)
        fragment.mCurAlbumId = item.albumId
        fragment.mTrackPageId = 1
        fragment.mRefreshView.isRefreshing = true
        // With the page reset to 1, loading the "next" page reloads the list for the new album.
        fragment.onLoadNextPage()
        if (item.unread) {
            if (item.albumId == SubscribeAlbumItem.ALBUM_ALL) {
                fragment.showRedOnAll(item, false)
            } else {
                fragment.readRedOnOther(item, holder)
            }
        }
    }
}
