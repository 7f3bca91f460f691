/*
 * Declares the chained setters that configure a HomeRoomItemModel_ row, whose views are held by
 * HomeRoomItemModel.ItemHolder: lifecycle and visibility listeners, the context, the room data and
 * its click function, several id overloads, the layout and the grid span. Every setter returns the
 * builder, so calls chain. @EpoxyBuildScope marks it as a Kotlin DSL scope, so a nested build
 * lambda cannot reach an outer builder's setters implicitly.
 */
package com.ximalaya.ting.android.home.homelist.epoxy;

import android.content.Context;
import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.ximalaya.ting.android.home.model.HomeRecommendRoom;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Chained setters for a room row of the discover list.
 */
@EpoxyBuildScope
public interface HomeRoomItemModelBuilder {

    /**
     * The listener setters take callbacks typed to this model and its ItemHolder, so a callback
     * needs no cast.
     */
    HomeRoomItemModelBuilder onBind(OnModelBoundListener<HomeRoomItemModel_, HomeRoomItemModel.ItemHolder> onModelBoundListener);

    HomeRoomItemModelBuilder onUnbind(OnModelUnboundListener<HomeRoomItemModel_, HomeRoomItemModel.ItemHolder> onModelUnboundListener);

    HomeRoomItemModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<HomeRoomItemModel_, HomeRoomItemModel.ItemHolder> onModelVisibilityStateChangedListener);

    HomeRoomItemModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<HomeRoomItemModel_, HomeRoomItemModel.ItemHolder> onModelVisibilityChangedListener);

    HomeRoomItemModelBuilder mContext(Context mContext);

    HomeRoomItemModelBuilder roomData(HomeRecommendRoom roomData);

    HomeRoomItemModelBuilder clickListener(Function1<? super HomeRecommendRoom, Unit> clickListener);

    /**
     * All id overloads set the single model id that Epoxy diffs on; an id built from several
     * numbers or keys is hashed into one long.
     */
    HomeRoomItemModelBuilder id(long id);

    HomeRoomItemModelBuilder id(Number... ids);

    HomeRoomItemModelBuilder id(long id1, long id2);

    HomeRoomItemModelBuilder id(CharSequence key);

    HomeRoomItemModelBuilder id(CharSequence key, CharSequence... otherKeys);

    HomeRoomItemModelBuilder id(CharSequence key, long id);

    HomeRoomItemModelBuilder layout(int layoutRes);

    HomeRoomItemModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
