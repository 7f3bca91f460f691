/*
 * Declares the chained setters for the home list's network-error row. Each call sets one property
 * of the row's model and returns the builder, so a row can be described in one chain.
 * @EpoxyBuildScope keeps Kotlin builder lambdas from calling an outer builder's setters by
 * mistake.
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

/**
 * Chained setters for the network-error row; the click callback retries the load.
 */
@EpoxyBuildScope
public interface HomeErrorModelBuilder {

    /**
     * Bound and unbound listeners receive the model and its ItemHolder as the row is attached to
     * or detached from a view.
     */
    HomeErrorModelBuilder onBind(OnModelBoundListener<HomeErrorModel_, HomeErrorModel.ItemHolder> onModelBoundListener);

    HomeErrorModelBuilder onUnbind(OnModelUnboundListener<HomeErrorModel_, HomeErrorModel.ItemHolder> onModelUnboundListener);

    HomeErrorModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<HomeErrorModel_, HomeErrorModel.ItemHolder> onModelVisibilityStateChangedListener);

    HomeErrorModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<HomeErrorModel_, HomeErrorModel.ItemHolder> onModelVisibilityChangedListener);

    /**
     * A no-argument Kotlin lambda run when the row is clicked.
     */
    HomeErrorModelBuilder clickListener(Function0<Unit> clickListener);

    /**
     * All id overloads set the model's single id, which Epoxy uses to match rows between list
     * updates, so different rows need different ids.
     */
    HomeErrorModelBuilder id(long id);

    HomeErrorModelBuilder id(Number... ids);

    HomeErrorModelBuilder id(long id1, long id2);

    HomeErrorModelBuilder id(CharSequence key);

    HomeErrorModelBuilder id(CharSequence key, CharSequence... otherKeys);

    HomeErrorModelBuilder id(CharSequence key, long id);

    /**
     * Overrides the row's layout resource.
     */
    HomeErrorModelBuilder layout(int layoutRes);

    /**
     * Decides how many grid spans the row takes.
     */
    HomeErrorModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
