/*
 * Callback through which a country picker hands the chosen InternationalCodeModel back to its
 * host, as ChooseCountryActivity does.
 */
package com.ximalaya.ting.android.host.activity.login;

import com.ximalaya.ting.android.host.model.account.InternationalCodeModel;

/**
 * @description: 国际化-选中国家回传监听
 * @ClassName: IChooseCountryListener
 * @Package: com.ximalaya.ting.android.host.activity.login
 **/
public interface IChooseCountryListener {
    void onCountryChosenListener(InternationalCodeModel internationalCodeModel);
}
