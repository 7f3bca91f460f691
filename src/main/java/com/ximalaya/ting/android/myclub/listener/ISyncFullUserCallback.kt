/*
 * Asks an implementer to sync the full user list, reporting through an optional result callback.
 */
package com.ximalaya.ting.android.myclub.listener

import com.ximalaya.ting.android.myclub.data.ChitFullUserList

interface ISyncFullUserCallback {
    fun syncFullUser(callBack: ISendResultCallback<ChitFullUserList>?)
}
