/*
 * Lets a hybrid page take over the title bar's close button. A request stores a
 * ReplaceCloseBtnClick as the close view's tag, and that object reports success to the page's
 * callback. Reset clears the tag again. The view tag is the only link between this action and the
 * close button.
 */
package com.ximalaya.ting.android.host.hybrid.provider.nav;

import android.view.View;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.view.TitleViewInterface;

import org.json.JSONObject;

public class OnNavCloseAction extends BaseAction {

    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject args, final AsyncCallback callback, Component comp, String scheme) {
        super.doAction(hybridContainer, args, callback, comp, scheme);
        setClick(hybridContainer, callback);
    }

    /**
     * Does nothing when the title view or its close view is absent; the container itself is
     * dereferenced without a check.
     */
    private void setClick(final IHybridContainer hybridContainer, final AsyncCallback callback) {
        // replace the close button click with the js callback
        TitleViewInterface titleView = hybridContainer.getTitleView();
        if (titleView != null && titleView.closeView() != null) {
            View view = titleView.closeView();

            // A null callback, as passed by reset, clears the tag and drops any replacement stored
            // by an earlier request.
            if (callback == null) {
                view.setTag(null);
            } else {
                TitleViewInterface.ReplaceCloseBtnClick click = new TitleViewInterface.ReplaceCloseBtnClick() {

                    @Override
                    public void click() {
                        // Each call of click reports success through the same callback captured
                        // when the request was made.
                        callback.callback(NativeResponse.success());
                    }
                };
                // A later request overwrites the tag, so only the most recent callback is
                // reachable from the close view.
                view.setTag(click);
            }
        }
    }

    @Override
    public void reset(IHybridContainer hybridContainer) {
        super.reset(hybridContainer);
        // Passing null routes through the clearing branch above.
        setClick(hybridContainer, null);
    }
    
    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
