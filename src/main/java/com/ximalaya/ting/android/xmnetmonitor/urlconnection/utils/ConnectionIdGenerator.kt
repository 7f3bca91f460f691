/*
 * One shared IdGenerator, so every caller draws connection ids from a single counter.
 */
package com.ximalaya.ting.android.xmnetmonitor.urlconnection.utils

object ConnectionIdGenerator : IdGenerator()
