/*
 * Maps an integer view type from PodItemType to a newly built home-list provider, returned as
 * IViewHolderProvider<Any?>. Callers go through the lazily built shared instance and call
 * createViewHolder for each type they need; nothing is cached, so every call makes a new provider.
 * The generic listener is narrowed in each branch to the interface that provider expects, and the
 * fragment is passed only to providers that take one.
 */
package com.ximalaya.ting.android.home.main

import com.ximalaya.ting.android.home.main.PodItemType.VIEW_TYPE_ALBUM_LISTENING
import com.ximalaya.ting.android.home.main.PodItemType.VIEW_TYPE_BANNER
import com.ximalaya.ting.android.home.main.PodItemType.VIEW_TYPE_CATEGORY
import com.ximalaya.ting.android.home.main.PodItemType.VIEW_TYPE_CATEGORY_GUESS
import com.ximalaya.ting.android.home.main.PodItemType.VIEW_TYPE_CATEGORY_GUESS_TITLE
import com.ximalaya.ting.android.home.main.PodItemType.VIEW_TYPE_HIGHLIGHT_CARD
import com.ximalaya.ting.android.home.main.PodItemType.VIEW_TYPE_LIVE_BLOG_TITLE
import com.ximalaya.ting.android.home.main.PodItemType.VIEW_TYPE_MY_SCHEDULES
import com.ximalaya.ting.android.home.main.PodItemType.VIEW_TYPE_RANK_singleRankTrackItem
import com.ximalaya.ting.android.home.main.PodItemType.VIEW_TYPE_RECOMMENDED_PROGRAMS
import com.ximalaya.ting.android.home.main.PodItemType.VIEW_TYPE_RECOMMENDED_PROGRAMS_MORE
import com.ximalaya.ting.android.home.main.PodItemType.VIEW_TYPE_RECOMMENDED_PROGRAMS_TITLE
import com.ximalaya.ting.android.home.main.PodItemType.VIEW_TYPE_RECOMMEND_SCHEDULES
import com.ximalaya.ting.android.home.main.PodItemType.VIEW_TYPE_ROOM_RECORDS
import com.ximalaya.ting.android.home.main.PodItemType.VIEW_TYPE_TABS
import com.ximalaya.ting.android.home.main.PodItemType.VIEW_TYPE_TRACK_LISTENING
import com.ximalaya.ting.android.home.main.provider.HomeAlbumListeningProvider
import com.ximalaya.ting.android.home.main.provider.HomeBannerProvider
import com.ximalaya.ting.android.home.main.provider.HomeHighlightCardProvider
import com.ximalaya.ting.android.home.main.provider.HomeMoreProvider
import com.ximalaya.ting.android.home.main.provider.HomeMySchedulesProvider
import com.ximalaya.ting.android.home.main.provider.HomePodcastTitleProvider
import com.ximalaya.ting.android.home.main.provider.HomeRankSingleTrackProvider
import com.ximalaya.ting.android.home.main.provider.HomeRecommendSchedulesProvider
import com.ximalaya.ting.android.home.main.provider.HomeRoomCategoryGuessProvider
import com.ximalaya.ting.android.home.main.provider.HomeRoomCategoryTabProvider
import com.ximalaya.ting.android.home.main.provider.HomeRoomRecordsProvider
import com.ximalaya.ting.android.home.main.provider.HomeTabsProvider
import com.ximalaya.ting.android.home.main.provider.HomeTitleProvider
import com.ximalaya.ting.android.home.main.provider.HomeTrackListeningProvider
import com.ximalaya.ting.android.home.main.provider.HomerRecommendedProgramsProvider
import com.ximalaya.ting.android.home.main.provider.IHomeBannerListener
import com.ximalaya.ting.android.home.main.provider.IHomeHighlightCardListener
import com.ximalaya.ting.android.home.main.provider.IHomeMoreListener
import com.ximalaya.ting.android.home.main.provider.IHomeMySchedulesListener
import com.ximalaya.ting.android.home.main.provider.IHomeRecommendSchedulesListener
import com.ximalaya.ting.android.home.main.provider.IHomeRoomCategoryListener
import com.ximalaya.ting.android.home.main.provider.IHomeRoomRecordsListener
import com.ximalaya.ting.android.home.main.provider.IHomeTabsListener
import com.ximalaya.ting.android.home.main.provider.IHomeTitleTitleListener
import com.ximalaya.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk

/**
 * Has no fields, so the shared instance carries no state between calls.
 */
class ViewHolderProviderFactory {

    companion object {
        @JvmStatic
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ViewHolderProviderFactory()
        }
    }

    /**
     * T is unchecked, so a listener that does not implement the interface a branch needs becomes
     * null through asType instead of throwing. The provider is cast to IViewHolderProvider<Any?>
     * the same way, so a failed cast also yields null. Example: VIEW_TYPE_BANNER with a listener
     * lacking IHomeBannerListener builds HomeBannerProvider(fragment, null).
     */
    fun <T> createViewHolder(viewType:Int,fragment: BaseFragment2?,listener:T):IViewHolderProvider<Any?>? {
        val viewHolderProvider:IViewHolderProvider<Any?>? = if (viewType == VIEW_TYPE_TABS) {
            HomeTabsProvider(listener?.asType<IHomeTabsListener>()).asType()
        } else if (viewType == VIEW_TYPE_HIGHLIGHT_CARD) {
            HomeHighlightCardProvider(listener?.asType<IHomeHighlightCardListener>()).asType()
        } else if (viewType == VIEW_TYPE_LIVE_BLOG_TITLE) {
            HomeTitleProvider(viewType,listener?.asType<IHomeTitleTitleListener>()).asType()
        } else if (viewType == VIEW_TYPE_CATEGORY_GUESS_TITLE) {
            // HomePodcastTitleProvider also serves VIEW_TYPE_RECOMMENDED_PROGRAMS_TITLE below; the
            // viewType passed in is the only difference between the two. Neither branch uses the
            // listener.
            HomePodcastTitleProvider(viewType).asType()
        } else if (viewType == VIEW_TYPE_MY_SCHEDULES) {
            HomeMySchedulesProvider(listener?.asType<IHomeMySchedulesListener>()).asType()
        }else if (viewType == VIEW_TYPE_RECOMMEND_SCHEDULES) {
            HomeRecommendSchedulesProvider(listener?.asType<IHomeRecommendSchedulesListener>()).asType()
        } else if (viewType == VIEW_TYPE_ROOM_RECORDS) {
            HomeRoomRecordsProvider(listener?.asType<IHomeRoomRecordsListener>()).asType()
        } else if (viewType == VIEW_TYPE_RECOMMENDED_PROGRAMS_TITLE) {
            HomePodcastTitleProvider(viewType).asType()
        } else if (viewType == VIEW_TYPE_RECOMMENDED_PROGRAMS) {
            // Only the fragment is passed here; any listener given for this type is dropped.
            HomerRecommendedProgramsProvider(fragment).asType()
        } else if (viewType == VIEW_TYPE_RECOMMENDED_PROGRAMS_MORE) {
            HomeMoreProvider(viewType,listener?.asType<IHomeMoreListener>()).asType()
        } else if (viewType == VIEW_TYPE_BANNER) {
            HomeBannerProvider(fragment,listener?.asType<IHomeBannerListener>()).asType()
        } else if (viewType == VIEW_TYPE_CATEGORY) {
            HomeRoomCategoryTabProvider(fragment,listener?.asType<IHomeRoomCategoryListener>()).asType()
        } else if (viewType == VIEW_TYPE_CATEGORY_GUESS) {
            // Gets the fragment but no listener.
            HomeRoomCategoryGuessProvider(fragment).asType()
        } else if (viewType == VIEW_TYPE_ALBUM_LISTENING) {
            // The album, track and single-rank-track providers all expect
            // IHomeHighlightCardListener, so one listener implementing it serves these three types
            // and VIEW_TYPE_HIGHLIGHT_CARD.
            HomeAlbumListeningProvider(fragment,listener?.asType<IHomeHighlightCardListener>()).asType()
        }else if (viewType == VIEW_TYPE_TRACK_LISTENING) {
            HomeTrackListeningProvider(fragment,listener?.asType<IHomeHighlightCardListener>()).asType()
        }else if (viewType == VIEW_TYPE_RANK_singleRankTrackItem) {
            HomeRankSingleTrackProvider(fragment,listener?.asType<IHomeHighlightCardListener>()).asType()
        } else {
            // An unmapped type throws in debug builds so a missing branch shows up at once; in
            // release it returns null, and callers must handle that.
            if (ConstantsOpenSdk.isDebug) {
                throw RuntimeException("failed to create  view holder!!!!!!")
            } else {
                return null
            }
        }
        // Can still be null here when the provider did not cast to IViewHolderProvider<Any?>.
        return viewHolderProvider
    }
}
