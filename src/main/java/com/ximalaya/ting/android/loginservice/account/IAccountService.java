package com.ximalaya.ting.android.loginservice.account;

/**
 * The signed-in account as other services (push) see it.
 */
public interface IAccountService {
    long getUseId();

    String getUserToken();
}
