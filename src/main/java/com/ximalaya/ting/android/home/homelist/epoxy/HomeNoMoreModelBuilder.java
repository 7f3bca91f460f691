/*
 * Declares the chained setters for the home list's footer row. Each call sets one property of the
 * row's model and returns the builder for further calls. @EpoxyBuildScope keeps Kotlin builder
 * lambdas from reaching an outer builder's setters by mistake.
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
 * Chained setters for the "no more" footer row.
 */
@EpoxyBuildScope
public interface HomeNoMoreModelBuilder {

    HomeNoMoreModelBuilder onBind(OnModelBoundListener<HomeNoMoreModel_, HomeNoMoreModel.ItemHolder> onModelBoundListener);

    HomeNoMoreModelBuilder onUnbind(OnModelUnboundListener<HomeNoMoreModel_, HomeNoMoreModel.ItemHolder> onModelUnboundListener);

    /**
     * Visibility listeners receive the model and its ItemHolder as the row's on-screen state
     * changes.
     */
    HomeNoMoreModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<HomeNoMoreModel_, HomeNoMoreModel.ItemHolder> onModelVisibilityStateChangedListener);

    HomeNoMoreModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<HomeNoMoreModel_, HomeNoMoreModel.ItemHolder> onModelVisibilityChangedListener);

    /**
     * A no-argument Kotlin lambda for taps on the row.
     */
    HomeNoMoreModelBuilder clickListener(Function0<Unit> clickListener);

    /**
     * Every overload ends in the model's one id, by which Epoxy tells rows apart across updates.
     */
    HomeNoMoreModelBuilder id(long id);

    HomeNoMoreModelBuilder id(Number... ids);

    HomeNoMoreModelBuilder id(long id1, long id2);

    HomeNoMoreModelBuilder id(CharSequence key);

    HomeNoMoreModelBuilder id(CharSequence key, CharSequence... otherKeys);

    HomeNoMoreModelBuilder id(CharSequence key, long id);

    /**
     * Overrides the row's layout resource.
     */
    HomeNoMoreModelBuilder layout(int layoutRes);

    /**
     * Sets how many grid spans the row takes.
     */
    HomeNoMoreModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
