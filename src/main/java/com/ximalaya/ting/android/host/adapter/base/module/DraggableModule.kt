/*
 * Default method builds a BaseDraggableModule bound to the given adapter, so implementers need no
 * extra code.
 */
package com.ximalaya.ting.android.host.adapter.base.module

import com.ximalaya.ting.android.host.adapter.base.BaseQuickAdapter

interface DraggableModule {

    fun addDraggableModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseDraggableModule {
        return BaseDraggableModule(baseQuickAdapter)
    }
}
