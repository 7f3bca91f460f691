package com.ximalaya.ting.android.hybridview.provider.ui;

import com.ximalaya.ting.android.hybridview.provider.ActionProvider;

/**
 * The "ui" provider of the hybrid container: the host registers its toast, loading, dialog
 * and action sheet actions in its subclass.
 */
public class UIProvider extends ActionProvider {

    public UIProvider() {
    }
}
