/*
 * Defines a list-item model for a quick-comment text view that tracks a comment string, an index
 * and a click callback taking an Integer and a String, plus optional bind, unbind and visibility
 * listeners. Each setter calls onMutation before writing and returns this, so calls can be chained
 * with the subclass type kept. addTo records the model's state, and the bind hooks later check
 * that state has not changed. The equals and hashCode methods compare the comment and index by
 * value but compare listeners and the callback only by whether they are set.
 */
package com.ximalaya.chitchat.fragment.room.im.emodels;

import android.widget.TextView;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class FastCommentEModel_ extends FastCommentEModel
    implements GeneratedModel<TextView>, FastCommentEModelBuilder {
  /**
   * These four listeners start as null and are only invoked when set; equals and hashCode look at
   * whether each is null, never at which listener it is.
   */
  private OnModelBoundListener<FastCommentEModel_, TextView> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<FastCommentEModel_, TextView> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<FastCommentEModel_, TextView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<FastCommentEModel_, TextView> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public FastCommentEModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The superclass adds the model first; addWithDebugValidation then records its state so the
    // later prebind and postbind checks have something to compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final TextView object, final int position) {
    // Runs before binding to catch any setter called after the model was handed to the controller.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final TextView object, int position) {
    // The bound listener runs after the view is populated; the check that follows catches a
    // listener that changed this model during the bind.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public FastCommentEModel_ onBind(
      OnModelBoundListener<FastCommentEModel_, TextView> onModelBoundListener_epoxyGeneratedModel) {
    // onMutation must come before the write so that a change made after adding is detected rather
    // than silently applied.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void unbind(TextView object) {
    super.unbind(object);
    // The unbind listener runs after the superclass unbind, so it sees the view already released
    // by the model.
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public FastCommentEModel_ onUnbind(
      OnModelUnboundListener<FastCommentEModel_, TextView> onModelUnboundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final TextView object) {
    // The listener is notified before the superclass handles the new visibility state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public FastCommentEModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<FastCommentEModel_, TextView> onModelVisibilityStateChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final TextView object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public FastCommentEModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<FastCommentEModel_, TextView> onModelVisibilityChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public FastCommentEModel_ fastComment(String fastComment) {
    // Stored by reference; equals compares it with String.equals, so a null and an empty string
    // count as different.
    onMutation();
    this.fastComment = fastComment;
    return this;
  }

  public String fastComment() {
    return fastComment;
  }

  @Override
  public FastCommentEModel_ index(int index) {
    onMutation();
    // Index lives in the superclass and is read back through getIndex; reset sets it to 0.
    super.setIndex(index);
    return this;
  }

  public int index() {
    return super.getIndex();
  }

  @Override
  public FastCommentEModel_ onFastCommentClick(
      Function2<? super Integer, ? super String, Unit> onFastCommentClick) {
    onMutation();
    // Only whether the callback is null matters to equals, so replacing one callback with another
    // does not by itself make two models unequal.
    this.onFastCommentClick = onFastCommentClick;
    return this;
  }

  public Function2<? super Integer, ? super String, Unit> onFastCommentClick() {
    return onFastCommentClick;
  }

  @Override
  public FastCommentEModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  @SuppressWarnings("unchecked")
  public FastCommentEModel_ id(long id) {
    // These id overloads delegate unchanged and only narrow the return type for chaining.
    super.id(id);
    return this;
  }

  @Override
  @SuppressWarnings("unchecked")
  public FastCommentEModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  @SuppressWarnings("unchecked")
  public FastCommentEModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  @SuppressWarnings("unchecked")
  public FastCommentEModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  @SuppressWarnings("unchecked")
  public FastCommentEModel_ id(CharSequence key1, CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  @SuppressWarnings("unchecked")
  public FastCommentEModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  @SuppressWarnings("unchecked")
  public FastCommentEModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  @SuppressWarnings("unchecked")
  public FastCommentEModel_ show() {
    super.show();
    return this;
  }

  @Override
  @SuppressWarnings("unchecked")
  public FastCommentEModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  @SuppressWarnings("unchecked")
  public FastCommentEModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public FastCommentEModel_ reset() {
    // Every field is cleared before super.reset so a reused model carries no earlier listeners,
    // text or index.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    fastComment = null;
    super.setIndex(0);
    onFastCommentClick = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof FastCommentEModel_)) return false;
    // Superclass fields such as id and layout must match before the fields of this class are
    // compared.
    if (!super.equals(o)) return false;
    FastCommentEModel_ that = (FastCommentEModel_) o;
    // For example, two models with the same text and index, each holding a different non-null
    // bound listener, compare equal here.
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
    if (fastComment != null ? !fastComment.equals(that.fastComment) : that.fastComment != null) {
      return false;
    }
    if (getIndex() != that.getIndex()) {
      return false;
    }
    if ((onFastCommentClick == null) != (that.onFastCommentClick == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals: a listener adds 1 when set and 0 when not. With no listeners or callback, a
    // null comment and index 3, the fields after the superclass hash add 0,0,0,0,0,3,0 in turn,
    // each step multiplying by 31.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (fastComment != null ? fastComment.hashCode() : 0);
    result = 31 * result + getIndex();
    result = 31 * result + (onFastCommentClick != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Listeners and the callback are left out; only the text and index are printed, followed by
    // the superclass string.
    return "FastCommentEModel_{" +
        "fastComment=" + fastComment +
        ", index=" + getIndex() +
        "}" + super.toString();
  }
}
