package com.ximalaya.ting.android.quicklogin;

/**
 * Supplies the look of the one-key login page (a ShanYanUIConfig), built when the page opens.
 */
public interface IGetUiConfig {
    Object getUiConfig();
}
