/*
 * Empty marker interface that IView extends, adding no methods of its own.
 */
package com.ximalaya.ting.android.live.host.fragment;

public interface IComponentContainer {
}
