/*
 * Four nullable header strings, all null until set; createSceneListenModel stores one as
 * titleModel.
 */
package com.ximalaya.ting.android.host.feedback.model

class MoreTitleModel {
    var title: String? = null
    var subTitle: String? = null
    var coverUrl: String? = null
    var trackTitle: String? = null
}
