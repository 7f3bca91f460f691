/*
 * Adds an expanded flag, true by default, to a tree node.
 */
package com.ximalaya.ting.android.host.adapter.base.entity

abstract class BaseExpandNode : BaseNode() {

    var isExpanded: Boolean = true

}
