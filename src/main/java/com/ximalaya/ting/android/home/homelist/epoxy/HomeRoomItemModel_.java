/*
 * Wraps HomeRoomItemModel as an Epoxy model with chainable setters for the context, room data and
 * click handler, plus optional bound, unbound and visibility listeners. Every setter that changes
 * state calls onMutation before writing, and handlePreBind and handlePostBind check that nothing
 * changed since addTo, so edits after the model joins a controller are caught. equals and hashCode
 * compare roomData by value but everything else only by whether it is set, which decides when
 * Epoxy rebinds a row. reset nulls each field before handing off to the superclass.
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
import com.ximalaya.ting.android.home.model.HomeRecommendRoom;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class HomeRoomItemModel_ extends HomeRoomItemModel implements GeneratedModel<HomeRoomItemModel.ItemHolder>, HomeRoomItemModelBuilder {
  /**
   * Set by onBind and invoked from handlePostBind once the holder is bound; null means no
   * callback, and the same holds for the three listener fields below.
   */
  private OnModelBoundListener<HomeRoomItemModel_, HomeRoomItemModel.ItemHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<HomeRoomItemModel_, HomeRoomItemModel.ItemHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<HomeRoomItemModel_, HomeRoomItemModel.ItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<HomeRoomItemModel_, HomeRoomItemModel.ItemHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after the model is added and lets the later validateStateHasNotChangedSinceAdded calls
    // detect any change made from this point on.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final HomeRoomItemModel.ItemHolder object,
      final int position) {
    // Fails if a setter ran between addTo and this bind, with the message naming that window.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final HomeRoomItemModel.ItemHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    // Checked after the bound listener has run, so a listener that mutates the model during
    // binding is caught too.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public HomeRoomItemModel_ onBind(
      OnModelBoundListener<HomeRoomItemModel_, HomeRoomItemModel.ItemHolder> listener) {
    // onMutation must precede the write; it is Epoxy's guard against changing a model that a
    // controller already holds.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(HomeRoomItemModel.ItemHolder object) {
    // The superclass releases the holder first, then the unbound listener sees the already-unbound
    // holder.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public HomeRoomItemModel_ onUnbind(
      OnModelUnboundListener<HomeRoomItemModel_, HomeRoomItemModel.ItemHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      final HomeRoomItemModel.ItemHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    // Unlike unbind, the listener here runs before the superclass handler.
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public HomeRoomItemModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<HomeRoomItemModel_, HomeRoomItemModel.ItemHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int totalViewHeight, int totalViewWidth, final HomeRoomItemModel.ItemHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, totalViewHeight, totalViewWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, totalViewHeight, totalViewWidth, object);
  }

  @Override
  public HomeRoomItemModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<HomeRoomItemModel_, HomeRoomItemModel.ItemHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public HomeRoomItemModel_ mContext(Context mContext) {
    onMutation();
    this.mContext = mContext;
    return this;
  }

  public Context mContext() {
    return this.mContext;
  }

  @Override
  public HomeRoomItemModel_ roomData(HomeRecommendRoom roomData) {
    onMutation();
    this.roomData = roomData;
    return this;
  }

  public HomeRecommendRoom roomData() {
    return this.roomData;
  }

  @Override
  public HomeRoomItemModel_ clickListener(
      Function1<? super HomeRecommendRoom, Unit> clickListener) {
    onMutation();
    // The click handler lives in the superclass and is reached only through its setter and getter,
    // not a field of this class.
    super.setClickListener(clickListener);
    return this;
  }

  public Function1<? super HomeRecommendRoom, Unit> clickListener() {
    return super.getClickListener();
  }

  @Override
  public HomeRoomItemModel_ id(long id) {
    // Each id and layout overload delegates to the superclass and returns this typed as
    // HomeRoomItemModel_ so calls keep chaining.
    super.id(id);
    return this;
  }

  @Override
  public HomeRoomItemModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public HomeRoomItemModel_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public HomeRoomItemModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public HomeRoomItemModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public HomeRoomItemModel_ id(CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public HomeRoomItemModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public HomeRoomItemModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public HomeRoomItemModel_ show() {
    super.show();
    return this;
  }

  @Override
  public HomeRoomItemModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public HomeRoomItemModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected HomeRoomItemModel.ItemHolder createNewHolder(ViewParent parent) {
    // The parent view is not used; each holder starts empty and is filled in when bound.
    return new HomeRoomItemModel.ItemHolder();
  }

  @Override
  public HomeRoomItemModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    mContext = null;
    roomData = null;
    // Cleared through the superclass setter because that is where the handler is stored.
    super.setClickListener(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof HomeRoomItemModel_)) return false;
    if (!super.equals(o)) return false;
    HomeRoomItemModel_ that = (HomeRoomItemModel_) o;
    // Only presence is compared, so handing in a new listener or lambda instance in the same slot
    // keeps two models equal and does not force a rebind.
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
    if ((mContext == null) != (that.mContext == null)) {
      return false;
    }
    // roomData is the only field compared by value, so new room content makes the models unequal
    // and the row rebinds.
    if (roomData != null ? !roomData.equals(that.roomData) : that.roomData != null) {
      return false;
    }
    if ((getClickListener() == null) != (that.getClickListener() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals, adding 1 or 0 per optional field; with every optional field and roomData
    // null the result is super.hashCode() multiplied by 31 seven times, wrapping on int overflow.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (mContext != null ? 1 : 0);
    result = 31 * result + (roomData != null ? roomData.hashCode() : 0);
    result = 31 * result + (getClickListener() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints only the context and room data, followed by the superclass description.
    return "HomeRoomItemModel_{"
        + "mContext=" + mContext
        + ", roomData=" + roomData
        + "}" + super.toString();
  }
}
