/*
 * Declares the chainable builder for the home empty-state model. It sets the four lifecycle and
 * visibility listeners, a click action, a user name, and Epoxy's id, layout and span settings, and
 * each method returns the builder so calls chain.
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
public interface HomeEmptyModelBuilder {

    HomeEmptyModelBuilder onBind(OnModelBoundListener<HomeEmptyModel_, HomeEmptyModel.ItemHolder> onModelBoundListener);

    HomeEmptyModelBuilder onUnbind(OnModelUnboundListener<HomeEmptyModel_, HomeEmptyModel.ItemHolder> onModelUnboundListener);

    HomeEmptyModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<HomeEmptyModel_, HomeEmptyModel.ItemHolder> onModelVisibilityStateChangedListener);

    HomeEmptyModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<HomeEmptyModel_, HomeEmptyModel.ItemHolder> onModelVisibilityChangedListener);

    /**
     * A no-argument Kotlin callback run on click; Java callers must return Unit.INSTANCE from it.
     */
    HomeEmptyModelBuilder clickListener(Function0<Unit> clickListener);

    HomeEmptyModelBuilder userName(String userName);

    HomeEmptyModelBuilder id(long id);

    HomeEmptyModelBuilder id(Number... ids);

    HomeEmptyModelBuilder id(long id1, long id2);

    /**
     * The text key is hashed into the model id, so two models keyed with equal text get the same
     * id.
     */
    HomeEmptyModelBuilder id(CharSequence key);

    HomeEmptyModelBuilder id(CharSequence key, CharSequence... otherKeys);

    HomeEmptyModelBuilder id(CharSequence key, long id);

    /**
     * Overrides the layout resource that the model inflates.
     */
    HomeEmptyModelBuilder layout(int layoutRes);

    HomeEmptyModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
