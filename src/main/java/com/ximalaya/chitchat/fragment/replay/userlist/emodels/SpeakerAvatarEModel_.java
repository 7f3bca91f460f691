/*
 * Configures a speaker avatar tile of the replay user list: the profile to show, the tap callback
 * and the speaking-state source, plus optional bind, unbind and visibility listeners. addTo
 * records the model's hash and the two bind hooks recheck it, so every setter belongs before the
 * model is added. Equality uses the profile by value, the tap callback and each listener only by
 * presence, and leaves the speaking-state manager out, so a changed profile redraws the tile while
 * a new lambda or manager alone does not. reset restores the starting values, including the no-op
 * tap action.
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
import com.ximalaya.chitchat.fragment.replay.SpeakStatusManager;
import com.ximalaya.ting.android.mc.replay.data.UserProfile;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
/**
 * The generated-model form of SpeakerAvatarEModel (as Epoxy's processor writes it): fluent setters for
 * its attributes, optional bind / unbind / visibility listeners, and equality over the hashed
 * attributes so the controller can diff. Each setter calls onMutation() first, so a change after
 * the model was added to a controller is reported.
 */
public class SpeakerAvatarEModel_ extends SpeakerAvatarEModel implements GeneratedModel<SpeakerAvatarEModel.LiveAvatarHolder>, SpeakerAvatarEModelBuilder {
    /** The click action the model starts with: nothing happens. */
    private static final Function1<? super UserProfile, Unit> NO_CLICK = user -> Unit.INSTANCE;

    /**
     * A null field means that callback is skipped; only presence enters equals and hashCode, so
     * swapping one set listener for another is not a change.
     */
    private OnModelBoundListener<SpeakerAvatarEModel_, SpeakerAvatarEModel.LiveAvatarHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<SpeakerAvatarEModel_, SpeakerAvatarEModel.LiveAvatarHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<SpeakerAvatarEModel_, SpeakerAvatarEModel.LiveAvatarHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<SpeakerAvatarEModel_, SpeakerAvatarEModel.LiveAvatarHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    public SpeakerAvatarEModel_() {
        super();
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Runs after super.addTo and records the hash taken on first add, which the validate calls
        // in the bind hooks compare against.
        addWithDebugValidation(controller);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder, SpeakerAvatarEModel.LiveAvatarHolder object, final int position) {
        // Fails with this message if any setter changed the hash between addTo and binding.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(SpeakerAvatarEModel.LiveAvatarHolder holder, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            // The listener runs before the check, so a mutation made inside it is reported as a
            // change during the bind call.
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public SpeakerAvatarEModel_ onBind(OnModelBoundListener<SpeakerAvatarEModel_, SpeakerAvatarEModel.LiveAvatarHolder> listener) {
        // Like every setter here, onMutation is called before the field is written.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(SpeakerAvatarEModel.LiveAvatarHolder holder) {
        // The parent's unbind returns before the unbound listener is told.
        super.unbind(holder);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
        }
    }

    @Override
    public SpeakerAvatarEModel_ onUnbind(OnModelUnboundListener<SpeakerAvatarEModel_, SpeakerAvatarEModel.LiveAvatarHolder> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, SpeakerAvatarEModel.LiveAvatarHolder holder) {
        // The listener is told before the parent here, the opposite of unbind.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, holder);
    }

    @Override
    public SpeakerAvatarEModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SpeakerAvatarEModel_, SpeakerAvatarEModel.LiveAvatarHolder> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
            int visibleHeight, int visibleWidth, SpeakerAvatarEModel.LiveAvatarHolder holder) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
    }

    @Override
    public SpeakerAvatarEModel_ onVisibilityChanged(OnModelVisibilityChangedListener<SpeakerAvatarEModel_, SpeakerAvatarEModel.LiveAvatarHolder> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public SpeakerAvatarEModel_ userModel(UserProfile userModel) {
        onMutation();
        // Written straight into the field, while the other attributes go through parent setters;
        // userModel() hands back the same reference.
        this.userModel = userModel;
        return this;
    }

    public UserProfile userModel() {
        return this.userModel;
    }

    @Override
    public SpeakerAvatarEModel_ onClickUser(Function1<? super UserProfile, Unit> onClickUser) {
        onMutation();
        // The wildcard type is narrowed to the parent setter's type with an unchecked cast; a
        // function that accepts any supertype of UserProfile can still be called with a
        // UserProfile.
        setOnClickUser((Function1<UserProfile, Unit>) onClickUser);
        return this;
    }

    public Function1<UserProfile, Unit> onClickUser() {
        return getOnClickUser();
    }

    @Override
    public SpeakerAvatarEModel_ speakStatusManager(SpeakStatusManager speakStatusManager) {
        onMutation();
        // Goes through onMutation like the others, so it too must be set before addTo, though it
        // never enters equals or hashCode.
        setSpeakStatusManager(speakStatusManager);
        return this;
    }

    public SpeakStatusManager speakStatusManager() {
        return getSpeakStatusManager();
    }

    @Override
    public SpeakerAvatarEModel_ id(long id) {
        // Each id overload passes its keys to the parent and returns this as SpeakerAvatarEModel_,
        // so chains keep the speaker-specific setters.
        super.id(id);
        return this;
    }

    @Override
    public SpeakerAvatarEModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public SpeakerAvatarEModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public SpeakerAvatarEModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public SpeakerAvatarEModel_ id(CharSequence key1, CharSequence... key2) {
        super.id(key1, key2);
        return this;
    }

    @Override
    public SpeakerAvatarEModel_ id(CharSequence key1, long key2) {
        super.id(key1, key2);
        return this;
    }

    @Override
    public SpeakerAvatarEModel_ layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public SpeakerAvatarEModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public SpeakerAvatarEModel_ show() {
        super.show();
        return this;
    }

    @Override
    public SpeakerAvatarEModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public SpeakerAvatarEModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected SpeakerAvatarEModel.LiveAvatarHolder createNewHolder(ViewParent parent) {
        // this.new builds LiveAvatarHolder as an inner-class instance bound to this model, so the
        // holder can reach the fields of the model that created it.
        return this.new LiveAvatarHolder();
    }

    @Override
    public SpeakerAvatarEModel_ reset() {
        this.onModelBoundListener_epoxyGeneratedModel = null;
        this.onModelUnboundListener_epoxyGeneratedModel = null;
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        this.userModel = null;
        // The tap action goes back to NO_CLICK rather than null, so a reset model still counts as
        // having a click callback in equals and hashCode, while the profile and the manager become
        // null.
        setOnClickUser((Function1<UserProfile, Unit>) NO_CLICK);
        setSpeakStatusManager(null);
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SpeakerAvatarEModel_)) {
            return false;
        }
        // super.equals covers the parent's attributes first; a mismatch there ends the comparison.
        if (!super.equals(o)) {
            return false;
        }
        SpeakerAvatarEModel_ that = (SpeakerAvatarEModel_) o;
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
        // Null-safe by-value comparison, so whether the diff sees a change depends on
        // UserProfile.equals.
        if (this.userModel != null ? !this.userModel.equals(that.userModel) : that.userModel != null) {
            return false;
        }
        // Presence only: two different lambdas compare equal, so replacing the tap action alone
        // never rebinds the tile.
        if ((getOnClickUser() == null) != (that.getOnClickUser() == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Six terms after the parent's hash mirror equals. Example: after reset, with no
        // listeners, a null profile and NO_CLICK set, the result is 31^6 times the parent's hash
        // plus 1, in wrapping int arithmetic.
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (this.userModel != null ? this.userModel.hashCode() : 0);
        result = 31 * result + (getOnClickUser() != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Unlike equals, the text includes the speaking-state manager, so two equal models can
        // print differently.
        return "SpeakerAvatarEModel_{" +
                "userModel=" + this.userModel +
                ", onClickUser=" + getOnClickUser() +
                ", speakStatusManager=" + getSpeakStatusManager() +
                "}" + super.toString();
    }
}
