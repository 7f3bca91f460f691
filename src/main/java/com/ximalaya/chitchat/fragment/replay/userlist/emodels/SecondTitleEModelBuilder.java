/*
 * Declares the chainable setup methods for SecondTitleEModel_: six id overloads, layout, span
 * size, the four bind and visibility callbacks, and a title. Each returns the builder so calls can
 * be chained. @EpoxyBuildScope marks it as an Epoxy build scope, which keeps nested Kotlin model
 * builders from calling outer builders' methods by mistake.
 */
package com.ximalaya.chitchat.fragment.replay.userlist.emodels;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

@EpoxyBuildScope
public interface SecondTitleEModelBuilder {
    SecondTitleEModelBuilder id(long id);

    SecondTitleEModelBuilder id(long id1, long id2);

    SecondTitleEModelBuilder id(CharSequence key);

    SecondTitleEModelBuilder id(CharSequence key1, long key2);

    SecondTitleEModelBuilder id(CharSequence key1, CharSequence... key2);

    SecondTitleEModelBuilder id(Number... ids);

    SecondTitleEModelBuilder layout(int layoutRes);

    SecondTitleEModelBuilder onBind(OnModelBoundListener<SecondTitleEModel_, SecondTitleEModel.RoomTitleHolder> listener);

    SecondTitleEModelBuilder onUnbind(OnModelUnboundListener<SecondTitleEModel_, SecondTitleEModel.RoomTitleHolder> listener);

    SecondTitleEModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SecondTitleEModel_, SecondTitleEModel.RoomTitleHolder> listener);

    SecondTitleEModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<SecondTitleEModel_, SecondTitleEModel.RoomTitleHolder> listener);

    SecondTitleEModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    /**
     * The title is the only content field this builder sets; everything else configures identity,
     * layout or callbacks.
     */
    SecondTitleEModelBuilder title(String title);
}
