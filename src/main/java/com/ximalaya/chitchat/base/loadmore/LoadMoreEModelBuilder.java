package com.ximalaya.chitchat.base.loadmore;

import android.widget.FrameLayout;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Builder for the load-more Epoxy model. Every setter returns the builder so calls chain. The
 * scope annotation limits implicit outer receivers inside Kotlin build blocks.
 */
@EpoxyBuildScope
public interface LoadMoreEModelBuilder {

    LoadMoreEModelBuilder id(long p0);

    LoadMoreEModelBuilder id(long p0, long p1);

    LoadMoreEModelBuilder id(CharSequence p0);

    LoadMoreEModelBuilder id(CharSequence p0, long p1);

    LoadMoreEModelBuilder id(CharSequence p0, CharSequence... p1);

    LoadMoreEModelBuilder id(Number... p0);

    LoadMoreEModelBuilder layout(int p0);

    /**
     * The listener type is bound to LoadMoreEModel_ and FrameLayout, matching the generated model.
     */
    LoadMoreEModelBuilder onBind(OnModelBoundListener<LoadMoreEModel_, FrameLayout> p0);

    LoadMoreEModelBuilder onUnbind(OnModelUnboundListener<LoadMoreEModel_, FrameLayout> p0);

    LoadMoreEModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<LoadMoreEModel_, FrameLayout> p0);

    LoadMoreEModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<LoadMoreEModel_, FrameLayout> p0);

    LoadMoreEModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback p0);
}
