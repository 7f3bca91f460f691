/*
 * Chainable builder for an Epoxy model that draws one audience avatar from a UserProfile. Each
 * setter returns the builder so calls can be chained, and the model type AudienceAvatarEModel_
 * with its LiveAvatarHolder is fixed in every listener signature.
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
import com.ximalaya.ting.android.mc.replay.data.UserProfile;

/**
 * Builder interface for creating AudienceAvatarEModel objects with a fluent API
 */
@EpoxyBuildScope
public interface AudienceAvatarEModelBuilder {
    /**
     * The id overloads all set the model's Epoxy id, which Epoxy uses to match models across list
     * updates; an id should be unique within one list.
     */
    AudienceAvatarEModelBuilder id(long id);

    AudienceAvatarEModelBuilder id(long id1, long id2);

    AudienceAvatarEModelBuilder id(CharSequence key);

    AudienceAvatarEModelBuilder id(CharSequence key, long id);

    AudienceAvatarEModelBuilder id(CharSequence key, CharSequence... otherKeys);

    AudienceAvatarEModelBuilder id(Number... ids);

    AudienceAvatarEModelBuilder layout(int layoutRes);

    AudienceAvatarEModelBuilder onBind(OnModelBoundListener<AudienceAvatarEModel_, AudienceAvatarEModel.LiveAvatarHolder> listener);

    AudienceAvatarEModelBuilder onClickListener(View.OnClickListener onClickListener);

    /**
     * Unlike the plain View.OnClickListener overload, this one also receives the model and its
     * holder.
     */
    AudienceAvatarEModelBuilder onClickListener(OnModelClickListener<AudienceAvatarEModel_, AudienceAvatarEModel.LiveAvatarHolder> onClickListener);

    AudienceAvatarEModelBuilder onUnbind(OnModelUnboundListener<AudienceAvatarEModel_, AudienceAvatarEModel.LiveAvatarHolder> listener);

    AudienceAvatarEModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<AudienceAvatarEModel_, AudienceAvatarEModel.LiveAvatarHolder> listener);

    AudienceAvatarEModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<AudienceAvatarEModel_, AudienceAvatarEModel.LiveAvatarHolder> listener);

    /**
     * Lets the model choose its own span count in a grid layout.
     */
    AudienceAvatarEModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

    /**
     * Profile whose data the avatar model displays.
     */
    AudienceAvatarEModelBuilder userModel(UserProfile userModel);
}
