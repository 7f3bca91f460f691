/*
 * Declares the chainable setters a caller uses to configure a replay-card item model: id
 * overloads, layout, span size, four lifecycle listeners, context, the card and its click
 * callback. Each returns the builder so calls can be chained.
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

@EpoxyBuildScope
public interface HomeReplayItemModelBuilder {

  HomeReplayItemModelBuilder id(long id);

  HomeReplayItemModelBuilder id(long id1, long id2);

  HomeReplayItemModelBuilder id(CharSequence key);

  HomeReplayItemModelBuilder id(CharSequence key1, CharSequence... key2vararg);

  HomeReplayItemModelBuilder id(CharSequence key1, long id2);

  HomeReplayItemModelBuilder id(Number... ids);

  HomeReplayItemModelBuilder layout(int layoutRes);

  HomeReplayItemModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  /**
   * The listener types name HomeReplayItemModel_ and its ItemHolder, so callbacks receive the
   * concrete model.
   */
  HomeReplayItemModelBuilder onBind(
      OnModelBoundListener<HomeReplayItemModel_, HomeReplayItemModel.ItemHolder> listener);

  HomeReplayItemModelBuilder onUnbind(
      OnModelUnboundListener<HomeReplayItemModel_, HomeReplayItemModel.ItemHolder> listener);

  HomeReplayItemModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<HomeReplayItemModel_, HomeReplayItemModel.ItemHolder> listener);

  HomeReplayItemModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<HomeReplayItemModel_, HomeReplayItemModel.ItemHolder> listener);

  HomeReplayItemModelBuilder context(Context context);

  HomeReplayItemModelBuilder roomReplayCard(RoomReplayCard roomReplayCard);

  /**
   * The callback receives the RoomReplayCard and returns Kotlin's Unit.
   */
  HomeReplayItemModelBuilder clickListener(
      Function1<? super RoomReplayCard, Unit> clickListener);

}
