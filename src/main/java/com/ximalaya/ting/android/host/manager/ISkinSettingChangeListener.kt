/*
 * Notifies listeners when skin atmosphere, main color, bottom color or bottom icon change.
 */
package com.ximalaya.ting.android.host.manager

interface ISkinSettingChangeListener {
    fun onAtmosphereInfoChanged()

    fun onMainColorChanged()

    fun onBottomColorChanged()

    fun onBottomIconChanged()
}
