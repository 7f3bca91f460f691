/*
 * ImMessage with a required total praise count that has no default.
 */
package com.ximalaya.ting.android.myclub.data

import com.ximalaya.ting.android.liveim.entity.ImMessage

data class PraiseCountNotify(var totalPraise: Int): ImMessage()
