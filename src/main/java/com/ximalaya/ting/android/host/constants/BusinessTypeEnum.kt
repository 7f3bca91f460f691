/*
 * Pairs each business with a numeric type and a name string.
 */
package com.ximalaya.ting.android.host.constants

enum class BusinessTypeEnum(val type: Int, val businessName: String)
{
    TYPE_MY_CLUB(1, "myclub")
}
