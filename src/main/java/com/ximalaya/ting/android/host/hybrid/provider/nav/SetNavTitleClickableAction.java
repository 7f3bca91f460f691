/*
 * Makes the hybrid title text clickable. A request can replace the title text, then attaches a
 * listener that reports success to the page on each click and binds trace data to the view. Reset
 * removes the listener. The TextView is looked up by id inside the title bar's content view, with
 * a separate id for fade-style title bars.
 */
package com.ximalaya.ting.android.host.hybrid.provider.nav;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.view.TitleViewFadeInterface;
import com.ximalaya.ting.android.hybridview.view.TitleViewInterface;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;

import org.json.JSONObject;

/**
 * 设置标题栏是否可点击
 *
 *
 */
public class SetNavTitleClickableAction extends BaseAction {

    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject args, final AsyncCallback callback, Component comp, String scheme) {
        super.doAction(hybridContainer, args, callback, comp, scheme);
        TextView titleView = getTitleView(hybridContainer);
        // Without a title TextView, the request answers fail. Otherwise no response is sent now;
        // success arrives only when the title is clicked.
        if (null == titleView) {
            callback.callback(NativeResponse.fail());
            return;
        }
        String title = args.optString("title");
        // An empty or missing "title" keeps the current text and only makes it clickable.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callback(NativeResponse.success());
            }
        });
        // An empty string is bound for the trace helper, the same value reset binds.
        AutoTraceHelper.bindData(titleView,"");
    }

    @Override
    public void reset(IHybridContainer hybridContainer) {
        super.reset(hybridContainer);
        TextView textView = getTitleView(hybridContainer);
        if (textView != null){
            // After reset, clicks no longer reach the callback of an earlier request.
            textView.setOnClickListener(null);
            AutoTraceHelper.bindData(textView,"");
        }
    }

    /**
     * Returns null if the container, its title view or its content view is null. A
     * TitleViewFadeInterface title bar is searched for comp_actionbar_fade_title, any other for
     * comp_actionbar_title. findViewById may still yield null, which callers check, and the cast
     * expects a TextView.
     */
    private TextView getTitleView(IHybridContainer hybridContainer) {
        if (hybridContainer != null) {
            TitleViewInterface titleViewInterface = hybridContainer.getTitleView();
            boolean isFadeTitle = titleViewInterface instanceof TitleViewFadeInterface;
            if (titleViewInterface != null) {
                View titleView = titleViewInterface.getContentView();
                if (titleView != null) {
                    return isFadeTitle ? (TextView) titleView.findViewById(R.id.comp_actionbar_fade_title) : (TextView) titleView.findViewById(R.id.comp_actionbar_title);
                }
            }
        }
        return null;
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
