/*
 * Declares the chainable setters a controller uses to configure a speaker tile of the replay user
 * list, each returning the builder so calls chain; SpeakerAvatarEModel_ implements it and returns
 * itself from every one.
 */
package com.ximalaya.chitchat.fragment.replay.userlist.emodels;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.ximalaya.chitchat.fragment.replay.SpeakStatusManager;
import com.ximalaya.ting.android.mc.replay.data.UserProfile;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * EpoxyBuildScope marks a Kotlin DSL scope, so inside a builder block calls cannot fall through to
 * an outer builder's receiver.
 */
@EpoxyBuildScope
public interface SpeakerAvatarEModelBuilder {
    SpeakerAvatarEModelBuilder id(long id);

    SpeakerAvatarEModelBuilder id(long id1, long id2);

    SpeakerAvatarEModelBuilder id(CharSequence key);

    SpeakerAvatarEModelBuilder id(CharSequence key1, long key2);

    SpeakerAvatarEModelBuilder id(CharSequence key1, CharSequence... key2);

    SpeakerAvatarEModelBuilder id(Number... ids);

    SpeakerAvatarEModelBuilder layout(int layoutRes);

    SpeakerAvatarEModelBuilder onBind(OnModelBoundListener<SpeakerAvatarEModel_, SpeakerAvatarEModel.LiveAvatarHolder> listener);

    SpeakerAvatarEModelBuilder onUnbind(OnModelUnboundListener<SpeakerAvatarEModel_, SpeakerAvatarEModel.LiveAvatarHolder> listener);

    SpeakerAvatarEModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SpeakerAvatarEModel_, SpeakerAvatarEModel.LiveAvatarHolder> listener);

    SpeakerAvatarEModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<SpeakerAvatarEModel_, SpeakerAvatarEModel.LiveAvatarHolder> listener);

    SpeakerAvatarEModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    /**
     * The profile drawn in the tile; it is compared by value when the controller diffs models.
     */
    SpeakerAvatarEModelBuilder userModel(UserProfile userModel);

    /**
     * Called with the tapped tile's profile; only whether it is set affects equality.
     */
    SpeakerAvatarEModelBuilder onClickUser(Function1<? super UserProfile, Unit> onClickUser);

    /** Not hashed: the speaking state it reports does not make two models differ. */
    SpeakerAvatarEModelBuilder speakStatusManager(SpeakStatusManager speakStatusManager);
}
