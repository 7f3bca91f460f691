/*
 * The chaining setters for the self-sent picture model, each returning the builder so that calls
 * can follow one another. Every listener type is bound to PicMessageBySelfModel_ and its
 * SelfPicMessageHolder, so callbacks get the concrete model and holder. Unlike the other-user
 * model, it also takes a retry click listener.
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

@EpoxyBuildScope
public interface PicMessageBySelfModelBuilder {
    /**
     * Lifecycle listeners get the concrete model and its SelfPicMessageHolder; passing one
     * replaces any listener set before.
     */
    PicMessageBySelfModelBuilder onBind(OnModelBoundListener<PicMessageBySelfModel_, PicMessageBySelfModel.
            SelfPicMessageHolder> listener);

    PicMessageBySelfModelBuilder onUnbind(OnModelUnboundListener<PicMessageBySelfModel_, PicMessageBySelfModel
            .SelfPicMessageHolder> listener);

    PicMessageBySelfModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<PicMessageBySelfModel_, PicMessageBySelfModel
            .SelfPicMessageHolder> listener);

    PicMessageBySelfModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<PicMessageBySelfModel_, PicMessageBySelfModel
            .SelfPicMessageHolder> listener);

    /**
     * The message and dark theme are the content values the model shows.
     */
    PicMessageBySelfModelBuilder message(PicMessage message);

    PicMessageBySelfModelBuilder darkTheme(boolean darkTheme);

    /**
     * Each click listener has two overloads: one takes a model-aware OnModelClickListener, the
     * other a plain View.OnClickListener.
     */
    PicMessageBySelfModelBuilder onRetryClickListener(OnModelClickListener<PicMessageBySelfModel_, PicMessageBySelfModel
            .SelfPicMessageHolder> onRetryClickListener);

    PicMessageBySelfModelBuilder onRetryClickListener(View.OnClickListener onRetryClickListener);

    PicMessageBySelfModelBuilder onUserClickListener(OnModelClickListener<PicMessageBySelfModel_, PicMessageBySelfModel
            .SelfPicMessageHolder> onUserClickListener);

    PicMessageBySelfModelBuilder onUserClickListener(View.OnClickListener onUserClickListener);

    PicMessageBySelfModelBuilder onPictureClickListener(OnModelClickListener<PicMessageBySelfModel_, PicMessageBySelfModel
            .SelfPicMessageHolder> onPictureClickListener);

    PicMessageBySelfModelBuilder onPictureClickListener(View.OnClickListener onPictureClickListener);

    /**
     * The id overloads set the model's identity from numbers, text keys or a mix of both.
     */
    PicMessageBySelfModelBuilder id(long id);

    PicMessageBySelfModelBuilder id(long id1, long id2);

    PicMessageBySelfModelBuilder id(CharSequence key);

    PicMessageBySelfModelBuilder id(CharSequence id1, long id2);

    PicMessageBySelfModelBuilder id(CharSequence key1, CharSequence... otherKeys);

    PicMessageBySelfModelBuilder id(Number... ids);

    /**
     * Sets which layout resource the model inflates.
     */
    PicMessageBySelfModelBuilder layout(int layoutRes);

    PicMessageBySelfModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

}
