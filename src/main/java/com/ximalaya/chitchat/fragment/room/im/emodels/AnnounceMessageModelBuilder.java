/*
 * Declares the chained setter API for an announcement row shown in a FrameLayout, which
 * AnnounceMessageModel_ implements. Callers pick a stable id through one of the id overloads, then
 * set the message, the theme flag and a link click callback. They may also attach optional
 * lifecycle listeners, and each setter returns the builder so calls can be chained.
 */
package com.ximalaya.chitchat.fragment.room.im.emodels;

import android.widget.FrameLayout;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.ximalaya.chitchat.fragment.room.im.AnnounceMessage;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@EpoxyBuildScope
public interface AnnounceMessageModelBuilder {
    /**
     * The id overloads are alternative ways to derive the single id Epoxy uses to match this row
     * across rebuilds, so ids must stay unique among models in the same controller.
     */
    AnnounceMessageModelBuilder id(long id);

    AnnounceMessageModelBuilder id(long id1, long id2);

    AnnounceMessageModelBuilder id(CharSequence key);

    AnnounceMessageModelBuilder id(CharSequence key, long id);

    AnnounceMessageModelBuilder id(CharSequence key, CharSequence ... keys);

    AnnounceMessageModelBuilder id(Number ... ids);

    AnnounceMessageModelBuilder layout(int layoutRes);

    /**
     * The listener types name AnnounceMessageModel_ and FrameLayout, so callbacks receive the
     * concrete model and its view without casting.
     */
    AnnounceMessageModelBuilder onBind(OnModelBoundListener<AnnounceMessageModel_, FrameLayout> listener);

    AnnounceMessageModelBuilder onUnbind(OnModelUnboundListener<AnnounceMessageModel_, FrameLayout> listener);

    AnnounceMessageModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<AnnounceMessageModel_, FrameLayout> listener);

    AnnounceMessageModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<AnnounceMessageModel_, FrameLayout> listener);

    AnnounceMessageModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback callback);

    AnnounceMessageModelBuilder message(AnnounceMessage message);

    AnnounceMessageModelBuilder darkTheme(boolean darkTheme);

    /**
     * The callback receives a String and returns Unit, which makes it callable from Kotlin
     * lambdas.
     */
    AnnounceMessageModelBuilder onLinkClick(Function1<? super String,Unit> onLinkClick);
}
