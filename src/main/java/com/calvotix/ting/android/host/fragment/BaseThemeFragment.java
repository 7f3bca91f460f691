package com.calvotix.ting.android.host.fragment;

/**
 * Base of the calvotix pages that draw their own themed title bar (TitleBarFragment); everything
 * else comes from this layer's BaseFragment2.
 */
public abstract class BaseThemeFragment extends BaseFragment2 {
}
