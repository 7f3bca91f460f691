/*
 * Holds the optional scheme value decoded from a parse result's extension JSON.
 */
package com.ximalaya.chit.sharecommand.model

data class ExtraData(val scheme: String?)
