/*
 * Declares the events a home highlight card reports to its host. Every callback except the
 * more-scroll one carries the card's model, and the subscribe callback also passes a subscribe
 * flag.
 */
package com.ximalaya.ting.android.home.main.provider

import com.ximalaya.ting.android.home.model.HomeItemCommonInfo

/**
 * Callbacks from highlight cards.
 */
interface IHomeHighlightCardListener{
    fun onHomeHighlightClicked2Subscribe(isSubscribe:Boolean,model: HomeItemCommonInfo.HighlightCardModel)
    fun onHomeHighlightClicked2SubscribeDetails(model: HomeItemCommonInfo.HighlightCardModel)
    fun onHomeHighlightClicked2Join(model: HomeItemCommonInfo.HighlightCardModel)
    fun onHomeHighlightClicked2Playback(model: HomeItemCommonInfo.HighlightCardModel)
    fun onHomeHighlightItemClicked(model: HomeItemCommonInfo.HighlightCardModel,title:String,type:Int)
    fun onHomeHighlightMoreScroll()
}
