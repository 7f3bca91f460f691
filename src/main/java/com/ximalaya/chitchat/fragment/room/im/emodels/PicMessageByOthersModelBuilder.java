/*
 * Declares the chained setters for a picture-message model from another user, bound to a
 * PicMessageHolder, with every method returning the builder so calls can be strung together. The
 * setters cover ids and layout, lifecycle listeners, the PicMessage to show, a theme flag, and
 * click handlers for the user and the picture.
 */
package com.ximalaya.chitchat.fragment.room.im.emodels;

import android.view.View;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.ximalaya.chitchat.fragment.room.im.PicMessage;

/**
 * A builder interface to generate {@link PicMessageByOthersModel_} instances.
 */
@EpoxyBuildScope
public interface PicMessageByOthersModelBuilder {
  /**
   * The id overloads accept numbers, strings or mixes of both as the model's key.
   */
  PicMessageByOthersModelBuilder id(long id);

  PicMessageByOthersModelBuilder id(long id, long id2);

  PicMessageByOthersModelBuilder id(CharSequence key);

  PicMessageByOthersModelBuilder id(CharSequence key1, CharSequence... key2);

  PicMessageByOthersModelBuilder id(CharSequence key1, long key2);

  PicMessageByOthersModelBuilder id(Number... ids);

  PicMessageByOthersModelBuilder layout(int layoutRes);

  /**
   * The listener receives the PicMessageByOthersModel_ and its PicMessageHolder.
   */
  PicMessageByOthersModelBuilder onBind(
      OnModelBoundListener<PicMessageByOthersModel_, PicMessageHolder> onModelBoundListener);

  PicMessageByOthersModelBuilder onUnbind(
      OnModelUnboundListener<PicMessageByOthersModel_, PicMessageHolder> onModelUnboundListener);

  PicMessageByOthersModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<PicMessageByOthersModel_, PicMessageHolder> onModelVisibilityStateChangedListener);

  PicMessageByOthersModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<PicMessageByOthersModel_, PicMessageHolder> onModelVisibilityChangedListener);

  PicMessageByOthersModelBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  PicMessageByOthersModelBuilder message(PicMessage message);

  /**
   * One overload passes the model and holder to the handler; the other takes a plain
   * View.OnClickListener.
   */
  PicMessageByOthersModelBuilder onUserClickListener(OnModelClickListener<PicMessageByOthersModel_, PicMessageHolder> onClickListener);

  PicMessageByOthersModelBuilder onUserClickListener(View.OnClickListener onClickListener);

  PicMessageByOthersModelBuilder darkTheme(boolean darkTheme);

  /**
   * Same pair of overloads as the user click, for taps on the picture.
   */
  PicMessageByOthersModelBuilder onPictureClickListener(OnModelClickListener<PicMessageByOthersModel_, PicMessageHolder> onClickListener);

  PicMessageByOthersModelBuilder onPictureClickListener(View.OnClickListener onClickListener);
}
