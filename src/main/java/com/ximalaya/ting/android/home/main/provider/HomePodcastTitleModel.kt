/*
 * Holds a mutable title and subtitle, set from the constructor arguments.
 */
package com.ximalaya.ting.android.home.main.provider

class HomePodcastTitleModel(title:String, subTitle:String) {
    var title = ""
    var subTitle = ""
    init {
        this.title = title
        this.subTitle = subTitle
    }
}
