/*
 * Empty bodies for the four skin-change callbacks, so subclasses override only the ones they need.
 */
package com.ximalaya.ting.android.host.manager

open class SkinSettingChangeWrapListener : ISkinSettingChangeListener {
    override fun onMainColorChanged() {

    }

    override fun onAtmosphereInfoChanged() {

    }

    override fun onBottomIconChanged() {

    }

    override fun onBottomColorChanged() {

    }
}
