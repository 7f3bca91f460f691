/*
 * Login status listener that also receives the new environment value whenever it changes.
 */
package com.ximalaya.ting.android.host.listener;

public interface ILoginStatusChangeListenerEx extends ILoginStatusChangeListener {

    /**
     * 投放环境改变
     */
    public void onEnvironmentChange(int newEnvironment);
}
