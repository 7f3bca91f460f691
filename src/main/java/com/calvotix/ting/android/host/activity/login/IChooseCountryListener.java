/*
 * Callback interface that delivers the international code model of the country a user picked.
 */
package com.calvotix.ting.android.host.activity.login;

import com.calvotix.ting.android.host.model.account.InternationalCodeModel;

public interface IChooseCountryListener {
    void onCountryChosenListener(InternationalCodeModel internationalCodeModel);
}
