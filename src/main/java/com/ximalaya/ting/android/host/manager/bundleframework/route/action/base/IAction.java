package com.ximalaya.ting.android.host.manager.bundleframework.route.action.base;

public interface IAction {

    /**
     * Generic single-value callback, used for instance to deliver RetJoinGroup after joining a
     * group.
     */
    interface ICallback<T> {
        void dataCallback(T data);
    }
}
