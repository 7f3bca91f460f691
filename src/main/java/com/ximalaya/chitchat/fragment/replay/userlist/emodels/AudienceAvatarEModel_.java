/*
 * Describes one audience avatar row for an Epoxy list by extending AudienceAvatarEModel with a
 * fluent builder: each setter calls onMutation(), stores its value and returns this so calls
 * chain. Optional bound, unbound and visibility listeners are called around the superclass
 * behaviour. Once a controller adds the model, handlePreBind and handlePostBind check that its
 * state has not changed since it was added. equals and hashCode compare the user profile by value
 * but compare listeners only by whether they are set, and Epoxy uses these checks for diffing and
 * for mutation validation.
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
import com.ximalaya.ting.android.mc.replay.data.UserProfile;

public class AudienceAvatarEModel_ extends AudienceAvatarEModel implements GeneratedModel<AudienceAvatarEModel.LiveAvatarHolder>, AudienceAvatarEModelBuilder {
  /**
   * Each listener is optional: null means no callback. Only whether it is null enters equals and
   * hashCode.
   */
  private OnModelBoundListener<AudienceAvatarEModel_, LiveAvatarHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<AudienceAvatarEModel_, LiveAvatarHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<AudienceAvatarEModel_, LiveAvatarHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<AudienceAvatarEModel_, LiveAvatarHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the model's state at the moment it is added, which the later
    // validateStateHasNotChangedSinceAdded calls compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final LiveAvatarHolder object,
      final int position) {
    // Runs before the holder is bound and throws with this message if a setter changed the model
    // after it was added to the controller.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final LiveAvatarHolder object, int position) {
    // The bound listener runs before the state check, so a listener that mutates the model during
    // binding is caught by that check.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public AudienceAvatarEModel_ onBind(
      OnModelBoundListener<AudienceAvatarEModel_, LiveAvatarHolder> listener) {
    // onMutation comes before the assignment, so Epoxy can reject the change before a model it
    // already holds is altered.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(LiveAvatarHolder object) {
    // The superclass unbinds first and the listener is notified afterwards, which is the reverse
    // of the order in the visibility callbacks below.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public AudienceAvatarEModel_ onUnbind(
      OnModelUnboundListener<AudienceAvatarEModel_, LiveAvatarHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, LiveAvatarHolder object) {
    // Here the listener is notified before the superclass handles the visibility state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public AudienceAvatarEModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<AudienceAvatarEModel_, LiveAvatarHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, LiveAvatarHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public AudienceAvatarEModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<AudienceAvatarEModel_, LiveAvatarHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public AudienceAvatarEModel_ userModel(UserProfile userModel) {
    onMutation();
    // Because equals and hashCode compare userModel by value, setting a new but equal profile does
    // not count as a model change.
    this.userModel = userModel;
    return this;
  }

  public UserProfile userModel() {
    return userModel;
  }

  @Override
  public AudienceAvatarEModel_ onClickListener(OnModelClickListener<AudienceAvatarEModel_, LiveAvatarHolder> listener) {
    onMutation();
    // A null listener clears the click handler. Otherwise the listener is wrapped in a
    // View.OnClickListener that passes the model and holder to it.
    if (listener == null) {
      super.setOnClickListener(null);
    } else {
      super.setOnClickListener(new WrappedEpoxyModelClickListener<>(listener));
    }
    return this;
  }

  @Override
  public AudienceAvatarEModel_ onClickListener(View.OnClickListener listener) {
    onMutation();
    super.setOnClickListener(listener);
    return this;
  }

  /**
   * May return a wrapped listener rather than the object that was passed in.
   */
  public View.OnClickListener onClickListener() {
    return super.getOnClickListener();
  }

  @Override
  public AudienceAvatarEModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public AudienceAvatarEModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public AudienceAvatarEModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public AudienceAvatarEModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public AudienceAvatarEModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public AudienceAvatarEModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public AudienceAvatarEModel_ layout(int viewResId) {
    super.layout(viewResId);
    return this;
  }

  @Override
  public AudienceAvatarEModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public AudienceAvatarEModel_ show() {
    super.show();
    return this;
  }

  @Override
  public AudienceAvatarEModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public AudienceAvatarEModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected LiveAvatarHolder createNewHolder(ViewParent parent) {
    // Returns a fresh holder for each new view; Epoxy then binds that view to it.
    return new LiveAvatarHolder();
  }

  @Override
  public AudienceAvatarEModel_ reset() {
    // Clears every field this model sets before resetting the superclass, so a reused instance
    // starts with no listeners or profile.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    userModel = null;
    super.setOnClickListener(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof AudienceAvatarEModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    AudienceAvatarEModel_ that = (AudienceAvatarEModel_) o;
    // Two different non-null listeners compare equal, so replacing one listener with another does
    // not by itself mark the model as changed.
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
    // The comparison is null-safe: two null profiles are equal, and a null profile never equals a
    // non-null one.
    if (userModel != null ? !userModel.equals(that.userModel) : that.userModel != null) {
      return false;
    }
    if ((getOnClickListener() == null) != (that.getOnClickListener() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Each field is folded in with a factor of 31. For example, starting from super hash h with
    // only the bound listener set, the result is h·31^6 + 31^5, with int overflow wrapping.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (userModel != null ? userModel.hashCode() : 0);
    result = 31 * result + (getOnClickListener() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints the profile and click listener first, then appends the superclass description.
    return "AudienceAvatarEModel_{" +
        "userModel=" + userModel +
        ", onClickListener=" + getOnClickListener() +
        "}" + super.toString();
  }
}
