package com.ximalaya.ting.android.host.fragment;

/**
 * Base of the pages that draw their own themed title bar (TitleBarFragment); everything else
 * comes from BaseFragment2.
 */
public abstract class BaseThemeFragment extends BaseFragment2 {
}
