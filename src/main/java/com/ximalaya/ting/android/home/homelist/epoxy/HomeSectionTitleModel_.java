/*
 * Extends HomeSectionTitleModel for use in an Epoxy list. It adds chainable setters for the title
 * text, the "more" text, a click callback and four optional lifecycle listeners. Each of these
 * setters calls onMutation before storing, so Epoxy can flag changes made after the model was
 * added to a controller. addTo registers the model with debug validation, and handlePreBind and
 * handlePostBind then check that its state is unchanged across add and bind. equals and hashCode
 * compare the two strings by value but compare the listeners and the click callback only by
 * whether they are set, so diffing ignores which lambda instance is held. reset nulls every
 * property before delegating to the parent.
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

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class HomeSectionTitleModel_ extends HomeSectionTitleModel
        implements GeneratedModel<HomeSectionTitleModel.ItemHolder>, HomeSectionTitleModelBuilder {

    /**
     * Each listener field is null until set through its matching registration method and is
     * cleared again by reset; equals and hashCode look only at whether it is null.
     */
    private OnModelBoundListener<HomeSectionTitleModel_, ItemHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<HomeSectionTitleModel_, ItemHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<HomeSectionTitleModel_, ItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<HomeSectionTitleModel_, ItemHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    @Override
    public void addTo(EpoxyController controller) {
        // The parent's addTo runs first, then addWithDebugValidation, which lets the later
        // validateStateHasNotChangedSinceAdded calls compare against the state at add time.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder epoxyHolder, ItemHolder holder,
            final int position) {
        // Runs before the parent binds, so a setter called between addTo and binding is reported
        // here, with the adapter position in the failure.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }


    @Override
    public void handlePostBind(ItemHolder holder, int position) {
        // The bound listener runs before the second validation, so a listener that changes this
        // model is reported as a change during the bind call.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public HomeSectionTitleModel_ onBind(OnModelBoundListener<HomeSectionTitleModel_, ItemHolder> listener
    ) {
        // Registering a listener counts as a mutation like any property change, and this is
        // returned so calls can be chained.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(ItemHolder holder) {
        // The parent's unbind runs before the listener, so the listener sees the holder after the
        // parent has released it.
        super.unbind(holder);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
        }
    }

    @Override
    public HomeSectionTitleModel_ onUnbind(OnModelUnboundListener<HomeSectionTitleModel_, ItemHolder> listener
    ) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, ItemHolder holder) {
        // The listener is told first and the parent's own handling runs afterwards; the listener
        // receives the arguments in a different order than this method takes them.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, holder);
    }

    @Override
    public HomeSectionTitleModel_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<HomeSectionTitleModel_, ItemHolder> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, ItemHolder holder) {
        // As with the state callback, the listener gets the visible percentages and pixel sizes
        // before the parent is told.
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
    }

    @Override
    public HomeSectionTitleModel_ onVisibilityChanged(
            OnModelVisibilityChangedListener<HomeSectionTitleModel_, ItemHolder> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public HomeSectionTitleModel_ titleStr(String titleStr) {
        // titleStr is written straight to the parent's field, while moreStr and clickListener
        // below go through the parent's accessors; all three mark a mutation first.
        onMutation();
        this.titleStr = titleStr;
        return this;
    }

    /**
     * The no-argument overloads read back the current values without marking a mutation.
     */
    public String titleStr() {
        return titleStr;
    }

    @Override
    public HomeSectionTitleModel_ moreStr(String moreStr) {
        onMutation();
        super.setMoreStr(moreStr);
        return this;
    }

    public String moreStr() {
        return super.getMoreStr();
    }

    @Override
    public HomeSectionTitleModel_ clickListener(Function0<Unit> clickListener) {
        // The callback takes no arguments and returns Unit; only whether it is null takes part in
        // equals and hashCode.
        onMutation();
        super.setClickListener(clickListener);
        return this;
    }

    public Function0<Unit> clickListener() {
        return super.getClickListener();
    }

    @Override
    public HomeSectionTitleModel_ id(long id) {
        // The id, layout, span and visibility overloads delegate to the parent and only narrow the
        // return type so a chain can keep calling this model's setters.
        super.id(id);
        return this;
    }

    @Override
    public HomeSectionTitleModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public HomeSectionTitleModel_ id(long key1, long key2) {
        super.id(key1, key2);
        return this;
    }

    @Override
    public HomeSectionTitleModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public HomeSectionTitleModel_ id(CharSequence key1, CharSequence... keys) {
        super.id(key1, keys);
        return this;
    }

    @Override
    public HomeSectionTitleModel_ id(CharSequence key1, long key2) {
        super.id(key1, key2);
        return this;
    }

    @Override
    public HomeSectionTitleModel_ layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public HomeSectionTitleModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public HomeSectionTitleModel_ show() {
        super.show();
        return this;
    }

    @Override
    public HomeSectionTitleModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public HomeSectionTitleModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected ItemHolder createNewHolder(ViewParent parent) {
        return new ItemHolder();
    }

    @Override
    public HomeSectionTitleModel_ reset() {
        // Listeners and properties are cleared before super.reset so the model returns to its
        // empty state as one step; this is returned for chaining.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        this.titleStr = null;
        super.setMoreStr(null);
        super.setClickListener(null);
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        // For example, two models with title "Hot", moreStr "More" and different non-null click
        // lambdas are equal, so replacing only the callback does not make diffing see a change.
        if (o == this) {
            return true;
        }
        if (!(o instanceof HomeSectionTitleModel_)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        HomeSectionTitleModel_ that = (HomeSectionTitleModel_) o;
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
        // Null-safe string comparison: both null counts as equal, and one null with the other set
        // counts as different.
        if (titleStr != null ? !titleStr.equals(that.titleStr) : that.titleStr != null) {
            return false;
        }
        if (getMoreStr() != null ? !getMoreStr().equals(that.getMoreStr()) : that.getMoreStr() != null) {
            return false;
        }
        if ((getClickListener() == null) != (that.getClickListener() == null)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Each listener and the click callback adds 1 when set and 0 when not, matching equals.
        // For example, with only onBind set, that term contributes 31 to the power of 6 times 1 to
        // the result, and the other four presence terms contribute 0.
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (titleStr != null ? titleStr.hashCode() : 0);
        result = 31 * result + (getMoreStr() != null ? getMoreStr().hashCode() : 0);
        result = 31 * result + (getClickListener() != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Only the two strings are printed; listeners and the click callback are left out, and the
        // parent's text is appended after the closing brace.
        return "HomeSectionTitleModel_{" +
                "titleStr=" + titleStr +
                ", moreStr=" + getMoreStr() +
                "}" + super.toString();
    }
}
