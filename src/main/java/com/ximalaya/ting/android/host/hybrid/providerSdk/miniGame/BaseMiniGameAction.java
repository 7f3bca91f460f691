/*
 * Base class for mini-game actions that frees the container's MiniGameAudioManager audio both when
 * the action is reset and when it is destroyed, each time after the base class step runs. doAction
 * only delegates to the superclass.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.miniGame;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONObject;

public class BaseMiniGameAction extends BaseAction {
    @Override
    public void doAction(IHybridContainer container, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback callback, Component currentComp, String webviewUrl) {
        super.doAction(container, jsonObject, callback, currentComp, webviewUrl);
    }

    @Override
    protected boolean needStatRunloop() {
        // Subclasses inherit false here unless they override it.
        return false;
    }

    @Override
    public void reset(IHybridContainer container) {
        super.reset(container);
        MiniGameAudioManager.getInstance().release(container);
    }

    @Override
    public void onDestroy(IHybridContainer container) {
        super.onDestroy(container);
        MiniGameAudioManager.getInstance().release(container);
    }
}
