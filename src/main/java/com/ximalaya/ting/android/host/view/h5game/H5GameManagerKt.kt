/*
 * Declares a file-private TAG constant in a JVM class named H5GameManagerKt.
 */
@file:JvmName("H5GameManagerKt")

package com.ximalaya.ting.android.host.view.h5game

private const val TAG = "H5GameManager"
