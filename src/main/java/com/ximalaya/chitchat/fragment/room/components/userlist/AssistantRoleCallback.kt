/*
 * Relays bottom-dialog actions for one assistant to the user list component's fragment, which must
 * implement the user list view or the cast throws.
 */
package com.ximalaya.chitchat.fragment.room.components.userlist

import SIG.Mic.Model.RobotType
import com.calvotix.ting.android.host.fragment.graphic.GraphicBottomDlg
import com.ximalaya.ting.android.host.model.graphic.QueryAssistant

class AssistantRoleCallback(private val component: ChitUserListComponent, private val assistant: QueryAssistant): GraphicBottomDlg.OnBottomCallback {
    /**
     * Passes the assistant's profile uid with the new role and the assistant robot type value.
     */
    override fun onRoleTypeChange(roleType: Int) {
        (component.mFragment as IChitUserListComponent.IChitUserListComponentView).invokeChangeRobotRole(assistant.profileUid, roleType, RobotType.ASSISTANT.value)
    }

    override fun onKickout() {
        (component.mFragment as IChitUserListComponent.IChitUserListComponentView).invokeRobotLeave(assistant.profileUid)
    }
}
