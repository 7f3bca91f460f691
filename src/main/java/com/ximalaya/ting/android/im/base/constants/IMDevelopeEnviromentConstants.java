package com.ximalaya.ting.android.im.base.constants;

/**
 * The server environment of the IM base engine; shares its state with the IM core's, so switching
 * either switches both.
 */
public class IMDevelopeEnviromentConstants extends com.ximalaya.ting.android.im.core.constants.IMDevelopeEnviromentConstants {
}
