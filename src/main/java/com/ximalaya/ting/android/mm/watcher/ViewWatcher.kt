/*
 * Watches views for leaks by swapping WindowManagerGlobal's private mViews list, through
 * reflection, for a subclass whose add hooks each new window root. In release mode only the root
 * gets a StateWatcher. In debug mode the root's hierarchy is walked breadth-first: every
 * descendant gets a watcher, and every ViewGroup gets a hierarchy listener that watches children
 * added later. stop swaps in a plain copy, and subtrees under a RecyclerView are skipped.
 */
package com.ximalaya.ting.android.mm.watcher

import android.os.Build
import android.view.View
import android.view.ViewGroup
import java.lang.ref.WeakReference
import java.util.LinkedList
import java.util.WeakHashMap

class ViewWatcher {
    // One attach watcher per view; weak keys so views are not retained, and the watcher, which
    // holds its view, only through the view's own listener list.
    private val attachWatchers = WeakHashMap<View, WeakReference<View.OnAttachStateChangeListener>>()

    fun start(isDebug: Boolean) {
        // Below KitKat, start and stop do nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // handle view multi add/remove
            swapViewManagerGlobalMViews {
                // Existing roots are copied over without being watched; only roots added after
                // start pass through this add.
                object : ArrayList<View>(it) {
                    override fun add(element: View): Boolean {
                        if (isDebug) {
                            onViewAdded(element)
                        } else {
                            addAttachWatcher(element)
                        }
                        // The view is still stored, so WindowManagerGlobal keeps its normal
                        // bookkeeping.
                        return super.add(element)
                    }
                }
            }
        }
    }


    fun stop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // A plain copy keeps the current roots and stops the hooked add.
            swapViewManagerGlobalMViews { ArrayList(it) }
        }
    }


    private fun swapViewManagerGlobalMViews(swap: (ArrayList<View>) -> ArrayList<View>) {
        // Any failure, including a missing class or field or a failed cast, is swallowed and
        // leaves mViews unchanged.
        try {
            val viewManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal")
            val globalInstance =
                viewManagerGlobalClass.getDeclaredMethod("getInstance").invoke(null)
            val mViewsField = viewManagerGlobalClass.getDeclaredField("mViews")
            mViewsField.isAccessible = true
            val mViews = mViewsField[globalInstance] as ArrayList<View>
            mViewsField[globalInstance] = swap.invoke(mViews)
        } catch (ignored: Throwable) {

        }
    }

    internal fun onViewAdded(rootView: View) {
        if (rootView is ViewGroup) {
            val viewGroup = filter(rootView) ?: return
            watchChildren(viewGroup)
        } else {
            addAttachWatcher(rootView)
        }
    }

    private fun filter(viewGroup: ViewGroup): ViewGroup? {
        // 一些过滤
        return if (viewGroup.javaClass.name.endsWith(".RecyclerView")) {
            return null
        } else {
            viewGroup
        }
    }

    private fun watchChildren(viewGroup: ViewGroup) {
        // 广度优先
        val viewQueue = LinkedList<ViewGroup>()
        viewQueue.add(viewGroup)
        while (viewQueue.isNotEmpty()) {
            // The size snapshot handles one tree level per pass of the outer loop.
            val size = viewQueue.size
            repeat(size) {
                viewQueue.poll()?.let {
                    // ViewGroup holds only one hierarchy listener, so this replaces any listener
                    // already set.
                    setHierarchyWatcher(it)
                    // 遍历并设置监听
                    for (i in 0 until it.childCount) {
                        val view = it.getChildAt(i) ?: continue
                        addAttachWatcher(view)

                        if (view is ViewGroup) {
                            val childViewGroup = filter(view)
                            if (childViewGroup != null) {
                                viewQueue.add(childViewGroup)
                            }
                        }
                    }
                }

            }
        }
    }

    internal fun addAttachWatcher(view: View) {
        // handle view single add/remove
        attachWatchers.remove(view)?.get()?.let { view.removeOnAttachStateChangeListener(it) }
        val watcher = StateWatcher(view)
        attachWatchers[view] = WeakReference(watcher)
        view.addOnAttachStateChangeListener(watcher)
    }

    private fun setHierarchyWatcher(viewGroup: ViewGroup) {
        viewGroup.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View?) {
                // handle nested view group single add/remove
                if (child != null) {
                    // Only the added child is watched here; its own descendants get no watchers or
                    // hierarchy listener.
                    addAttachWatcher(child)
                }
            }

            // An attached child that is removed gets its detach callback through its StateWatcher,
            // so nothing is needed here.
            override fun onChildViewRemoved(parent: View, child: View?) {
            }
        })
    }
}
