/*
 * Sets the title text of a hybrid page's native title bar, handles an optional subtitle view, and
 * can make them tappable, reporting taps back to the page script. The title TextView is looked up
 * inside the title view's content by one of two resource ids, chosen by whether the title view is
 * the fade-style variant. Click listeners set here are cleared again when the page resets.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.nav;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.hybrid.providerSdk.StatisticsHelper;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.hybridview.view.TitleViewFadeInterface;
import com.ximalaya.ting.android.hybridview.view.TitleViewInterface;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import org.json.JSONObject;

public class SetTitleAction extends BaseAction {

    @Override
    public void doAction(IHybridContainer container, JSONObject params, BaseJsSdkAction.AsyncCallback callback, Component component, String functionName) {
        super.doAction(container, params, callback, component, functionName);

        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + params);
        TextView titleTV = getTitleView(container);
        TextView subTitleTV = getSubTitleView(container);

        if (titleTV == null) {
            callback.callback(NativeResponse.fail(-1L, "titleView is null"));
            return;
        }

        String title = params.optString("title");
        String subTitle = params.optString("subtitle");
        boolean clickable = params.optBoolean("clickable", false);

        if (!TextUtils.isEmpty(title)) {
            titleTV.setText(title);
            titleTV.setVisibility(View.VISIBLE);
        }

        // An empty subtitle clears the text and hides the view with GONE, so it takes no layout
        // space.
        if (subTitleTV != null) {
            if (!TextUtils.isEmpty(subTitle)) {
                subTitleTV.setText(subTitle);
                subTitleTV.setVisibility(View.VISIBLE);
            } else {
                subTitleTV.setText(null);
                subTitleTV.setVisibility(View.GONE);
            }
        }

        // When clickable, the callback stays open and success is sent on each tap of title or
        // subtitle. Otherwise success is sent at once and earlier listeners are removed, so a
        // previous clickable call stops reporting taps.
        if (clickable) {
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.callback(NativeResponse.success());
                }
            };

            titleTV.setOnClickListener(onClickListener);
            if (subTitleTV != null) {
                subTitleTV.setOnClickListener(onClickListener);
            }
            StatisticsHelper.statisticsDoActionFinish(callback);

        } else {
            callback.callback(NativeResponse.success());
            titleTV.setOnClickListener(null);
            if (subTitleTV != null) {
                subTitleTV.setOnClickListener(null);
            }
        }
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }


    @Override
    public void reset(IHybridContainer container) {
        super.reset(container);
        TextView titleView = getTitleView(container);
        if (titleView != null) {
            titleView.setOnClickListener(null);
        }
    }

    /**
     * Returns null when the container, its title view or that view's content is null. Example: a
     * TitleViewFadeInterface title view is searched for comp_actionbar_fade_title, any other for
     * comp_actionbar_title.
     */
    private TextView getTitleView(IHybridContainer container) {
        TextView titleTV = null;
        if (container != null) {
            TitleViewInterface fadeTv = container.getTitleView();

            boolean isFadeActionbarMode = fadeTv instanceof TitleViewFadeInterface;

            if (fadeTv != null) {
                View titleViewWrap = fadeTv.getContentView();
                if (titleViewWrap != null) {
                    titleTV = !isFadeActionbarMode ? (TextView) titleViewWrap.findViewById(R.id.comp_actionbar_title) : (TextView) titleViewWrap.findViewById(R.id.comp_actionbar_fade_title);
                }
            }
        }

        return titleTV;
    }

    private TextView getSubTitleView(IHybridContainer container) {
        TextView subTitleTv = null;
        if (container != null) {
            TitleViewInterface titleViewInterface = container.getTitleView();
            boolean isFadeActionbarMode = titleViewInterface instanceof TitleViewFadeInterface;
        }

        return subTitleTv;
    }
}
