/*
 * Declares a lookup, extending IAction, that returns the Activity class for an integer activity id
 * in the sound-network area; it is declared to throw BundleException on failure.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.soundnetwork;

import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleException;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

public interface ISoundNetworkActivityAction extends IAction {

    //获取 Activity Class
    Class getActivityClassByAid(int aid) throws BundleException;
}
