/*
 * Holds one app-wide, lazily created LiveData that publishes a Long and Int pair to its observers.
 */
package com.calvotix.ting.android.host.fragment.reward

import androidx.lifecycle.MutableLiveData

class McTipSendObserver {

    val tipResultSuc: MutableLiveData<Pair<Long, Int>> by lazy { MutableLiveData() }

    companion object {
        @JvmStatic
        val instance by lazy { McTipSendObserver() }
    }
}
