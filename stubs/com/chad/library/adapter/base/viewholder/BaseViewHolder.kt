// Stand-in for BaseRecyclerViewAdapterHelper 3.x (com.github.CymChad:BaseRecyclerViewAdapterHelper,
// JitPack only, not served; 4.x on Central has another API): a small working adapter on
// RecyclerView with the members the app uses.
package com.chad.library.adapter.base.viewholder

import android.graphics.drawable.Drawable
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val views = SparseArray<View>()

    fun <T : View> getViewOrNull(@IdRes viewId: Int): T? {
        val cached = views.get(viewId)
        if (cached == null) {
            val found = itemView.findViewById<T>(viewId)
            if (found != null) {
                views.put(viewId, found)
            }
            return found
        }
        @Suppress("UNCHECKED_CAST")
        return cached as T
    }

    open fun <T : View> getView(@IdRes viewId: Int): T {
        return getViewOrNull(viewId) ?: throw IllegalStateException("No view found with id $viewId")
    }

    open fun setText(@IdRes viewId: Int, value: CharSequence?): BaseViewHolder {
        getView<TextView>(viewId).text = value
        return this
    }

    open fun setImageResource(@IdRes viewId: Int, @DrawableRes imageResId: Int): BaseViewHolder {
        getView<ImageView>(viewId).setImageResource(imageResId)
        return this
    }

    open fun setImageDrawable(@IdRes viewId: Int, drawable: Drawable?): BaseViewHolder {
        getView<ImageView>(viewId).setImageDrawable(drawable)
        return this
    }

    /** isGone true hides the view (GONE), false shows it. */
    open fun setGone(@IdRes viewId: Int, isGone: Boolean): BaseViewHolder {
        getView<View>(viewId).visibility = if (isGone) View.GONE else View.VISIBLE
        return this
    }

    /** isVisible true shows the view, false makes it INVISIBLE. */
    open fun setVisible(@IdRes viewId: Int, isVisible: Boolean): BaseViewHolder {
        getView<View>(viewId).visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
        return this
    }
}
