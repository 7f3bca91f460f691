package com.ximalaya.ting.android.hybridview.provider;

/**
 * Stands in for a provider (see {@link ProviderProxyPolicy}): an action it does not have
 * itself is looked up in the provider it wraps.
 */
public class ActionProviderProxy extends ActionProvider {

    private final ActionProvider mTarget;

    public ActionProviderProxy(ActionProvider target) {
        mTarget = target;
    }

    @Override
    public BaseJsSdkAction getAction(String name) {
        BaseJsSdkAction action = super.getAction(name);
        if (action == null && mTarget != null) {
            action = mTarget.getAction(name);
        }
        return action;
    }
}
