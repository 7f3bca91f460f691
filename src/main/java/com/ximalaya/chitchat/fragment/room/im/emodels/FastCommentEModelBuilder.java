/*
 * Declares the chained setter API for a fast comment chip drawn in a TextView. Callers set an id,
 * the chip's index and text, and a click callback that receives an Integer and a String and
 * returns Unit. They may also attach lifecycle listeners or a span size override, and each call
 * returns the builder for chaining.
 */
package com.ximalaya.chitchat.fragment.room.im.emodels;

import android.widget.TextView;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

@EpoxyBuildScope
public interface FastCommentEModelBuilder {
    /**
     * Any id overload gives the chip the stable id Epoxy uses to match it across rebuilds.
     */
    FastCommentEModelBuilder id(long id);

    FastCommentEModelBuilder id(long id1, long id2);

    FastCommentEModelBuilder id(CharSequence key);

    FastCommentEModelBuilder id(CharSequence key, long id);

    FastCommentEModelBuilder id(CharSequence key, CharSequence ... keys);

    FastCommentEModelBuilder id(Number ... ids);

    FastCommentEModelBuilder layout(int layoutRes);

    FastCommentEModelBuilder onBind(OnModelBoundListener<FastCommentEModel_, TextView> listener);

    FastCommentEModelBuilder onUnbind(OnModelUnboundListener<FastCommentEModel_, TextView> listener);

    FastCommentEModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<FastCommentEModel_, TextView> listener);

    FastCommentEModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<FastCommentEModel_, TextView> listener);

    FastCommentEModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback callback);

    /**
     * The index is a plain int stored on the model, and its range is not checked here.
     */
    FastCommentEModelBuilder index(int index);

    FastCommentEModelBuilder fastComment(String fastComment);

    /**
     * The callback takes an Integer and a String, which lines up with the index and fastComment
     * values this builder sets.
     */
    FastCommentEModelBuilder onFastCommentClick(Function2<? super Integer,? super String,Unit> onFastCommentClick);
}
