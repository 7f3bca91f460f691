/*
 * Builds the set of UI components for a chit-chat room whose shared data is ChitRoomDetail. The
 * manager inherits its component handling from BaseComponentManagerImpl and only decides which
 * component classes exist.
 */
package com.ximalaya.chitchat.fragment.room.components.manager

import com.ximalaya.chitchat.fragment.room.components.bottombar.ChitBottomBarComponent
import com.ximalaya.chitchat.fragment.room.components.bottombar.ChitBottomOutLineComponent
import com.ximalaya.chitchat.fragment.room.components.mini.MiniBarBottomComponent
import com.ximalaya.chitchat.fragment.room.components.topbar.ChitTopBarComponent
import com.ximalaya.chitchat.fragment.room.components.userlist.ChitUserListComponent
import com.ximalaya.chitchat.model.ChitRoomDetail
import com.ximalaya.ting.android.live.common.component.manager.BaseComponentManagerImpl

class ChitComponentManager :BaseComponentManagerImpl<ChitRoomDetail>() , IChitComponentManager{
    /**
     * Each room component is registered by class through newComponent. The top bar, bottom bar,
     * bottom outline, user list and mini bar are listed here, so a new room component must be
     * added to this method.
     */
    override fun createComponents() {
        newComponent(ChitTopBarComponent::class.java)
        newComponent(ChitBottomBarComponent::class.java)
        newComponent(ChitBottomOutLineComponent::class.java)
        newComponent(ChitUserListComponent::class.java)
        newComponent(MiniBarBottomComponent::class.java)
    }
}
