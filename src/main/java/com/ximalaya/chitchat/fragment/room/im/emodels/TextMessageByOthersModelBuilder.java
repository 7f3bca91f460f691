/*
 * Declares the chained setters a caller uses to configure a row for another user's text message,
 * with each call returning the builder so calls can be chained. The bound view type throughout is
 * TextMessageHolder. The callbacks cover clicks on the user, withdrawing, setting a message as
 * notice, thx marking and clicks on a user inside the message.
 */
package com.ximalaya.chitchat.fragment.room.im.emodels;

import android.view.View;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.ximalaya.chitchat.fragment.room.im.TextMessage;
import com.ximalaya.ting.android.myclub.data.UserInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Builder interface for TextMessageByOthersModel_.
 */
@EpoxyBuildScope
public interface TextMessageByOthersModelBuilder {
    /**
     * The id overloads build the row's identity from numbers, strings or a mix of the two.
     */
    TextMessageByOthersModelBuilder id(long id);

    TextMessageByOthersModelBuilder id(Number... ids);

    TextMessageByOthersModelBuilder id(long key1, long key2);

    TextMessageByOthersModelBuilder id(CharSequence key);

    TextMessageByOthersModelBuilder id(CharSequence key1, CharSequence... keys);

    TextMessageByOthersModelBuilder id(CharSequence key1, long key2);

    TextMessageByOthersModelBuilder layout(int layoutRes);

    /**
     * The lifecycle and visibility listeners receive the model together with its
     * TextMessageHolder.
     */
    TextMessageByOthersModelBuilder onBind(OnModelBoundListener<TextMessageByOthersModel_, TextMessageHolder> listener);

    TextMessageByOthersModelBuilder onUnbind(OnModelUnboundListener<TextMessageByOthersModel_, TextMessageHolder> listener);

    TextMessageByOthersModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<TextMessageByOthersModel_, TextMessageHolder> listener);

    TextMessageByOthersModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<TextMessageByOthersModel_, TextMessageHolder> listener);

    TextMessageByOthersModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

    TextMessageByOthersModelBuilder message(TextMessage message);

    /**
     * There are two forms of the user click listener: one gets the model and holder, and the other
     * is a plain View.OnClickListener.
     */
    TextMessageByOthersModelBuilder onUserClickListener(OnModelClickListener<TextMessageByOthersModel_, TextMessageHolder> onUserClickListener);

    TextMessageByOthersModelBuilder onUserClickListener(View.OnClickListener onUserClickListener);

    TextMessageByOthersModelBuilder messageWithdrawListener(Runnable onWithdraw);

    /**
     * Kotlin function types appear as Function1 returning Unit, so a Java caller's lambda must
     * return Unit.INSTANCE.
     */
    TextMessageByOthersModelBuilder msgSetNoticeListener(Function1<? super CharSequence, Unit> onMsgSetToNotice);

    TextMessageByOthersModelBuilder thxClickListenerListener(Function1<? super UserInfo, Unit> onMarkedByThx);

    TextMessageByOthersModelBuilder userInMsgClickListener(Function1<? super UserInfo, Unit> onUserInMsgClicked);

    TextMessageByOthersModelBuilder darkTheme(boolean darkTheme);
}
