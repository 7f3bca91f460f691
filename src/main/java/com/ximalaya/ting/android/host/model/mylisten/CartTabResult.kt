/*
 * Holds four tab strings, split into active or inactive and normal or dark variants.
 */
package com.ximalaya.ting.android.host.model.mylisten

data class CartTabResult(val activeTab: String, val inactiveTab: String, val activeDarkTab: String,
                         val inactiveDarkTab: String)
