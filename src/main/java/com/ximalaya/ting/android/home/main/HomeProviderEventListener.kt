/*
 * Implements every home-card listener interface with empty bodies. A subclass overrides only the
 * events it cares about and inherits no-op handling for the rest. The class holds no state, and
 * every callback here ignores its arguments.
 */
package com.ximalaya.ting.android.home.main

import com.calvotix.ting.android.host.model.schedule.ScheduleModel
import com.ximalaya.ting.android.home.main.provider.IHomeBannerListener
import com.ximalaya.ting.android.home.main.provider.IHomeHighlightCardListener
import com.ximalaya.ting.android.home.main.provider.IHomeMoreListener
import com.ximalaya.ting.android.home.main.provider.IHomeMySchedulesListener
import com.ximalaya.ting.android.home.main.provider.IHomeRecommendSchedulesListener
import com.ximalaya.ting.android.home.main.provider.IHomeRoomCategoryListener
import com.ximalaya.ting.android.home.main.provider.IHomeRoomRecordsListener
import com.ximalaya.ting.android.home.main.provider.IHomeTabsListener
import com.ximalaya.ting.android.home.main.provider.IHomeTitleTitleListener
import com.ximalaya.ting.android.home.main.provider.TitleInfo
import com.ximalaya.ting.android.home.model.HomeItemCommonInfo
import com.ximalaya.ting.android.home.model.HomeRecommendRoom
import com.ximalaya.ting.android.host.model.ad.BannerModel
import com.ximalaya.ting.android.opensdk.model.track.Track

/**
 * Open so subclasses can choose which of these nine listener contracts to act on; any event left
 * unoverridden is dropped without effect.
 */
open class HomeProviderEventListener :
    IHomeRecommendSchedulesListener,
    IHomeRoomRecordsListener,
    IHomeMoreListener,
    IHomeBannerListener,
    IHomeRoomCategoryListener,
    IHomeTitleTitleListener,
    IHomeMySchedulesListener,
    IHomeHighlightCardListener,
    IHomeTabsListener {

    override fun onHomeMoreClicked(viewType: Int, title: String) {

    }

    override fun onHomeBannerItemClick(position: Int, bannerModel: BannerModel) {

    }

    /**
     * The highlight card callbacks for join, playback, subscribe, subscribe details, item click
     * and more-scroll all do nothing unless overridden.
     */
    override fun onHomeHighlightClicked2Join(model: HomeItemCommonInfo.HighlightCardModel) {

    }

    override fun onHomeHighlightClicked2Playback(model: HomeItemCommonInfo.HighlightCardModel) {

    }

    override fun onHomeHighlightClicked2Subscribe(subscribe: Boolean, model: HomeItemCommonInfo.HighlightCardModel) {

    }

    override fun onHomeHighlightClicked2SubscribeDetails(model: HomeItemCommonInfo.HighlightCardModel) {

    }

    override fun onHomeHighlightItemClicked(model: HomeItemCommonInfo.HighlightCardModel, text: String, position: Int) {

    }

    override fun onHomeHighlightMoreScroll() {

    }

    /**
     * The schedule callbacks, for both the user's own and recommended schedules, are no-ops here.
     */
    override fun onHomeMySchedulesItemClicked(model: HomeItemCommonInfo.SubscribedSchedulesModel) {

    }

    override fun onHomeMySchedulesMoreClicked() {

    }

    override fun onHomeRecommendSchedulesItemClicked(model: ScheduleModel) {

    }

    /**
     * The room category, room record and tab callbacks also do nothing, including their index and
     * position arguments.
     */
    override fun onHomeRoomCategoryItemClicked(model: HomeItemCommonInfo.PodcastCategoriesModel, index: Int) {

    }

    override fun onHomeRoomRecordsItemClicked(model: HomeRecommendRoom) {

    }

    override fun onHomeRoomRecordsMoreScroll() {

    }

    override fun onHomeTabsItemClicked(model: HomeItemCommonInfo.HomeTabsModel, position: Int) {

    }

    override fun onHomeTitleClicked(viewType: Int, title: TitleInfo) {

    }

    /**
     * Both track callbacks ignore the given track; a subclass must override them for adding to the
     * play list or playing to have any effect.
     */
    override fun onHomeTrackAddPlayListClicked(track: Track) {

    }

    override fun onHomeTrackPlayClicked(track: Track) {

    }
}
