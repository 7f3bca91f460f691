/*
 * Implements the replay item builder on top of HomeHorizontalReplayItemModel, adding the four
 * optional lifecycle listeners and the Epoxy hooks that call them. Each setter calls onMutation
 * before writing and returns this, so values are set in a chain before the model is added to a
 * controller. addTo registers the model with debug validation, and the pre- and post-bind hooks
 * then check that its state has not changed since. equals and hashCode, which Epoxy uses to decide
 * whether an item needs rebinding, compare only the index and the card by value; everything else
 * counts by presence alone.
 */
package com.ximalaya.ting.android.home.homelist.epoxy;

import android.content.Context;
import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.calvotix.ting.android.host.model.replay.RoomReplayCard;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Generated file. Do not modify!
 */
public class HomeHorizontalReplayItemModel_ extends HomeHorizontalReplayItemModel
    implements GeneratedModel<HomeHorizontalReplayItemModel.ItemHolder>, HomeHorizontalReplayItemModelBuilder {
  /**
   * Each listener is null until its setter runs and is cleared again by reset; a null listener is
   * simply skipped by the matching hook.
   */
  private OnModelBoundListener<HomeHorizontalReplayItemModel_, ItemHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<HomeHorizontalReplayItemModel_, ItemHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<HomeHorizontalReplayItemModel_, ItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<HomeHorizontalReplayItemModel_, ItemHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the model's state at the moment it joins the controller, which the validate calls in
    // the bind hooks later compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final ItemHolder dataBindingHolder, final int position) {
    // Fails when the model's hash no longer matches the one recorded in addTo, meaning a setter
    // ran after the model was handed to the controller.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final ItemHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // Epoxy calls this after bind, so the listener sees the holder already filled.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    // Checked again after the listener so that a listener which changes the model during binding
    // is caught too.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public HomeHorizontalReplayItemModel_ onBind(
      OnModelBoundListener<HomeHorizontalReplayItemModel_, ItemHolder> listener) {
    // onMutation comes before the write so a change to a model already in a controller is reported
    // before any field changes.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(ItemHolder object) {
    // The superclass unbind runs before the listener, the reverse of the visibility hooks below.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public HomeHorizontalReplayItemModel_ onUnbind(
      OnModelUnboundListener<HomeHorizontalReplayItemModel_, ItemHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ItemHolder object) {
    // The listener is told before the superclass reacts to the new visibility state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public HomeHorizontalReplayItemModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<HomeHorizontalReplayItemModel_, ItemHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ItemHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public HomeHorizontalReplayItemModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<HomeHorizontalReplayItemModel_, ItemHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  public HomeHorizontalReplayItemModel_ context(Context context) {
    onMutation();
    // Written straight to the inherited field; equals only notes whether a context is present, so
    // swapping one Context for another leaves the model equal.
    this.context = context;
    return this;
  }

  public Context context() {
    return this.context;
  }

  /**
   * Stored through the superclass setter, unlike context and roomReplayCard which are written as
   * fields. This class's equals and hashCode compare it by value.
   */
  public HomeHorizontalReplayItemModel_ replayIndex(int replayIndex) {
    onMutation();
    super.setReplayIndex(replayIndex);
    return this;
  }

  public int replayIndex() {
    return super.getReplayIndex();
  }

  public HomeHorizontalReplayItemModel_ roomReplayCard(RoomReplayCard roomReplayCard) {
    onMutation();
    // The card is the main value compared in equals and hashCode, so setting an unequal card makes
    // Epoxy see the item as changed.
    this.roomReplayCard = roomReplayCard;
    return this;
  }

  public RoomReplayCard roomReplayCard() {
    return this.roomReplayCard;
  }

  public HomeHorizontalReplayItemModel_ clickListener(
      Function1<? super RoomReplayCard, Unit> clickListener) {
    onMutation();
    // Compared by null-ness alone, so a model rebuilt with only a different lambda still equals
    // the old one.
    super.setClickListener(clickListener);
    return this;
  }

  public Function1<? super RoomReplayCard, Unit> clickListener() {
    return super.getClickListener();
  }

  @Override
  public HomeHorizontalReplayItemModel_ id(long id) {
    // The id overloads pass straight to EpoxyModel and only narrow the return type so chaining
    // keeps this class.
    super.id(id);
    return this;
  }

  @Override
  public HomeHorizontalReplayItemModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public HomeHorizontalReplayItemModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public HomeHorizontalReplayItemModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public HomeHorizontalReplayItemModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public HomeHorizontalReplayItemModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public HomeHorizontalReplayItemModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public HomeHorizontalReplayItemModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback) {
    super.spanSizeOverride(spanSizeOverrideCallback);
    return this;
  }

  @Override
  public HomeHorizontalReplayItemModel_ show() {
    // show and hide also narrow the return type; visibility itself is handled by EpoxyModel.
    super.show();
    return this;
  }

  @Override
  public HomeHorizontalReplayItemModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public HomeHorizontalReplayItemModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected ItemHolder createNewHolder(ViewParent parent) {
    // The holder is created empty; the parent is not used here.
    return new ItemHolder();
  }

  @Override
  public HomeHorizontalReplayItemModel_ reset() {
    // After reset, a model equals a freshly built one, since equals and hashCode read exactly
    // these fields plus the superclass state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.context = null;
    // 0 is the int default, matching a model whose index was never set.
    super.setReplayIndex(0);
    this.roomReplayCard = null;
    super.setClickListener(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    // Same instance short-circuits; the superclass check then covers the EpoxyModel state such as
    // the id.
    if (o == this) {
      return true;
    }
    if (!(o instanceof HomeHorizontalReplayItemModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    HomeHorizontalReplayItemModel_ that = (HomeHorizontalReplayItemModel_) o;
    // Listeners, context and clickListener match on null-ness alone. Only replayIndex and
    // roomReplayCard are compared by value, so a new index or card makes two models unequal.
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
    if ((context == null) != (that.context == null)) {
      return false;
    }
    if (getReplayIndex() != that.getReplayIndex()) {
      return false;
    }
    if (roomReplayCard != null ? !roomReplayCard.equals(that.roomReplayCard) : that.roomReplayCard != null) {
      return false;
    }
    if ((getClickListener() == null) != (that.getClickListener() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Must stay in step with equals. Each present listener or context adds 1 at its step, for
    // example result = 31 * result + 1, and an absent one adds 0. The index and the card add
    // their own values.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (context != null ? 1 : 0);
    // For example, with replayIndex 3 this step is result = 31 * result + 3, so two models
    // differing only in index hash apart.
    result = 31 * result + getReplayIndex();
    result = 31 * result + (roomReplayCard != null ? roomReplayCard.hashCode() : 0);
    result = 31 * result + (getClickListener() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // The listeners and clickListener are left out of the text; context and card use their own
    // toString, with the EpoxyModel text appended.
    return "HomeHorizontalReplayItemModel_{"
        + "context=" + context
        + ", replayIndex=" + getReplayIndex()
        + ", roomReplayCard=" + roomReplayCard
        + "}"
        + super.toString();
  }
}
