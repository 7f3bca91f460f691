package com.ximalaya.ting.android.host.socialModule;

public interface IFragmentCanSetDismissListener {
    /**
     * Takes any dismiss listener despite the parameter name.
     */
    void setOnDismissListener(IFloatingFragmentDismissListener loginOrRegister);
}
