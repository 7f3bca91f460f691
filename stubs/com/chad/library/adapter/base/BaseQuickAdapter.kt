// Stand-in for BaseRecyclerViewAdapterHelper 3.x (com.github.CymChad:BaseRecyclerViewAdapterHelper,
// JitPack only, not served; 4.x on Central has another API): a small working adapter on
// RecyclerView with the members the app uses.
// Holds the data list, edits it with the matching notify calls, binds rows through convert() and
// reports item and child-view clicks. setDiffNewData diffs on the configured background executor.
package com.chad.library.adapter.base

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.diff.BrvahAsyncDifferConfig
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Keeps the data list, binds rows through convert() and reports item clicks and child-view clicks.
 * Unlike BRVAH 3.x, it has no header, footer, empty or load-more views, no item animations and no
 * long-click listeners. So each adapter position is the same as its index in data, and each view
 * type comes from getDefItemViewType.
 */
abstract class BaseQuickAdapter<T, VH : BaseViewHolder> @JvmOverloads constructor(
    @LayoutRes private val layoutResId: Int,
    data: MutableList<T>? = null
) : RecyclerView.Adapter<VH>() {

    var data: MutableList<T> = data ?: arrayListOf()
        internal set

    private val childClickViewIds = LinkedHashSet<Int>()
    private var mOnItemClickListener: OnItemClickListener? = null
    private var mOnItemChildClickListener: OnItemChildClickListener? = null
    private var diffConfig: BrvahAsyncDifferConfig<T>? = null
    private var diffGeneration = 0
    private val mainHandler = Handler(Looper.getMainLooper())

    protected abstract fun convert(holder: VH, item: T)

    protected open fun convert(holder: VH, item: T, payloads: List<Any>) {}

    protected open fun getDefItemViewType(position: Int): Int = super.getItemViewType(position)

    protected open fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): VH {
        @Suppress("UNCHECKED_CAST")
        return BaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)) as VH
    }

    override fun getItemCount(): Int = data.size

    override fun getItemViewType(position: Int): Int = getDefItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val holder = onCreateDefViewHolder(parent, viewType)
        bindViewClickListener(holder, viewType)
        return holder
    }

    protected open fun bindViewClickListener(viewHolder: VH, viewType: Int) {
        mOnItemClickListener?.let { listener ->
            viewHolder.itemView.setOnClickListener { v ->
                val position = viewHolder.adapterPosition
                if (position != RecyclerView.NO_POSITION) listener.onItemClick(this, v, position)
            }
        }
        mOnItemChildClickListener?.let { listener ->
            for (id in childClickViewIds) {
                viewHolder.itemView.findViewById<android.view.View>(id)?.let { child ->
                    if (!child.isClickable) child.isClickable = true
                    child.setOnClickListener { v ->
                        val position = viewHolder.adapterPosition
                        if (position != RecyclerView.NO_POSITION) listener.onItemChildClick(this, v, position)
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        convert(holder, data[position])
    }

    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            convert(holder, data[position], payloads)
        }
    }

    fun getItem(position: Int): T = data[position]

    fun getItemOrNull(position: Int): T? = data.getOrNull(position)

    fun getItemPosition(item: T?): Int = if (item != null && data.isNotEmpty()) data.indexOf(item) else -1

    fun addChildClickViewIds(@IdRes vararg viewIds: Int) {
        for (id in viewIds) childClickViewIds.add(id)
    }

    fun getChildClickViewIds(): LinkedHashSet<Int> = childClickViewIds

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mOnItemClickListener = listener
    }

    fun setOnItemChildClickListener(listener: OnItemChildClickListener?) {
        mOnItemChildClickListener = listener
    }

    open fun setList(list: Collection<T>?) {
        if (list !== data) {
            data.clear()
            if (!list.isNullOrEmpty()) data.addAll(list)
        } else if (!list.isNullOrEmpty()) {
            val copy = ArrayList(list)
            data.clear()
            data.addAll(copy)
        } else {
            data.clear()
        }
        diffGeneration++
        notifyDataSetChanged()
    }

    open fun setNewInstance(list: MutableList<T>?) {
        if (list === data) return
        data = list ?: arrayListOf()
        diffGeneration++
        notifyDataSetChanged()
    }

    open fun setData(index: Int, data: T) {
        if (index >= this.data.size) return
        this.data[index] = data
        notifyItemChanged(index)
    }

    open fun addData(position: Int, data: T) {
        this.data.add(position, data)
        notifyItemInserted(position)
    }

    open fun addData(data: T) {
        this.data.add(data)
        notifyItemInserted(this.data.size - 1)
    }

    open fun addData(newData: Collection<T>) {
        val start = data.size
        data.addAll(newData)
        notifyItemRangeInserted(start, newData.size)
    }

    open fun removeAt(position: Int) {
        if (position >= data.size) return
        data.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, data.size - position)
    }

    open fun remove(data: T) {
        val index = this.data.indexOf(data)
        if (index == -1) return
        removeAt(index)
    }

    fun setDiffConfig(config: BrvahAsyncDifferConfig<T>) {
        diffConfig = config
    }

    /** Replaces the list, computing the changes with the diff config on its background executor. */
    open fun setDiffNewData(list: MutableList<T>?) {
        val config = diffConfig
        val newList = list ?: arrayListOf()
        if (config == null) {
            setNewInstance(newList)
            return
        }
        val generation = ++diffGeneration
        val oldList = ArrayList(data)
        config.backgroundThreadExecutor.execute {
            val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize() = oldList.size
                override fun getNewListSize() = newList.size
                override fun areItemsTheSame(o: Int, n: Int): Boolean {
                    val a = oldList[o]
                    val b = newList[n]
                    return if (a != null && b != null) config.diffCallback.areItemsTheSame(a, b) else a == null && b == null
                }

                override fun areContentsTheSame(o: Int, n: Int): Boolean {
                    val a = oldList[o]
                    val b = newList[n]
                    return if (a != null && b != null) config.diffCallback.areContentsTheSame(a, b) else a == null && b == null
                }

                override fun getChangePayload(o: Int, n: Int): Any? {
                    val a = oldList[o]
                    val b = newList[n]
                    return if (a != null && b != null) config.diffCallback.getChangePayload(a, b) else null
                }
            })
            val apply = Runnable {
                if (generation == diffGeneration) {
                    data = newList
                    result.dispatchUpdatesTo(this)
                }
            }
            val main = config.mainThreadExecutor
            if (main != null) main.execute(apply) else mainHandler.post(apply)
        }
    }
}
