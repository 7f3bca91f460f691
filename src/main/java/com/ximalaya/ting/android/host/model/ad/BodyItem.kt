/*
 * Holds one ad body entry: a nullable cover string and a nullable id.
 */
package com.ximalaya.ting.android.host.model.ad

class BodyItem constructor(var cover: String?, var id: Long?)
