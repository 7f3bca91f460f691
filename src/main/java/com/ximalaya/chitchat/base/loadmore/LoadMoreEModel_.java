/*
 * Adds listener storage and chained setters to LoadMoreEModel so a controller can configure the
 * load-more row. It then relays the library's bind, unbind and visibility callbacks to whichever
 * listeners were set. Setters call onMutation before writing a field, and the bind hooks check
 * that the hashCode still matches the one taken when the model was added to the controller.
 * Because equals and hashCode count only whether each listener is set, swapping one non-null
 * listener for another does not register as a change to diffing or to that check. reset clears all
 * four listeners before resetting the base state.
 */
package com.ximalaya.chitchat.base.loadmore;

import android.widget.FrameLayout;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public class LoadMoreEModel_ extends LoadMoreEModel
        implements GeneratedModel<FrameLayout>, LoadMoreEModelBuilder {
    /**
     * Called after each bind with this model, the view and its adapter position; null skips the
     * call. Like the other three listener fields, only whether it is null takes part in equals and
     * hashCode.
     */
    private OnModelBoundListener<LoadMoreEModel_, FrameLayout> onModelBoundListener_epoxyGeneratedModel;
    /**
     * Called at the end of unbind, after the base model's own unbind has run.
     */
    private OnModelUnboundListener<LoadMoreEModel_, FrameLayout> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<LoadMoreEModel_, FrameLayout> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<LoadMoreEModel_, FrameLayout> onModelVisibilityChangedListener_epoxyGeneratedModel;

    /**
     * super.addTo puts the model into the controller first. addWithDebugValidation then takes note
     * of its state so the pre-bind and post-bind checks can detect a setter call made after this
     * point.
     */
    @Override
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        addWithDebugValidation(epoxyController);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder epoxyViewHolder, final FrameLayout object, final int position) {
        // Runs before the view is bound. If the hashCode differs from the one noted in addTo, this
        // check fails with the given message, so every setter must be called before the model is
        // added.
        this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(final FrameLayout object, final int position) {
        // The field is read into a local once, so the null check and the call see the same
        // listener.
        final OnModelBoundListener<LoadMoreEModel_, FrameLayout> onModelBoundListener_epoxyGeneratedModel = this.onModelBoundListener_epoxyGeneratedModel;
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        // The check runs again after the listener, so a listener that changes this model during
        // the bind call is caught with the second message.
        this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public LoadMoreEModel_ onBind(final OnModelBoundListener<LoadMoreEModel_, FrameLayout> onModelBoundListener_epoxyGeneratedModel) {
        // onMutation runs before the assignment so the base model can reject or flag a change made
        // after the model was added; every setter below keeps this same order.
        this.onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_epoxyGeneratedModel;
        return this;
    }

    @Override
    public void unbind(final FrameLayout object) {
        // The base unbind runs first, so the listener sees the view only after the base model's
        // handling of it.
        super.unbind(object);
        final OnModelUnboundListener<LoadMoreEModel_, FrameLayout> onModelUnboundListener_epoxyGeneratedModel = this.onModelUnboundListener_epoxyGeneratedModel;
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    @Override
    public LoadMoreEModel_ onUnbind(final OnModelUnboundListener<LoadMoreEModel_, FrameLayout> onModelUnboundListener_epoxyGeneratedModel) {
        this.onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_epoxyGeneratedModel;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(final int visibilityState, final FrameLayout object) {
        final OnModelVisibilityStateChangedListener<LoadMoreEModel_, FrameLayout> onModelVisibilityStateChangedListener_epoxyGeneratedModel = this.onModelVisibilityStateChangedListener_epoxyGeneratedModel;
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            // Unlike in unbind, the listener here is called before the base model handles the new
            // visibility state.
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public LoadMoreEModel_ onVisibilityStateChanged(final OnModelVisibilityStateChangedListener<LoadMoreEModel_, FrameLayout> onModelVisibilityStateChangedListener_epoxyGeneratedModel) {
        this.onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
        return this;
    }

    @Override
    public void onVisibilityChanged(final float percentVisibleHeight, final float percentVisibleWidth, final int visibleHeight, final int visibleWidth, final FrameLayout object) {
        final OnModelVisibilityChangedListener<LoadMoreEModel_, FrameLayout> onModelVisibilityChangedListener_epoxyGeneratedModel = this.onModelVisibilityChangedListener_epoxyGeneratedModel;
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            // As with the visibility state, the listener receives the percentages and pixel sizes
            // before the base model does.
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public LoadMoreEModel_ onVisibilityChanged(final OnModelVisibilityChangedListener<LoadMoreEModel_, FrameLayout> onModelVisibilityChangedListener_epoxyGeneratedModel) {
        this.onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener_epoxyGeneratedModel;
        return this;
    }

    /**
     * This override and the ones like it down to hide only narrow the return type to
     * LoadMoreEModel_ so builder chains can continue; the state they change lives in the base
     * model.
     */
    @Override
    public LoadMoreEModel_ layout(final int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public LoadMoreEModel_ id(final long id) {
        super.id(id);
        return this;
    }

    @Override
    public LoadMoreEModel_ id(final Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public LoadMoreEModel_ id(final long id1, final long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public LoadMoreEModel_ id(final CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public LoadMoreEModel_ id(final CharSequence key1, final CharSequence... key2) {
        super.id(key1, key2);
        return this;
    }

    @Override
    public LoadMoreEModel_ id(final CharSequence key1, final long key2) {
        super.id(key1, key2);
        return this;
    }

    @Override
    public LoadMoreEModel_ spanSizeOverride(final EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback) {
        super.spanSizeOverride(spanSizeOverrideCallback);
        return this;
    }

    @Override
    public LoadMoreEModel_ show() {
        super.show();
        return this;
    }

    @Override
    public LoadMoreEModel_ show(final boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public LoadMoreEModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    public LoadMoreEModel_ reset() {
        // These four fields belong to this class, so they are nulled here; super.reset then clears
        // the base state such as id and layout.
        this.onModelBoundListener_epoxyGeneratedModel = null;
        this.onModelUnboundListener_epoxyGeneratedModel = null;
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        super.reset();
        return this;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LoadMoreEModel_)) {
            return false;
        }
        // Base fields are compared first. Listeners are then compared only by whether each is
        // null, so two models with different non-null bound listeners are still equal.
        if (!super.equals(o)) {
            return false;
        }
        final LoadMoreEModel_ loadMoreEModel_ = (LoadMoreEModel_)o;
        final OnModelBoundListener<LoadMoreEModel_, FrameLayout> onModelBoundListener_epoxyGeneratedModel = this.onModelBoundListener_epoxyGeneratedModel;
        if (((onModelBoundListener_epoxyGeneratedModel != null) ? 1 : 0) != ((loadMoreEModel_.onModelBoundListener_epoxyGeneratedModel != null) ? 1 : 0)) {
            return false;
        }
        final OnModelUnboundListener<LoadMoreEModel_, FrameLayout> onModelUnboundListener_epoxyGeneratedModel = this.onModelUnboundListener_epoxyGeneratedModel;
        if (((onModelUnboundListener_epoxyGeneratedModel != null) ? 1 : 0) != ((loadMoreEModel_.onModelUnboundListener_epoxyGeneratedModel != null) ? 1 : 0)) {
            return false;
        }
        final OnModelVisibilityStateChangedListener<LoadMoreEModel_, FrameLayout> onModelVisibilityStateChangedListener_epoxyGeneratedModel = this.onModelVisibilityStateChangedListener_epoxyGeneratedModel;
        if (((onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) ? 1 : 0) != ((loadMoreEModel_.onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) ? 1 : 0)) {
            return false;
        }
        final OnModelVisibilityChangedListener<LoadMoreEModel_, FrameLayout> onModelVisibilityChangedListener_epoxyGeneratedModel = this.onModelVisibilityChangedListener_epoxyGeneratedModel;
        // This test checks for null on both sides, which gives the same result as the non-null
        // tests above.
        return ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) ? 1 : 0) == ((loadMoreEModel_.onModelVisibilityChangedListener_epoxyGeneratedModel == null) ? 1 : 0);
    }

    @Override
    public int hashCode() {
        // Each listener adds 1 if set and 0 if not, folded in by multiplying by 31. For example, a
        // super.hashCode() of 7 with only the bound listener set gives (((7*31+1)*31+0)*31+0)*31+0
        // = 6494438; int overflow simply wraps.
        final int n = super.hashCode();
        final OnModelBoundListener<LoadMoreEModel_, FrameLayout> onModelBoundListener_epoxyGeneratedModel = this.onModelBoundListener_epoxyGeneratedModel;
        // n2 starts at 0 and is raised only for the visibility listener, while n3 to n5 are
        // assigned on both branches.
        int n2 = 0;
        int n3;
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            n3 = 1;
        }
        else {
            n3 = 0;
        }
        final OnModelUnboundListener<LoadMoreEModel_, FrameLayout> onModelUnboundListener_epoxyGeneratedModel = this.onModelUnboundListener_epoxyGeneratedModel;
        int n4;
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            n4 = 1;
        }
        else {
            n4 = 0;
        }
        final OnModelVisibilityStateChangedListener<LoadMoreEModel_, FrameLayout> onModelVisibilityStateChangedListener_epoxyGeneratedModel = this.onModelVisibilityStateChangedListener_epoxyGeneratedModel;
        int n5;
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            n5 = 1;
        }
        else {
            n5 = 0;
        }
        final OnModelVisibilityChangedListener<LoadMoreEModel_, FrameLayout> onModelVisibilityChangedListener_epoxyGeneratedModel = this.onModelVisibilityChangedListener_epoxyGeneratedModel;
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            n2 = 1;
        }
        return (((n * 31 + n3) * 31 + n4) * 31 + n5) * 31 + n2;
    }

    @Override
    public String toString() {
        // Lists none of this class's listener fields; only the base model's text follows the empty
        // braces.
        return "LoadMoreEModel_{}" + super.toString();
    }
}
