/*
 * Declares the chained setters for one schedule entry in a horizontal Epoxy row, in the same shape
 * as the replay builder but without a Context setter: an index, a ScheduleModel, a click callback
 * taking that ScheduleModel, the id and layout, and bind, unbind and visibility listeners. Each
 * method returns the builder so calls can chain.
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
 * Builder interface for {@link HomeHorizontalScheduleItemModel}
 */
@EpoxyBuildScope
public interface HomeHorizontalScheduleItemModelBuilder {

  HomeHorizontalScheduleItemModelBuilder scheduleIndex(int scheduleIndex);

  HomeHorizontalScheduleItemModelBuilder scheduleModel(ScheduleModel scheduleModel);

  /**
   * A Kotlin function type; a Java lambda passed here must return Unit.INSTANCE.
   */
  HomeHorizontalScheduleItemModelBuilder clickListener(Function1<? super ScheduleModel, Unit> clickListener);

  /**
   * Any of these overloads sets the one id Epoxy tracks; two items in the same row should not
   * share it.
   */
  HomeHorizontalScheduleItemModelBuilder id(CharSequence key);

  HomeHorizontalScheduleItemModelBuilder id(CharSequence key, long secondaryKey);

  HomeHorizontalScheduleItemModelBuilder id(long id);

  HomeHorizontalScheduleItemModelBuilder id(CharSequence key, CharSequence... otherKeys);

  HomeHorizontalScheduleItemModelBuilder id(long id1, long id2);

  HomeHorizontalScheduleItemModelBuilder id(Number... otherIds);

  HomeHorizontalScheduleItemModelBuilder layout(int layoutRes);

  HomeHorizontalScheduleItemModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * The listener types name HomeHorizontalScheduleItemModel_ and its ItemHolder, so callbacks
   * receive the concrete model and its view holder rather than a plain EpoxyModel.
   */
  HomeHorizontalScheduleItemModelBuilder onBind(
      OnModelBoundListener<HomeHorizontalScheduleItemModel_, HomeHorizontalScheduleItemModel.ItemHolder> listener);

  HomeHorizontalScheduleItemModelBuilder onUnbind(
      OnModelUnboundListener<HomeHorizontalScheduleItemModel_, HomeHorizontalScheduleItemModel.ItemHolder> listener);

  HomeHorizontalScheduleItemModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<HomeHorizontalScheduleItemModel_, HomeHorizontalScheduleItemModel.ItemHolder> listener);

  HomeHorizontalScheduleItemModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<HomeHorizontalScheduleItemModel_, HomeHorizontalScheduleItemModel.ItemHolder> listener);
}
