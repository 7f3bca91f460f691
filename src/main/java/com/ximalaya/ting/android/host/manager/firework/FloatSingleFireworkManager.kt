/*
 * Builds the fragment for a single floating firework, and only for a Firework whose resource
 * carries a back image. Every other input yields null. Download and delete are no-ops, so nothing
 * is prepared or cleaned up here.
 */
package com.ximalaya.ting.android.host.manager.firework

import androidx.fragment.app.Fragment
import com.ximalaya.ting.android.firework.FireworkDebugger
import com.ximalaya.ting.android.firework.base.IFireworkPopPage
import com.ximalaya.ting.android.firework.model.Firework
import com.ximalaya.ting.android.firework.model.FireworkShowInfo
import com.ximalaya.ting.android.host.manager.firework.fragment.FireworkForSingleFloatFragment

class FloatSingleFireworkManager : IFireworkPage {

    override fun getTypeKey(): Int {
        return 4
    }

    override fun download(firework: FireworkShowInfo?, iFireworkPopPage: IFireworkPopPage?) {

    }

    override fun delete(firework: FireworkShowInfo?) {

    }

    /**
     * Logs the request, then returns a new FireworkForSingleFloatFragment when the input is a
     * Firework with a non-null resource.backImage. A plain FireworkShowInfo, a missing resource, a
     * null back image or any thrown exception all fall through to null.
     */
    override fun createFragmentByFirework(firework: FireworkShowInfo?): Fragment? {
        try {
            FireworkDebugger.log("FloatSingleFireworkManager >>> createFragmentByFirework: ${firework?.name} , ${firework?.id}")
            if(firework is Firework){
                FireworkDebugger.log("FloatSingleFireworkManager >>> createFragmentByFirework resource valid: ${firework.resource?.backImage != null}")
                firework.resource?.run {
                    if (backImage != null) {
                        return FireworkForSingleFloatFragment.newInstance(firework)
                    }
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        return null
    }
}
