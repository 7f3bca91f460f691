/*
 * Pairs a cart item count with the cart tab result.
 */
package com.ximalaya.ting.android.host.model.mylisten

data class SubscribeCartEntry(
    val cartItemCount: Int,
    val cartTabResult: CartTabResult
)
