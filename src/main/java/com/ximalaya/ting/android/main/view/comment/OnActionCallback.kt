/*
 * Declares one callback that receives the CommentModel whose time view was clicked.
 */
package com.ximalaya.ting.android.main.view.comment

import com.ximalaya.ting.android.host.model.play.CommentModel

interface OnActionCallback {
    fun onClickTimeView(model: CommentModel)
}
