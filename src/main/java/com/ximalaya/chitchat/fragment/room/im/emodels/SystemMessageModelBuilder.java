/*
 * Chainable builder contract for SystemMessageModel_, where each setter returns the builder so
 * calls can be strung together while a controller builds models.
 */
package com.ximalaya.chitchat.fragment.room.im.emodels;

import android.widget.FrameLayout;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.ximalaya.chitchat.fragment.room.im.SystemMessage;

/**
 * Builder interface for SystemMessageModel_.
 */
@EpoxyBuildScope
public interface SystemMessageModelBuilder {
  /**
   * The id overloads give the model its key for diffing; each form combines its arguments into one
   * id.
   */
  SystemMessageModelBuilder id(CharSequence key);

  SystemMessageModelBuilder id(long id);

  SystemMessageModelBuilder id(CharSequence key, long id);

  SystemMessageModelBuilder id(Number... ids);

  SystemMessageModelBuilder id(long id1, long id2);

  SystemMessageModelBuilder id(CharSequence key, CharSequence... otherKeys);

  SystemMessageModelBuilder layout(int layoutRes);

  /**
   * Lifecycle listeners are typed with FrameLayout, so the model binds straight to that view
   * rather than to a holder.
   */
  SystemMessageModelBuilder onBind(
      OnModelBoundListener<SystemMessageModel_, FrameLayout> listener);

  SystemMessageModelBuilder onUnbind(
      OnModelUnboundListener<SystemMessageModel_, FrameLayout> listener);

  SystemMessageModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SystemMessageModel_, FrameLayout> listener);

  SystemMessageModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<SystemMessageModel_, FrameLayout> listener);

  SystemMessageModelBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  /**
   * message and darkTheme are the only data properties this builder exposes.
   */
  SystemMessageModelBuilder message(SystemMessage message);

  SystemMessageModelBuilder darkTheme(boolean darkTheme);
}
