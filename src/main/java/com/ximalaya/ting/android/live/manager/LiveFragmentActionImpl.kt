/*
 * Creates live-module fragments and finds their classes for a numeric fid by asking several
 * LiveRouter actions in turn. Each lookup checks the local map first, then the Lamia, Hall and KTV
 * actions, and lastly Anchor (when creating) or Video (when finding a class). A throwing action is
 * logged and skipped, and the first non-null answer wins. The remaining creators wrap a single
 * Lamia call and return null on failure.
 */
package com.ximalaya.ting.android.live.manager

import com.calvotix.ting.android.host.activity.MainActivity
import com.calvotix.ting.android.host.manager.bundleframework.route.action.live.ILiveFragmentAction
import com.ximalaya.ting.android.framework.fragment.BaseFragment
import com.ximalaya.ting.android.host.manager.bundleframework.Configure
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleException
import com.ximalaya.ting.android.live.host.liverouter.LiveRouter

class LiveFragmentActionImpl : ILiveFragmentAction {
    /**
     * Starts with no entries, so a fid lookup here misses and falls through to the router chain
     * below.
     */
    private val fragmentMap: Map<Int, Class<out BaseFragment>> =
            object : HashMap<Int, Class<out BaseFragment>>() {

            }

    @Throws(BundleException::class)
    override fun newFragmentByFid(fid: Int): BaseFragment {
        var clazz = fragmentMap[fid]
        var fragment: BaseFragment? = null
        // Routers are consulted only when the map has no class; once one returns a fragment, the
        // later guards skip the remaining routers.
        if (clazz == null) {
            try {
                fragment = LiveRouter.getLamiaAction().newFragmentByFid(fid)


            } catch (e: Exception) {
                // The exception is only printed so the next router can still be tried; a router
                // that throws counts the same as one returning null.
                e.printStackTrace()
            }
        }
        if (clazz == null && fragment == null) {
            try {
                fragment = LiveRouter.getHallAction().newFragmentByFid(fid)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (clazz == null && fragment == null) {
            try {
                fragment = LiveRouter.getKtvAction().newFragmentByFid(fid)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (clazz == null && fragment == null) {
            try {
                fragment = LiveRouter.getAnchorAction().newFragmentByFid(fid)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // A router-made fragment gets the requested fid written back, so a request for fid 5
        // leaves the fragment's fid at 5 whatever the router set.
        if (fragment != null) {
            fragment.fid = fid
            return fragment
        }
        // Reached only when neither the map nor any router resolved the fid; the exception carries
        // the live bundle's name.
        if (clazz == null) {
            throw BundleException(
                    Configure.liveBundleModel.bundleName,
                    "fid:$fid --> can not find the Class, maybe fragment is not registered"
            )
        }
        // Reflective creation needs an accessible no-argument constructor; either failure is
        // rethrown as BundleException with the original exception in its text.
        try {
            fragment = clazz.newInstance()
        } catch (e: InstantiationException) {
            e.printStackTrace()
            throw BundleException(
                    Configure.liveBundleModel.bundleName,
                    "new a fragment by fid$fid failure!,Execption:$e"
            )
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
            val cause = e.cause
            val msg = cause?.message
            throw BundleException(
                    Configure.liveBundleModel.bundleName,
                    "new a fragment by fid$fid failure!,Execption:$e"
            )
        }
        // newInstance either returns an instance or throws, so fragment is set by this point.
        fragment!!.fid = fid
        return fragment
    }

    /**
     * Only the Lamia action is asked; any exception yields null rather than propagating.
     */
    override fun newLiveAudioFragment(showTitleBarAndCanSlide: Boolean): BaseFragment? {
        var fragment: BaseFragment? = null
        try {
            fragment = LiveRouter.getLamiaAction().newLiveAudioFragment(showTitleBarAndCanSlide)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return fragment
    }

    /**
     * Same fallback order as newFragmentByFid, except that the last router is Video instead of
     * Anchor; returns null if none knows the fid.
     */
    override fun findLiveBundleFragmentClassByFid(fid: Int): Class<*>? {
        var classType: Class<*>? = fragmentMap[fid]
        if (classType == null) {
            try {
                classType = LiveRouter.getLamiaAction().findLiveBundleFragmentClassByFid(fid)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (classType == null) {
            try {
                classType = LiveRouter.getHallAction().findLiveBundleFragmentClassByFid(fid)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (classType == null) {
            try {
                classType = LiveRouter.getKtvAction().findLiveBundleFragmentClassByFid(fid)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (classType == null) {
            try {
                classType = LiveRouter.getVideoAction().findLiveBundleFragmentClassByFid(fid)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return classType
    }

    /**
     * Delegates to the Lamia action alone and returns null when it throws.
     */
    override fun newCategoryListFragment(categoryId: Long): BaseFragment? {
        var fragment: BaseFragment? = null
        try {
            fragment = LiveRouter.getLamiaAction().newCategoryListFragment(categoryId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return fragment
    }

    /**
     * title may be null and is passed unchanged to the Lamia action; failures give null.
     */
    override fun newLiveChannelFragment(channelId: Long, title: String?): BaseFragment? {
        var fragment: BaseFragment? = null
        try {
            fragment = LiveRouter.getLamiaAction().newLiveChannelFragment(channelId, title)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return fragment
    }

    override fun startDialogWebViewFragment(mainActivity: MainActivity?, url: String?) {
    }
}
