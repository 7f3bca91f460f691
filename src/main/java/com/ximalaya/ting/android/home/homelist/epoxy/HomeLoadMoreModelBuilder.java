/*
 * Declares the chainable setters for building a load-more row model inside an Epoxy build scope;
 * every method returns the builder itself, and the listener setters are typed to
 * HomeLoadMoreModel_ with its ItemHolder.
 */
package com.ximalaya.ting.android.home.homelist.epoxy;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A builder interface to generate the proper corresponding model
 */
@EpoxyBuildScope
public interface HomeLoadMoreModelBuilder {
  HomeLoadMoreModelBuilder showLoadingView(boolean showLoadingView);

  /**
   * The listener is a Kotlin no-argument function returning Unit, so a Java caller's lambda must
   * return Unit.INSTANCE.
   */
  HomeLoadMoreModelBuilder clickListener(Function0<Unit> clickListener);

  /**
   * Epoxy matches rows across rebuilds by model id, so each row needs a stable, distinct id from
   * one of these overloads.
   */
  HomeLoadMoreModelBuilder id(long id);

  HomeLoadMoreModelBuilder id(long id1, long id2);

  HomeLoadMoreModelBuilder id(CharSequence id);

  HomeLoadMoreModelBuilder id(CharSequence id1, long id2);

  HomeLoadMoreModelBuilder id(CharSequence id1, CharSequence... id2);

  HomeLoadMoreModelBuilder id(Number... ids);

  /**
   * Bind and unbind callbacks receive the concrete model and its view holder.
   */
  HomeLoadMoreModelBuilder onBind(
      OnModelBoundListener<HomeLoadMoreModel_, HomeLoadMoreModel.ItemHolder> listener);

  HomeLoadMoreModelBuilder onUnbind(
      OnModelUnboundListener<HomeLoadMoreModel_, HomeLoadMoreModel.ItemHolder> listener);

  HomeLoadMoreModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<HomeLoadMoreModel_, HomeLoadMoreModel.ItemHolder> listener);

  HomeLoadMoreModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<HomeLoadMoreModel_, HomeLoadMoreModel.ItemHolder> listener);

  HomeLoadMoreModelBuilder layout(int layoutRes);

  HomeLoadMoreModelBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
