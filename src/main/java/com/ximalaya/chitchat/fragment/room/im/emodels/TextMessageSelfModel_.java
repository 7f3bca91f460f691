/*
 * Fills and drives one Epoxy list row for a TextMessage, extending TextMessageSelfModel with
 * chainable setters for the message, a dark-theme flag and several click, withdraw and notice
 * callbacks, plus optional bound, unbound and visibility listeners. A controller is expected to
 * call the setters first and then addTo, after which Epoxy's state checks compare the model
 * against what was recorded when it was added. During binding, handlePreBind and handlePostBind
 * wrap the parent's bind, firing the bound listener and repeating the state check. equals and
 * hashCode decide whether Epoxy's diffing treats two builds of the row as the same content, and
 * reset clears every field back to its default.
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
import com.ximalaya.chitchat.fragment.room.im.TextMessage;
import com.ximalaya.ting.android.myclub.data.UserInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Every setter returns this typed as TextMessageSelfModel_, so calls chain without casts, and the
 * builder interface lets controller code set the same properties through that interface.
 */
public class TextMessageSelfModel_ extends TextMessageSelfModel
        implements GeneratedModel<TextMessageSelfModel.SelfTextMessageHolder>, TextMessageSelfModelBuilder {

    /**
     * Optional hooks run from handlePostBind, unbind and the two visibility callbacks; reset
     * clears them, and equals compares them only by whether they are set.
     */
    private OnModelBoundListener<TextMessageSelfModel_, TextMessageSelfModel.SelfTextMessageHolder> onModelBoundListener_epoxyGeneratedModel;

    private OnModelUnboundListener<TextMessageSelfModel_, TextMessageSelfModel.SelfTextMessageHolder> onModelUnboundListener_epoxyGeneratedModel;

    private OnModelVisibilityStateChangedListener<TextMessageSelfModel_, TextMessageSelfModel.SelfTextMessageHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

    private OnModelVisibilityChangedListener<TextMessageSelfModel_, TextMessageSelfModel.SelfTextMessageHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    @Override
    public void addTo(EpoxyController epoxyController) {
        // The parent adds the model first, and the debug-validation step then records its state,
        // so later changes can be detected against that snapshot.
        super.addTo(epoxyController);
        addWithDebugValidation(epoxyController);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder,
            final TextMessageSelfModel.SelfTextMessageHolder object, final int position) {
        // Runs just before the holder is bound and throws if any field changed after addTo, which
        // catches setters called outside the controller's build pass.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(final TextMessageSelfModel.SelfTextMessageHolder object,
            int position) {
        // The listener sees the holder after the parent's bind has filled it, because this hook
        // runs after bind.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        // Checked again after the listener, so a bind or listener that changes a field raises an
        // error rather than leaving Epoxy's stored state stale.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public TextMessageSelfModel_ onBind(
            OnModelBoundListener<TextMessageSelfModel_, TextMessageSelfModel.SelfTextMessageHolder> listener) {
        // Epoxy's mutation guard runs before the field is written, so setting a listener on a
        // model already added to a controller fails rather than changing it silently.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(TextMessageSelfModel.SelfTextMessageHolder object) {
        // The parent's unbind runs before the listener, so the listener receives a holder the
        // parent has already released.
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    @Override
    public TextMessageSelfModel_ onUnbind(
            OnModelUnboundListener<TextMessageSelfModel_, TextMessageSelfModel.SelfTextMessageHolder> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState,
            TextMessageSelfModel.SelfTextMessageHolder object) {
        // The model-specific listener is told first, then the parent's own handling runs with the
        // same state value.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public TextMessageSelfModel_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<TextMessageSelfModel_, TextMessageSelfModel.SelfTextMessageHolder> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
            int visibleHeight, int visibleWidth,
            TextMessageSelfModel.SelfTextMessageHolder object) {
        // Same order as the state callback: listener first with both percentages and pixel sizes,
        // then the parent.
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public TextMessageSelfModel_ onVisibilityChanged(
            OnModelVisibilityChangedListener<TextMessageSelfModel_, TextMessageSelfModel.SelfTextMessageHolder> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public TextMessageSelfModel_ message(TextMessage message) {
        onMutation();
        // Writes the parent's field directly; a null message is allowed, and equals and hashCode
        // then treat it as matching only another null message.
        this.message = message;
        return this;
    }

    public TextMessage message() {
        return this.message;
    }

    @Override
    public TextMessageSelfModel_ darkTheme(boolean darkTheme) {
        onMutation();
        // The flag lives behind the parent's setter and getter, not a field here, so reset and
        // equals also reach it through those accessors.
        super.setDarkTheme(darkTheme);
        return this;
    }

    public boolean darkTheme() {
        return super.getDarkTheme();
    }

    @Override
    public TextMessageSelfModel_ onUserClickListener(
            OnModelClickListener<TextMessageSelfModel_, TextMessageSelfModel.SelfTextMessageHolder> listener) {
        onMutation();
        // Null clears the listener; otherwise WrappedEpoxyModelClickListener adapts the
        // model-aware callback to a plain View.OnClickListener, so one field holds either form.
        if (listener == null) {
            this.onUserClickListener = null;
        } else {
            this.onUserClickListener = new WrappedEpoxyModelClickListener<>(listener);
        }
        return this;
    }

    @Override
    public TextMessageSelfModel_ onUserClickListener(android.view.View.OnClickListener onUserClickListener) {
        onMutation();
        // This overload stores a plain View.OnClickListener as given, replacing any wrapped
        // listener set through the other overload.
        this.onUserClickListener = onUserClickListener;
        return this;
    }

    public android.view.View.OnClickListener onUserClickListener() {
        return this.onUserClickListener;
    }

    @Override
    public TextMessageSelfModel_ messageWithdrawListener(Runnable messageWithdrawListener) {
        onMutation();
        this.messageWithdrawListener = messageWithdrawListener;
        return this;
    }

    public Runnable messageWithdrawListener() {
        return this.messageWithdrawListener;
    }

    @Override
    public TextMessageSelfModel_ onRetryClickListener(
            OnModelClickListener<TextMessageSelfModel_, TextMessageSelfModel.SelfTextMessageHolder> listener) {
        onMutation();
        // Same null-or-wrap rule as onUserClickListener, applied to the retry field.
        if (listener == null) {
            this.onRetryClickListener = null;
        } else {
            this.onRetryClickListener = new WrappedEpoxyModelClickListener<>(listener);
        }
        return this;
    }

    @Override
    public TextMessageSelfModel_ onRetryClickListener(
            android.view.View.OnClickListener onRetryClickListener) {
        onMutation();
        this.onRetryClickListener = onRetryClickListener;
        return this;
    }

    public android.view.View.OnClickListener onRetryClickListener() {
        return this.onRetryClickListener;
    }

    @Override
    public TextMessageSelfModel_ msgSetNoticeListener(
            Function1<? super CharSequence, Unit> msgSetNoticeListener) {
        onMutation();
        // The callback takes a CharSequence and returns Unit, so it can be a Kotlin lambda; only
        // whether it is set affects equality.
        this.msgSetNoticeListener = msgSetNoticeListener;
        return this;
    }

    public Function1<? super CharSequence, Unit> msgSetNoticeListener() {
        return this.msgSetNoticeListener;
    }

    @Override
    public TextMessageSelfModel_ userInMsgClickListener(
            Function1<? super UserInfo, Unit> userInMsgClickListener) {
        onMutation();
        // Stored as given; like the other callbacks it changes equals and hashCode only when it
        // goes from null to set or back.
        this.userInMsgClickListener = userInMsgClickListener;
        return this;
    }

    public Function1<? super UserInfo, Unit> userInMsgClickListener() {
        return this.userInMsgClickListener;
    }

    @Override
    public TextMessageSelfModel_ id(long id) {
        // Each id overload defers to EpoxyModel and only narrows the return type so chaining keeps
        // this class; ids must be set before addTo like any other field.
        super.id(id);
        return this;
    }

    @Override
    public TextMessageSelfModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public TextMessageSelfModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public TextMessageSelfModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public TextMessageSelfModel_ id(CharSequence key1, CharSequence... keys) {
        super.id(key1, keys);
        return this;
    }

    @Override
    public TextMessageSelfModel_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public TextMessageSelfModel_ layout(int layoutRes) {
        // Overrides the layout resource the parent would use; Epoxy uses the layout when choosing
        // a view type.
        super.layout(layoutRes);
        return this;
    }

    @Override
    public TextMessageSelfModel_ spanSizeOverride(
            EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback) {
        super.spanSizeOverride(spanSizeOverrideCallback);
        return this;
    }

    @Override
    public TextMessageSelfModel_ show() {
        super.show();
        return this;
    }

    @Override
    public TextMessageSelfModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public TextMessageSelfModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected TextMessageSelfModel.SelfTextMessageHolder createNewHolder(ViewParent parent) {
        // Each call returns an empty holder; Epoxy binds its views to the item view afterwards, so
        // this step never touches the parent.
        return new TextMessageSelfModel.SelfTextMessageHolder();
    }

    @Override
    public TextMessageSelfModel_ reset() {
        // The four event listeners are cleared first, so a reset model fires no hooks.
        this.onModelBoundListener_epoxyGeneratedModel = null;
        this.onModelUnboundListener_epoxyGeneratedModel = null;
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        this.message = null;
        // Dark theme goes back to false through the parent's setter, keeping the parent's storage
        // consistent with a fresh model.
        super.setDarkTheme(false);
        this.onUserClickListener = null;
        this.messageWithdrawListener = null;
        this.onRetryClickListener = null;
        this.msgSetNoticeListener = null;
        this.userInMsgClickListener = null;
        // The parent reset runs last, after this class's fields are cleared, so that id,
        // visibility and layout state are reset as well.
        super.reset();
        return this;
    }

    /**
     * Listeners are compared only by whether they are set, never by identity. A fresh listener
     * instance on each rebuild therefore does not make two models unequal, while message changes
     * are seen through TextMessage.equals. darkTheme is compared by its value.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TextMessageSelfModel_)) {
            return false;
        }
        // The parent comparison covers EpoxyModel state such as id and layout before any field
        // here is compared.
        if (!super.equals(o)) {
            return false;
        }
        TextMessageSelfModel_ that = (TextMessageSelfModel_) o;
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
        // Null-safe: two null messages are equal, null against non-null is unequal, and otherwise
        // TextMessage.equals decides.
        if (message != null ? !message.equals(that.message) : that.message != null) {
            return false;
        }
        if (getDarkTheme() != that.getDarkTheme()) {
            return false;
        }
        if ((onUserClickListener == null) != (that.onUserClickListener == null)) {
            return false;
        }
        if ((messageWithdrawListener == null) != (that.messageWithdrawListener == null)) {
            return false;
        }
        if ((onRetryClickListener == null) != (that.onRetryClickListener == null)) {
            return false;
        }
        if ((msgSetNoticeListener == null) != (that.msgSetNoticeListener == null)) {
            return false;
        }
        if ((userInMsgClickListener == null) != (that.userInMsgClickListener == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds each field into the parent's hash with the multiplier 31; listener slots add only
        // 1 or 0. For example, if the parent hash is 5 and only the bound listener is set, the
        // first step gives 31*5+1 = 156, and each later unset listener multiplies by 31 and adds
        // 0.
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        // Uses TextMessage.hashCode, matching the TextMessage.equals check, so models that compare
        // equal also hash equal.
        result = 31 * result + (message != null ? message.hashCode() : 0);
        // Dark theme adds 1 when true and 0 when false, mirroring the boolean comparison in
        // equals.
        result = 31 * result + (getDarkTheme() ? 1 : 0);
        result = 31 * result + (onUserClickListener != null ? 1 : 0);
        result = 31 * result + (messageWithdrawListener != null ? 1 : 0);
        result = 31 * result + (onRetryClickListener != null ? 1 : 0);
        result = 31 * result + (msgSetNoticeListener != null ? 1 : 0);
        result = 31 * result + (userInMsgClickListener != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Lists the message, theme and three of the callbacks, then appends the parent's text,
        // which carries the EpoxyModel fields such as the id.
        return "TextMessageSelfModel_{" +
                "message=" + message +
                ", darkTheme=" + getDarkTheme() +
                ", onUserClickListener=" + onUserClickListener +
                ", messageWithdrawListener=" + messageWithdrawListener +
                ", onRetryClickListener=" + onRetryClickListener +
                "}" + super.toString();
    }
}
