/*
 * Pairs an optional ad Header with an optional list of BodyItem entries.
 */
package com.ximalaya.ting.android.host.model.ad

class Data constructor(var header: Header?, var body: List<BodyItem>?)
