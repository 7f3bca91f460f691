/*
 * Single remaining-count value; unlike the notify classes, it is not an ImMessage.
 */
package com.ximalaya.ting.android.myclub.data

data class PraiseResult(var restNum: Int)
