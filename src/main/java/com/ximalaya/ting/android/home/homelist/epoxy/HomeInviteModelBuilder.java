/*
 * Declares the chainable setters that build a home invite item in Epoxy's build scope. Every
 * method returns the builder. They cover six id overloads, layout and span size, four lifecycle
 * listeners typed to HomeInviteModel_ and its ItemHolder, and the invite fields.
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

@EpoxyBuildScope
public interface HomeInviteModelBuilder {

  HomeInviteModelBuilder id(long id);

  HomeInviteModelBuilder id(long id1, long id2);

  HomeInviteModelBuilder id(CharSequence key);

  HomeInviteModelBuilder id(CharSequence key1, CharSequence... key2);

  HomeInviteModelBuilder id(CharSequence key, long id);

  HomeInviteModelBuilder id(Number... ids);

  HomeInviteModelBuilder layout(int layoutRes);

  HomeInviteModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback);

  HomeInviteModelBuilder onBind(
      OnModelBoundListener<HomeInviteModel_, HomeInviteModel.ItemHolder> listener);

  HomeInviteModelBuilder onUnbind(
      OnModelUnboundListener<HomeInviteModel_, HomeInviteModel.ItemHolder> listener);

  HomeInviteModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<HomeInviteModel_, HomeInviteModel.ItemHolder> listener);

  HomeInviteModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<HomeInviteModel_, HomeInviteModel.ItemHolder> listener);

  /**
   * The tip and the count are both passed as String values.
   */
  HomeInviteModelBuilder inviteTip(String inviteTip);

  HomeInviteModelBuilder inviteCount(String inviteCount);

  /**
   * Both click and close handlers take no argument and return Unit, so the caller supplies any
   * context in the lambda.
   */
  HomeInviteModelBuilder clickListener(Function0<Unit> clickListener);

  HomeInviteModelBuilder clickCloseListener(Function0<Unit> clickCloseListener);
}
