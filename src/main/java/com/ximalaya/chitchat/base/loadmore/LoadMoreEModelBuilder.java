/*
 * Declares the chained setters a caller uses to configure a LoadMoreEModel_ while building models
 * for an Epoxy controller. Each setter returns the builder, so calls can be strung together. The
 * id overloads give the row a stable identity and layout picks the view resource. The listener
 * setters attach callbacks for bind, unbind and visibility events on the FrameLayout the model
 * binds to.
 */
package com.ximalaya.chitchat.base.loadmore;

import android.widget.FrameLayout;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

@EpoxyBuildScope
public interface LoadMoreEModelBuilder {

    LoadMoreEModelBuilder id(long id);

    LoadMoreEModelBuilder id(long id1, long id2);

    LoadMoreEModelBuilder id(CharSequence key);

    LoadMoreEModelBuilder id(CharSequence key1, long key2);

    LoadMoreEModelBuilder id(CharSequence key1, CharSequence... key2);

    LoadMoreEModelBuilder id(Number... ids);

    LoadMoreEModelBuilder layout(int layoutRes);

    LoadMoreEModelBuilder onBind(OnModelBoundListener<LoadMoreEModel_, FrameLayout> listener);

    LoadMoreEModelBuilder onUnbind(OnModelUnboundListener<LoadMoreEModel_, FrameLayout> listener);

    LoadMoreEModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<LoadMoreEModel_, FrameLayout> listener);

    LoadMoreEModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<LoadMoreEModel_, FrameLayout> listener);

    LoadMoreEModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
