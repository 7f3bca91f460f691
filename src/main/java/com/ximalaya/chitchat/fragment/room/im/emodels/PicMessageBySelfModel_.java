/*
 * Epoxy model that wraps PicMessageBySelfModel with chainable setters, lifecycle listener hooks
 * and the equality Epoxy uses to diff models. Every property setter calls onMutation before
 * writing and returns this, so calls can be chained while a controller builds models. When debug
 * validation is on, addTo records the model's hash, and the pre-bind and post-bind hooks compare
 * against it, so a property changed after the model was added is reported at bind time. Listeners
 * count in equals and hashCode only as present or absent, while message and darkTheme are compared
 * by value.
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

/**
 * Generated Epoxy model.
 *
 * @see com.ximalaya.chitchat.fragment.room.im.emodels.PicMessageBySelfModel
 */
public class PicMessageBySelfModel_ extends PicMessageBySelfModel
    implements GeneratedModel<PicMessageBySelfModel.SelfPicMessageHolder>,
    PicMessageBySelfModelBuilder {
  /**
   * Set through onBind and invoked from handlePostBind once the holder is bound; null means no
   * callback.
   */
  private OnModelBoundListener<PicMessageBySelfModel_, PicMessageBySelfModel.SelfPicMessageHolder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Set through onUnbind and invoked from unbind after the base class has unbound the holder.
   */
  private OnModelUnboundListener<PicMessageBySelfModel_, PicMessageBySelfModel.SelfPicMessageHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<PicMessageBySelfModel_, PicMessageBySelfModel.SelfPicMessageHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<PicMessageBySelfModel_, PicMessageBySelfModel.SelfPicMessageHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The base class adds the model first; the debug step then snapshots its state so later bind
    // checks can detect mutation.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder_epoxyGeneratedModel,
      final PicMessageBySelfModel.SelfPicMessageHolder object, final int position) {
    // Fails when debug validation is on and the current hash differs from the one taken in addTo,
    // for example when message was replaced after the model was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final PicMessageBySelfModel.SelfPicMessageHolder object, int position) {
    // The bound callback runs before the post-bind check, so a callback that mutates the model is
    // caught by the check below.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public PicMessageBySelfModel_ onBind(
      OnModelBoundListener<PicMessageBySelfModel_, PicMessageBySelfModel.SelfPicMessageHolder> listener) {
    // onMutation runs before the write so a model already added to a controller is rejected rather
    // than changed silently; each listener setter follows the same order.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(PicMessageBySelfModel.SelfPicMessageHolder object) {
    // Base unbind runs first, so the unbound listener sees the holder after the model's own
    // cleanup.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public PicMessageBySelfModel_ onUnbind(
      OnModelUnboundListener<PicMessageBySelfModel_, PicMessageBySelfModel.SelfPicMessageHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      PicMessageBySelfModel.SelfPicMessageHolder object) {
    // The listener sees the new visibility state before the base class handles it;
    // onVisibilityChanged below uses the same order.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public PicMessageBySelfModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<PicMessageBySelfModel_, PicMessageBySelfModel.SelfPicMessageHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, PicMessageBySelfModel.SelfPicMessageHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public PicMessageBySelfModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<PicMessageBySelfModel_, PicMessageBySelfModel.SelfPicMessageHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public PicMessageBySelfModel_ message(PicMessage message) {
    onMutation();
    // Compared by value in equals, so a new PicMessage that is equal to the old one does not count
    // as a change.
    this.message = message;
    return this;
  }

  public PicMessage message() {
    return message;
  }

  @Override
  public PicMessageBySelfModel_ darkTheme(boolean darkTheme) {
    onMutation();
    // Dark theme is reached only through the base class getter and setter, which reset, equals and
    // hashCode also use.
    super.setDarkTheme(darkTheme);
    return this;
  }

  public boolean darkTheme() {
    return super.getDarkTheme();
  }

  @Override
  public PicMessageBySelfModel_ onUserClickListener(
      OnModelClickListener<PicMessageBySelfModel_, PicMessageBySelfModel.SelfPicMessageHolder> listener) {
    onMutation();
    // A null typed listener clears the field; otherwise it is wrapped into a View.OnClickListener
    // that forwards this model, its holder, the clicked view and the position.
    if (listener == null) {
      this.onUserClickListener = null;
    } else {
      this.onUserClickListener = new WrappedEpoxyModelClickListener<>(listener);
    }
    return this;
  }

  @Override
  public PicMessageBySelfModel_ onUserClickListener(
      View.OnClickListener onUserClickListener) {
    onMutation();
    // The plain overload stores the listener as given, with no wrapping, replacing any wrapped
    // one.
    this.onUserClickListener = onUserClickListener;
    return this;
  }

  public View.OnClickListener onUserClickListener() {
    return onUserClickListener;
  }

  @Override
  public PicMessageBySelfModel_ onPictureClickListener(
      OnModelClickListener<PicMessageBySelfModel_, PicMessageBySelfModel.SelfPicMessageHolder> listener) {
    onMutation();
    // Same null handling and wrapping as onUserClickListener.
    if (listener == null) {
      this.onPictureClickListener = null;
    } else {
      this.onPictureClickListener = new WrappedEpoxyModelClickListener<>(listener);
    }
    return this;
  }

  @Override
  public PicMessageBySelfModel_ onPictureClickListener(
      View.OnClickListener onPictureClickListener) {
    onMutation();
    this.onPictureClickListener = onPictureClickListener;
    return this;
  }

  public View.OnClickListener onPictureClickListener() {
    return onPictureClickListener;
  }

  @Override
  public PicMessageBySelfModel_ onRetryClickListener(
      OnModelClickListener<PicMessageBySelfModel_, PicMessageBySelfModel.SelfPicMessageHolder> listener) {
    onMutation();
    // Same null handling and wrapping as onUserClickListener.
    if (listener == null) {
      this.onRetryClickListener = null;
    } else {
      this.onRetryClickListener = new WrappedEpoxyModelClickListener<>(listener);
    }
    return this;
  }

  @Override
  public PicMessageBySelfModel_ onRetryClickListener(
      View.OnClickListener onRetryClickListener) {
    onMutation();
    this.onRetryClickListener = onRetryClickListener;
    return this;
  }

  public View.OnClickListener onRetryClickListener() {
    return onRetryClickListener;
  }

  @Override
  public PicMessageBySelfModel_ id(long id) {
    // The id, layout, span and show overloads delegate to EpoxyModel and only narrow the return
    // type so chaining keeps this class.
    super.id(id);
    return this;
  }

  @Override
  public PicMessageBySelfModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public PicMessageBySelfModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public PicMessageBySelfModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public PicMessageBySelfModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public PicMessageBySelfModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public PicMessageBySelfModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public PicMessageBySelfModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public PicMessageBySelfModel_ show() {
    super.show();
    return this;
  }

  @Override
  public PicMessageBySelfModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public PicMessageBySelfModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected PicMessageBySelfModel.SelfPicMessageHolder createNewHolder(ViewParent parent) {
    // Returns an empty holder; Epoxy attaches it to the inflated view after this call.
    return new PicMessageBySelfModel.SelfPicMessageHolder();
  }

  @Override
  public PicMessageBySelfModel_ reset() {
    // Clears every generated property back to its default, with darkTheme set to false, before the
    // base reset clears the shared model state.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.message = null;
    super.setDarkTheme(false);
    this.onUserClickListener = null;
    this.onPictureClickListener = null;
    this.onRetryClickListener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof PicMessageBySelfModel_)) return false;
    if (!super.equals(o)) return false;
    PicMessageBySelfModel_ that = (PicMessageBySelfModel_) o;
    // Listeners compare only by null-ness: two models with the same message and theme but
    // different non-null click listeners are equal, so swapping in a new lambda does not force a
    // rebind.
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
    // message uses its own equals, and both null counts as equal.
    if (message != null ? !message.equals(that.message) : that.message != null) return false;
    if (getDarkTheme() != that.getDarkTheme()) return false;
    if ((onUserClickListener == null) != (that.onUserClickListener == null)) {
      return false;
    }
    if ((onPictureClickListener == null) != (that.onPictureClickListener == null)) {
      return false;
    }
    if ((onRetryClickListener == null) != (that.onRetryClickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Each step is 31 * result + term, in the same field order as equals; with base hash h and
    // only the bound listener set, the first step gives 31*h + 1 and the next gives 31*(31*h + 1)
    // + 0.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (message != null ? message.hashCode() : 0);
    result = 31 * result + (getDarkTheme() ? 1 : 0);
    result = 31 * result + (onUserClickListener != null ? 1 : 0);
    result = 31 * result + (onPictureClickListener != null ? 1 : 0);
    result = 31 * result + (onRetryClickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists message, theme and the three click listeners; the four lifecycle listeners are left
    // out.
    return "PicMessageBySelfModel_{" +
        "message=" + message +
        ", darkTheme=" + getDarkTheme() +
        ", onUserClickListener=" + onUserClickListener +
        ", onPictureClickListener=" + onPictureClickListener +
        ", onRetryClickListener=" + onRetryClickListener +
        "}" + super.toString();
  }
}
