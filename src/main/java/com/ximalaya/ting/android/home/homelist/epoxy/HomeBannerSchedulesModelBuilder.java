/*
 * Declares the chainable builder for the banner-schedules list model. It sets four lifecycle and
 * visibility listeners, the host fragment, the banner entries, an item-click callback, and Epoxy's
 * id, layout and span-size settings. Each method returns the builder itself, so settings chain in
 * one expression, and HomeBannerSchedulesModel_ provides the implementation.
 */
package com.ximalaya.ting.android.home.homelist.epoxy;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.home.model.HomeBannerModel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * EpoxyBuildScope is a Kotlin DSL marker, so code inside a nested Kotlin model-building lambda
 * cannot implicitly call this builder's methods from an inner scope.
 */
@EpoxyBuildScope
public interface HomeBannerSchedulesModelBuilder {

    HomeBannerSchedulesModelBuilder onBind(OnModelBoundListener<HomeBannerSchedulesModel_, HomeBannerSchedulesModel.ItemHolder> onModelBoundListener);

    HomeBannerSchedulesModelBuilder onUnbind(OnModelUnboundListener<HomeBannerSchedulesModel_, HomeBannerSchedulesModel.ItemHolder> onModelUnboundListener);

    HomeBannerSchedulesModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<HomeBannerSchedulesModel_, HomeBannerSchedulesModel.ItemHolder> onModelVisibilityStateChangedListener);

    HomeBannerSchedulesModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<HomeBannerSchedulesModel_, HomeBannerSchedulesModel.ItemHolder> onModelVisibilityChangedListener);

    HomeBannerSchedulesModelBuilder baseFragment(BaseFragment2 baseFragment);

    HomeBannerSchedulesModelBuilder homeBannerModels(List<HomeBannerModel> homeBannerModels);

    /**
     * The callback receives the tapped HomeBannerModel; Java callers must return Unit.INSTANCE
     * from it.
     */
    HomeBannerSchedulesModelBuilder onItemClick(Function1<? super HomeBannerModel, Unit> onItemClick);

    HomeBannerSchedulesModelBuilder id(long id);

    /**
     * Several numbers are folded into one model id, which helps when no single value is unique on
     * its own.
     */
    HomeBannerSchedulesModelBuilder id(Number... ids);

    HomeBannerSchedulesModelBuilder id(long id1, long id2);

    HomeBannerSchedulesModelBuilder id(CharSequence key);

    HomeBannerSchedulesModelBuilder id(CharSequence key, CharSequence... otherKeys);

    HomeBannerSchedulesModelBuilder id(CharSequence key, long id);

    HomeBannerSchedulesModelBuilder layout(int layoutRes);

    HomeBannerSchedulesModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
