/*
 * Callbacks for one-key subscribe results and data-load outcomes; the unlogin case receives a
 * mutable string map.
 */
package com.ximalaya.ting.android.main.util

interface IRecommendTagAlbumCallback {
    fun onOneKeySubscribeError()
    fun onOneKeySubscribeSuccess()
    fun scroll2Nav()
    fun onDataCallbackForSuccess()
    fun onDataCallbackForError()
    fun onDataCallbackForUnLogin(mAlbumMap: MutableMap<String, String>)
}
