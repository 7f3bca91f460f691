/*
 * Banner-schedules model that stores the host fragment, the banner list, a click callback and four
 * optional listeners, and hooks into Epoxy's add, bind, unbind and visibility callbacks. Each
 * setter calls onMutation before writing, which lets Epoxy flag a change once the model is in a
 * controller. addTo records the model's state, and the pre-bind and post-bind hooks compare
 * against it, so a change made between adding and binding, or during binding, is reported. equals
 * and hashCode decide whether Epoxy re-binds: the banner list counts by content, while the
 * fragment, callback and listeners count only by whether they are set.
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
import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.home.model.HomeBannerModel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class HomeBannerSchedulesModel_ extends HomeBannerSchedulesModel
        implements GeneratedModel<HomeBannerSchedulesModel.ItemHolder>,
        HomeBannerSchedulesModelBuilder {
    /**
     * Optional callbacks where null means none is set; only whether each is set takes part in
     * equals and hashCode.
     */
    private OnModelBoundListener<HomeBannerSchedulesModel_, HomeBannerSchedulesModel.ItemHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<HomeBannerSchedulesModel_, HomeBannerSchedulesModel.ItemHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<HomeBannerSchedulesModel_, HomeBannerSchedulesModel.ItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<HomeBannerSchedulesModel_, HomeBannerSchedulesModel.ItemHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    /**
     * The superclass adds the model first, and the debug check then captures its state so later
     * mutations can be detected against it.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    /**
     * Runs before binding and fails if any setter changed the model after it was added to the
     * controller.
     */
    @Override
    public void handlePreBind(EpoxyViewHolder holder, HomeBannerSchedulesModel.ItemHolder object,
                                 int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);

    }

    /**
     * The bound listener runs before the check, so a listener that alters the model is also
     * caught.
     */
    @Override
    public void handlePostBind(HomeBannerSchedulesModel.ItemHolder object, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * Calling onMutation before the write gives Epoxy the chance to flag a change to a model
     * already added to a controller.
     */
    @Override
    public HomeBannerSchedulesModel_ onBind(
            OnModelBoundListener<HomeBannerSchedulesModel_, HomeBannerSchedulesModel.ItemHolder> listener) {
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    /**
     * The superclass unbind runs before the listener, so the listener sees the holder after the
     * model's own cleanup.
     */
    @Override
    public void unbind(HomeBannerSchedulesModel.ItemHolder object) {
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    @Override
    public HomeBannerSchedulesModel_ onUnbind(
            OnModelUnboundListener<HomeBannerSchedulesModel_, HomeBannerSchedulesModel.ItemHolder> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    /**
     * Here the listener runs before the superclass handler, the reverse of the order in unbind.
     */
    @Override
    public void onVisibilityStateChanged(int visibilityState, HomeBannerSchedulesModel.ItemHolder object) {
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public HomeBannerSchedulesModel_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<HomeBannerSchedulesModel_, HomeBannerSchedulesModel.ItemHolder> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    /**
     * Same order as the visibility-state callback: the listener runs first, then the superclass.
     */
    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight,
                                    int visibleWidth, HomeBannerSchedulesModel.ItemHolder object) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public HomeBannerSchedulesModel_ onVisibilityChanged(
            OnModelVisibilityChangedListener<HomeBannerSchedulesModel_, HomeBannerSchedulesModel.ItemHolder> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    /**
     * Only whether a fragment is set affects equals, so passing a different fragment instance does
     * not by itself make Epoxy re-bind.
     */
    @Override
    public HomeBannerSchedulesModel_ baseFragment(BaseFragment2 baseFragment) {
        onMutation();
        this.baseFragment = baseFragment;
        return this;
    }

    public BaseFragment2 baseFragment() {
        return baseFragment;
    }

    /**
     * The list is stored as given and compared with List.equals, so a list with different entries
     * triggers a re-bind. Editing this same list after adding the model changes its hash and trips
     * the bind-time checks.
     */
    @Override
    public HomeBannerSchedulesModel_ homeBannerModels(List<HomeBannerModel> homeBannerModels) {
        onMutation();
        this.homeBannerModels = homeBannerModels;
        return this;
    }

    public List<HomeBannerModel> homeBannerModels() {
        return homeBannerModels;
    }

    /**
     * The callback lives in the superclass and is reached through its setter and getter, not
     * through a field here.
     */
    @Override
    public HomeBannerSchedulesModel_ onItemClick(Function1<? super HomeBannerModel, Unit> onItemClick) {
        onMutation();
        super.setOnItemClick(onItemClick);
        return this;
    }

    public Function1<? super HomeBannerModel, Unit> onItemClick() {
        return super.getOnItemClick();
    }

    /**
     * The id overloads and the layout, span and visibility setters defer to EpoxyModel and only
     * narrow the return type, so chained calls keep this class.
     */
    @Override
    public HomeBannerSchedulesModel_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public HomeBannerSchedulesModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public HomeBannerSchedulesModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public HomeBannerSchedulesModel_ id(CharSequence id) {
        super.id(id);
        return this;
    }

    @Override
    public HomeBannerSchedulesModel_ id(CharSequence key1, CharSequence... otherKeys) {
        super.id(key1, otherKeys);
        return this;
    }

    @Override
    public HomeBannerSchedulesModel_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public HomeBannerSchedulesModel_ layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public HomeBannerSchedulesModel_ spanSizeOverride(
            EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    public HomeBannerSchedulesModel_ show() {
        super.show();
        return this;
    }

    @Override
    public HomeBannerSchedulesModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public HomeBannerSchedulesModel_ hide() {
        super.hide();
        return this;
    }

    /**
     * The parent view is not used; a fresh, empty holder is returned for Epoxy to bind.
     */
    @Override
    protected HomeBannerSchedulesModel.ItemHolder createNewHolder(ViewParent parent) {
        return new HomeBannerSchedulesModel.ItemHolder();
    }

    /**
     * Clears every value set through this class before the superclass resets its own state,
     * leaving the model as if newly created, then returns it for chaining.
     */
    @Override
    public HomeBannerSchedulesModel_ reset() {
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        this.baseFragment = null;
        this.homeBannerModels = null;
        super.setOnItemClick(null);
        super.reset();
        return this;
    }

    /**
     * Two models are equal when the superclass agrees and the banner lists are equal. Each
     * listener, the fragment and the click callback must also be set on both models or on neither.
     * A new click lambda created on every build therefore does not count as a change.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HomeBannerSchedulesModel_)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        HomeBannerSchedulesModel_ that = (HomeBannerSchedulesModel_) o;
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
        if ((baseFragment == null) != (that.baseFragment == null)) {
            return false;
        }
        if (homeBannerModels != null ? !homeBannerModels.equals(that.homeBannerModels) : that.homeBannerModels != null) {
            return false;
        }
        if ((getOnItemClick() == null) != (that.getOnItemClick() == null)) {
            return false;
        }
        return true;
    }

    /**
     * Mirrors equals field by field: values compared by presence add 1 or 0, and the list adds its
     * own hash. Take a superclass hash h, no listeners, a fragment, list hash L and a click
     * callback. The steps give ((h*31^5 + 1)*31 + L)*31 + 1, with int overflow wrapping.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (baseFragment != null ? 1 : 0);
        result = 31 * result + (homeBannerModels != null ? homeBannerModels.hashCode() : 0);
        result = 31 * result + (getOnItemClick() != null ? 1 : 0);
        return result;
    }

    /**
     * Prints only the fragment and the list, then the superclass text; the listeners and the click
     * callback are left out.
     */
    @Override
    public String toString() {
        return "HomeBannerSchedulesModel_{"
                + "baseFragment=" + baseFragment
                + ", homeBannerModels=" + homeBannerModels
                + "}"
                + super.toString();
    }
}
