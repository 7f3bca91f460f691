/*
 * Hands fragment creation for a firework to the "main" action router's fragment action and keeps
 * no state of its own. Download and delete do nothing.
 */
package com.ximalaya.ting.android.host.manager.firework

import androidx.fragment.app.Fragment
import com.ximalaya.ting.android.firework.base.IFireworkPopPage
import com.ximalaya.ting.android.firework.model.FireworkShowInfo
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router

class FreeListenFireworkManager : IFireworkPage {

    override fun getTypeKey(): Int {
        return 4
    }

    override fun download(firework: FireworkShowInfo?, iFireworkPopPage: IFireworkPopPage?) {

    }

    override fun delete(firework: FireworkShowInfo?) {

    }

    override fun createFragmentByFirework(firework: FireworkShowInfo?): Fragment? {
        try {
            // If the router lookup returns null, the !! on the next line throws inside the try.
            // The exception is printed and the method returns null instead of crashing.
            val mainActionRouter = Router.getActionRouter("main") as MainActionRouter?
            val fragment = mainActionRouter!!.fragmentAction.createFragmentByFirework(firework)
            return fragment
        }catch (e:Exception){
            e.printStackTrace()
        }
        return null
    }
}
