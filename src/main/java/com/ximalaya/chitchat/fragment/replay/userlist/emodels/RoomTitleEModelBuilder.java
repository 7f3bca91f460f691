/*
 * Fluent builder contract for a room title list item: each method sets one identity, layout,
 * callback or display property and returns the builder, so calls chain within an @EpoxyBuildScope
 * block. Listener types are bound to RoomTitleEModel_ and its RoomTitleHolder.
 */
package com.ximalaya.chitchat.fragment.replay.userlist.emodels;

import android.view.View;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * A builder interface to generate a model in a fluent manner.
 */
@EpoxyBuildScope
public interface RoomTitleEModelBuilder {
  /**
   * The id overloads accept string keys, numbers or combinations of them, and each combination
   * yields a single model id.
   */
  RoomTitleEModelBuilder id(CharSequence key);

  RoomTitleEModelBuilder id(CharSequence key, long secondaryKey);

  RoomTitleEModelBuilder id(CharSequence key, CharSequence... otherKeys);

  RoomTitleEModelBuilder id(long id);

  RoomTitleEModelBuilder id(long id1, long id2);

  RoomTitleEModelBuilder id(Number... ids);

  RoomTitleEModelBuilder layout(int layoutRes);

  RoomTitleEModelBuilder onBind(OnModelBoundListener<RoomTitleEModel_, RoomTitleEModel.RoomTitleHolder> listener);

  RoomTitleEModelBuilder onUnbind(OnModelUnboundListener<RoomTitleEModel_, RoomTitleEModel.RoomTitleHolder> listener);

  RoomTitleEModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<RoomTitleEModel_, RoomTitleEModel.RoomTitleHolder> listener);

  RoomTitleEModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<RoomTitleEModel_, RoomTitleEModel.RoomTitleHolder> listener);

  /**
   * Each click callback comes in two forms: a model-aware listener that receives the model and
   * holder, or a plain View.OnClickListener.
   */
  RoomTitleEModelBuilder onClubItemClickListener(
      OnModelClickListener<RoomTitleEModel_, RoomTitleEModel.RoomTitleHolder> listener);

  RoomTitleEModelBuilder onClubItemClickListener(View.OnClickListener listener);

  RoomTitleEModelBuilder onClubFollowClickListener(
      OnModelClickListener<RoomTitleEModel_, RoomTitleEModel.RoomTitleHolder> listener);

  RoomTitleEModelBuilder onClubFollowClickListener(View.OnClickListener listener);

  RoomTitleEModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * Display data setters for the club avatar, club title, room title and club role.
   */
  RoomTitleEModelBuilder clubAvatar(String clubAvatar);

  RoomTitleEModelBuilder clubTitle(String clubTitle);

  RoomTitleEModelBuilder title(String title);

  RoomTitleEModelBuilder clubRoleType(int clubRoleType);
}
