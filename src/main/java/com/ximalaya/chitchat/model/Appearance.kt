/*
 * Pairs a background color string with group text; PKItemModel carries one.
 */
package com.ximalaya.chitchat.model

data class Appearance(
    val backgroundColor: String,
    val groupText: String
)
