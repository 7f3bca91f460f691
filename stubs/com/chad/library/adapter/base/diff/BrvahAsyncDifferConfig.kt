// Stand-in for BaseRecyclerViewAdapterHelper 3.x (com.github.CymChad:BaseRecyclerViewAdapterHelper,
// JitPack only, not served; 4.x on Central has another API): a small working adapter on
// RecyclerView with the members the app uses.
package com.chad.library.adapter.base.diff

import androidx.recyclerview.widget.DiffUtil
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class BrvahAsyncDifferConfig<T>(
    val mainThreadExecutor: Executor?,
    val backgroundThreadExecutor: Executor,
    val diffCallback: DiffUtil.ItemCallback<T>
) {
    class Builder<T>(private val mDiffCallback: DiffUtil.ItemCallback<T>) {
        private var mMainThreadExecutor: Executor? = null
        private var mBackgroundThreadExecutor: Executor? = null

        fun setMainThreadExecutor(executor: Executor?): Builder<T> {
            mMainThreadExecutor = executor
            return this
        }

        fun setBackgroundThreadExecutor(executor: Executor?): Builder<T> {
            mBackgroundThreadExecutor = executor
            return this
        }

        fun build(): BrvahAsyncDifferConfig<T> {
            val background = mBackgroundThreadExecutor ?: sDiffExecutor
            return BrvahAsyncDifferConfig(mMainThreadExecutor, background, mDiffCallback)
        }

        private companion object {
            val sDiffExecutor: Executor by lazy { Executors.newFixedThreadPool(2) }
        }
    }
}
