/*
 * Turns a firework into a React Native fragment obtained from the "reactnative" action router,
 * passing the template id and dynamic data in a Bundle. It then reports the fragment to the
 * default dialog monitor. Download and delete do nothing.
 */
package com.ximalaya.ting.android.host.manager.firework

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ximalaya.ting.android.firework.base.IFireworkPopPage
import com.ximalaya.ting.android.firework.dialog.monitor.IDialogMonitor
import com.ximalaya.ting.android.firework.model.Firework
import com.ximalaya.ting.android.firework.model.FireworkShowInfo
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.RNActionRouter
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router

class RNFireworkManager : IFireworkPage {

    override fun getTypeKey(): Int {
        return 4
    }

    override fun download(firework: FireworkShowInfo?, iFireworkPopPage: IFireworkPopPage?) {
    }


    override fun delete(firework: FireworkShowInfo?) {
    }

    override fun createFragmentByFirework(firework: FireworkShowInfo?): Fragment? {
        try {
            // Both templateId and resourceUrl must be non-null, though only templateId is put into
            // the bundle. Any other input returns null.
            if (firework is Firework&&firework.resource?.templateId!=null&&firework.resource?.resourceUrl != null) {
                val bundle = Bundle().apply {
                    firework.resource?.run {
                        putString("bundle", templateId)
                    }
                    putString("fireworkData", firework.dynamicData)
                    // The dismiss time is read from DialogDismissConfigManager when the fragment
                    // is built, so a later config change affects only fragments created
                    // afterwards.
                    putInt("autoDismissDuration", DialogDismissConfigManager.autoDismissSecond())
                    putString("style", "bottom")
                }
                val routerAction = Router.getActionRouter("reactnative") as RNActionRouter?
                val fragment = routerAction!!.fragmentAction.newRNFireworkFragment(bundle)
                // The monitor is told of the show at creation time, keyed by the template id,
                // before the fragment is returned to the caller.
                IDialogMonitor.DEFAULT.onFragmentShow(fragment,(firework.resource?.templateId))
                return fragment
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        return null
    }
}
