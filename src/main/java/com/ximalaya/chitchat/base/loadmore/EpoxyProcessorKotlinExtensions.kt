package com.ximalaya.chitchat.base.loadmore

import com.airbnb.epoxy.ModelCollector

/**
 * Adds a [LoadMoreEModel_] configured by [modelInitializer] to this collector.
 */
inline fun ModelCollector.loadMoreE(modelInitializer: LoadMoreEModelBuilder.() -> Unit) {
    // The initializer runs on the new model before it reaches the collector.
    add(LoadMoreEModel_().apply { modelInitializer() })
}
