/*
 * Declares the chained setters for the row model that lists recommended schedules. The row takes a
 * Context, a list of ScheduleModel items and a click callback, plus Epoxy's listener, id, layout
 * and span settings. Each call returns the builder so a row is described in one chain.
 */
package com.ximalaya.ting.android.home.homelist.epoxy;

import android.content.Context;
import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.calvotix.ting.android.host.model.schedule.ScheduleModel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Chained setters for the recommended schedules row.
 */
@EpoxyBuildScope
public interface HomeRecommendSchedulesModelBuilder {

    /**
     * Bind and unbind listeners receive the model and its ItemHolder as the row is attached to or
     * detached from a view.
     */
    HomeRecommendSchedulesModelBuilder onBind(OnModelBoundListener<HomeRecommendSchedulesModel_, HomeRecommendSchedulesModel.ItemHolder> onModelBoundListener);

    HomeRecommendSchedulesModelBuilder onUnbind(OnModelUnboundListener<HomeRecommendSchedulesModel_, HomeRecommendSchedulesModel.ItemHolder> onModelUnboundListener);

    HomeRecommendSchedulesModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<HomeRecommendSchedulesModel_, HomeRecommendSchedulesModel.ItemHolder> onModelVisibilityStateChangedListener);

    HomeRecommendSchedulesModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<HomeRecommendSchedulesModel_, HomeRecommendSchedulesModel.ItemHolder> onModelVisibilityChangedListener);

    HomeRecommendSchedulesModelBuilder mContext(Context mContext);

    /**
     * The wildcard accepts a list typed to any ScheduleModel subtype.
     */
    HomeRecommendSchedulesModelBuilder recommendSchedules(List<? extends ScheduleModel> recommendSchedules);

    /**
     * A one-argument Kotlin lambda given a ScheduleModel. "? super" lets a lambda written for any
     * supertype of ScheduleModel serve, and Unit means it returns nothing.
     */
    HomeRecommendSchedulesModelBuilder onItemClick(Function1<? super ScheduleModel, Unit> onItemClick);

    /**
     * All id overloads set the model's single id, which Epoxy uses to match this row between list
     * updates.
     */
    HomeRecommendSchedulesModelBuilder id(long id);

    HomeRecommendSchedulesModelBuilder id(Number... ids);

    HomeRecommendSchedulesModelBuilder id(long id1, long id2);

    HomeRecommendSchedulesModelBuilder id(CharSequence key);

    HomeRecommendSchedulesModelBuilder id(CharSequence key, CharSequence... otherKeys);

    HomeRecommendSchedulesModelBuilder id(CharSequence key, long id);

    /**
     * Overrides the row's layout resource.
     */
    HomeRecommendSchedulesModelBuilder layout(int layoutRes);

    /**
     * Decides how many grid spans the row takes.
     */
    HomeRecommendSchedulesModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
