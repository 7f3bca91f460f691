/*
 * Callback taking a string key, whose implementations may throw JSONException.
 */
package com.ximalaya.ting.android.host

import org.json.JSONException

interface IPromiseCallback {

     @Throws(JSONException::class)
     fun promiseValue(key: String)
}
