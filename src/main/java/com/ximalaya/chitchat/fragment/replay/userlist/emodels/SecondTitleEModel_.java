/*
 * Configures a title row of the replay user list through chainable setters and lets callers attach
 * bind, unbind and visibility listeners. addTo records the model's state and both bind hooks
 * compare against it, so setters belong before the model is added and never while it is being
 * bound. Equality and hashCode use the title and only whether each listener is set, which is what
 * the controller's diff compares. reset returns every attribute and listener to its starting value
 * so the same instance can be configured again.
 */
package com.ximalaya.chitchat.fragment.replay.userlist.emodels;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
/**
 * The generated-model form of SecondTitleEModel (as Epoxy's processor writes it): fluent setters for
 * its attributes, optional bind / unbind / visibility listeners, and equality over the hashed
 * attributes so the controller can diff. Each setter calls onMutation() first, so a change after
 * the model was added to a controller is reported.
 */
public class SecondTitleEModel_ extends SecondTitleEModel implements GeneratedModel<SecondTitleEModel.RoomTitleHolder>, SecondTitleEModelBuilder {
    /**
     * A null field means that callback is simply skipped. Only presence, not identity, enters
     * equals and hashCode, so replacing one set listener with another does not make the model
     * differ.
     */
    private OnModelBoundListener<SecondTitleEModel_, SecondTitleEModel.RoomTitleHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<SecondTitleEModel_, SecondTitleEModel.RoomTitleHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<SecondTitleEModel_, SecondTitleEModel.RoomTitleHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<SecondTitleEModel_, SecondTitleEModel.RoomTitleHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    public SecondTitleEModel_() {
        super();
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Runs after super.addTo; it records the model's hash on first add, and the later
        // validateStateHasNotChangedSinceAdded calls compare against that value.
        addWithDebugValidation(controller);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder, SecondTitleEModel.RoomTitleHolder object, final int position) {
        // Fails with this message if a setter changed the model's hash between addTo and binding.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(SecondTitleEModel.RoomTitleHolder holder, int position) {
        // The bound listener runs before the second check, so a listener that mutates the model is
        // reported with the "during the bind call" message.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public SecondTitleEModel_ onBind(OnModelBoundListener<SecondTitleEModel_, SecondTitleEModel.RoomTitleHolder> listener) {
        // onMutation runs before the field changes, as in every setter of this class.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(SecondTitleEModel.RoomTitleHolder holder) {
        // The parent's unbind returns before the listener is told.
        super.unbind(holder);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
        }
    }

    @Override
    public SecondTitleEModel_ onUnbind(OnModelUnboundListener<SecondTitleEModel_, SecondTitleEModel.RoomTitleHolder> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, SecondTitleEModel.RoomTitleHolder holder) {
        // Here the listener is told first and the parent after, the reverse of the order in
        // unbind.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, holder);
    }

    @Override
    public SecondTitleEModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SecondTitleEModel_, SecondTitleEModel.RoomTitleHolder> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
            int visibleHeight, int visibleWidth, SecondTitleEModel.RoomTitleHolder holder) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
    }

    @Override
    public SecondTitleEModel_ onVisibilityChanged(OnModelVisibilityChangedListener<SecondTitleEModel_, SecondTitleEModel.RoomTitleHolder> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public SecondTitleEModel_ title(String title) {
        // Stored through the parent's setTitle; the title is the only attribute of this row that
        // enters equals and hashCode.
        onMutation();
        setTitle(title);
        return this;
    }

    public String title() {
        return getTitle();
    }

    @Override
    public SecondTitleEModel_ id(long id) {
        // Each id overload hands its keys to the parent and returns this typed as
        // SecondTitleEModel_, so a chain started on this class keeps access to title and the
        // listener setters.
        super.id(id);
        return this;
    }

    @Override
    public SecondTitleEModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public SecondTitleEModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public SecondTitleEModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public SecondTitleEModel_ id(CharSequence key1, CharSequence... key2) {
        super.id(key1, key2);
        return this;
    }

    @Override
    public SecondTitleEModel_ id(CharSequence key1, long key2) {
        super.id(key1, key2);
        return this;
    }

    @Override
    public SecondTitleEModel_ layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public SecondTitleEModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public SecondTitleEModel_ show() {
        super.show();
        return this;
    }

    @Override
    public SecondTitleEModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public SecondTitleEModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected SecondTitleEModel.RoomTitleHolder createNewHolder(ViewParent parent) {
        // Created with a plain new, so the holder carries no link to the model instance that made
        // it.
        return new SecondTitleEModel.RoomTitleHolder();
    }

    @Override
    public SecondTitleEModel_ reset() {
        // Listeners and the title go back to their starting values before super.reset handles the
        // parent's state, so a reused instance carries nothing from its last configuration.
        this.onModelBoundListener_epoxyGeneratedModel = null;
        this.onModelUnboundListener_epoxyGeneratedModel = null;
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        setTitle("");
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SecondTitleEModel_)) {
            return false;
        }
        // super.equals covers the parent's attributes, so models that differ there are unequal
        // even with equal titles.
        if (!super.equals(o)) {
            return false;
        }
        SecondTitleEModel_ that = (SecondTitleEModel_) o;
        // Listeners compare by presence only: a model with onBind(a) equals one with onBind(b),
        // but not one with no bound listener.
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
        // Null-safe: two null titles are equal, a null and a non-null title are not.
        if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Mirrors equals term by term, with 1 or 0 for each listener's presence, so equal models
        // hash alike. Example: with no listeners and a null title the result is the parent's hash
        // times 31^5 = 28629151, wrapping on int overflow.
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Lists only the title before the parent's text; the listeners are left out.
        return "SecondTitleEModel_{" +
                "title=" + getTitle() +
                "}" + super.toString();
    }
}
