/*
 * Declares the chainable setters for a schedule row model: ids, layout, span size, the schedule's
 * index and data, a click handler that receives a ScheduleModel, and bind, unbind and visibility
 * listeners typed on HomeScheduleItemModel_ and its ItemHolder. Each method returns the builder so
 * calls chain.
 */
package com.ximalaya.ting.android.home.homelist.epoxy;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.calvotix.ting.android.host.model.schedule.ScheduleModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A builder interface to set attributes on HomeScheduleItemModel.
 */
@EpoxyBuildScope
public interface HomeScheduleItemModelBuilder {
    HomeScheduleItemModelBuilder id(long id);

    HomeScheduleItemModelBuilder id(long id1, long id2);

    HomeScheduleItemModelBuilder id(CharSequence key);

    /**
     * Takes one required key plus any number of further keys, all combined into a single id.
     */
    HomeScheduleItemModelBuilder id(CharSequence key1, CharSequence... other);
    HomeScheduleItemModelBuilder id(Number... arg);

    HomeScheduleItemModelBuilder id(CharSequence key, long id);

    HomeScheduleItemModelBuilder layout(int layoutRes);

    HomeScheduleItemModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

    HomeScheduleItemModelBuilder scheduleIndex(int scheduleIndex);

    HomeScheduleItemModelBuilder scheduleModel(ScheduleModel scheduleModel);

    HomeScheduleItemModelBuilder onBind(
            OnModelBoundListener<HomeScheduleItemModel_, HomeScheduleItemModel.ItemHolder> listener);

    HomeScheduleItemModelBuilder onUnbind(
            OnModelUnboundListener<HomeScheduleItemModel_, HomeScheduleItemModel.ItemHolder> listener);

    HomeScheduleItemModelBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<HomeScheduleItemModel_, HomeScheduleItemModel.ItemHolder> listener);

    HomeScheduleItemModelBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<HomeScheduleItemModel_, HomeScheduleItemModel.ItemHolder> listener);

    /**
     * The handler is given the ScheduleModel of the clicked row; its Unit return means nothing is
     * passed back.
     */
    HomeScheduleItemModelBuilder clickListener(Function1<? super ScheduleModel, Unit> arg);
}
