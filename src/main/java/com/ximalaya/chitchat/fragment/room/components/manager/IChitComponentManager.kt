/*
 * Lifecycle component manager contract specialised to a ChitRoomDetail payload, adding no members
 * of its own.
 */
package com.ximalaya.chitchat.fragment.room.components.manager

import com.ximalaya.chitchat.model.ChitRoomDetail
import com.ximalaya.ting.android.live.common.component.manager.IBaseLifecycleComponentManager

interface IChitComponentManager : IBaseLifecycleComponentManager<ChitRoomDetail>
