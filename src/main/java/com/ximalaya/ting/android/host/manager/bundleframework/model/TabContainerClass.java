/*
 * Wraps a fragment class that also implements ITabFragmentAction so that a tab can be created from
 * it on demand.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.model;

import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.manager.bundleframework.listener.ITabFragmentAction;

public class TabContainerClass<T extends BaseFragment & ITabFragmentAction> {
    public Class<T> tabClass;
    public TabContainerClass(Class<T> presenterClass) {
        tabClass = presenterClass;
    }

    public T getTabInstace() {
        // Each call builds a new instance through the no-argument constructor; any Exception
        // returns null, so callers must check for it.
        try {
            return tabClass.newInstance();
        } catch (Exception e) {
           return null;
        }
    }

}
