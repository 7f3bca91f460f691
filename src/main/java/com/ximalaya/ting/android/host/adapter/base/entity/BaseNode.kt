/*
 * Abstract tree node whose child list may be null.
 */
package com.ximalaya.ting.android.host.adapter.base.entity

abstract class BaseNode {

    abstract val childNode: MutableList<BaseNode>?
}
