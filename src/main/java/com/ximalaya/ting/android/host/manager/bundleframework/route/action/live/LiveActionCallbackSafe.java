/*
 * Callback that runs actionImpl() only on the first action() call per instance; subclasses
 * override actionImpl(), and later calls do nothing.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.live;

public class LiveActionCallbackSafe implements ILiveFunctionAction.IActionCallback {
    private boolean mHasDoAction;

    @Override
    public void action() {
        if (!mHasDoAction) {
            mHasDoAction = true;
            actionImpl();
        }
    }

    protected void actionImpl() {

    }
}
