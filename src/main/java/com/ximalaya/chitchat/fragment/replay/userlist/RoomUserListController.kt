/*
 * Builds the replay room's user grid with Epoxy from a RoomSnapshot. It adds, in order, an
 * optional title card, hosts, speakers, audience members followed by speakers, and the other
 * audience. Setting roomSnapshot or roomVo schedules a rebuild 20 ms later, and nothing is built
 * until roomSnapshot is non-null. roomVo only supplies the club fields on the title card. Host and
 * speaker avatars receive the shared SpeakStatusManager and the click function itself, while each
 * audience item calls onItemClick through a closure over its own profile.
 */
package com.ximalaya.chitchat.fragment.replay.userlist

import com.airbnb.epoxy.EpoxyController
import com.ximalaya.chitchat.fragment.replay.SpeakStatusManager
import com.ximalaya.chitchat.fragment.replay.userlist.emodels.AudienceAvatarEModelBuilder
import com.ximalaya.chitchat.fragment.replay.userlist.emodels.AudienceAvatarEModel_
import com.ximalaya.chitchat.fragment.replay.userlist.emodels.RoomTitleEModelBuilder
import com.ximalaya.chitchat.fragment.replay.userlist.emodels.RoomTitleEModel_
import com.ximalaya.chitchat.fragment.replay.userlist.emodels.SecondTitleEModelBuilder
import com.ximalaya.chitchat.fragment.replay.userlist.emodels.SecondTitleEModel_
import com.ximalaya.chitchat.fragment.replay.userlist.emodels.SpeakerAvatarEModelBuilder
import com.ximalaya.chitchat.fragment.replay.userlist.emodels.SpeakerAvatarEModel_
import com.ximalaya.ting.android.mc.replay.data.RoomSnapshot
import com.ximalaya.ting.android.mc.replay.data.RoomVo
import com.ximalaya.ting.android.mc.replay.data.UserProfile
import com.ximalaya.ting.android.opensdk.util.McLogger

class RoomUserListController(
    private val speakStatusManager: SpeakStatusManager,
    private val onItemClick: (userProfile: UserProfile) -> Unit,
    private val onClickFollowClub: (Long) -> Unit,
    private val onClickClubItem: (Long) -> Unit
) : EpoxyController() {

    var roomSnapshot: RoomSnapshot? = null
        set(value) {
            field = value
            // This requests a delayed rebuild, not an immediate one, so a setter can be called
            // while models are being built.
            requestDelayedModelBuild(20)
        }

    var roomVo: RoomVo? = null
        set(value) {
            field = value
            requestDelayedModelBuild(20)
        }

    override fun buildModels() {

        // With no snapshot the method returns before adding anything, so the list stays empty.
        val roomInfo = roomSnapshot ?: return

        // A blank title skips the whole title card, club info included, even when roomVo is set.
        if (roomInfo.title.isNotBlank()) {
            val titleModel = RoomTitleEModel_()
            val titleBuilder: RoomTitleEModelBuilder = titleModel
            with(titleBuilder) {
                id("room_title")
                clubAvatar(this@RoomUserListController.roomVo?.clubAvatar)
                clubTitle(this@RoomUserListController.roomVo?.clubName)
                // If roomVo is missing, the role falls back to 0, and both club clicks below pass
                // club id 0.
                clubRoleType(this@RoomUserListController.roomVo?.clubRoleType ?: 0)
                title(roomInfo.title)
                onClubFollowClickListener { this@RoomUserListController.onClickFollowClub.invoke(this@RoomUserListController.roomVo?.clubId ?: 0L) }
                onClubItemClickListener { this@RoomUserListController.onClickClubItem.invoke(this@RoomUserListController.roomVo?.clubId ?: 0L) }
                // The title takes the full row whatever the grid's span count.
                spanSizeOverride { totalSpanCount, _, _ -> totalSpanCount }
            }
            add(titleModel)
        }

        roomInfo.hosts.forEach { profile ->
            McLogger.debugLog("回播聊天房间:RoomUserListController数据-add-hosts-${profile.nickname}")
            val speakerModel = SpeakerAvatarEModel_()
            val speakerBuilder: SpeakerAvatarEModelBuilder = speakerModel
            with(speakerBuilder) {
                // Using the uid as the model id lets Epoxy match the same user across rebuilds.
                id(profile.uid)
                userModel(profile)
                speakStatusManager(this@RoomUserListController.speakStatusManager)
                onClickUser(this@RoomUserListController.onItemClick)
                // Each speaker takes four spans, so in a 12-span grid three fit in a row.
                spanSizeOverride { _, _, _ -> 4 }
            }
            add(speakerModel)
        }

        // Speakers are added after hosts with the same model setup.
        roomInfo.speakers.forEach { profile ->
            McLogger.debugLog("回播聊天房间:RoomUserListController数据-add-speakers-${profile.nickname}")
            val speakerModel = SpeakerAvatarEModel_()
            val speakerBuilder: SpeakerAvatarEModelBuilder = speakerModel
            with(speakerBuilder) {
                id(profile.uid)
                userModel(profile)
                speakStatusManager(this@RoomUserListController.speakStatusManager)
                onClickUser(this@RoomUserListController.onItemClick)
                spanSizeOverride { _, _, _ -> 4 }
            }
            add(speakerModel)
        }

        // The flag adds the section title once, just before the first followed audience member,
        // and never when that list is empty.
        var hasAddFollowedByTitle = false
        roomInfo.followAudiences.forEach { profile ->
            if (!hasAddFollowedByTitle) {
                // add followed users by speakers title
                McLogger.debugLog("回播聊天房间:RoomUserListController数据-add发言者关注的人")
                val titleModel = SecondTitleEModel_()
                val titleBuilder: SecondTitleEModelBuilder = titleModel
                with(titleBuilder) {
                    id("followed_by_speaker_title")
                    title("发言者关注的人")
                    spanSizeOverride { totalSpanCount, _, _ -> totalSpanCount }
                }
                add(titleModel)
                hasAddFollowedByTitle = true
            }
            McLogger.debugLog("回播聊天房间:RoomUserListController数据-add-followAudiences-${profile.nickname}")
            val audienceModel = AudienceAvatarEModel_()
            val audienceBuilder: AudienceAvatarEModelBuilder = audienceModel
            with(audienceBuilder) {
                id(profile.uid)
                userModel(profile)
                onClickListener { this@RoomUserListController.onItemClick.invoke(profile) }
                // Each audience avatar takes three spans, so in a 12-span grid four fit in a row.
                spanSizeOverride { _, _, _ -> 3 }
            }
            add(audienceModel)
        }

        // This repeats the followed-audience pattern for the remaining audience, with its own
        // title id.
        var hasAddTitle = false
        roomInfo.audiences.forEach { profile ->
            if (!hasAddTitle) {
                McLogger.debugLog("回播聊天房间:RoomUserListController数据-add听众席标题")
                val titleModel = SecondTitleEModel_()
                val titleBuilder: SecondTitleEModelBuilder = titleModel
                with(titleBuilder) {
                    id("other_audience_title")
                    title("听众席")
                    spanSizeOverride { totalSpanCount, _, _ -> totalSpanCount }
                }
                add(titleModel)
                hasAddTitle = true
            }
            McLogger.debugLog("回播聊天房间:RoomUserListController数据-add-audiences-${profile.nickname}")
            val audienceModel = AudienceAvatarEModel_()
            val audienceBuilder: AudienceAvatarEModelBuilder = audienceModel
            with(audienceBuilder) {
                id(profile.uid)
                userModel(profile)
                onClickListener { this@RoomUserListController.onItemClick.invoke(profile) }
                spanSizeOverride { _, _, _ -> 3 }
            }
            add(audienceModel)
        }
    }
}
