/*
 * Holds integer codes that mark what caused a comment toggle.
 */
package com.ximalaya.ting.android.main.playpage.constant

class CommentConstant {

    companion object {

        const val COMMENT_TOGGLE_SOURCE_DEFAULT = -1;

        const val COMMENT_TOGGLE_SOURCE_TIME = 1;
    }

}
