/*
 * Integer type codes 0 to 3, and a default ticket string.
 */
package com.ximalaya.ting.android.host.util

const val TYPE_UBT_PLAY = 0

const val TYPE_BASE_INFO = 1

const val TYPE_PLAY_COUNT = 2

const val TYPE_LOGIN = 3

const val DEFAULT_TICKET =
    "TACZSIZWgP4Xg5JsY96rjV_fF2Kb0TPw8YZgQRnpD_FmqF5ctPSIFVI5S6TcR7onXT6TaMZFf_CgXXD7jILUvHcBWkiwb1jbG9zZSEwITAhYj10aWNrZXQmcz1jbG9zZSZ1aWQ9MA"
