/*
 * Represents one schedule entry in an Epoxy list, with chained setters for its index, its
 * ScheduleModel and a click callback that receives that ScheduleModel, plus optional bound,
 * unbound and visibility listeners. Each setter calls onMutation before writing, and addTo records
 * the model's state when it joins a controller. The bind hooks then check that state again before
 * and after binding, so changing a model once it has been added is reported instead of silently
 * drawing stale data. equals and hashCode compare scheduleModel by value but the listeners and
 * click callback only by whether they are set, and the list diff relies on that to decide whether
 * an item must be rebound.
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

public class HomeScheduleItemModel_ extends HomeScheduleItemModel implements GeneratedModel<HomeScheduleItemModel.ItemHolder>, HomeScheduleItemModelBuilder {
  /**
   * Each listener is optional and stays null until its setter is called; reset clears all four,
   * and equals and hashCode only look at whether each one is set.
   */
  private OnModelBoundListener<HomeScheduleItemModel_, HomeScheduleItemModel.ItemHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<HomeScheduleItemModel_, HomeScheduleItemModel.ItemHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<HomeScheduleItemModel_, HomeScheduleItemModel.ItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<HomeScheduleItemModel_, HomeScheduleItemModel.ItemHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController epoxyController) {
    // The superclass adds the model first, and then its current state is recorded so that later
    // changes can be caught against it.
    super.addTo(epoxyController);
    addWithDebugValidation(epoxyController);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder viewHolder, HomeScheduleItemModel.ItemHolder object, final int position) {
    // Runs before the view is bound and fails if any field changed after addTo, for example if a
    // setter was called on a model the controller already holds.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(HomeScheduleItemModel.ItemHolder object, int position) {
    // The bound listener runs only after binding has finished, and the check that follows catches
    // a listener that changes the model while handling the callback.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public HomeScheduleItemModel_ onBind(
      OnModelBoundListener<HomeScheduleItemModel_, HomeScheduleItemModel.ItemHolder> onModelBoundListener) {
    // The same pattern appears in every listener and property setter: onMutation runs before the
    // field changes, so changing an already-added model is reported before it happens.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public void unbind(HomeScheduleItemModel.ItemHolder object) {
    // The superclass releases the holder first, so the unbound listener is only notified after
    // that cleanup.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public HomeScheduleItemModel_ onUnbind(
      OnModelUnboundListener<HomeScheduleItemModel_, HomeScheduleItemModel.ItemHolder> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, HomeScheduleItemModel.ItemHolder object) {
    // The caller's listener is notified before the superclass handles the new visibility state,
    // and the same order is used for the percentage-based callback below.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public HomeScheduleItemModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<HomeScheduleItemModel_, HomeScheduleItemModel.ItemHolder> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int totalHeightVisible,
      int totalWidthVisible, HomeScheduleItemModel.ItemHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, totalHeightVisible, totalWidthVisible);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, totalHeightVisible, totalWidthVisible, object);
  }

  @Override
  public HomeScheduleItemModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<HomeScheduleItemModel_, HomeScheduleItemModel.ItemHolder> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }

  @Override
  public HomeScheduleItemModel_ scheduleIndex(int scheduleIndex) {
    onMutation();
    // The index is stored through the superclass setter, while scheduleModel below is written
    // straight to the inherited field.
    super.setScheduleIndex(scheduleIndex);
    return this;
  }

  public int scheduleIndex() {
    return super.getScheduleIndex();
  }

  @Override
  public HomeScheduleItemModel_ scheduleModel(ScheduleModel scheduleModel) {
    onMutation();
    // A null value is accepted here; equals and hashCode both treat null as its own value.
    this.scheduleModel = scheduleModel;
    return this;
  }

  public ScheduleModel scheduleModel() {
    return this.scheduleModel;
  }

  @Override
  public HomeScheduleItemModel_ clickListener(Function1<? super ScheduleModel, Unit> clickListener) {
    onMutation();
    super.setClickListener(clickListener);
    return this;
  }

  public Function1<? super ScheduleModel, Unit> clickListener() {
    return super.getClickListener();
  }

  @Override
  public HomeScheduleItemModel_ id(long id) {
    // Each id overload only delegates to the superclass and returns this, so chained builder calls
    // keep the concrete type.
    super.id(id);
    return this;
  }

  @Override
  public HomeScheduleItemModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public HomeScheduleItemModel_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public HomeScheduleItemModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public HomeScheduleItemModel_ id(CharSequence key1, CharSequence... key2s) {
    super.id(key1, key2s);
    return this;
  }

  @Override
  public HomeScheduleItemModel_ id(CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public HomeScheduleItemModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public HomeScheduleItemModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public HomeScheduleItemModel_ show() {
    super.show();
    return this;
  }

  @Override
  public HomeScheduleItemModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public HomeScheduleItemModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected HomeScheduleItemModel.ItemHolder createNewHolder(ViewParent parent) {
    // The parent view is not used; the holder finds its views later, when Epoxy binds it to the
    // inflated layout.
    return new HomeScheduleItemModel.ItemHolder();
  }

  @Override
  public HomeScheduleItemModel_ reset() {
    // Restores the defaults in one pass: no listeners, index 0, no schedule model and no click
    // callback, and the superclass then resets its own state.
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
    if (this == o) return true;
    if (!(o instanceof HomeScheduleItemModel_)) return false;
    if (!super.equals(o)) return false;
    HomeScheduleItemModel_ that = (HomeScheduleItemModel_) o;
    // Listeners count only as present or absent, so two models with different non-null lambdas are
    // equal, and replacing one lambda with another does not cause a rebind.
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
    // scheduleModel is the only property compared by value here, through its own equals, and a
    // null model equals only another null.
    if (scheduleModel != null ? !scheduleModel.equals(that.scheduleModel) : that.scheduleModel != null) {
      return false;
    }
    // The click callback is compared the same way as the listeners, by presence only.
    if ((getClickListener() == null) != (that.getClickListener() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals: each listener adds 1 when set and 0 when not. For example, with only the
    // bound listener set, the second step gives 31 * super.hashCode() + 1, and the result stays
    // equal for equal models.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (scheduleModel != null ? scheduleModel.hashCode() : 0);
    result = 31 * result + (getClickListener() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the index and schedule model are printed; listeners and the callback are left out, and
    // the superclass text is appended after the closing brace.
    return "HomeScheduleItemModel_{" +
        "scheduleIndex=" + scheduleIndex() +
        ", scheduleModel=" + scheduleModel +
        "}" + super.toString();
  }
}
