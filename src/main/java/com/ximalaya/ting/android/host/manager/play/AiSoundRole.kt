/*
 * Holds a role string, its display name and an integer sound category, with shared transform-state
 * codes and a factory.
 */
package com.ximalaya.ting.android.host.manager.play

data class AiSoundRole(
    val role: String,
    val roleName: String,
    val soundCategory: Int
) {
    companion object {
        /**
         * The codes run from 1 through 8 and are all distinct, so a state can be compared with a
         * plain equality check.
         */
        const val AI_TRANSFORM_STATE_SUCCESS = 1
        const val AI_TRANSFORM_STATE_CONVERTING = 2
        const val AI_TRANSFORM_STATE_FAIL = 3
        const val AI_TRANSFORM_STATE_SOUND_SWITCH = 4
        const val AI_TRANSFORM_STATE_CANCEL = 5
        const val AI_TRANSFORM_STATE_USED = 6
        const val AI_TRANSFORM_STATE_COVERT_FAIL = 7
        const val AI_TRANSFORM_STATE_USED_BY_USER = 8

        /**
         * Passes its arguments unchanged to the constructor.
         */
        fun buildSoundRole(role: String, roleName: String, soundCategory: Int): AiSoundRole {
            return AiSoundRole(role, roleName, soundCategory)
        }
    }
}
