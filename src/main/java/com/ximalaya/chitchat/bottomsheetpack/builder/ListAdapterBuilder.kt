package com.ximalaya.chitchat.bottomsheetpack.builder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ximalaya.chitchat.bottomsheetpack.interfaces.ContentBuilder
import com.ximalaya.chitchat.bottomsheetpack.util.ObservableList

/**
 * Sheet content showing [listData] in the first RecyclerView of its layout. Rows are inflated
 * from [itemView] (view type to layout) and filled by [bindView]. Each change of the list
 * refreshes the rows through updateContent([TYPE_LIST_CHANGED], null).
 *
 * @param reverseLayout lays the rows out from the bottom
 * @param viewTypeOf view type of a row; null gives every row type 0
 */
abstract class ListAdapterBuilder<T>(
    private val listData: ObservableList<T>,
    private val reverseLayout: Boolean,
    private val viewTypeOf: ((T) -> Int)?
) : ContentBuilder() {

    companion object {
        const val TYPE_LIST_CHANGED = 0
    }

    /** Layout of the rows of a view type. */
    abstract val itemView: (type: Int) -> Int

    /** Fills a row with its data. */
    abstract val bindView: (view: View, data: T) -> Unit

    protected var recyclerView: RecyclerView? = null
        private set

    private val listListener: () -> Unit = {
        if (isBuilt) updateContent(TYPE_LIST_CHANGED, null)
    }

    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = listData.size

        override fun getItemViewType(position: Int): Int = viewTypeOf?.invoke(listData[position]) ?: 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val row = LayoutInflater.from(parent.context).inflate(itemView(viewType), parent, false)
            return object : RecyclerView.ViewHolder(row) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindView(holder.itemView, listData[position])
        }
    }

    override fun init(view: View) {
        val rv = findRecyclerView(view) ?: return
        recyclerView = rv
        rv.layoutManager = LinearLayoutManager(view.context, RecyclerView.VERTICAL, reverseLayout)
        rv.adapter = adapter
        listData.addListener(listListener)
    }

    override fun updateContent(type: Int, data: Any?) {
        adapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        listData.removeListener(listListener)
    }

    private fun findRecyclerView(view: View): RecyclerView? {
        if (view is RecyclerView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findRecyclerView(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }
}
