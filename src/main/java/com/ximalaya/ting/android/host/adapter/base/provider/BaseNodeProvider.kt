/*
 * Item provider for BaseNode items that narrows getAdapter to BaseNodeAdapter, giving null when no
 * adapter is attached or it is another type.
 */
package com.ximalaya.ting.android.host.adapter.base.provider

import com.ximalaya.ting.android.host.adapter.base.BaseNodeAdapter
import com.ximalaya.ting.android.host.adapter.base.entity.BaseNode

abstract class BaseNodeProvider : BaseItemProvider<BaseNode>() {

    override fun getAdapter(): BaseNodeAdapter? {
        return super.getAdapter() as? BaseNodeAdapter
    }

}
