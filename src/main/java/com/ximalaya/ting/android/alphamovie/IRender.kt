/*
 * Extends the GL renderer with hooks for surface updates, first frame, completion, scaling and
 * top-edge alpha.
 */
package com.ximalaya.ting.android.alphamovie

interface IRender :GLTextureView.Renderer{
    fun updateSurfaceTure()
    fun onFirstFrame()
    fun onCompletion()
    fun updateRadio(scaleType:Int,viewWidth:Int,viewHeight:Int,videoWidth:Int,videoHeight:Int)
    fun setTopLinearAlphaRange(rangePercent:Float)
}
