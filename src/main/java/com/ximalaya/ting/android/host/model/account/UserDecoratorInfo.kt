/*
 * Serializable avatar-frame record with id, image URL and intro, each a nullable string defaulting
 * to empty.
 */
package com.ximalaya.ting.android.host.model.account

import java.io.Serializable

data class UserDecoratorInfo(
    /**
     * 头像框信息id
     */
  val imageBox: String? = "",
    /**
     *  头像框url
     */
   val imageBoxUrl: String? = "",
    /**
     * 头像框介绍
     */
   val imageBoxIntro: String? = "",
) : Serializable
