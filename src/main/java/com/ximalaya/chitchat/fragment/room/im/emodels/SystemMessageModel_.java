/*
 * Wraps SystemMessageModel as an Epoxy row model on a FrameLayout. It carries the message and
 * darkTheme attributes and four optional listeners, and checks that the model is not altered after
 * being added to a controller. addTo registers the model with debug validation. handlePreBind and
 * handlePostBind then check the model around binding, and the bound listener runs between those
 * two checks. equals and hashCode compare the message, darkTheme and only whether each listener is
 * set. So the controller's diff sees a listener being set or cleared, but not one listener swapped
 * for another.
 */
package com.ximalaya.chitchat.fragment.room.im.emodels;

import android.widget.FrameLayout;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.ximalaya.chitchat.fragment.room.im.SystemMessage;
/**
 * The generated-model form of SystemMessageModel (as Epoxy's processor writes it): fluent setters for
 * its attributes, optional bind / unbind / visibility listeners, and equality over the hashed
 * attributes so the controller can diff. Each setter calls onMutation() first, so a change after
 * the model was added to a controller is reported.
 */
public class SystemMessageModel_ extends SystemMessageModel implements GeneratedModel<FrameLayout>, SystemMessageModelBuilder {
    /**
     * The four listener fields are set only by their fluent setters and cleared by reset. Equality
     * looks at whether each is null, not at which listener it holds.
     */
    private OnModelBoundListener<SystemMessageModel_, FrameLayout> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<SystemMessageModel_, FrameLayout> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<SystemMessageModel_, FrameLayout> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<SystemMessageModel_, FrameLayout> onModelVisibilityChangedListener_epoxyGeneratedModel;

    public SystemMessageModel_() {
        super();
    }

    @Override
    public void addTo(EpoxyController controller) {
        // The base registration comes first, then addWithDebugValidation records the model's state
        // so the validate calls in pre- and post-bind have something to compare against.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder, FrameLayout object, final int position) {
        // Runs before binding, so a setter called after addTo but before this row was bound is
        // reported here with this message.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(FrameLayout holder, int position) {
        // The bound listener runs before the second validation, so a listener that changes the
        // model during bind is caught by that check.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public SystemMessageModel_ onBind(OnModelBoundListener<SystemMessageModel_, FrameLayout> listener) {
        // onMutation comes before the field write, so a change to a model already added to a
        // controller is reported before its state changes.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(FrameLayout holder) {
        // The base unbind runs first, and the listener is told afterwards.
        super.unbind(holder);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
        }
    }

    @Override
    public SystemMessageModel_ onUnbind(OnModelUnboundListener<SystemMessageModel_, FrameLayout> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, FrameLayout holder) {
        // The listener hears of the new visibility state before the base class handles it.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, holder);
    }

    @Override
    public SystemMessageModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SystemMessageModel_, FrameLayout> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
            int visibleHeight, int visibleWidth, FrameLayout holder) {
        // Same order as the state callback: listener first, then the base class with the sizes and
        // percentages passed through unchanged.
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
    }

    @Override
    public SystemMessageModel_ onVisibilityChanged(OnModelVisibilityChangedListener<SystemMessageModel_, FrameLayout> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public SystemMessageModel_ message(SystemMessage message) {
        // Like every attribute setter here, it reports the mutation and then returns this for
        // chaining.
        onMutation();
        this.message = message;
        return this;
    }

    public SystemMessage message() {
        return this.message;
    }

    @Override
    public SystemMessageModel_ darkTheme(boolean darkTheme) {
        onMutation();
        // darkTheme has no field here; it is written and read through the base class accessors
        // setDarkTheme and getDarkTheme.
        setDarkTheme(darkTheme);
        return this;
    }

    public boolean darkTheme() {
        return getDarkTheme();
    }

    @Override
    public SystemMessageModel_ id(long id) {
        // The id, layout, span, show and hide overrides only delegate to the base and narrow the
        // return type to this class, so chained calls keep access to message and darkTheme.
        super.id(id);
        return this;
    }

    @Override
    public SystemMessageModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public SystemMessageModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public SystemMessageModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public SystemMessageModel_ id(CharSequence key1, CharSequence... key2) {
        super.id(key1, key2);
        return this;
    }

    @Override
    public SystemMessageModel_ id(CharSequence key1, long key2) {
        super.id(key1, key2);
        return this;
    }

    @Override
    public SystemMessageModel_ layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public SystemMessageModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public SystemMessageModel_ show() {
        super.show();
        return this;
    }

    @Override
    public SystemMessageModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public SystemMessageModel_ hide() {
        super.hide();
        return this;
    }


    @Override
    public SystemMessageModel_ reset() {
        // Returns every attribute to its default: no listeners, no message and darkTheme false.
        // super.reset then clears the base state.
        this.onModelBoundListener_epoxyGeneratedModel = null;
        this.onModelUnboundListener_epoxyGeneratedModel = null;
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        this.message = null;
        setDarkTheme(false);
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SystemMessageModel_)) {
            return false;
        }
        // The base class's equality is checked before any attribute here, so two rows that differ
        // in base state never compare equal.
        if (!super.equals(o)) {
            return false;
        }
        SystemMessageModel_ that = (SystemMessageModel_) o;
        // Only nullness is compared, so two models with different non-null bound listeners still
        // count as equal.
        if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        // A null-safe comparison: two null messages are equal, and a null message never equals a
        // non-null one.
        if (this.message != null ? !this.message.equals(that.message) : that.message != null) {
            return false;
        }
        if (getDarkTheme() != that.getDarkTheme()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Mirrors equals term by term. For example, with no listeners, a null message and
        // darkTheme false, each of the six steps adds 0, so the result is super.hashCode()
        // multiplied by 31 six times, with int overflow wrapping.
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (this.message != null ? this.message.hashCode() : 0);
        result = 31 * result + (getDarkTheme() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Lists only the two attributes, then appends the base class's own string.
        return "SystemMessageModel_{" +
                "message=" + this.message +
                ", darkTheme=" + getDarkTheme() +
                "}" + super.toString();
    }
}
