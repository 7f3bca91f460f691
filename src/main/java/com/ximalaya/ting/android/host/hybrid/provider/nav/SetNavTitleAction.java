/*
 * Sets the hybrid page's title bar text from a request and shows the title view. It can also make
 * the title clickable. When "clickable" is true, clicks report success through the callback, and
 * the request itself ends by notifying the statistics helper. Otherwise click listeners are
 * cleared and success is sent at once.
 */
package com.ximalaya.ting.android.host.hybrid.provider.nav;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ximalaya.ting.android.host.hybrid.providerSdk.StatisticsHelper;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.view.TitleViewInterface;

import org.json.JSONObject;

public class SetNavTitleAction extends BaseAction {

    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject args, final AsyncCallback callback, Component comp, String scheme) {
        super.doAction(hybridContainer, args, callback, comp, scheme);
        TitleViewInterface titleView = hybridContainer.getTitleView();
        // Without a title view, the request returns without answering the callback.
        if (null == titleView) {
            return;
        }
        // optString gives "" for a missing key, so a request without "title" sets an empty title.
        String title = args.optString("title");
        String subTitle = args.optString("subtitle");
        // A missing "clickable" counts as false, which takes the branch that clears listeners.
        boolean isClickable = args.optBoolean("clickable", false);

        if (titleView.titleView() != null) {
            titleView.titleView().setVisibility(View.VISIBLE);
            titleView.titleView().setTag("title");
        }
        titleView.setTitle(title);

        TextView subTitleView = getSubTitleView(hybridContainer);
        // The subtitle is shown only when non-empty; otherwise its text is cleared and the view is
        // set to GONE.
        if (!TextUtils.isEmpty(subTitle) && subTitleView != null) {
            subTitleView.setText(subTitle);
            subTitleView.setVisibility(View.VISIBLE);
        } else if (subTitleView != null) {
            subTitleView.setText(null);
            subTitleView.setVisibility(View.GONE);
        }
        if (isClickable) {
            // One listener is shared by title and subtitle, and each click sends another success
            // through the same callback.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.callback(NativeResponse.success());
                }
            };
            if (titleView.titleView() != null) {
                titleView.titleView().setOnClickListener(onClickListener);
            }
            if (subTitleView != null) {
                subTitleView.setOnClickListener(onClickListener);
            }
            // The callback is kept for clicks, so the request is closed by telling the statistics
            // helper it finished, instead of answering.
            StatisticsHelper.statisticsDoActionFinish(callback);
        } else {
            if (titleView.titleView() != null) {
                // Clearing the listeners undoes a clickable title left by an earlier request.
                titleView.titleView().setOnClickListener(null);
            }
            if (subTitleView != null) {
                subTitleView.setOnClickListener(null);
            }
            callback.callback(NativeResponse.success());
        }
    }

    private TextView getSubTitleView(IHybridContainer hybridContainer) {
        return null;
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
