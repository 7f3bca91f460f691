/*
 * Exposes the component's role type as a no-argument function, read fresh on each call.
 */
package com.ximalaya.chitchat.fragment.room.components.userlist

internal class MyRoleTypeGetter(private val component: ChitUserListComponent) : Function0<Int> {
    override fun invoke(): Int {
        return component.getMyRoleType()
    }
}
