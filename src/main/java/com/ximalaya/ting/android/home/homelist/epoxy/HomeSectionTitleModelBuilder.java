/*
 * Defines the chained setters used to configure a section title item: the id overloads, the
 * layout, span size, bound, unbound and visibility listeners, the title and "more" strings, and a
 * click callback. Each method returns the builder itself, so calls can be chained in a single
 * expression.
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
 * This annotation marks the interface as an Epoxy build scope, which keeps receivers from outer
 * builder blocks out of reach in nested Kotlin builder lambdas.
 */
@EpoxyBuildScope
public interface HomeSectionTitleModelBuilder {
    HomeSectionTitleModelBuilder id(long id);

    HomeSectionTitleModelBuilder id(long id1, long id2);

    HomeSectionTitleModelBuilder id(CharSequence key);

    /**
     * The varargs ids may be null, as the annotations say, and the same holds for both string keys
     * in the next two overloads.
     */
    HomeSectionTitleModelBuilder id(@org.jetbrains.annotations.Nullable Number... ids);

    HomeSectionTitleModelBuilder id(@org.jetbrains.annotations.Nullable CharSequence key1,
                                    @org.jetbrains.annotations.Nullable CharSequence... key2s);

    HomeSectionTitleModelBuilder id(@org.jetbrains.annotations.Nullable CharSequence key1, long key2);

    HomeSectionTitleModelBuilder layout(int layoutRes);

    HomeSectionTitleModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

    HomeSectionTitleModelBuilder onBind(OnModelBoundListener<HomeSectionTitleModel_, HomeSectionTitleModel.ItemHolder> listener);

    HomeSectionTitleModelBuilder onUnbind(OnModelUnboundListener<HomeSectionTitleModel_, HomeSectionTitleModel.ItemHolder> listener);

    HomeSectionTitleModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<HomeSectionTitleModel_, HomeSectionTitleModel.ItemHolder> listener);

    HomeSectionTitleModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<HomeSectionTitleModel_, HomeSectionTitleModel.ItemHolder> listener);

    HomeSectionTitleModelBuilder titleStr(String titleStr);

    HomeSectionTitleModelBuilder moreStr(String moreStr);

    /**
     * The click callback takes no arguments, unlike the schedule item's callback, which receives
     * the clicked ScheduleModel.
     */
    HomeSectionTitleModelBuilder clickListener(Function0<Unit> clickListener);
}
