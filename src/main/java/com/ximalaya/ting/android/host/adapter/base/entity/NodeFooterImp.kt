package com.ximalaya.ting.android.host.adapter.base.entity

/**
 * If a node needs to display a footer view, the node needs to implement this interface
 */
interface NodeFooterImp {

    /**
     * The footer node of this node
     */
    val footerNode: BaseNode?
}
