/*
 * Implements the announcement row model by adding chained setters, optional lifecycle listeners
 * and value-based equality on top of AnnounceMessageModel. Each setter calls onMutation before
 * storing its value, and addTo records the model's state. With debug validation on, Epoxy can then
 * report a model changed after being added, both before and after binding. equals and hashCode
 * compare the message and theme by value but callbacks only by whether they are set. As a result,
 * a fresh lambda on each rebuild does not force a rebind.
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
import com.ximalaya.chitchat.fragment.room.im.AnnounceMessage;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class AnnounceMessageModel_ extends AnnounceMessageModel implements GeneratedModel<FrameLayout>, AnnounceMessageModelBuilder {
    // The four listener fields stay null until set, and every dispatch point checks for null, so
    // each listener is optional.
    private OnModelBoundListener<AnnounceMessageModel_, FrameLayout> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<AnnounceMessageModel_, FrameLayout> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<AnnounceMessageModel_, FrameLayout> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<AnnounceMessageModel_, FrameLayout> onModelVisibilityChangedListener_epoxyGeneratedModel;

    public AnnounceMessageModel_() {
        super();
    }

    @Override
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        addWithDebugValidation(epoxyController);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder epoxyHolder, final FrameLayout object,
            final int position) {
        // Catches changes made between addTo and binding, which would otherwise leave the diff
        // result out of step with what is drawn.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(final FrameLayout object, final int position) {
        // The bound listener runs before the post-bind check, so a listener that mutates the model
        // is also reported.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public AnnounceMessageModel_ onBind(
            OnModelBoundListener<AnnounceMessageModel_, FrameLayout> listener) {
        // onMutation runs before the field is written, so Epoxy can reject the change while the
        // model is still unchanged.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(FrameLayout object) {
        // The base unbind runs first, and the unbound listener sees the view only after the
        // parent's own cleanup.
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    @Override
    public AnnounceMessageModel_ onUnbind(
            OnModelUnboundListener<AnnounceMessageModel_, FrameLayout> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, FrameLayout object) {
        // The listener is told before the parent handles the new visibility state; the same order
        // is used for onVisibilityChanged below.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public AnnounceMessageModel_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<AnnounceMessageModel_, FrameLayout> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
            int visibleHeight, int visibleWidth, FrameLayout object) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public AnnounceMessageModel_ onVisibilityChanged(
            OnModelVisibilityChangedListener<AnnounceMessageModel_, FrameLayout> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public AnnounceMessageModel_ message(AnnounceMessage message) {
        onMutation();
        // Writes the inherited message field directly, and message() reads the same field back.
        this.message = message;
        return this;
    }

    public AnnounceMessage message() {
        return message;
    }

    @Override
    public AnnounceMessageModel_ darkTheme(boolean darkTheme) {
        onMutation();
        // The theme flag goes through the parent's setter and getter instead of a field, so
        // equals, hashCode and toString all read it through getDarkTheme.
        super.setDarkTheme(darkTheme);
        return this;
    }

    public boolean darkTheme() {
        return super.getDarkTheme();
    }

    @Override
    public AnnounceMessageModel_ onLinkClick(Function1<? super String, Unit> onLinkClick) {
        onMutation();
        this.onLinkClick = onLinkClick;
        return this;
    }

    public Function1<? super String, Unit> onLinkClick() {
        return onLinkClick;
    }

    @Override
    public AnnounceMessageModel_ layout(int res) {
        super.layout(res);
        return this;
    }

    @Override
    public AnnounceMessageModel_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public AnnounceMessageModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public AnnounceMessageModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public AnnounceMessageModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public AnnounceMessageModel_ id(CharSequence key1, CharSequence... keys) {
        super.id(key1, keys);
        return this;
    }

    @Override
    public AnnounceMessageModel_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public AnnounceMessageModel_ spanSizeOverride(
            EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback) {
        super.spanSizeOverride(spanSizeOverrideCallback);
        return this;
    }

    @Override
    public AnnounceMessageModel_ show() {
        super.show();
        return this;
    }

    @Override
    public AnnounceMessageModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public AnnounceMessageModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    public AnnounceMessageModel_ reset() {
        // Clears the four listeners, message and onLinkClick to null and the theme to false, then
        // lets the parent reset its own state.
        this.onModelBoundListener_epoxyGeneratedModel = null;
        this.onModelUnboundListener_epoxyGeneratedModel = null;
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        this.message = null;
        super.setDarkTheme(false);
        this.onLinkClick = null;
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AnnounceMessageModel_)) return false;
        // Parent state must match before any field here is compared.
        if (!super.equals(o)) return false;
        AnnounceMessageModel_ that = (AnnounceMessageModel_) o;
        // Listeners count only by presence: two models with different non-null listeners are
        // equal, so swapping a listener does not trigger a rebind.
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
        // The message is the only field compared by its own equals, so AnnounceMessage equality
        // decides whether content changed.
        if (message != null ? !message.equals(that.message) : that.message != null) {
            return false;
        }
        if (getDarkTheme() != that.getDarkTheme()) {
            return false;
        }
        // Like the listeners, the link callback only matters by presence.
        if ((onLinkClick == null) != (that.onLinkClick == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Follows equals field by field, adding 1 for each set callback. Example: starting from a
        // parent hash h with no listeners, a null message and no link callback, darkTheme true
        // gives 31^7·h + 31 and false gives 31^7·h, with int overflow wrapping.
        int _result = super.hashCode();
        _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (message != null ? message.hashCode() : 0);
        _result = 31 * _result + (getDarkTheme() ? 1 : 0);
        _result = 31 * _result + (onLinkClick != null ? 1 : 0);
        return _result;
    }

    @Override
    public String toString() {
        // Prints only the message and theme, then appends the parent's text; callbacks are left
        // out.
        return "AnnounceMessageModel_{" +
                "message=" + message +
                ", darkTheme=" + getDarkTheme() +
                "}" + super.toString();
    }
}
