/*
 * Adds one Kotlin builder function per home-list Epoxy model, so an Epoxy build block can declare
 * rows by calling, for example, homeRoomItem { ... } inside a ModelCollector. Each function
 * creates the model class whose name ends in an underscore and runs the caller's lambda on it,
 * with that model's builder interface as the receiver. It then adds the configured model to the
 * collector, so rows appear in the order these functions are called.
 */
package com.ximalaya.ting.android.home.homelist.epoxy

import com.airbnb.epoxy.ModelCollector

/**
 * Generated file. Do not modify!
 */
@Suppress("PackageDirectoryMismatch")


fun ModelCollector.homeBannerSchedules(modelInitializer: HomeBannerSchedulesModelBuilder.() -> Unit) {
    // apply runs the initializer before add, so the model is fully configured when the collector
    // receives it; the call type-checks only because HomeBannerSchedulesModel_ is a
    // HomeBannerSchedulesModelBuilder.
    add(HomeBannerSchedulesModel_().apply(modelInitializer))
}


fun ModelCollector.homeEmpty(modelInitializer: HomeEmptyModelBuilder.() -> Unit) {
    add(HomeEmptyModel_().apply(modelInitializer))
}


fun ModelCollector.homeError(modelInitializer: HomeErrorModelBuilder.() -> Unit) {
    add(HomeErrorModel_().apply(modelInitializer))
}


fun ModelCollector.homeHorizontalReplayItem(modelInitializer: HomeHorizontalReplayItemModelBuilder.() -> Unit) {
    add(HomeHorizontalReplayItemModel_().apply(modelInitializer))
}


fun ModelCollector.homeHorizontalScheduleItem(modelInitializer: HomeHorizontalScheduleItemModelBuilder.() -> Unit) {
    add(HomeHorizontalScheduleItemModel_().apply(modelInitializer))
}


fun ModelCollector.homeInvite(modelInitializer: HomeInviteModelBuilder.() -> Unit) {
    add(HomeInviteModel_().apply(modelInitializer))
}


/**
 * Every function below follows the same create, configure, add sequence, so a new model only needs
 * another function with the same shape.
 */
fun ModelCollector.homeLoadMore(modelInitializer: HomeLoadMoreModelBuilder.() -> Unit) {
    add(HomeLoadMoreModel_().apply(modelInitializer))
}


fun ModelCollector.homeNoMore(modelInitializer: HomeNoMoreModelBuilder.() -> Unit) {
    add(HomeNoMoreModel_().apply(modelInitializer))
}


fun ModelCollector.homeRecommendSchedules(modelInitializer: HomeRecommendSchedulesModelBuilder.() -> Unit) {
    add(HomeRecommendSchedulesModel_().apply(modelInitializer))
}


fun ModelCollector.homeReplayItem(modelInitializer: HomeReplayItemModelBuilder.() -> Unit) {
    add(HomeReplayItemModel_().apply(modelInitializer))
}


fun ModelCollector.homeRoomItem(modelInitializer: HomeRoomItemModelBuilder.() -> Unit) {
    add(HomeRoomItemModel_().apply(modelInitializer))
}


fun ModelCollector.homeScheduleItem(modelInitializer: HomeScheduleItemModelBuilder.() -> Unit) {
    add(HomeScheduleItemModel_().apply(modelInitializer))
}


fun ModelCollector.homeSectionTitle(modelInitializer: HomeSectionTitleModelBuilder.() -> Unit) {
    add(HomeSectionTitleModel_().apply(modelInitializer))
}
