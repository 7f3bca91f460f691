/*
 * Describes one schedule card in a horizontal home-list row for Epoxy: a schedule index, a
 * ScheduleModel, a click callback and four optional lifecycle listeners. Each setter calls
 * onMutation before changing a value and returns this, so calls can be chained. addTo,
 * handlePreBind and handlePostBind work together so that a change made after the model was added,
 * or during binding, is caught. equals and hashCode compare scheduleModel by value but compare the
 * listeners and the click callback only by whether they are set, which drives Epoxy's diffing.
 */
package com.ximalaya.ting.android.home.homelist.epoxy;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.calvotix.ting.android.host.model.schedule.ScheduleModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class HomeHorizontalScheduleItemModel_ extends HomeHorizontalScheduleItemModel implements GeneratedModel<HomeHorizontalScheduleItemModel.ItemHolder>, HomeHorizontalScheduleItemModelBuilder {
  /**
   * Called after each bind; null means no listener. It is set through onBind and cleared by reset.
   */
  private OnModelBoundListener<HomeHorizontalScheduleItemModel_, ItemHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<HomeHorizontalScheduleItemModel_, ItemHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<HomeHorizontalScheduleItemModel_, ItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<HomeHorizontalScheduleItemModel_, ItemHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Adds the model and registers it for the checks in handlePreBind and handlePostBind, which
    // compare its later state against its state at this point.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final ItemHolder dataBindingHolder,
      final int position) {
    // Runs before the view is bound, so a setter called on this model after addTo is reported here
    // rather than shown on screen.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);

  }

  @Override
  public void handlePostBind(final ItemHolder holder, int position) {
    // The listener runs before the check below, so if a bound listener changes this model, the
    // check catches it.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public HomeHorizontalScheduleItemModel_ onBind(
      OnModelBoundListener<HomeHorizontalScheduleItemModel_, ItemHolder> listener) {
    // Lets Epoxy reject a listener change on a model that is already added to a controller, as it
    // does for every other setter here.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(ItemHolder holder) {
    // The base unbind runs first, so the unbound listener sees the holder after the base class has
    // finished with it.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public HomeHorizontalScheduleItemModel_ onUnbind(
      OnModelUnboundListener<HomeHorizontalScheduleItemModel_, ItemHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final ItemHolder holder) {
    // The registered listener is told about the new state before the base class handles it.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public HomeHorizontalScheduleItemModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<HomeHorizontalScheduleItemModel_, ItemHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final ItemHolder holder) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public HomeHorizontalScheduleItemModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<HomeHorizontalScheduleItemModel_, ItemHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public HomeHorizontalScheduleItemModel_ scheduleIndex(int scheduleIndex) {
    onMutation();
    // The index lives in the base class and is reached through its setter, unlike scheduleModel,
    // which is written directly as a field.
    super.setScheduleIndex(scheduleIndex);
    return this;
  }

  public int scheduleIndex() {
    return super.getScheduleIndex();
  }

  @Override
  public HomeHorizontalScheduleItemModel_ scheduleModel(ScheduleModel scheduleModel) {
    onMutation();
    // Null is accepted. equals and hashCode handle a null scheduleModel.
    this.scheduleModel = scheduleModel;
    return this;
  }

  public ScheduleModel scheduleModel() {
    return scheduleModel;
  }

  @Override
  public HomeHorizontalScheduleItemModel_ clickListener(
      Function1<? super ScheduleModel, Unit> clickListener) {
    onMutation();
    // Only whether this callback is null affects equals, so replacing one lambda with another does
    // not cause a rebind.
    super.setClickListener(clickListener);
    return this;
  }

  public Function1<? super ScheduleModel, Unit> clickListener() {
    return super.getClickListener();
  }

  @Override
  public HomeHorizontalScheduleItemModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public HomeHorizontalScheduleItemModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public HomeHorizontalScheduleItemModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public HomeHorizontalScheduleItemModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public HomeHorizontalScheduleItemModel_ id(CharSequence key1, CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public HomeHorizontalScheduleItemModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public HomeHorizontalScheduleItemModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public HomeHorizontalScheduleItemModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback) {
    super.spanSizeOverride(spanSizeOverrideCallback);
    return this;
  }

  @Override
  public HomeHorizontalScheduleItemModel_ show() {
    super.show();
    return this;
  }

  @Override
  public HomeHorizontalScheduleItemModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public HomeHorizontalScheduleItemModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected ItemHolder createNewHolder(ViewParent parent) {
    // The parent is not used. Each holder starts empty and gets its views when Epoxy binds it to
    // an inflated view.
    return new ItemHolder();
  }

  @Override
  public HomeHorizontalScheduleItemModel_ reset() {
    // Returns the model to its defaults: no listeners, index 0, no schedule and no click callback.
    // Then the base class clears its own state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setScheduleIndex(0);
    this.scheduleModel = null;
    super.setClickListener(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof HomeHorizontalScheduleItemModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    HomeHorizontalScheduleItemModel_ that = (HomeHorizontalScheduleItemModel_) o;
    // Listeners count only by whether they are present. Two models that each hold a different
    // non-null listener still compare equal here.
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
    // This is a null-safe value comparison: two null schedules match, while a null and a non-null
    // schedule do not.
    if (scheduleModel != null ? !scheduleModel.equals(that.scheduleModel) : that.scheduleModel != null) {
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
    // Each listener adds 1 if set and 0 if not, to match equals. For example, with the same base
    // hash and schedule, a model with only a bound listener and one with only an unbound listener
    // differ at the first two steps.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (scheduleModel != null ? scheduleModel.hashCode() : 0);
    result = 31 * result + (getClickListener() == null ? 0 : 1);
    return result;
  }

  @Override
  public String toString() {
    // Shows only the index and the schedule, with the base class's text appended. Listeners and
    // the click callback are left out.
    return "HomeHorizontalScheduleItemModel_{" +
        "scheduleIndex=" + getScheduleIndex() +
        ", scheduleModel=" + scheduleModel +
        "}" + super.toString();
  }
}
