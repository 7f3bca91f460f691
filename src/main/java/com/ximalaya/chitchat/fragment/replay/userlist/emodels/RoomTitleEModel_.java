/*
 * Extends RoomTitleEModel with chainable setters for the club title, avatar, role type, room title
 * and two click listeners, plus optional bind, unbind and visibility callbacks for an Epoxy list.
 * Every setter calls onMutation before writing, so a change made after the model is added to a
 * controller can be caught. handlePreBind and handlePostBind check for such changes around
 * binding. equals and hashCode compare the data fields by value but the listeners only by whether
 * they are set. This lets Epoxy diffing rebind a row when its text or role changes, but not when
 * only a listener object is replaced.
 */
package com.ximalaya.chitchat.fragment.replay.userlist.emodels;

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

public class RoomTitleEModel_ extends RoomTitleEModel implements GeneratedModel<RoomTitleEModel.RoomTitleHolder>, RoomTitleEModelBuilder {
    /**
     * Each of the four callback fields is optional: null means no callback. They are set only
     * through the chainable methods below and cleared by reset.
     */
    private OnModelBoundListener<RoomTitleEModel_, RoomTitleEModel.RoomTitleHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<RoomTitleEModel_, RoomTitleEModel.RoomTitleHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<RoomTitleEModel_, RoomTitleEModel.RoomTitleHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<RoomTitleEModel_, RoomTitleEModel.RoomTitleHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    public RoomTitleEModel_() {
        super();
    }

    @Override
    public void addTo(EpoxyController controller) {
        // The base add runs first, then addWithDebugValidation, so the controller can later notice
        // if this model is changed after being added.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder, RoomTitleEModel.RoomTitleHolder object,
            final int position) {
        // Runs before binding; if any setter was called after addTo, this check fails with the
        // given message and the adapter position.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(RoomTitleEModel.RoomTitleHolder holder, int position) {
        // The bound callback gets this model, the filled holder and the position. The check after
        // it catches a callback that changes the model during bind.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public RoomTitleEModel_ onBind(
            OnModelBoundListener<RoomTitleEModel_, RoomTitleEModel.RoomTitleHolder> listener) {
        // onMutation runs before the field is written, so registering a callback on an
        // already-added model is caught like any other change.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(RoomTitleEModel.RoomTitleHolder holder) {
        // Base unbind runs first, so the callback sees the holder after the base class has
        // finished with it.
        super.unbind(holder);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
        }
    }

    @Override
    public RoomTitleEModel_ onUnbind(
            OnModelUnboundListener<RoomTitleEModel_, RoomTitleEModel.RoomTitleHolder> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState,
            RoomTitleEModel.RoomTitleHolder holder) {
        // The callback is told of the new state before the base class handles it.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, holder);
    }

    @Override
    public RoomTitleEModel_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<RoomTitleEModel_, RoomTitleEModel.RoomTitleHolder> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
            int visibleHeight, int visibleWidth, RoomTitleEModel.RoomTitleHolder holder) {
        // Forwards the visible fractions and pixel sizes to the callback, then to the base class,
        // in that order.
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
    }

    @Override
    public RoomTitleEModel_ onVisibilityChanged(
            OnModelVisibilityChangedListener<RoomTitleEModel_, RoomTitleEModel.RoomTitleHolder> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public RoomTitleEModel_ clubTitle(String clubTitle) {
        // Data setters all share one pattern: onMutation, write through the base class, then
        // return this so calls can be chained. The argument-free method of the same name reads the
        // value back.
        onMutation();
        super.setClubTitle(clubTitle);
        return this;
    }

    public String clubTitle() {
        return super.getClubTitle();
    }

    @Override
    public RoomTitleEModel_ clubAvatar(String avatar) {
        onMutation();
        super.setClubAvatar(avatar);
        return this;
    }

    public String clubAvatar() {
        return super.getClubAvatar();
    }

    @Override
    public RoomTitleEModel_ clubRoleType(int clubRoleType) {
        // Role type is a plain int; reset sets it to 0, and equals and hashCode use it directly.
        onMutation();
        super.setClubRoleType(clubRoleType);
        return this;
    }

    public int clubRoleType() {
        return super.getClubRoleType();
    }

    @Override
    public RoomTitleEModel_ title(String title) {
        onMutation();
        // Unlike the club fields, the title is written straight to the inherited field instead of
        // through a setter.
        super.title = title;
        return this;
    }

    public String title() {
        return super.title;
    }

    @Override
    public RoomTitleEModel_ onClubFollowClickListener(
            OnModelClickListener<RoomTitleEModel_, RoomTitleEModel.RoomTitleHolder> clickListener) {
        onMutation();
        // A null listener is stored as null rather than wrapped, so the base class sees no
        // listener. A non-null one is wrapped so that its callback receives this model and its
        // holder instead of only the clicked view.
        if (clickListener == null) {
            super.setOnClubFollowClickListener(null);
        } else {
            super.setOnClubFollowClickListener(new WrappedEpoxyModelClickListener<>(clickListener));
        }
        return this;
    }

    @Override
    public RoomTitleEModel_ onClubFollowClickListener(View.OnClickListener clickListener) {
        // A plain View.OnClickListener is stored as given, without wrapping.
        onMutation();
        super.setOnClubFollowClickListener(clickListener);
        return this;
    }

    public View.OnClickListener onClubFollowClickListener() {
        return super.getOnClubFollowClickListener();
    }

    @Override
    public RoomTitleEModel_ onClubItemClickListener(
            OnModelClickListener<RoomTitleEModel_, RoomTitleEModel.RoomTitleHolder> clickListener) {
        onMutation();
        // Same null-or-wrap rule as the follow listener, applied to the item click listener.
        if (clickListener == null) {
            super.setOnClubItemClickListener(null);
        } else {
            super.setOnClubItemClickListener(new WrappedEpoxyModelClickListener<>(clickListener));
        }
        return this;
    }

    @Override
    public RoomTitleEModel_ onClubItemClickListener(View.OnClickListener clickListener) {
        onMutation();
        super.setOnClubItemClickListener(clickListener);
        return this;
    }

    public View.OnClickListener onClubItemClickListener() {
        return super.getOnClubItemClickListener();
    }

    @Override
    public RoomTitleEModel_ id(long id) {
        // The id, layout, span and show/hide overloads only delegate to the base class and return
        // this, typed as this class, so a chain of calls keeps access to the setters above.
        super.id(id);
        return this;
    }

    @Override
    public RoomTitleEModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public RoomTitleEModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public RoomTitleEModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public RoomTitleEModel_ id(CharSequence key1, CharSequence... key2) {
        super.id(key1, key2);
        return this;
    }

    @Override
    public RoomTitleEModel_ id(CharSequence key1, long key2) {
        super.id(key1, key2);
        return this;
    }

    @Override
    public RoomTitleEModel_ layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public RoomTitleEModel_ spanSizeOverride(
            EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public RoomTitleEModel_ show() {
        super.show();
        return this;
    }

    @Override
    public RoomTitleEModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public RoomTitleEModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected RoomTitleEModel.RoomTitleHolder createNewHolder(ViewParent parent) {
        // The parent view is not used; each call returns a new, empty holder.
        return new RoomTitleEModel.RoomTitleHolder();
    }

    @Override
    public RoomTitleEModel_ reset() {
        // Callbacks are cleared, then every data field is set back to null or 0, and only then
        // does the base class reset its own state. The model can then be filled again from
        // scratch.
        this.onModelBoundListener_epoxyGeneratedModel = null;
        this.onModelUnboundListener_epoxyGeneratedModel = null;
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        super.setClubTitle(null);
        super.setClubAvatar(null);
        super.setClubRoleType(0);
        super.title = null;
        super.setOnClubFollowClickListener(null);
        super.setOnClubItemClickListener(null);
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof RoomTitleEModel_)) {
            return false;
        }
        // The base class comparison runs first; only if it passes are this class's fields checked.
        if (!super.equals(o)) {
            return false;
        }
        RoomTitleEModel_ that = (RoomTitleEModel_) o;
        // Listeners are compared only on whether they are set. Two models holding different
        // non-null listeners still count as equal here.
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
        // Strings are compared null-safely: both null counts as equal, and one null with one
        // non-null does not.
        if (getClubTitle() != null ? !getClubTitle().equals(that.getClubTitle()) : that.getClubTitle() != null) {
            return false;
        }
        if (getClubAvatar() != null ? !getClubAvatar().equals(that.getClubAvatar()) : that.getClubAvatar() != null) {
            return false;
        }
        if (getClubRoleType() != that.getClubRoleType()) {
            return false;
        }
        if (title != null ? !title.equals(that.title) : that.title != null) {
            return false;
        }
        if ((getOnClubFollowClickListener() == null) != (that.getOnClubFollowClickListener() == null)) {
            return false;
        }
        if ((getOnClubItemClickListener() == null) != (that.getOnClubItemClickListener() == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Mirrors equals, starting from the base hash and folding each field in as result = 31 *
        // result + term. A set listener adds 1 and a null one adds 0. Strings add their hash or 0,
        // and the role type adds its own value. For example, from a base hash of 0 with only the
        // bound listener set, the first step gives 31 * 0 + 1 = 1.
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (getClubTitle() != null ? getClubTitle().hashCode() : 0);
        result = 31 * result + (getClubAvatar() != null ? getClubAvatar().hashCode() : 0);
        result = 31 * result + getClubRoleType();
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (getOnClubFollowClickListener() != null ? 1 : 0);
        result = 31 * result + (getOnClubItemClickListener() != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Lists the data fields and the two click listeners, followed by the base class's text.
        // The bind and visibility callbacks are not included.
        return "RoomTitleEModel_{" +
                "clubTitle=" + getClubTitle() +
                ", clubAvatar=" + getClubAvatar() +
                ", clubRoleType=" + getClubRoleType() +
                ", title=" + title +
                ", onClubFollowClickListener=" + getOnClubFollowClickListener() +
                ", onClubItemClickListener=" + getOnClubItemClickListener() +
                "}" + super.toString();
    }
}
