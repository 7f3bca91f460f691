/*
 * A single-method listener that is handed a CardModel through onCardSuccess.
 */
package com.ximalaya.ting.android.host.fragment.dialog

import com.ximalaya.ting.android.host.data.model.card.CardModel

interface ICreateCardCallBack {

    fun onCardSuccess(cardModel: CardModel)
}
