/*
 * Player status listener whose only override, onPlayerStatusChanged, ignores every snapshot; other
 * callbacks keep SimplePlayerStatusListener's behaviour.
 */
package com.calvotix.ting.android.host.fragment.user

import com.calvotix.ting.android.host.player.PlayerSnapshot
import com.calvotix.ting.android.host.player.SimplePlayerStatusListener

class UserInfoPlayerStatusListener : SimplePlayerStatusListener() {
    override fun onPlayerStatusChanged(playerSnapshot: PlayerSnapshot) {}
}
