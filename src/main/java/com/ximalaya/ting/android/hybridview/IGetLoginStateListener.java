package com.ximalaya.ting.android.hybridview;

/**
 * Tells the hybrid container whether the user is signed in.
 */
public interface IGetLoginStateListener {

    boolean isLogin();
}
