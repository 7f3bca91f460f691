/*
 * Declares the chained setters used to describe one replay card in a horizontal Epoxy row: the
 * data (context, position index, card), a click callback, the model id and layout, and listeners
 * for bind, unbind and visibility. Every method returns the builder, so calls chain, and
 * HomeHorizontalReplayItemModel_ is the class that implements it and stores each value.
 */
package com.ximalaya.ting.android.home.homelist.epoxy;

import android.content.Context;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.calvotix.ting.android.host.model.replay.RoomReplayCard;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Builder interface for {@link HomeHorizontalReplayItemModel}
 */
@EpoxyBuildScope
public interface HomeHorizontalReplayItemModelBuilder {

  HomeHorizontalReplayItemModelBuilder context(Context context);

  HomeHorizontalReplayItemModelBuilder replayIndex(int replayIndex);

  HomeHorizontalReplayItemModelBuilder roomReplayCard(RoomReplayCard roomReplayCard);

  /**
   * The callback takes the RoomReplayCard of the clicked item; its Unit result comes from Kotlin's
   * function type, so a Java lambda passed here must return Unit.INSTANCE.
   */
  HomeHorizontalReplayItemModelBuilder clickListener(Function1<? super RoomReplayCard, Unit> clickListener);

  /**
   * All id overloads set the single identity Epoxy uses to track this model across list updates,
   * so each item in one row needs a distinct id.
   */
  HomeHorizontalReplayItemModelBuilder id(CharSequence key);

  HomeHorizontalReplayItemModelBuilder id(CharSequence key, long secondaryKey);

  HomeHorizontalReplayItemModelBuilder id(long id);

  HomeHorizontalReplayItemModelBuilder id(CharSequence key, CharSequence... otherKeys);

  HomeHorizontalReplayItemModelBuilder id(long id1, long id2);

  HomeHorizontalReplayItemModelBuilder id(Number... otherIds);

  HomeHorizontalReplayItemModelBuilder layout(int layoutRes);

  HomeHorizontalReplayItemModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  HomeHorizontalReplayItemModelBuilder onBind(
      OnModelBoundListener<HomeHorizontalReplayItemModel_, HomeHorizontalReplayItemModel.ItemHolder> listener);

  HomeHorizontalReplayItemModelBuilder onUnbind(
      OnModelUnboundListener<HomeHorizontalReplayItemModel_, HomeHorizontalReplayItemModel.ItemHolder> listener);

  HomeHorizontalReplayItemModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<HomeHorizontalReplayItemModel_, HomeHorizontalReplayItemModel.ItemHolder> listener);

  HomeHorizontalReplayItemModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<HomeHorizontalReplayItemModel_, HomeHorizontalReplayItemModel.ItemHolder> listener);
}
