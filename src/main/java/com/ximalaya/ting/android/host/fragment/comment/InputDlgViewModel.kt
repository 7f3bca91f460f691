package com.ximalaya.ting.android.host.fragment.comment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ximalaya.ting.android.host.model.comment.CommentModel

/**
 * Activity-scoped: InputDlgFragment posts each comment it sent (outside a comment list) to
 * newCommentData, so the other pages of the activity can show it.
 */
class InputDlgViewModel : ViewModel() {
    val newCommentData = MutableLiveData<CommentModel.CommentInfos>()
}
