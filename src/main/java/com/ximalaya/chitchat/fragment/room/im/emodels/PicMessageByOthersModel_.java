/*
 * An Epoxy model for a picture message from another user, built on PicMessageByOthersModel and set
 * up through chained setters that return the same instance. Every setter that changes content or
 * listeners calls onMutation before writing, so Epoxy can flag changes made after the model was
 * added to a controller. The bind, unbind and visibility hooks first forward to the base model or
 * to an optional listener held in a field, in the order each hook defines. equals and hashCode
 * compare the message and dark theme by value but listeners only by whether they are set.
 */
package com.ximalaya.chitchat.fragment.room.im.emodels;

import android.view.View;
import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.ximalaya.chitchat.fragment.room.im.PicMessage;

public class PicMessageByOthersModel_ extends PicMessageByOthersModel implements GeneratedModel<PicMessageHolder>, PicMessageByOthersModelBuilder {
    /**
     * Optional callbacks for the bind, unbind and visibility events; null means none, and each
     * stays set until replaced by its setter or cleared by reset.
     */
    private OnModelBoundListener<PicMessageByOthersModel_, PicMessageHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<PicMessageByOthersModel_, PicMessageHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<PicMessageByOthersModel_, PicMessageHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<PicMessageByOthersModel_, PicMessageHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    @Override
    public void addTo(EpoxyController controller) {
        // The base add runs first, then the model is registered for debug validation, which the
        // later validateStateHasNotChangedSinceAdded checks compare against.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder, final PicMessageHolder object, final int position) {
        // Runs before the holder is bound, and fails with this message if the model's state
        // differs from what it was when added.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);

    }

    @Override
    public void handlePostBind(final PicMessageHolder object, int position) {
        // The bound listener runs before the check below, so a listener that edits the model
        // during bind is reported by that check.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public PicMessageByOthersModel_ onBind(
            OnModelBoundListener<PicMessageByOthersModel_, PicMessageHolder> listener) {
        // onMutation comes before the write so that Epoxy can report changing a model that has
        // already been added to a controller.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(final PicMessageHolder object) {
        // The base unbind runs first, then the listener is told, so the listener sees the holder
        // after the base model has released it.
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    @Override
    public PicMessageByOthersModel_ onUnbind(
            OnModelUnboundListener<PicMessageByOthersModel_, PicMessageHolder> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, final PicMessageHolder object) {
        // Here the listener is called before the base model, the reverse of the order used in
        // unbind.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public PicMessageByOthersModel_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<PicMessageByOthersModel_, PicMessageHolder> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, final PicMessageHolder object) {
        // Percentages and pixel sizes are passed through unchanged, first to the listener and then
        // to the base model.
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public PicMessageByOthersModel_ onVisibilityChanged(
            OnModelVisibilityChangedListener<PicMessageByOthersModel_, PicMessageHolder> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public PicMessageByOthersModel_ message(PicMessage message) {
        onMutation();
        // The message is stored by reference, not copied, so later edits to that PicMessage object
        // are not tracked by onMutation.
        this.message = message;
        return this;
    }

    public PicMessage message() {
        return this.message;
    }

    @Override
    public PicMessageByOthersModel_ darkTheme(boolean darkTheme) {
        onMutation();
        // Dark theme lives in the base class and is reached through its setter and getter, not a
        // field of this class.
        super.setDarkTheme(darkTheme);
        return this;
    }

    public boolean darkTheme() {
        return super.getDarkTheme();
    }

    @Override
    public PicMessageByOthersModel_ onUserClickListener(
            OnModelClickListener<PicMessageByOthersModel_, PicMessageHolder> onUserClickListener) {
        onMutation();
        // Passing null clears the listener; otherwise the model-aware listener is wrapped into a
        // plain View.OnClickListener, the type the field holds.
        if (onUserClickListener == null) {
            this.onUserClickListener = null;
        } else {
            this.onUserClickListener = new WrappedEpoxyModelClickListener<>(onUserClickListener);
        }
        return this;
    }

    @Override
    public PicMessageByOthersModel_ onUserClickListener(View.OnClickListener onUserClickListener) {
        onMutation();
        this.onUserClickListener = onUserClickListener;
        return this;
    }

    public View.OnClickListener onUserClickListener() {
        return this.onUserClickListener;
    }

    @Override
    public PicMessageByOthersModel_ onPictureClickListener(
            OnModelClickListener<PicMessageByOthersModel_, PicMessageHolder> onPictureClickListener) {
        onMutation();
        // Same null handling as the user click setter: null clears, and anything else is wrapped.
        if (onPictureClickListener == null) {
            this.onPictureClickListener = null;
        } else {
            this.onPictureClickListener = new WrappedEpoxyModelClickListener<>(onPictureClickListener);
        }
        return this;
    }

    @Override
    public PicMessageByOthersModel_ onPictureClickListener(View.OnClickListener onPictureClickListener) {
        onMutation();
        this.onPictureClickListener = onPictureClickListener;
        return this;
    }

    public View.OnClickListener onPictureClickListener() {
        return this.onPictureClickListener;
    }

    /**
     * Each id overload passes its keys to the base model and returns this, so chaining keeps the
     * concrete type.
     */
    @Override
    public PicMessageByOthersModel_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public PicMessageByOthersModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public PicMessageByOthersModel_ id(long key1, long key2) {
        super.id(key1, key2);
        return this;
    }

    @Override
    public PicMessageByOthersModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public PicMessageByOthersModel_ id(CharSequence key1, CharSequence... keys) {
        super.id(key1, keys);
        return this;
    }

    @Override
    public PicMessageByOthersModel_ id(CharSequence key1, long key2) {
        super.id(key1, key2);
        return this;
    }

    @Override
    public PicMessageByOthersModel_ layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public PicMessageByOthersModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public PicMessageByOthersModel_ show() {
        super.show();
        return this;
    }

    @Override
    public PicMessageByOthersModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public PicMessageByOthersModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected PicMessageHolder createNewHolder(ViewParent parent) {
        // A fresh holder is made for each new view; the parent is not used.
        return new PicMessageHolder();
    }

    @Override
    public PicMessageByOthersModel_ reset() {
        // Returns every property to its default (listeners and message null, dark theme false)
        // before the base reset, so a reused model keeps nothing from earlier setup.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        this.message = null;
        super.setDarkTheme(false);
        this.onUserClickListener = null;
        this.onPictureClickListener = null;
        super.reset();
        return this;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PicMessageByOthersModel_)) return false;
        // Base-model state such as id and layout is compared first; this class's own properties
        // are checked only if that matches.
        if (!super.equals(o)) return false;

        PicMessageByOthersModel_ that = (PicMessageByOthersModel_) o;

        // Listeners count as equal when both are set or both are null, so swapping one listener
        // for another never makes two models differ.
        if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null))
            return false;
        if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null))
            return false;
        if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null))
            return false;
        if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null))
            return false;
        // Messages use PicMessage.equals; two null messages are equal, and one null against one
        // set is not.
        if (message != null ? !message.equals(that.message) : that.message != null) return false;
        if (getDarkTheme() != that.getDarkTheme()) return false;
        if ((onUserClickListener == null) != (that.onUserClickListener == null)) return false;
        if ((onPictureClickListener == null) != (that.onPictureClickListener == null))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // The hash follows equals: each listener adds 1 if set and 0 if not. For example, two
        // models with the same message and theme but different non-null click listeners get the
        // same hash.
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + (getDarkTheme() ? 1 : 0);
        result = 31 * result + (onUserClickListener != null ? 1 : 0);
        result = 31 * result + (onPictureClickListener != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Shows the message, dark theme and both click listeners, followed by the base model's
        // text; the four lifecycle listeners are left out.
        return "PicMessageByOthersModel_{" +
                "message=" + message +
                ", darkTheme=" + getDarkTheme() +
                ", onUserClickListener=" + onUserClickListener +
                ", onPictureClickListener=" + onPictureClickListener +
                "}" + super.toString();
    }
}
