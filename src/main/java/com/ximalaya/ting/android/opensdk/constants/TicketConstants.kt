/*
 * Declares a default ticket string and three integer type codes as top-level constants.
 */
package com.ximalaya.ting.android.opensdk.constants

const val DEFAULT_TICKET =
    "TACZSIZWgP4Xg5JsY96rjV_fF2Kb0TPw8YZgQRnpD_FmqF5ctPSIFVI5S6TcR7onXT6TaMZFf_CgXXD7jILUvHcBWkiwb1jbG9zZSEwITAhYj10aWNrZXQmcz1jbG9zZSZ1aWQ9MA"
const val TYPE_BASE_INFO = 1
const val TYPE_PLAY_COUNT = 2
const val TYPE_UBT_PLAY = 0
