/*
 * Adds chainable setters, optional lifecycle listeners and Epoxy's change validation to
 * HomeRecommendSchedulesModel, producing the concrete model a controller adds to its list. Each
 * setter calls onMutation() before writing a field, so Epoxy can reject edits made after the model
 * was added. addTo records a baseline that handlePreBind and handlePostBind check against during
 * binding. equals and hashCode compare the schedule list by content but listeners, context and
 * click callback only by whether they are set, so the diff skips rebinding when only those change.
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
import com.calvotix.ting.android.host.model.schedule.ScheduleModel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class HomeRecommendSchedulesModel_ extends HomeRecommendSchedulesModel implements GeneratedModel<HomeRecommendSchedulesModel.ItemHolder>, HomeRecommendSchedulesModelBuilder {
  /**
   * Optional callbacks set through onBind, onUnbind and the two visibility setters; null means no
   * callback, and reset clears all four.
   */
  private OnModelBoundListener<HomeRecommendSchedulesModel_, HomeRecommendSchedulesModel.ItemHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<HomeRecommendSchedulesModel_, HomeRecommendSchedulesModel.ItemHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<HomeRecommendSchedulesModel_, HomeRecommendSchedulesModel.ItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<HomeRecommendSchedulesModel_, HomeRecommendSchedulesModel.ItemHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The parent adds the model first; the debug validation then records the state that the later
    // bind checks compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final HomeRecommendSchedulesModel.ItemHolder object, final int position) {
    // Runs before binding, so a change made between addTo and bind fails here.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final HomeRecommendSchedulesModel.ItemHolder object, final int position) {
    // The bound listener runs before the second check, so a listener that mutates the model during
    // the bind is also caught.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public HomeRecommendSchedulesModel_ onBind(
      OnModelBoundListener<HomeRecommendSchedulesModel_, HomeRecommendSchedulesModel.ItemHolder> listener) {
    // onMutation comes before the write, so a model that is already added fails before its state
    // changes.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(HomeRecommendSchedulesModel.ItemHolder object) {
    // The parent unbinds first, so the listener sees the holder after the parent's cleanup.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public HomeRecommendSchedulesModel_ onUnbind(
      OnModelUnboundListener<HomeRecommendSchedulesModel_, HomeRecommendSchedulesModel.ItemHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, HomeRecommendSchedulesModel.ItemHolder object) {
    // Unlike unbind, the listener is told before the parent handles the visibility change.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public HomeRecommendSchedulesModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<HomeRecommendSchedulesModel_, HomeRecommendSchedulesModel.ItemHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, HomeRecommendSchedulesModel.ItemHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    // The same order as visibility-state changes: the listener first, then the parent.
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public HomeRecommendSchedulesModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<HomeRecommendSchedulesModel_, HomeRecommendSchedulesModel.ItemHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public HomeRecommendSchedulesModel_ mContext(Context mContext) {
    onMutation();
    this.mContext = mContext;
    return this;
  }

  public Context mContext() {
    return mContext;
  }

  @Override
  public HomeRecommendSchedulesModel_ recommendSchedules(List<? extends ScheduleModel> recommendSchedules) {
    onMutation();
    this.recommendSchedules = recommendSchedules;
    return this;
  }

  public List<? extends ScheduleModel> recommendSchedules() {
    return recommendSchedules;
  }

  @Override
  public HomeRecommendSchedulesModel_ onItemClick(
      Function1<? super ScheduleModel, Unit> onItemClick) {
    onMutation();
    // The callback is written through the parent's setter and read back through its getter, not
    // through a field.
    super.setOnItemClick(onItemClick);
    return this;
  }

  public Function1<? super ScheduleModel, Unit> onItemClick() {
    return super.getOnItemClick();
  }

  /**
   * Each id overload delegates to EpoxyModel and returns this typed as the subclass, so chained
   * calls keep the generated type.
   */
  @Override
  public HomeRecommendSchedulesModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public HomeRecommendSchedulesModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public HomeRecommendSchedulesModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public HomeRecommendSchedulesModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public HomeRecommendSchedulesModel_ id(CharSequence key1, CharSequence... key2vararg) {
    super.id(key1, key2vararg);
    return this;
  }

  @Override
  public HomeRecommendSchedulesModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public HomeRecommendSchedulesModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public HomeRecommendSchedulesModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public HomeRecommendSchedulesModel_ show() {
    super.show();
    return this;
  }

  @Override
  public HomeRecommendSchedulesModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public HomeRecommendSchedulesModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected HomeRecommendSchedulesModel.ItemHolder createNewHolder(ViewParent parent) {
    // A new, empty holder is made for every view; parent is not used.
    return new HomeRecommendSchedulesModel.ItemHolder();
  }

  @Override
  public HomeRecommendSchedulesModel_ reset() {
    // reset returns the model to defaults: the listeners, context, schedule list and click
    // callback are nulled before the parent resets its own state.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.mContext = null;
    this.recommendSchedules = null;
    super.setOnItemClick(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof HomeRecommendSchedulesModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    HomeRecommendSchedulesModel_ that = (HomeRecommendSchedulesModel_) o;
    // Listeners are compared only by null-ness: two models that both have a bound listener are
    // equal even when the listeners differ.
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
    // The context, like the listeners and click callback, counts only by presence.
    if ((mContext == null) != (that.mContext == null)) {
      return false;
    }
    // The schedule list is the only field compared by content, with two nulls counting as equal.
    if (recommendSchedules != null ? !recommendSchedules.equals(that.recommendSchedules) : that.recommendSchedules != null) {
      return false;
    }
    if ((getOnItemClick() == null) != (that.getOnItemClick() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each null-ness field adds 1 or 0 after multiplying by 31, so two models with different
    // non-null listeners hash alike, matching equals. If all four listeners, the context and the
    // callback are null, the result is super.hashCode() times 31 to the seventh, plus the list's
    // hash times 31.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (mContext != null ? 1 : 0);
    result = 31 * result + (recommendSchedules != null ? recommendSchedules.hashCode() : 0);
    result = 31 * result + (getOnItemClick() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the context and the schedule list are printed, followed by the parent's text.
    return "HomeRecommendSchedulesModel_{" +
        "mContext=" + mContext +
        ", recommendSchedules=" + recommendSchedules +
        "}" + super.toString();
  }
}
